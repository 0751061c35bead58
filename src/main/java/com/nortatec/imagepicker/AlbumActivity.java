/*
 * Reads its settings from the static AlbumBuilder.current, then either opens the camera at once or
 * builds a grid filled by a MediaStore query run on a background thread. Taps toggle photos in the
 * selected list up to maxCount. The confirm button, the camera result and the clip result all lead
 * into finishWith. That method may first send a single photo to ClipActivity (request 2), then
 * hands the list to the builder's callback or to setResult before finishing. onDestroy clears the
 * static builder once this screen finishes.
 */
package com.nortatec.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nortatec.imagepicker.Builder.AlbumBuilder;
import com.nortatec.imagepicker.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images (and videos) from MediaStore within the builder's limits, lets the user
 * tick up to maxCount and returns them; a camera builder only takes a picture.
 */
public class AlbumActivity extends Activity {

    /**
     * Taken from the static slot when the screen is created; every limit, flag and the image
     * engine below are read from it.
     */
    private AlbumBuilder builder;
    /**
     * photos holds every row the query kept, in query order; selected holds the ticked ones in tap
     * order and is what confirm returns. Photo has no equals of its own, so contains and remove
     * match the very objects taken from photos.
     */
    private final ArrayList<Photo> photos = new ArrayList<>(), selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button confirm;
    private CheckBox original;
    /**
     * Set by takePicture before the camera starts and read back in onActivityResult to find what
     * the camera wrote.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = AlbumBuilder.current;
        // A camera-only pick never inflates the layout, so confirm and original stay null;
        // finishWith allows for a null original.
        if (builder.onlyCamera) {
            takePicture();
            return;
        }
        setContentView(R.layout.imagepicker_activity_album);
        confirm = findViewById(R.id.imagepicker_confirm);
        original = findViewById(R.id.imagepicker_original);
        original.setVisibility(builder.originalEnabled ? View.VISIBLE : View.GONE);
        View camera = findViewById(R.id.imagepicker_camera);
        camera.setVisibility(builder.showCamera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> takePicture());
        // updateConfirm keeps this button disabled while selected is empty.
        confirm.setOnClickListener(v -> finishWith(selected));
        GridView grid = findViewById(R.id.imagepicker_grid);
        grid.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Photo getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled cells are refilled below with both thumbnail and tick, so a reused cell
                // keeps nothing of its previous photo.
                if (view == null) view = getLayoutInflater().inflate(R.layout.imagepicker_item_photo, parent, false);
                Photo photo = photos.get(position);
                builder.imageEngine.loadPhoto(AlbumActivity.this, Uri.fromFile(new File(photo.path)), (ImageView) view.findViewById(R.id.imagepicker_thumb));
                ((CheckBox) view.findViewById(R.id.imagepicker_check)).setChecked(selected.contains(photo));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Photo photo = photos.get(position);
            // remove returns true when the photo was already ticked, so that tap unticks it.
            // Otherwise the tap tries to add it: with maxCount 2 and two ticked, a third photo
            // only shows the toast.
            if (!selected.remove(photo)) {
                if (selected.size() >= builder.maxCount) {
                    Toast.makeText(this, getString(R.string.imagepicker_max_count, builder.maxCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(photo);
            }
            updateConfirm();
            adapter.notifyDataSetChanged();
        });
        updateConfirm();
        // The query runs off the main thread, and its result is merged into photos only inside
        // runOnUiThread, so photos and the adapter are touched only on the main thread; the grid
        // stays empty until then.
        new Thread(() -> {
            ArrayList<Photo> list = query();
            runOnUiThread(() -> {
                photos.addAll(list);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private ArrayList<Photo> query() {
        ArrayList<Photo> list = new ArrayList<>();
        // The loop reads these by position: path 0, mime 1, size 2, width 3, height 4, duration 5.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, "duration"};
        // Keeps only rows MediaStore marks as image or video, newest modified first.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mime = cursor.getString(1);
                long size = cursor.getLong(2);
                // Drops rows with no mime type, an empty or oversized file, a type allowed()
                // rejects, or too long a duration. maxDuration is in seconds and the column in
                // milliseconds, so 15 compares against 15000; 1000L makes the product a long, so
                // the default Integer.MAX_VALUE does not overflow.
                if (mime == null || size <= 0 || size > builder.maxFileSize || !allowed(mime)
                        || cursor.getLong(5) > builder.maxDuration * 1000L) continue;
                list.add(new Photo(cursor.getString(0), size, cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return list;
    }

    private boolean allowed(String mime) {
        // The GIF check comes first, so with gif off an image/gif row is dropped even when "image"
        // is among the file types.
        if (!builder.gif && mime.equals("image/gif")) return false;
        // With video on, any video/ type passes whatever fileTypes holds.
        if (builder.video && mime.startsWith("video/")) return true;
        for (String type : builder.fileTypes) {
            // Each entry matches as a prefix or suffix: "image" accepts image/png, and "png"
            // accepts image/png but not image/jpeg.
            if (mime.startsWith(type) || mime.endsWith(type)) return true;
        }
        return false;
    }

    private void updateConfirm() {
        confirm.setText(getString(R.string.imagepicker_confirm, selected.size(), builder.maxCount));
        confirm.setEnabled(!selected.isEmpty());
    }

    private void takePicture() {
        // A fresh time-stamped file in the app cache; the FileProvider Uri needs
        // builder.fileProviderAuthority to name a provider of this app.
        captureFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, builder.fileProviderAuthority, captureFile);
        // Request code 1 marks the camera, though onActivityResult treats any code other than 2 as
        // a camera result; the write grant lets the camera app write to the Uri.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the clip result; its photo goes on with clip false so it is not clipped again,
        // and a cancelled clip leaves the screen as it was.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) finishWith(data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS), false);
        } else if (resultCode == RESULT_OK && captureFile.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only width and height are read into options; no pixels are
            // decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(captureFile.getPath(), options);
            ArrayList<Photo> list = new ArrayList<>();
            list.add(new Photo(captureFile.getPath(), captureFile.length(), options.outWidth, options.outHeight));
            finishWith(list);
        } else if (builder.onlyCamera) {
            finish();
        }
    }

    private void finishWith(ArrayList<Photo> list) {
        // Clipping needs a clip model above 0 and exactly one photo: with clipModel 1, one ticked
        // photo is clipped, two come back as they are.
        finishWith(list, builder.clipModel > 0 && list.size() == 1);
    }

    /** With clip, the picture is first clipped; the clipped one comes back in its place. */
    private void finishWith(ArrayList<Photo> list, boolean clip) {
        if (clip) {
            // ClipActivity answers under request code 2, which routes back here with clip false.
            startActivityForResult(new Intent(this, ClipActivity.class).putExtra(ClipActivity.EXTRA_PATH, list.get(0).path)
                    .putExtra(ClipActivity.EXTRA_RATIO, builder.clipRatio), 2);
            return;
        }
        boolean isOriginal = original != null && original.isChecked();
        for (Photo photo : list) photo.selectedOriginal = isOriginal;
        // A callback pick gets the list directly; a request-code pick gets it as RESULT_PHOTOS in
        // the result Intent.
        if (builder.callback != null) {
            builder.callback.onResult(list, isOriginal);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, list));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing screen clears the static builder, and the identity check leaves alone a
        // builder a newer start() has put there.
        if (isFinishing() && AlbumBuilder.current == builder) AlbumBuilder.current = null;
    }
}
