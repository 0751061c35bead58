package com.nortatec.imagepicker.widget.imageCrop;

import android.graphics.RectF;

/**
 * Mirrors both axes about the view center, then remaps imageRect so hit tests and export follow
 * the image.
 */
public class ImageCropView$4 implements Runnable {
    public ImageCropView cropView;

    @Override
    public void run() {
        ImageCropView.getImageMatrix(cropView).postScale(-1f, -1f, ImageCropView.getCenterX(cropView), ImageCropView.getCenterY(cropView));
        ImageCropView.setImageRect(cropView, new RectF(0, 0, ImageCropView.getImageBitmap(cropView).getWidth(), ImageCropView.getImageBitmap(cropView).getHeight()));
        ImageCropView.getImageMatrix(cropView).mapRect(ImageCropView.getImageRect(cropView));
        cropView.invalidate();
    }
}
