/*
 * Decodes an image file downsampled toward a target height or width, then rotates it upright by
 * its EXIF orientation and scales it to that exact size. Each decode reads only the bounds first,
 * picks a whole-number sample size from the side that will face the target after rotation,
 * decodes, and passes the bitmap to scaleByHeight or scaleByWidth. Those compute one uniform
 * factor for rotateAndScale.
 */
package com.nortatec.imagepicker.widget.imageCrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class CropViewUtils {
    public CropViewUtils() {
    }

    public static Bitmap decodeScaledByHeight(String path, int destHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int rotation = readExifRotation(path);
        // A 90 or 270 degree rotation swaps the sides. Example: stored 4000x3000 at 90 degrees
        // with destHeight 1000 gives imageHeight 4000 and sample 4; the 1000x750 decode is scaled
        // by 1.0 and rotated to 750x1000.
        if(isSideways(rotation)) {
            imageHeight = options.outWidth;
        }

        int sampleSize = 1;
        if(imageHeight > destHeight) {
            // Flooring keeps the decode at or above the target. BitmapFactory rounds the sample
            // down to a power of two, so 3000/1000 = 3 decodes at half size.
            sampleSize = (int)Math.floor((float)imageHeight / destHeight);
        }

        options.inSampleSize = sampleSize;
        // Reset so the second decode returns pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap sampleImage = BitmapFactory.decodeFile(path, options);
        return scaleByHeight(sampleImage, destHeight, rotation);
    }

    public static Bitmap decodeScaledByWidth(String path, int destWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int rotation = readExifRotation(path);
        if(isSideways(rotation)) {
            imageWidth = options.outHeight;
        }

        int sampleSize = 1;
        if(imageWidth > destWidth) {
            sampleSize = (int)Math.floor((float)imageWidth / destWidth);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap sampleImage = BitmapFactory.decodeFile(path, options);
        return scaleByWidth(sampleImage, destWidth, rotation);
    }

    public static Bitmap scaleByHeight(Bitmap image, int destHeight, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        if(isSideways(rotation)) {
            image.getHeight();
            imageHeight = image.getWidth();
        }

        // One factor on both axes keeps the aspect ratio; above 1 it enlarges images smaller than
        // the target.
        float scale = 1.0F * (float)destHeight / (float)imageHeight;
        return rotateAndScale(image, scale, rotation);
    }

    public static Bitmap scaleByWidth(Bitmap image, int destWidth, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        if(isSideways(rotation)) {
            imageWidth = image.getHeight();
            image.getWidth();
        }

        float scale = 1.0F * (float)destWidth / (float)imageWidth;
        return rotateAndScale(image, scale, rotation);
    }

    public static int readExifRotation(String path) {
        try {
            ExifInterface e = new ExifInterface(path);
            int rotation = 0;
            // A missing tag reads as ORIENTATION_UNDEFINED; it and every value besides the three
            // rotations, mirrored ones included, give 0, as does an IOException.
            switch(e.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
            }

            return rotation;
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public static boolean isSideways(int rotation) {
        // Of the angles readExifRotation returns, true only for 90 and 270.
        return rotation > 0 && (rotation == 90 || rotation % 270 == 0);
    }

    public static Bitmap rotateAndScale(Bitmap bm, float scale, int rotation) {
        Matrix matrix = new Matrix();
        // Rotation is applied before scaling; createBitmap sizes the result to the transformed
        // bounds, and the filter flag smooths the resampling.
        matrix.postRotate((float)rotation);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
