/*
 * Covers scanning from a web page: the page's bridge asks for a scan, and the scanner reads a
 * barcode picture picked from the album. An EAN-13 image is drawn with ZXing and saved to the
 * cache. The pick result is delivered to the scanner, and the decoded number must come back to the
 * page as the event named in the request.
 */
package com.nortatec.module.main.activity;

import static com.nortatec.module.home.HomeStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lib.base.router.RouterConfig;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void barcodePicturePickedInScannerReachesThePage() throws Exception {
        // The page opened is the after-sale logistics web page from the main screen.
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), RouterConfig.Html.aftersaleLogisticsUrl);
        // Camera and storage are granted up front so the scanner does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The block value names the event the result is sent back with, which the last assertion
        // expects.
        web.jsInterface.JD_ScanQrCode("{\"block\":\"JD_ScanResult\"}");
        ScanActivity scan = (ScanActivity) AppStart.next(2000);

        // the user picks a picture of the parcel's barcode from the album
        BitMatrix code = new MultiFormatWriter().encode("6901234567892", BarcodeFormat.EAN_13, 380, 160);
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        // Each matrix cell becomes one pixel: black for true, white for false.
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(scan.albumView);
        AppStart.run(100);
        // The album tap starts an ACTION_PICK intent, which the shadow records in place of opening
        // a gallery.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture's file URI is handed back as the result of that same pick intent.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        AppStart.run(0);
        // The detail is the number quoted as a JSON string inside a JavaScript string literal,
        // which is why the quotes are escaped twice.
        assertTrue(HomeStart.sent(web.getWebView(), "window.dispatchEvent(new CustomEvent(\"JD_ScanResult\", {detail: \"\\\"6901234567892\\\"\"}))"));
    }
}
