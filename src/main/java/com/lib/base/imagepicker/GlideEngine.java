/*
 * Adapts Glide to the image picker's ImageEngine interface so the album can show still images,
 * animated GIFs and fetch sized bitmaps. One shared instance is created lazily through getInstance
 * and handed to the picker by ImagePicker.
 */
package com.lib.base.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.nortatec.imagepicker.engine.ImageEngine;

import java.util.concurrent.ExecutionException;

public class GlideEngine implements ImageEngine {

    public static GlideEngine instance;

    /**
     * Lazily creates the shared engine; the second null check inside the lock stops two threads
     * that both saw null from each building an engine.
     */
    public static GlideEngine getInstance() {
        if (null == instance) synchronized (GlideEngine.class) {
            if (null == instance) instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
        // frame(0L) asks Glide for the frame at time zero, so a video Uri shows its first frame;
        // the cross-fade smooths the change from the placeholder.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().frame(0L))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadAsBitmap(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri url, int width, int height) throws InterruptedException, ExecutionException {
        // Blocks the calling thread until Glide has decoded the bitmap at width by height, so it
        // must not run on the main thread; an interruption or a failed load surfaces as one of the
        // declared exceptions.
        return Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().frame(0L))
                .submit(width, height)
                .get();
    }
}
