/*
 * Shows a decoded bitmap through a zoomable, movable transform, dims everything outside a centered
 * rounded crop window, and on request copies out the pixels under that window. Setting an image
 * stores the bitmap and calls refresh, which runs layoutImage once the view has a size.
 * layoutImage fits the bitmap to the view through imageMatrix, maps the bitmap bounds into
 * imageRect, centers cropRect and rebuilds the mask, border and touch paths. Pinch, double tap,
 * drag and the nested flip runnables all change imageMatrix and then map imageRect again, so
 * imageRect always tracks where the image is drawn. The static accessors give those listeners and
 * runnables access to the same shared fields, and getCroppedBitmap inverts the matrix to turn
 * cropRect back into bitmap pixels.
 */
package com.nortatec.imagepicker.widget.imageCrop;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nortatec.imagepicker.R;

public class ImageCropView extends View {
    /**
     * Color of the dimmed area outside the crop window. It is copied into maskPaint only in
     * onSizeChanged, so a later change shows only after the next size change.
     */
    public int maskColor;
    /**
     * Painted under the cut-out pixels in getCroppedBitmap, so it shows wherever the image is
     * transparent. The field starts white, but the XML attribute defaults to transparent.
     */
    public int bgColor = Color.WHITE;
    /**
     * Copied into borderPaint in onSizeChanged, so it must be set before the view first gets a
     * size.
     */
    public int borderColor;
    /**
     * Upper limit on the absolute matrix scale, not a multiple of baseScale. scaleImage enforces
     * it only when zooming in, and initAttributes raises values below 1 to 1.
     */
    public float maxScale = 3f;
    /**
     * Absolute matrix scale that a double tap animates to when the image is not zoomed in.
     * initAttributes clamps it to the range 1 to maxScale.
     */
    public float doubleClickScale = 1.8f;
    public float touchX, touchY; // Position of the double tap, used as the zoom anchor.
    public float centerX, centerY; // Center of the view
    /**
     * Translation that layoutImage applies after the base scale so the fitted image is centered in
     * the view.
     */
    public float offsetX, offsetY;
    /**
     * Width divided by height of the crop window, read only by computeCenteredRect. Zero or below
     * gives a square window, and a change takes effect on the next layoutImage.
     */
    public float aspectRatio;

    /**
     * Created in onSizeChanged, so all of them are null until the view first gets a size.
     */
    public Paint borderPaint, maskPaint, guidePaint;
    public Paint framePaint;
    /**
     * Maps bitmap pixels to view coordinates. It holds only uniform scaling, translation and
     * mirroring, so a flip leaves negative scale entries.
     */
    public Matrix imageMatrix;
    public Bitmap bitmap;
    public RectF imageRect; // Image boundary, initially same as bitmap size, transformed by imageMatrix
    public RectF cropRect; // The inner crop window
    /**
     * Rebuilt from cropRect in updatePaths, and again in the scroll-zoom branch of onScroll.
     */
    public RectF touchRect; // Expanded inner window to register touch events

    // The base scale factor for showing whole image, calculated inside layoutImage()
    public float baseScale = 1f;

    /**
     * Built in every constructor by initGestures and fed every touch event in onTouchEvent.
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    /**
     * Holds the latest double-tap animation. A new double tap replaces the field without
     * cancelling the running animation.
     */
    public ValueAnimator animator;
    /**
     * Replaced by empty paths in each layoutImage and filled by updatePaths. onDraw paints only
     * maskPath and borderPath.
     */
    public Path maskPath, cropPath, circlePath, borderPath;
    /**
     * updatePaths also lowers any value above half the crop width to half the width.
     */
    public float radius = -1; // a negative value means half the crop width

    /**
     * Set by an ACTION_DOWN that lands inside imageRect and cleared on ACTION_UP. While it is set,
     * onScroll pans the image.
     */
    public boolean touchInside;
    /**
     * initialized becomes true after the first onSizeChanged. While zooming is true, onScroll
     * scales the image instead of panning it, and ACTION_UP clears it.
     */
    public boolean initialized, zooming;

    /**
     * Without attributes the colors get their defaults and every other setting keeps its field
     * value.
     */
    public ImageCropView(Context context) {
        super(context);
        initGestures();
        initAttributes(null);
    }

