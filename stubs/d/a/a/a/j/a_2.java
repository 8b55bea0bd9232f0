// Stand-in for the QR code rendering library (not served by any registry here): renders the
// options' text as a QR bitmap through zxing's QRCodeWriter, with only the members the app calls.
package d.a.a.a.j;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class a_2 {
    public final b_2 options;

    /** Options of one QR image. */
    public static class b_2 {
        /** The text to encode. */
        public String g;
        /** Width and height in pixels. */
        public int d;
        /** Quiet zone around the code, in modules. */
        public int c;
        /** Colour of the dark modules. */
        public int a;
        /** Colour of the light modules. */
        public int b_4;
        public ErrorCorrectionLevel j;
        /** Background image alpha, dot alpha and blend mode: used only with a background image. */
        public int e;
        public int f_3;
        public PorterDuff.Mode k;
    }

    /** The background image is not drawn by this stand-in; the app passes none. */
    public a_2(b_2 options, Bitmap background) {
        this.options = options;
    }

    public Bitmap a() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, options.j);
        hints.put(EncodeHintType.MARGIN, options.c);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(options.g, BarcodeFormat.QR_CODE, options.d, options.d, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? options.a : options.b_4;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
