// Stand-in for the QR scanner library's activity (not served by any registry here). The camera is
// a device this stand-in does not have: it decodes the frame that the caller's side puts in
// {@link #frame} with zxing and returns RESULT_OK with the text as extra "result", or
// RESULT_CANCELED with no data when there is no frame or no QR code in it.
package me.ydcool.lib.qrmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QrScannerActivity extends Activity {
    /** What the camera sees. */
    public static Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (frame != null) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } catch (Exception e) {
                // No readable QR code in the frame: cancelled.
            }
        }
        finish();
    }
}
