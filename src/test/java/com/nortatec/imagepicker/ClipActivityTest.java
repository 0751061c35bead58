/*
 * Checks that a web page asking for a clipped picture gets one at the ratio it set. A 400 x 300
 * PNG goes into the media store, with the columns a scan would add. The web activity opens the
 * mine page under the URL in the jadesocial.backend property. The bridge sets clip mode, ratio
 * 1.25 and one item, and the chrome client's file chooser is opened for images. The album's first
 * item is picked and the clip button tapped. The file returned to the chooser callback must have
 * that ratio.
 */
package com.nortatec.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.jadesocial.DeviceMedia;
import com.nortatec.module.home.HomeStart;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipActivityTest {

    @Test
    public void pageAskingForAClipGetsThePictureClippedAtItsRatio() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues taken = new ContentValues(); // a picture the user took: 400 x 300
        taken.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.png");
        taken.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        taken.put(MediaStore.MediaColumns.WIDTH, 400);
        taken.put(MediaStore.MediaColumns.HEIGHT, 300);
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, taken);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Only the bytes matter: a blank 400 x 300 bitmap written as PNG at quality 100.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (OutputStream out = media.openOutputStream(uri)) {
            png.writeTo(out);
        }
        ContentValues scanned = new ContentValues(); // what the media scanner adds (Robolectric's media store does not)
        scanned.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // The stored size is the written PNG's real byte count.
        scanned.put(MediaStore.MediaColumns.SIZE, png.size());
        media.update(uri, scanned, null, null);

        WebViewActivity web = (WebViewActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL", System.getProperty("jadesocial.backend") + "h5/mine"));
        // Idles the main looper for 200 ms so the page is loaded before its bridge is called.
        AppStart.run(200);
        web.jsInterface.JD_SetPickParams("{\"clipModel\":\"1\",\"clipRatio\":\"1.25\",\"length\":\"1\"}");
        // A one-slot array lets the lambda store the result; it stays null until the chooser
        // callback runs.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        DeviceMedia.pick(AppStart.next(2000), 1);

        // The clip screen is the activity the album starts next.
        Activity clip = AppStart.next(2000);
        AppStart.run(300);
        clip.findViewById(R.id.imagepicker_clip).performClick();
        HomeStart.until(() -> chosen[0] != null); // the clip goes back through the album to the page

        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only width and height are read into the options; no bitmap is built.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(chosen[0][0].getPath(), size);
        // Example: a full-height clip of the 400 x 300 picture would be 375 x 300, and 375 / 300 =
        // 1.25.
        assertEquals(1.25, size.outWidth / (double) size.outHeight, 0.01);
    }
}
