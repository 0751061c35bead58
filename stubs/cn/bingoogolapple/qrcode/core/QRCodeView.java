// Stand-in for the QR scanner's QRCodeView: the camera is a device (it opens only where the device has one); pictures are decoded with ZXing.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBox = new ScanBoxView();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(BarcodeType.TWO_DIMENSION, null);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBox;
    }

    public void setType(BarcodeType type, Map<DecodeHintType, Object> hintMap) {
        hints.clear();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, type.formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** Opens the camera. */
    public void h() {
        boolean camera = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!camera && delegate != null) delegate.onScanQRCodeOpenCameraError();
    }

    /** Starts looking for codes in the camera's frames (the camera is a device: none come). */
    public void j() {
    }

    /** Stops the camera. */
    public void k() {
    }

    /** Releases the camera. */
    public void d() {
    }

    /** Decodes the picture at path and reports what it holds. */
    public void decodeQRCode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
            if (delegate != null) delegate.onScanQRCodeSuccess(text);
        } catch (ReaderException e) {
            // nothing found in the picture
        }
    }
}
