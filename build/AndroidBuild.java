/*
 * Each AAR under target/aar/main and target/aar/test is first swapped for its Jetifier output if
 * needed, then unpacked, and its jars are extracted into classes or test-classes. Main AARs also
 * supply manifest paths, res folders and, when their R.txt has content, their manifest package.
 * These feed the manifest merger, which runs in a child JVM, and then the aapt command. The merger
 * has to finish first, because aapt's -M option points at the merged manifest. A properties file
 * written last records the merged manifest, the resource package and the app package.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by maven-antrun-plugin: unpacks the AARs that copy-dependencies put in target/aar,
 * rewrites the support-library AAR to AndroidX, puts their classes on the class path, merges the
 * manifests, makes R with Debian's aapt and tells Robolectric where the manifest and resources are.
 * Arguments: the project's folder and the app's package.
 */
public class AndroidBuild {
    /**
     * Fixed system path, given to aapt through -I.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args[0] and args[1] are required; with fewer arguments an ArrayIndexOutOfBoundsException
     * ends the build. A failing child process throws from run() and stops every later step.
     */
    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        String appPackage = args[1];
        File target = new File(base, "target");
        List<String> manifests = new ArrayList<>();
        // The project's own src/main/res is the first -S. Each library res folder is appended as
        // another -S in the loop, and -J, -F and --extra-packages are added after the loop.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(target, "AndroidManifest.xml").getPath(), "-I", FRAMEWORK,
                "-S", new File(base, "src/main/res").getPath()));
        List<String> extraPackages = new ArrayList<>();
        // main is handled before test. Both scopes put classes on a class path, but only main AARs
        // add manifests, resources and R packages.
        for (String scope : new String[]{"main", "test"}) {
            File[] aars = new File(target, "aar/" + scope).listFiles((dir, name) -> name.endsWith(".aar"));
            // listFiles returns null when the folder is missing, so a scope with no AARs is
            // skipped.
            if (aars == null) continue;
            // Sorting by path fixes the order of the -S options and of the --libs manifests, so it
            // doesn't depend on the file system's listing order.
            Arrays.sort(aars);
            File classes = new File(target, scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // Matching AARs are replaced by their Jetifier copy, which keeps the same file
                // name; every step below works on that copy.
                if (aar.getName().contains("com.android.support") || aar.getName().contains("ratingdialog")) {
                    aar = jetify(aar, new File(target, "aar/jetified"));
                }
                // For example, x-1.0.aar unpacks into target/aar/unpacked/x-1.0. replace removes
                // every ".aar" in the name, not only the suffix.
                File dir = new File(target, "aar/unpacked/" + aar.getName().replace(".aar", ""));
                unzip(aar, dir);
                // All AARs of a scope share one classes folder. A same-named class from a later
                // AAR overwrites an earlier one, because unzip replaces existing files.
                unzipJars(dir, classes);
                if (!scope.equals("main")) continue;
                File manifest = new File(dir, "AndroidManifest.xml");
                manifests.add(manifest.getPath());
                File res = new File(dir, "res");
                if (res.isDirectory()) {
                    aapt.add("-S");
                    aapt.add(res.getPath());
                }
                File rTxt = new File(dir, "R.txt");
                // length() is also 0 for a missing file. Only an R.txt that exists and has content
                // adds a package, so only those manifests must contain a package attribute.
                if (rTxt.length() > 0) {
                    extraPackages.add(packageOf(manifest));
                }
            }
        }
        // The merger runs in a new JVM from the same java.home and with this process's class path,
        // so Merger must be on that class path. --libs joins the manifests with the platform's
        // path separator.
        run(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "com.android.manifmerger.Merger",
                "--main", new File(base, "src/main/AndroidManifest.xml").getPath(),
                "--libs", String.join(File.pathSeparator, manifests),
                "--placeholder", "applicationId=" + appPackage, "--remove-tools-declarations",
                "--out", new File(target, "AndroidManifest.xml").getPath()));
        // Created before aapt writes the R sources into it through -J.
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        // --extra-packages joins the packages with ':', so aapt writes an R class for each library
        // package as well as one for the app's manifest package.
        aapt.addAll(Arrays.asList("--extra-packages", String.join(":", extraPackages),
                "-J", rDir.getPath(), "-F", new File(target, "resources.ap_").getPath()));
        run(aapt);

        // Written under test-classes, so the file sits on the test class path as
        // com/android/tools/test_config.properties.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        // Absolute paths keep the entries valid whatever the test run's working directory is.
        String properties = "android_merged_manifest=" + new File(target, "AndroidManifest.xml").getAbsolutePath() + "\n"
                + "android_resource_apk=" + new File(target, "resources.ap_").getAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config.toPath(), properties.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A missing output file has lastModified 0, so the first call always transforms. After that,
     * an output at least as new as its AAR is reused without running Jetifier again.
     */
    static File jetify(File aar, File outDir) {
        outDir.mkdirs();
        File out = new File(outDir, aar.getName());
        if (out.lastModified() < aar.lastModified()) {
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null)
                    .transform2(Collections.singleton(new FileMapping(aar, out)), true, true);
        }
        return out;
    }

    /**
     * Reads the whole manifest as UTF-8 and returns the first package="…" value in the text, e.g.
     * package="com.example.lib" gives com.example.lib. With no match it throws an IOException,
     * which stops main.
     */
    static String packageOf(File manifest) throws IOException {
        String xml = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        if (!matcher.find()) throw new IOException("no package in " + manifest);
        return matcher.group(1);
    }

    /**
     * Takes classes.jar first, then every jar in libs. Files that don't exist are skipped, and
     * entries from a later jar overwrite the same names from an earlier one.
     */
    static void unzipJars(File dir, File classes) throws IOException {
        List<File> jars = new ArrayList<>();
        jars.add(new File(dir, "classes.jar"));
        File[] libs = new File(dir, "libs").listFiles((d, name) -> name.endsWith(".jar"));
        if (libs != null) jars.addAll(Arrays.asList(libs));
        for (File jar : jars) {
            if (jar.isFile()) unzip(jar, classes);
        }
    }

    static void unzip(File zip, File dir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                File out = new File(dir, entry.getName());
                // Skips directory entries, the jar manifest and any module-info.class, so no jar
                // manifest or module descriptor ends up in the shared classes folder.
                if (entry.isDirectory() || entry.getName().equals("META-INF/MANIFEST.MF")
                        || entry.getName().endsWith("module-info.class")) continue;
                // Parent folders are created for each file, because a zip need not contain entries
                // for its directories.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * inheritIO sends the child's output to this process's streams. A non-zero exit throws with
     * the exit code and the joined command, e.g. "failed (1): aapt package …".
     */
    static void run(List<String> command) throws IOException, InterruptedException {
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) throw new IOException("failed (" + code + "): " + String.join(" ", command));
    }
}
