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

/**
 * ImageView that zooms between minZoom and maxZoom and pans only along an axis where zoomed
 * content is larger than the view. Touches that move less than 3 px count as clicks.
 */
public class TouchImageView extends ImageView {

    Context context;
    float currentZoom;
    int lastHeight;
    int lastWidth;
    PointF lastTouch = new PointF();
    protected float contentHeight;
    protected float contentWidth;

    Matrix matrix;
    float[] matrixValues;
    float maxZoom;
    float minZoom;
    PointF startTouch = new PointF();
    int touchMode;
    int viewHeight;
    int viewWidth;

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    ScaleGestureDetector scaleDetector;




    public TouchImageView(Context context2) {
        super(context2);
        this.maxZoom = 3.0f;
        this.minZoom = 1.0f;
        this.touchMode = NONE;
        this.currentZoom = 1.0f;
        init(context2);
    }



    public TouchImageView(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        this.maxZoom = 3.0f;
        this.minZoom = 1.0f;
        this.touchMode = NONE;
        this.currentZoom = 1.0f;
        init(context2);
    }




    private void init(Context context2) {
        // Makes the view clickable so performClick on a tap has an effect.
        super.setClickable(true);
        this.context = context2;
        this.scaleDetector = new ScaleGestureDetector(context2, new ScaleListener());
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        setImageMatrix(this.matrix);
        // MATRIX scale type is what makes setImageMatrix control the drawing.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            float f = currentZoom;
            float f2 = f * scaleFactor;
            currentZoom = f2;
            // Zoom is clamped, and the factor is recomputed so the matrix ends exactly at the
            // limit. Example: zoom 2.5 times 1.6 gives 4.0, so zoom becomes 3 and the factor 3 /
            // 2.5 = 1.2.
            if (f2 > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / f;
            } else if (f2 < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / f;
            }
            // If the zoomed content fits the view on either axis, it scales about the view centre.
            // Otherwise it scales about the fingers' focus point.
            if (((float) viewWidth) >= contentWidth * currentZoom || ((float) viewHeight) >= contentHeight * currentZoom) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            }
            fixTranslation();
            return true;
        }
    }

    class TouchListener implements View.OnTouchListener {
        TouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The scale detector sees every event first, so it can switch to ZOOM before a move is
            // handled as a drag.
            scaleDetector.onTouchEvent(motionEvent);
            PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
            int action = motionEvent.getAction();
            // 0, 1, 2 and 6 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_POINTER_UP.
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action == 6) {
                            touchMode = NONE;
                        }
                    } else if (touchMode == DRAG) {
                        matrix.postTranslate(getDragDelta(pointF.x - lastTouch.x, (float) viewWidth, contentWidth * currentZoom), getDragDelta(pointF.y - lastTouch.y, (float) viewHeight, contentHeight * currentZoom));
                        fixTranslation();
                        lastTouch.set(pointF.x, pointF.y);
                    }
                } else {
                    touchMode = NONE;
                    // Movement under 3 px on both axes since the down event counts as a tap.
                    if (((int) Math.abs(pointF.x - startTouch.x)) < 3 && ((int) Math.abs(pointF.y - startTouch.y)) < 3) {
                        performClick();
                    }
                }
            } else {
                lastTouch.set(pointF);
                startTouch.set(lastTouch);
                touchMode = DRAG;
            }
            setImageMatrix(matrix);
            invalidate();
            return true;
        }
    }

    float getDragDelta(float f, float f2, float f3) {
        // Drag on an axis is dropped when the content size (f3) is not larger than the view size
        // (f2).
        return f3 <= f2 ? 0.0f : f;
    }

    void fixTranslation() {
        // Indices 2 and 5 of the matrix values are the x and y translation.
        this.matrix.getValues(this.matrixValues);
        float[] fArr = this.matrixValues;
        float f = fArr[2];
        float f2 = fArr[5];
        float computeFixTranslation = computeFixTranslation(f, (float) this.viewWidth, this.contentWidth * this.currentZoom);
        float computeFixTranslation2 = computeFixTranslation(f2, (float) this.viewHeight, this.contentHeight * this.currentZoom);
        if (computeFixTranslation != 0.0f || computeFixTranslation2 != 0.0f) {
            this.matrix.postTranslate(computeFixTranslation, computeFixTranslation2);
        }
    }

    // Returns the offset needed to keep the content within the allowed translation range
    float computeFixTranslation(float f, float f2, float f3) {
        float f4;
        float f5;
        // Allowed translation is [0, view - content] when the content fits, else [view - content,
        // 0]. Example: view 1000 and content 1500 give [-500, 0]. Translation 100 returns -100,
        // and -600 returns 100.
        if (f3 <= f2) {
            f4 = 0.0f;
            f5 = f2 - f3;
        } else {
            f4 = f2 - f3;
            f5 = 0.0f;
        }
        if (f < f4) {
            return (-f) + f4;
        }
        return f > f5 ? (-f) + f5 : 0.0f;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.viewWidth = MeasureSpec.getSize(i);
        this.viewHeight = MeasureSpec.getSize(i2);
        if ((this.lastWidth != this.viewWidth || this.lastHeight != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0) {
            this.lastHeight = this.viewHeight;
            this.lastWidth = this.viewWidth;
            // The fit step runs only at zoom 1, so a relayout does not undo a user zoom.
            if (this.currentZoom == 1.0f) {
                Drawable drawable = getDrawable();
                // Returns before fixTranslation. A zero intrinsic size would divide by zero below.
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                Log.d("bmSize", "bmWidth: " + intrinsicWidth + " bmHeight : " + intrinsicHeight);
                // Fit-centre. Example: view 1080x1920 and image 2000x1000 give scale min(0.54,
                // 1.92) = 0.54. The image is drawn 1080x540 with a 690 px top offset.
                float min = Math.min(((float) this.viewWidth) / ((float) intrinsicWidth), ((float) this.viewHeight) / ((float) intrinsicHeight));
                this.matrix.setScale(min, min);
                float f = (((float) this.viewHeight) - (((float) intrinsicHeight) * min)) / 2.0f;
                float f2 = (((float) this.viewWidth) - (min * ((float) intrinsicWidth))) / 2.0f;
                this.matrix.postTranslate(f2, f);
                // Content size at zoom 1. Other code multiplies it by currentZoom.
                this.contentWidth = ((float) this.viewWidth) - (f2 * 2.0f);
                this.contentHeight = ((float) this.viewHeight) - (f * 2.0f);
                setImageMatrix(this.matrix);
            }
            fixTranslation();
        }
    }

    public void setMaxZoom(float f) {
        // Takes effect on the next scale gesture; the current zoom is not re-clamped.
        this.maxZoom = f;
    }
}
