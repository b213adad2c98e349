/*
 * An ImageView that shows its drawable through one Matrix, fitted and centered when measured at
 * zoom 1, then pinch-zoomed and dragged by touch. Every touch event goes first to a
 * ScaleGestureDetector, whose listener rescales the matrix, and then to the touch listener, which
 * pans it; both call fixTranslation to pull the translation back into range. currentZoom,
 * touchMode and the content size set in onMeasure are the shared state: zoom stays between minZoom
 * and maxZoom, and drag is cut on any axis where the zoomed content fits the view.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    Context context;
    /**
     * Zoom relative to the fitted size, 1 after the initial fit; onScale keeps it within minZoom
     * to maxZoom.
     */
    float currentZoom;
    /**
     * Last measured size, so onMeasure refits only when the size changes.
     */
    int lastHeight;
    int lastWidth;
    PointF lastTouch = new PointF();
    /**
     * Drawable size on screen at zoom 1, set by onMeasure and multiplied by currentZoom to get the
     * zoomed size.
     */
    protected float contentHeight;
    protected float contentWidth;

    Matrix matrix;
    /**
     * Reused buffer for reading the matrix in fixTranslation.
     */
    float[] matrixValues;
    float maxZoom;
    float minZoom;
    /**
     * Where the current gesture began, used on release to tell a tap from a drag.
     */
    PointF startTouch = new PointF();
    /**
     * One of NONE, DRAG or ZOOM; only DRAG lets move events pan.
     */
    int touchMode;
    int viewHeight;
    int viewWidth;

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    ScaleGestureDetector scaleDetector;




    public TouchImageView(Context context) {
        super(context);
        this.maxZoom = 3.0f;
        this.minZoom = 1.0f;
        this.touchMode = NONE;
        this.currentZoom = 1.0f;
        init(context);
    }



    public TouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxZoom = 3.0f;
        this.minZoom = 1.0f;
        this.touchMode = NONE;
        this.currentZoom = 1.0f;
        init(context);
    }




    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        setImageMatrix(this.matrix);
        // MATRIX scale type makes the view draw with this matrix instead of its own fitting.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            float previousZoom = currentZoom;
            // Clamps the zoom and shrinks the factor to land exactly on the bound: at zoom 2.8
            // with factor 1.2 the new zoom 3.36 exceeds 3, so zoom becomes 3 and the factor 3 /
            // 2.8 ≈ 1.07.
            float newZoom = previousZoom * scaleFactor;
            currentZoom = newZoom;
            if (newZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / previousZoom;
            } else if (newZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / previousZoom;
            }
            // If the zoomed content still fits the view on either axis, scale about the view
            // center, otherwise about the fingers' focus point.
            if (viewWidth >= contentWidth * currentZoom || viewHeight >= contentHeight * currentZoom) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            }
            fixTranslation();
            return true;
        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The scale detector sees every event first, so a pinch can set ZOOM before the
            // branches below run.
            scaleDetector.onTouchEvent(motionEvent);
            PointF touchPoint = new PointF(motionEvent.getX(), motionEvent.getY());
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            // An action equal to ACTION_POINTER_UP sets NONE, so moves stop
                            // panning until the next ACTION_DOWN.
                            touchMode = NONE;
                        }
                    } else if (touchMode == DRAG) {
                        // Pans by the finger movement since the last event, with getDragDelta
                        // zeroing any axis where the zoomed content fits, and fixTranslation then
                        // clamps the result.
                        matrix.postTranslate(getDragDelta(touchPoint.x - lastTouch.x, viewWidth, contentWidth * currentZoom), getDragDelta(touchPoint.y - lastTouch.y, viewHeight, contentHeight * currentZoom));
                        fixTranslation();
                        lastTouch.set(touchPoint.x, touchPoint.y);
                    }
                } else {
                    touchMode = NONE;
                    // A release within 3 pixels of the start on both axes, after truncation to
                    // int, counts as a tap.
                    if (((int) Math.abs(touchPoint.x - startTouch.x)) < 3 && ((int) Math.abs(touchPoint.y - startTouch.y)) < 3) {
                        performClick();
                    }
                }
            } else {
                lastTouch.set(touchPoint);
                startTouch.set(lastTouch);
                // Each new press starts in DRAG mode.
                touchMode = DRAG;
            }
            setImageMatrix(matrix);
            invalidate();
            // Returning true consumes every event, so the detector keeps receiving the whole
            // gesture.
            return true;
        }
    }

    float getDragDelta(float delta, float viewSize, float contentSize) {
        // Drag on an axis is dropped when the content is not larger than the view.
        return contentSize <= viewSize ? 0.0f : delta;
    }

    void fixTranslation() {
        this.matrix.getValues(this.matrixValues);
        float translationX = this.matrixValues[Matrix.MTRANS_X];
        float translationY = this.matrixValues[Matrix.MTRANS_Y];
        // Each axis is corrected separately against its own view size and zoomed content size.
        float fixX = computeFixTranslation(translationX, this.viewWidth, this.contentWidth * this.currentZoom);
        float fixY = computeFixTranslation(translationY, this.viewHeight, this.contentHeight * this.currentZoom);
        if (fixX != 0.0f || fixY != 0.0f) {
            this.matrix.postTranslate(fixX, fixY);
        }
    }

    // Returns the offset needed to keep the content within the allowed translation range
    float computeFixTranslation(float translation, float viewSize, float contentSize) {
        float minTranslation;
        float maxTranslation;
        // Content smaller than the view may sit anywhere inside it, while larger content must
        // cover it. With view 1000 and content 1500 the range is -500 to 0, so translation 100
        // returns -100 and -600 returns 100. With content 600 in view 1000 the range is 0 to 400,
        // so 450 returns -50.
        if (contentSize <= viewSize) {
            minTranslation = 0.0f;
            maxTranslation = viewSize - contentSize;
        } else {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0.0f;
        }
        if (translation < minTranslation) {
            return minTranslation - translation;
        }
        return translation > maxTranslation ? maxTranslation - translation : 0.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Refit only when the size changes and both sides are non-zero.
        if ((this.lastWidth != this.viewWidth || this.lastHeight != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0) {
            this.lastHeight = this.viewHeight;
            this.lastWidth = this.viewWidth;
            // Only an unzoomed view is refitted; a zoomed one just gets its translation clamped.
            if (this.currentZoom == 1.0f) {
                Drawable drawable = getDrawable();
                // Without a drawable of known size there is nothing to fit, so measuring ends
                // before fixTranslation.
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                Log.d("bmSize", "bmWidth: " + intrinsicWidth + " bmHeight : " + intrinsicHeight);
                // Fit-center: a 1000x800 view and a 500x500 drawable give scale min(2, 1.6) = 1.6,
                // offsets 100 and 0, and content 800x800.
                float scale = Math.min(((float) this.viewWidth) / intrinsicWidth, ((float) this.viewHeight) / intrinsicHeight);
                this.matrix.setScale(scale, scale);
                float offsetY = (this.viewHeight - intrinsicHeight * scale) / 2.0f;
                float offsetX = (this.viewWidth - scale * intrinsicWidth) / 2.0f;
                this.matrix.postTranslate(offsetX, offsetY);
                this.contentWidth = this.viewWidth - offsetX * 2.0f;
                this.contentHeight = this.viewHeight - offsetY * 2.0f;
                setImageMatrix(this.matrix);
            }
            fixTranslation();
        }
    }

    /**
     * There is no check against minZoom; the new bound takes effect at the next scale step, which
     * clamps to it.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
