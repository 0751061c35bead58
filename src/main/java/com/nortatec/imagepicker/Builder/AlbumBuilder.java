package com.nortatec.imagepicker.Builder;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.nortatec.imagepicker.AlbumActivity;
import com.nortatec.imagepicker.callback.SelectCallback;
import com.nortatec.imagepicker.engine.ImageEngine;

/**
 * Settings of one pick. start() hands this builder to AlbumActivity through {@link #current}.
 * The short names are the ones MessageChatActivity calls.
 */
public class AlbumBuilder {

    public static AlbumBuilder current;

    public final FragmentActivity activity;
    public final boolean showCamera, onlyCamera;
    public final ImageEngine imageEngine;
    public String fileProviderAuthority;
    public String[] fileTypes = {"image"};
    public boolean video, gif = true, originalEnabled;
    public int maxCount = 1, maxDuration = Integer.MAX_VALUE;
    public long maxFileSize = Long.MAX_VALUE;
    public int clipModel;
    public float clipRatio;
    public SelectCallback callback;

    public AlbumBuilder(FragmentActivity activity, boolean showCamera, boolean onlyCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.onlyCamera = onlyCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /** Mime types or their prefixes/suffixes ("image", "video", "png"). */
    public AlbumBuilder setFileTypes(String[] types) {
        fileTypes = types;
        return this;
    }

    public AlbumBuilder setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    /** Longest video, in seconds. */
    public AlbumBuilder setMaxDuration(int seconds) {
        maxDuration = seconds;
        return this;
    }

    /** Largest file, in bytes. */
    public AlbumBuilder setMaxFileSize(long bytes) {
        maxFileSize = bytes;
        return this;
    }

    /** A model above 0 has the picked picture clipped (ClipActivity) at the ratio width / height (0: square). */
    public AlbumBuilder setClip(int model, float ratio) {
        clipModel = model;
        clipRatio = ratio;
        return this;
    }

    public AlbumBuilder setCropEnabled(boolean enabled) {
        return this;
    }

    /** Shows the "original" box; its state goes to Photo.selectedOriginal and onResult's isOriginal. */
    public AlbumBuilder setOriginalEnabled(boolean enabled) {
        originalEnabled = enabled;
        return this;
    }

    /** Whether GIFs are listed. */
    public AlbumBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /** Whether videos are listed besides the file types. */
    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public void start(int requestCode) {
        current = this;
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), requestCode);
    }

    public void start(SelectCallback callback) {
        this.callback = callback;
        current = this;
        activity.startActivity(new Intent(activity, AlbumActivity.class));
    }
}
