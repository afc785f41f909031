/*
 * Small stand-in for the PhotoView library (com.github.chrisbanes.photoview, not served here): an
 * ImageView with the constructor the full-screen photo screens call, where a double tap zooms the
 * photo in around the tap and a second double tap brings it back. No pinch, fling or pan.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float ZOOMED_SCALE = 2.5f;

    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    // Back to the whole photo, fitted in the view.
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    zoomIn(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * The photo's zoom: 1 when it fits the view, 2.5 after a double tap.
     */
    public float getScale() {
        return scale;
    }

    private void zoomIn(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The fitted photo (as FIT_CENTER shows it), then enlarged around the tapped point.
        float drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        float drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postScale(ZOOMED_SCALE, ZOOMED_SCALE, x, y);
        scale = ZOOMED_SCALE;
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
