// Stands in for me.dm7.barcodescanner:zxing's ZXingScannerView (a camera view; no camera here): while the
// camera is started, decodeFrame(Bitmap) decodes a frame with zxing as a preview frame would be, and hands
// the first Result to the handler, which must be set again for the next one (as in the library).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout {
    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public void decodeFrame(Bitmap frame) {
        if (!cameraStarted || resultHandler == null) return;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return; // no code in this frame: wait for the next one
        }
        ResultHandler handler = resultHandler;
        resultHandler = null;
        // The handler runs at once on the caller's thread here, whereas the library posts it to
        // the main thread.
        handler.handleResult(result);
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }
}