    /**
     * Gives the gesture listeners access to the instance's private path rebuilding.
     */
    public static void updateCropPaths(ImageCropView imageCropView) {

        imageCropView.updatePaths();
    }

    public static float getCenterX(ImageCropView imageCropView) {

        return imageCropView.centerX;
    }

    public static boolean isTouchInside(ImageCropView imageCropView) {

        return imageCropView.touchInside;
    }

    /**
     * Returns the magnitude of the current matrix scale, which stays positive even after a flip.
     */
    public static float getScaleOf(ImageCropView imageCropView) {

        return imageCropView.getCurrentScale();
    }

    public static float getBaseScale(ImageCropView imageCropView) {

        return imageCropView.baseScale;
    }

    public static ValueAnimator getAnimator(ImageCropView imageCropView) {

        return imageCropView.animator;
    }

    public static float getCenterY(ImageCropView imageCropView) {

        return imageCropView.centerY;
    }

    /**
     * The matrix only ever gets uniform scales, translations and mirror flips, so the absolute X
     * scale entry is the zoom level. For example, after a horizontal flip at 0.5 the entry reads
     * -0.5 and this returns 0.5.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return Math.abs(values[Matrix.MSCALE_X]);
    }

    /**
     * 图片边框的大小
     */
    private float getPathInterval() {
        // Inset of the border path inside the crop window. At density 2 this is 0.5 * 2 + 0.5 =
        // 1.5, truncated to 1 px.
        return dpToPx(getContext(), 0.5f);
    }

    /**
     * 获取裁剪框触摸感应区域的扩展大小
     */
    private int getTouchAreaWidth() {
        // Margin added on each side of cropRect to form touchRect. At density 3 this is 30 px.
        return dpToPx(getContext(), 10f);
    }

    /**
     * Used by onMeasure as the size source for wrap_content dimensions.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取图片在不断变化匹配的矩阵（仅仅是图片的矩阵变换数据）
     */
    public static Matrix getImageMatrix(ImageCropView cropImageView) {
        // Returns the live matrix, so the listeners' postScale and postTranslate calls move the
        // drawn image directly.
        return cropImageView.imageMatrix;
    }


    /**
     * 获取图片的边界矩形
     */
    public static RectF getImageRect(ImageCropView cropImageView) {
        // Returns the live rectangle that the listeners map in place after each matrix change.
        return cropImageView.imageRect;
    }


    /**
     * 获取图片bitmap
     */
    public static Bitmap getImageBitmap(ImageCropView cropImageView) {
        return cropImageView.bitmap;
    }

    /**
     * 判断手势缩放状态
     */
    public static boolean isZooming(ImageCropView cropImageView) {
        return cropImageView.zooming;
    }

