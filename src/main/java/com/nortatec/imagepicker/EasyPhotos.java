package com.nortatec.imagepicker;

import androidx.fragment.app.FragmentActivity;

import com.nortatec.imagepicker.Builder.AlbumBuilder;
import com.nortatec.imagepicker.engine.ImageEngine;

/**
 * Entry of the album picker: an album of the device's media (optionally with a camera button), or the
 * camera alone. The picked photos come back under RESULT_PHOTOS or to a SelectCallback.
 */
public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, false, imageEngine);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, true, true, null);
    }
}
