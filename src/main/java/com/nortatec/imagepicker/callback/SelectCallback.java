package com.nortatec.imagepicker.callback;

import com.nortatec.imagepicker.models.album.entity.Photo;

import java.util.ArrayList;

/** Receives the photos of a pick started with AlbumBuilder.start(SelectCallback). */
public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);
}
