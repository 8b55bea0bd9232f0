// Stand-in for the Wi-Fi helper library's connection listener (not served by any registry here).
package b.e.b.i;

/** Told when the named network has been joined, or why it could not be. */
public interface c_2 {
    void a();

    void a(a_2 error);
}
