/*
 * Reads the path and ratio from its Intent, shows the picture in the crop view, and on the clip
 * button writes the cropped bitmap as a new JPEG in the app cache. AlbumActivity starts it with
 * request code 2 and passes the returned list on without clipping again; a failure ends it as
 * cancelled.
 */
package com.nortatec.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nortatec.imagepicker.models.album.entity.Photo;
import com.nortatec.imagepicker.widget.imageCrop.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows a picked picture in ImageCropView with its window at the asked ratio (width / height); the
 * button saves the clipped part and returns it, as the picked photo, under RESULT_PHOTOS.
 */
public class ClipActivity extends Activity {

    /**
     * Keys AlbumActivity uses when starting this screen.
     */
    public static final String EXTRA_PATH = "path", EXTRA_RATIO = "ratio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_clip);
        ImageCropView crop = findViewById(R.id.imagepicker_crop);
        // A missing ratio reads as 0.
        crop.setAspectRatio(getIntent().getFloatExtra(EXTRA_RATIO, 0));
        crop.setImageFromPathSampled(getIntent().getStringExtra(EXTRA_PATH), getResources().getDisplayMetrics().widthPixels);
        findViewById(R.id.imagepicker_clip).setOnClickListener(v -> {
            Bitmap bitmap = crop.getCroppedBitmap();
            if (bitmap == null) {
                // A picture that doesn't decode has nothing to clip.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // A new time-stamped name per clip, so an earlier clip file is not overwritten.
            File file = new File(getCacheDir(), "CLIP_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 90; the Photo's size below is the length of this written file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // A failed write ends cancelled, which AlbumActivity ignores, leaving its grid
                // open.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<Photo> list = new ArrayList<>();
            // Width and height are the cropped bitmap's, not the source picture's.
            list.add(new Photo(file.getPath(), file.length(), bitmap.getWidth(), bitmap.getHeight()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, list));
            finish();
        });
    }
}
