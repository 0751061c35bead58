/*
 * Lets the picker draw images through an implementation supplied in AlbumBuilder; AlbumActivity
 * calls loadPhoto with a file Uri and each grid cell's ImageView.
 */
package com.nortatec.imagepicker.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

/** Image loading the picker delegates to the app (GlideEngine). */
public interface ImageEngine {

    void loadPhoto(Context context, Uri uri, ImageView imageView);

    void loadAsBitmap(Context context, Uri uri, ImageView imageView);

    void loadGif(Context context, Uri uri, ImageView imageView);

    /**
     * Declares the checked exceptions of waiting on a java.util.concurrent Future, so callers must
     * catch or rethrow them.
     */
    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws InterruptedException, ExecutionException;
}