    /**
     * 获取裁剪框的参数
     */
    public static RectF getCropRect(ImageCropView cropImageView) {
        // Returns the live field. onScroll replaces it through setCropRect and then fills the new
        // object.
        return cropImageView.cropRect;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Get width of the crop window
     */
    public float getClipWidth() {
        // Measured in view pixels, the same unit as the width of the bitmap that getCroppedBitmap
        // returns.
        return getRectWidth(cropRect);
    }

    public float getDoubleClickScale() {
        return doubleClickScale;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;

        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawPath(borderPath, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = (getScreenWidth() / 2);
        int height = (getScreenWidth() / 2);

        if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().width && ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            setMeasuredDimension(width, height);
        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().width) {
            setMeasuredDimension(width, heightSize);
        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            setMeasuredDimension(widthSize, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        new Region();

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(getContext(), 1));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(2f);

        // getWidth and getHeight are valid here, and layoutImage depends on them.
        layoutImage();
        initialized = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image (a picture that doesn't decode) there is nothing to move or zoom.
        if (imageRect == null) return true;

        scaleDetector.onTouchEvent(event);

        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchInside = false;
                zooming = false;

                break;
            case MotionEvent.ACTION_DOWN:
                // Only a press that lands on the image enables dragging in onScroll.
                if (imageRect.contains(event.getX(), event.getY())) {
                    touchInside = true;
                }
                break;
        }

        return true;
    }

    /**
     * Set the aspect ratio of the crop window before setting the image
     */
    public void setAspectRatio(float aspectRatio) {
        // Only stores the value. The window changes on the next layoutImage, which the image
        // setters trigger through refresh.
        this.aspectRatio = aspectRatio;
    }

    public static RectF expandTouchRectOf(ImageCropView imageCropView, RectF mCropRect) {

        return imageCropView.expandTouchRect(mCropRect);
    }

    /**
     * Computes the centered window for the given image rectangle without storing it.
     */
    public static RectF fitCropRect(ImageCropView imageCropView, RectF imageRect) {

        return imageCropView.computeCenteredRect(imageRect);
    }

    public static RectF setCropRect(ImageCropView imageCropView, RectF cropRect) {
        imageCropView.cropRect = cropRect;
        return cropRect;
    }

    public static RectF setImageRect(ImageCropView imageCropView, RectF imageRect) {
        imageCropView.imageRect = imageRect;
        return imageRect;
    }

    public static RectF setTouchRect(ImageCropView imageCropView, RectF touchRect) {
        imageCropView.touchRect = touchRect;
        return touchRect;
    }

    /**
     * Before the first onSizeChanged the view size is still zero, so layout is posted to the UI
     * queue instead of running now.
     */
    public void relayout() {
        if (initialized) {
            layoutImage();
            invalidate();
        } else {
            post(() -> {
                layoutImage();
                invalidate();
            });
        }
    }

    public final void refresh() {
        relayout();
    }

    public static ValueAnimator setAnimator(ImageCropView imageCropView, ValueAnimator animator) {
        imageCropView.animator = animator;
        return animator;
    }

    /**
     * Fit view size and center the image
     */
    public final void layoutImage() {
        // Integer division, so an odd width such as 1001 gives a center of 500.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The paths are recreated before the bitmap check so that updatePaths and onDraw always
        // have path objects to work on.
        borderPath = new Path();
        cropPath = new Path();
        maskPath = new Path();
        circlePath = new Path();

        if (bitmap == null) return;

        // Both sides must be strictly smaller. A 400x300 bitmap in a 1000x800 view stays at scale
        // 1 with offsets 300 and 250, computed by integer division.
        if (bitmap.getHeight() < getHeight() && bitmap.getWidth() < getWidth()) {
            // 图片宽高均小于view的宽高，不进行缩放处理
            baseScale = 1f;
            offsetX = (getWidth() - bitmap.getWidth()) / 2;
            offsetY = (getHeight() - bitmap.getHeight()) / 2;
        } else {
            // Compares aspect ratios. An image relatively wider than the view fills the width,
            // otherwise it fills the height.
            if (bitmap.getWidth() * 1.0f / bitmap.getHeight() > getWidth() * 1.0f / getHeight()) {
                baseScale = getWidth() * 1.0f / bitmap.getWidth();
                offsetX = 0;
                offsetY = (getHeight() - bitmap.getHeight() * baseScale) / 2;
            } else {
                baseScale = getHeight() * 1.0f / bitmap.getHeight();
                offsetX = (getWidth() - bitmap.getWidth() * baseScale) / 2;
                offsetY = 0;
            }
        }
        new Matrix();
        // Starts as the bitmap bounds in pixels and becomes the on-screen rectangle after mapRect.
        imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix = new Matrix();

        // Scaling before translating keeps the offsets in view pixels.
        imageMatrix.postScale(baseScale, baseScale);
        imageMatrix.postTranslate(offsetX, offsetY);

        // map to screen for cropRectangle initial computation
        imageMatrix.mapRect(imageRect);
        // Fit the crop window
        cropRect = computeCenteredRect(imageRect);
        // Must follow the cropRect assignment, because updatePaths sizes the radius and border
        // from it.
        updatePaths();
    }

    /**
     * 获取矩形的高度
     */
    public final float getRectHeight(RectF rect) {
        return Math.abs(rect.bottom - rect.top);
    }

    /**
     * Rebuilds every path from cropRect and radius, and needs layoutImage to have created the
     * paths. For a 600 px wide window, radius becomes 300, and the border rectangle is inset by 1
     * px per side, so the border radius is 300 * 598 / 600 = 299.
     */
    public final void updatePaths() {
        if (!maskPath.isEmpty()) maskPath.reset();
        maskPath.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        if (!cropPath.isEmpty()) cropPath.reset();
        // Negative or oversized radii become half the window width, which turns a square window
        // into a circle.
        if (radius > getRectWidth(cropRect) / 2f || radius < 0)
            radius = getRectWidth(cropRect) / 2f;

        cropPath.addRoundRect(cropRect, radius, radius, Path.Direction.CW);
        if (!borderPath.isEmpty()) borderPath.reset();
        RectF innerRect = new RectF(cropRect.left + getPathInterval(), cropRect.top + getPathInterval(), cropRect.right - getPathInterval(), cropRect.bottom - getPathInterval());
        borderPath.addRoundRect(innerRect, radius * getRectWidth(innerRect) / getRectWidth(cropRect), radius * getRectHeight(innerRect) / getRectHeight(cropRect), Path.Direction.CW);

        // XOR of the full view rectangle and the rounded window leaves the view with a hole
        // wherever the window lies inside it, which is the dim area onDraw paints.
        maskPath.op(cropPath, Path.Op.XOR);

        touchRect = expandTouchRect(cropRect);
        if (!circlePath.isEmpty()) circlePath.reset();
        // The corner radius is half of touchRect's width. The XOR with cropPath that follows
        // leaves a ring between the touch area and the window.
        circlePath.addRoundRect(touchRect, (touchRect.right - touchRect.left) / 2f, (touchRect.right - touchRect.left) / 2f, Path.Direction.CW);
        circlePath.op(cropPath, Path.Op.XOR);

    }

    /**
     * Resize image centered at the given coordinate
     */
    public static void scaleImageOf(ImageCropView imageCropView, float dr, float centerX, float centerY) {

        imageCropView.scaleImage(dr, centerX, centerY);
    }

    /**
     * Called from each constructor before initAttributes. The listeners read fields such as
     * doubleClickScale and baseScale when events arrive, so the attribute values still apply.
     */
    public final void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (getImageRect(ImageCropView.this).contains(e.getX(), e.getY())) {
                        if (getScaleOf(ImageCropView.this) > getBaseScale(ImageCropView.this)) {
                            // Slot 0 holds the previous animated value and slot 1 the current one,
                            // with -1 meaning empty. Each frame applies current / previous, so the
                            // factors multiply to end / start. For example, the values 2, 1.5 and
                            // 1 give factors 1, 0.75 and 0.667, which halve the scale.
                            final SparseArray<Float> nowScale = new SparseArray<>();
                            nowScale.put(0, -1f);
                            nowScale.put(1, -1f);
                            // Animates the absolute scale, from the current value down to
                            // baseScale.
                            setAnimator(ImageCropView.this, ValueAnimator.ofFloat(getScaleOf(ImageCropView.this), getBaseScale(ImageCropView.this)));
                            getAnimator(ImageCropView.this).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    float scale = 1;
                                    if (nowScale.get(0) == -1f && nowScale.get(1) == -1f) {
                                        scale = 1;
                                        nowScale.put(0, value);
                                    } else {
                                        if (nowScale.get(1) == -1f) {
                                            nowScale.put(1, value);
                                            scale = nowScale.get(1) / nowScale.get(0);
                                        } else {
                                            nowScale.put(0, nowScale.get(1));
                                            nowScale.put(1, value);
                                            scale = nowScale.get(1) / nowScale.get(0);

                                        }
                                    }
                                    // Goes through scaleImage, so the maxScale clamp and the
                                    // pull-back of image edges over the crop window both apply on
                                    // every frame.
                                    scaleImageOf(ImageCropView.this, scale, getCenterX(ImageCropView.this), getCenterY(ImageCropView.this));
                                    invalidate();
                                }
                            });
                            getAnimator(ImageCropView.this).setInterpolator(new DecelerateInterpolator());
                            getAnimator(ImageCropView.this).setDuration(300);
                            getAnimator(ImageCropView.this).start();
                        } else {
                            // Stored in fields so that every animation frame scales around the
                            // same tap point.
                            touchX = e.getX();
                            touchY = e.getY();
                            final SparseArray<Float> nowScale = new SparseArray<>();
                            nowScale.put(0, -1f);
                            nowScale.put(1, -1f);
                            // The target is an absolute scale, compared directly with the matrix's
                            // current scale and not relative to baseScale.
                            setAnimator(ImageCropView.this, ValueAnimator.ofFloat(getScaleOf(ImageCropView.this), doubleClickScale));
                            getAnimator(ImageCropView.this).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    float scale = 1;
                                    if (nowScale.get(0) == -1f && nowScale.get(1) == -1f) {
                                        scale = 1;
                                        nowScale.put(0, value);
                                    } else {
                                        if (nowScale.get(1) == -1f) {
                                            nowScale.put(1, value);
                                            scale = nowScale.get(1) / nowScale.get(0);
                                        } else {
                                            nowScale.put(0, nowScale.get(1));
                                            nowScale.put(1, value);
                                            scale = nowScale.get(1) / nowScale.get(0);
                                        }
                                    }

                                    // Calls postScale directly rather than scaleImage, so these
                                    // frames skip the maxScale clamp and the edge pull-back.
                                    getImageMatrix(ImageCropView.this).postScale(
                                            scale,
                                            scale,
                                            touchX,
                                            touchY);
                                    // imageRect is rebuilt from the bitmap bounds and mapped again
                                    // after every frame, so hit tests use the new on-screen
                                    // position.
                                    setImageRect(ImageCropView.this, new RectF(0, 0, getImageBitmap(ImageCropView.this).getWidth(), getImageBitmap(ImageCropView.this).getHeight()));
                                    getImageMatrix(ImageCropView.this).mapRect(getImageRect(ImageCropView.this));
                                    invalidate();
                                }
                            });
                            getAnimator(ImageCropView.this).setInterpolator(new DecelerateInterpolator());
                            getAnimator(ImageCropView.this).setDuration(300);
                            getAnimator(ImageCropView.this).start();
                        }
                    }
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Converts the larger scroll distance into a factor based on the crop window's
                // height. With a height of 500 and a distance of -10, the factor is (20 + 500) /
                // 500 = 1.04. The crop window is then refitted to the new image bounds.
                if (isZooming(ImageCropView.this)) {
                    float scale;
                    if (Math.abs(dx) > Math.abs(dy)) scale = dx;
                    else scale = dy;
                    float w = getCropRect(ImageCropView.this).bottom - getCropRect(ImageCropView.this).top;
                    scale = (-scale * 2 + w) / w;
                    getImageMatrix(ImageCropView.this).postScale(scale, scale, getCenterX(ImageCropView.this), getCenterY(ImageCropView.this));
                    setImageRect(ImageCropView.this, new RectF(0, 0, getImageBitmap(ImageCropView.this).getWidth(), getImageBitmap(ImageCropView.this).getHeight()));
                    getImageMatrix(ImageCropView.this).mapRect(getImageRect(ImageCropView.this));
                    setCropRect(ImageCropView.this, new RectF());
                    getCropRect(ImageCropView.this).set(fitCropRect(ImageCropView.this, getImageRect(ImageCropView.this)));
                    setTouchRect(ImageCropView.this, expandTouchRectOf(ImageCropView.this, getCropRect(ImageCropView.this)));
                    updateCropPaths(ImageCropView.this);
                    invalidate();
                }
                // Pans the image but shortens each step so the crop window never leaves the image.
                // For example, with dx = -30 and only 12 px between the window's left edge and the
                // image's left edge, the image moves right by 12 and the two edges meet.
                if (isTouchInside(ImageCropView.this) && !isZooming(ImageCropView.this)) {
                    float total_x = dx;
                    float total_y = dy;
                    float hitx, hity;
                    // Fix crop rect hit left/right edge
                    if (total_x < 0) {
                        // The room left before the image's left edge would cross the window's left
                        // edge as the image moves right.
                        hitx = getCropRect(ImageCropView.this).left - getImageRect(ImageCropView.this).left;
                        if (hitx < Math.abs(total_x))
                            total_x = -hitx;
                    } else if (total_x > 0) {
                        hitx = getImageRect(ImageCropView.this).right - getCropRect(ImageCropView.this).right;
                        if (hitx < Math.abs(total_x))
                            total_x = hitx;
                    }

                    // Fix crop rect hit up/down edge
                    if (total_y < 0) {
                        hity = getCropRect(ImageCropView.this).top - getImageRect(ImageCropView.this).top;
                        if (hity < Math.abs(total_y))
                            total_y = -hity;
                    } else if (total_y > 0) {
                        hity = getImageRect(ImageCropView.this).bottom - getCropRect(ImageCropView.this).bottom;
                        if (hity < Math.abs(total_y))
                            total_y = hity;
                    }
                    // Resetting the rectangle to the bitmap bounds before mapping avoids applying
                    // the transform twice to an already mapped rectangle.
                    setImageRect(ImageCropView.this, new RectF(0, 0, getImageBitmap(ImageCropView.this).getWidth(), getImageBitmap(ImageCropView.this).getHeight()));

                    getImageMatrix(ImageCropView.this).postTranslate(-total_x, -total_y);
                    getImageMatrix(ImageCropView.this).mapRect(getImageRect(ImageCropView.this));
                    invalidate();
                }
                return true;
            }
        });
        // Stops a pinch from zooming out past baseScale. At scale 0.6 with baseScale 0.5, a factor
        // of 0.8 would give 0.48, so the factor becomes 0.5 / 0.6 = 0.833 and the zoom ends
        // exactly at 0.5. The upper bound is left to scaleImage.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scale = getScaleOf(ImageCropView.this);
                if (scale * scaleGestureDetector.getScaleFactor() < baseScale) {
                    scale = baseScale / scale;
                } else {
                    scale = scaleGestureDetector.getScaleFactor();
                }
                scaleImageOf(ImageCropView.this, scale, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                invalidate();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                if (getImageRect(ImageCropView.this).contains(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()))
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * The path rebuild is posted so that it runs on the UI queue after any pending layout. Returns
     * the view for chaining.
     */
    public ImageCropView setRadius(float radius) {
        this.radius = radius;
        post(new Runnable() {
            @Override
            public void run() {
                updateCropPaths(ImageCropView.this);
                invalidate();
            }
        });
        return this;
    }

    public final float getRectWidth(RectF rect) {
        return Math.abs(rect.right - rect.left);
    }

    /**
     * Sets the color defaults first so that a view built without XML still has a mask and border
     * color, then overrides them from the styleable attributes when attrs is given.
     */
    public final void initAttributes(AttributeSet attrs) {
        maskColor = Color.parseColor("#60000000");
        borderColor = ContextCompat.getColor(getContext(), android.R.color.white);
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageCropView);
        maskColor = ta.getColor(R.styleable.ImageCropView_maskColor, Color.parseColor("#60000000"));
        bgColor = ta.getColor(R.styleable.ImageCropView_bgColor, Color.TRANSPARENT);
        borderColor = ta.getColor(R.styleable.ImageCropView_borderColor, ContextCompat.getColor(getContext(), android.R.color.white));
        radius = ta.getDimension(R.styleable.ImageCropView_radius, -1f);
        aspectRatio = ta.getFloat(R.styleable.ImageCropView_aspectRatio, 0f);
        maxScale = ta.getFloat(R.styleable.ImageCropView_maxScale, 3f);
        doubleClickScale = ta.getFloat(R.styleable.ImageCropView_doubleClickScale, 1.8f);

        // maxScale is clamped first so that the later doubleClickScale clamps always have a valid
        // range. For example, maxScale 0.5 becomes 1, and doubleClickScale 1.8 then becomes 1.
        if (maxScale < 1f) maxScale = 1f;
        if (doubleClickScale < 1f) doubleClickScale = 1f;
        if (doubleClickScale > maxScale) doubleClickScale = maxScale;
        // Recycling returns the TypedArray for reuse, so it must not be read after this line.
        ta.recycle();
    }

    /**
     * Used when the view is inflated from XML, so the styleable attributes apply.
     */
    public ImageCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
        initAttributes(attrs);
    }

    public ImageCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
        initAttributes(attrs);
    }

    /**
     * Get the Bitmap of cropped area
     */
    public Bitmap getCroppedBitmap() {
        // Returns null until layoutImage has run with an image.
        if (!initialized || imageMatrix == null) return null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matrix temp = new Matrix();
        imageMatrix.invert(temp);
        RectF r = new RectF();
        r.set(cropRect);
        // mapRect returns a bounding box, so even under a flipped matrix the result has left below
        // right. The casts that follow truncate fractional pixels.
        temp.mapRect(r);
        Bitmap bmp = Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top, (int) (r.right - r.left), (int) (r.bottom - r.top));
        Bitmap finalBitmap = Bitmap.createBitmap((int) getRectWidth(cropRect), (int) getRectHeight(cropRect), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(finalBitmap);
        mCanvas.drawColor(bgColor);
        // The offscreen layer makes SRC_IN combine the bitmap with the rectangle path alone, so
        // bgColor drawn below stays visible under transparent image pixels.
        int layerId = mCanvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getRectWidth(cropRect), getRectHeight(cropRect));
        // A zero radius makes the stencil a plain rectangle, so the output is rectangular whatever
        // radius the on-screen window uses.
        path.addRoundRect(rectF,
                0,
                0,
                Path.Direction.CW);

        path.moveTo(0, 0);
        path.moveTo(getRectWidth(cropRect), getRectHeight(cropRect));
        mCanvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bmp,
                new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                new RectF(0, 0, getRectWidth(cropRect), getRectHeight(cropRect)),
                paint);
        paint.setXfermode(null);

        mCanvas.restoreToCount(layerId);
        Bitmap flip = null;
        // Pixels cut from the bitmap are unmirrored, so a negative scale left by a flip runnable
        // is applied to the result to match what was shown.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        if (values[Matrix.MSCALE_X] < 0 && values[Matrix.MSCALE_Y] < 0) {
            flip = flipBitmap(finalBitmap, -1, -1);
        } else if (values[Matrix.MSCALE_X] < 0) {
            flip = flipBitmap(finalBitmap, -1, 1);
        } else if (values[Matrix.MSCALE_Y] < 0) {
            flip = flipBitmap(finalBitmap, 1, -1);
        }
        if (flip == null) flip = finalBitmap;

        // createBitmap can return the source bitmap itself when the region covers all of it. The
        // check keeps the displayed bitmap from being recycled.
        if (bmp != bitmap) bmp.recycle();
        return flip;
    }

    /**
     * Compute the default centered cropping retangle from image size
     */
    public final RectF computeCenteredRect(RectF imageRect) {
        // Width defaults to the image width. Aspect below 1 uses the full height (1000x800 image,
        // aspect 0.5 gives 400x800); aspect 1 or more uses the full width (width 1000, aspect 2
        // gives height 500) unless that is taller than the image. The rectangle is centered on the view, not on the image.
        float clipWidth = imageRect.right - imageRect.left;
        // Without a positive aspect ratio the window is a square as wide as the image. A 1000x600
        // image gives a 1000x1000 window.
        float clipHeight = clipWidth;
        if (aspectRatio > 0) {
            if (aspectRatio < 1) {
                // Use the full height unless the resulting width exceeds the image width
                clipHeight = imageRect.bottom - imageRect.top;
                float fitWidth = clipHeight * aspectRatio;
                // When the full-height width would be too wide, height is scaled down instead. A
                // 300x1000 image at aspect 0.5 gives a fitWidth of 500, so the height becomes 1000
                // * 300 / 500 = 600 and the window is 300x600.
                if (fitWidth < clipWidth) {
                    clipWidth = fitWidth;
                } else {
                    // Width is limiting factor
                    clipHeight *= clipWidth / fitWidth;
                }
            } else {
                // Restrict height
                clipHeight = clipWidth / aspectRatio;
                // For a 1000x400 image at aspect 2, the height would be 500, so it is capped at
                // 400 and the width becomes 800.
                if (clipHeight > imageRect.bottom - imageRect.top) {
                    clipHeight = imageRect.bottom - imageRect.top;
                    clipWidth = clipHeight * aspectRatio;
                }
            }
        }
        RectF clip = new RectF();
        // Uses centerX and centerY, so layoutImage must set them before calling this.
        clip.left = centerX - clipWidth / 2;
        clip.top = centerY - clipHeight / 2;
        clip.right = clip.left + clipWidth;
        clip.bottom = clip.top + clipHeight;
        return clip;
    }

    /**
     * Decode the image at the given path and show it
     */
    public ImageCropView setImageFromPathSampled(String filePath, int maxDisplaySize) {
        bitmap = CropViewUtils.decodeScaledByWidth(filePath, maxDisplaySize);
        refresh();
        return this;
    }

    /**
     * Flip the bitmap (mirror effect)
     */
    public final Bitmap flipBitmap(Bitmap source, int x, int y) {
        Matrix m = new Matrix();
        m.postScale(x, y, source.getWidth() / 2, source.getWidth() / 2);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Expand a given rectangle to get touch response area
     */
    public final RectF expandTouchRect(RectF rf) {
        RectF ret = new RectF();
        ret.set(rf);
        ret.left -= getTouchAreaWidth();
        ret.top -= getTouchAreaWidth();
        ret.right += getTouchAreaWidth();
        ret.bottom += getTouchAreaWidth();
        return ret;
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel. 10 dp at density
     * 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 对图片进行缩放操作
     *
     * @param dr      缩放率
     * @param centerX 缩放中心点X坐标
     * @param centerY 缩放中心点Y坐标
     */
    public final void scaleImage(float dr, float centerX, float centerY) {
        if (dr > 1f) {
            if (getCurrentScale() * dr > maxScale) {
                dr = maxScale / getCurrentScale();
            }
        }
        imageMatrix.postScale(dr, dr, centerX, centerY);
        // 当缩放率小于1f的时候需要单独对位移进行处理
        imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        if (dr < 1f) {
            // 左边留白，需要进行左移填充操作
            float left = imageRect.left - cropRect.left;
            if (left > 0) {
                imageMatrix.postTranslate(-left, 0);
            }
            // 顶部留白，需要进行上移填充操作
            float top = imageRect.top - cropRect.top;
            if (top > 0) {
                imageMatrix.postTranslate(0, -top);
            }
            // 右侧留白，需要进行右移填充操作
            float right = cropRect.right - imageRect.right;
            if (right > 0) {
                imageMatrix.postTranslate(right, 0);
            }
            // 底部留白，需要进行下移填充操作
            float bottom = cropRect.bottom - imageRect.bottom;
            if (bottom > 0) {
                imageMatrix.postTranslate(0, bottom);
            }
            // 根据位移操作的数据，重新计算图片的位置信息
            imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }
    }

    /**
     * Decode the image at the given path and show it
     */
    public ImageCropView setImageFromPath(String filePath, int maxDisplaySize) {
        bitmap = CropViewUtils.decodeScaledByHeight(filePath, maxDisplaySize);
        refresh();
        return this;
    }

    /**
     * Mirrors the image left to right around the view center. cropView must be set before the
     * runnable runs, and getCroppedBitmap later reads the negative X scale to mirror its result.
     */
    public static class FlipHorizontal implements Runnable {
        public ImageCropView cropView;

        @Override
        public void run() {
            ImageCropView.getImageMatrix(cropView).postScale(-1f, 1f, ImageCropView.getCenterX(cropView), ImageCropView.getCenterY(cropView));
            // Remapping sorts the edges, so imageRect stays well ordered after the mirror.
            ImageCropView.setImageRect(cropView, new RectF(0, 0, ImageCropView.getImageBitmap(cropView).getWidth(), ImageCropView.getImageBitmap(cropView).getHeight()));
            ImageCropView.getImageMatrix(cropView).mapRect(ImageCropView.getImageRect(cropView));
            cropView.invalidate();
        }
    }

    /**
     * Mirrors top to bottom around the view center, which leaves a negative Y scale in the matrix.
     */
    public static class FlipVertical implements Runnable {
        public ImageCropView cropView;

        @Override
        public void run() {
            ImageCropView.getImageMatrix(cropView).postScale(1f, -1f, ImageCropView.getCenterX(cropView), ImageCropView.getCenterY(cropView));
            ImageCropView.setImageRect(cropView, new RectF(0, 0, ImageCropView.getImageBitmap(cropView).getWidth(), ImageCropView.getImageBitmap(cropView).getHeight()));
            ImageCropView.getImageMatrix(cropView).mapRect(ImageCropView.getImageRect(cropView));
            cropView.invalidate();
        }
    }

    /**
     * Mirrors both axes at once, which getCroppedBitmap matches by flipping its result on both
     * axes.
     */
    public static class FlipBoth implements Runnable {
        public ImageCropView cropView;

        @Override
        public void run() {
            ImageCropView.getImageMatrix(cropView).postScale(-1f, -1f, ImageCropView.getCenterX(cropView), ImageCropView.getCenterY(cropView));
            ImageCropView.setImageRect(cropView, new RectF(0, 0, ImageCropView.getImageBitmap(cropView).getWidth(), ImageCropView.getImageBitmap(cropView).getHeight()));
            ImageCropView.getImageMatrix(cropView).mapRect(ImageCropView.getImageRect(cropView));
            cropView.invalidate();
        }
    }
}
