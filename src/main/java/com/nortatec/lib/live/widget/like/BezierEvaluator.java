/*
 * Computes a point on a cubic Bézier curve for a property animator. The animator supplies the
 * start point, the end point and a fraction, and the two control points fixed at construction bend
 * the path between them.
 */
package com.nortatec.lib.live.widget.like;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BezierEvaluator implements TypeEvaluator<PointF> {

    public PointF controlPoint1;
    public PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        // At fraction 0.5 the four weights below are 0.125, 0.375, 0.375 and 0.125, and for any
        // fraction they sum to 1.
        float inverseFraction = 1 - fraction;

        // A new PointF is made on each call, so each returned value is separate from the others.
        PointF tempValue = new PointF();

        float coefficient1 = inverseFraction * inverseFraction * inverseFraction;
        float coefficient2 = 3 * fraction * inverseFraction * inverseFraction;
        float coefficient3 = 3 * fraction * fraction * inverseFraction;
        float coefficient4 = fraction * fraction * fraction;

        tempValue.x = coefficient1 * startValue.x
                + coefficient2 * controlPoint1.x
                + coefficient3 * controlPoint2.x
                + coefficient4 * endValue.x;
        tempValue.y = coefficient1 * startValue.y
                + coefficient2 * controlPoint1.y
                + coefficient3 * controlPoint2.y
                + coefficient4 * endValue.y;
        return tempValue;

    }

}
