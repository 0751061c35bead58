package com.nortatec.jadesocial;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.lib.base.utils.MediaFileUtil;
import com.nortatec.imagepicker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media library (MediaStore's "media" provider) with the files a test puts in it, newest first: rows of
 * path, mime type, size, width, height and duration, the columns the album asks for.
 */
public final class DeviceMedia extends ContentProvider {

    final List<File> files = new ArrayList<>();

    /** Puts the files in the library. */
    public static void holds(File... files) {
        Robolectric.setupContentProvider(DeviceMedia.class, "media").files.addAll(List.of(files));
    }

    /** A photo (a JPEG of one colour) in the app's cache directory. */
    public static File photo(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** In the album screen the user ticks the first count items (newest first) and confirms. */
    public static void pick(Activity album, int count) throws InterruptedException {
        GridView grid = album.findViewById(R.id.imagepicker_grid);
        for (int i = 0; i < 100 && grid.getCount() < count; i++) AppStart.run(20);
        for (int i = 0; i < count; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        album.findViewById(R.id.imagepicker_confirm).performClick();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File f : files) {
            boolean video = MediaFileUtil.isVideoFileType(f.getPath());
            cursor.addRow(new Object[]{f.getPath(), MediaFileUtil.getMimeType(f.getPath()), f.length(), video ? 0 : 64, video ? 0 : 48, video ? 1000 : 0});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
