package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.drabelix.invitationcardmaker.card.wedding.birthday.utils.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19: TouchImageView zooms with a pinch between 1 and 3 and pans only when zoomed. A 200x100
 * image in a 400x400 view is fitted at scale 2 (400x200, 100 px from the top).
 */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
    private TouchImageView view;
    /**
     * Event clock: each event is 20 ms after the last, so times rise across a test.
     */
    private long time;

    @Before
    public void setUp() {
        view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Measure and layout give the view its 400x400 size, which fits the image before any test
        // step.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private void send(int action, float... xy) {
        // xy holds x, y pairs, one per pointer.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        time += 20;
        // Down time 0, no meta or button state, precision 1, and device, edge flags, source and
        // flags 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Two fingers on a horizontal line through (200, 200), their distance going through the given
     * spans. The detector starts once the span has changed by more than its slop (32 px here), at
     * the second span, so the zoom factor is last / second.
     */
    private void pinch(float... spans) {
        send(MotionEvent.ACTION_DOWN, 200 - spans[0] / 2, 200);
        // Pointer index 1 in the action bits: the second finger goes down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200 - spans[0] / 2, 200, 200 + spans[0] / 2, 200);
        for (float span : spans) {
            send(MotionEvent.ACTION_MOVE, 200 - span / 2, 200, 200 + span / 2, 200);
        }
        float last = spans[spans.length - 1];
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200 - last / 2, 200, 200 + last / 2, 200);
        send(MotionEvent.ACTION_UP, 200 - last / 2, 200);
    }

    private void drag(float dx, float dy) {
        send(MotionEvent.ACTION_DOWN, 200, 200);
        send(MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2);
        send(MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy);
        send(MotionEvent.ACTION_UP, 200 + dx, 200 + dy);
    }

    @Test
    public void pinchZoomsBetweenOneAndThreeAndDragPansOnlyWhenZoomed() {
        // 400 / 200 = 2; the fitted height 100 * 2 = 200 leaves (400 - 200) / 2 = 100 above.
        assertEquals(2f, matrix()[Matrix.MSCALE_X], 0.001f);
        assertEquals(100f, matrix()[Matrix.MTRANS_Y], 0.001f);

        // At zoom 1 the fitted image does not move.
        drag(60, 60);
        assertEquals(0f, matrix()[Matrix.MTRANS_X], 0.001f);
        assertEquals(100f, matrix()[Matrix.MTRANS_Y], 0.001f);

        // Spreading the fingers from 240 to 360 px zooms 1.5 times.
        pinch(200, 240, 360);
        // Scale 2 times zoom 1.5 is 3.
        assertEquals(3f, matrix()[Matrix.MSCALE_X], 0.01f);

        // Once zoomed the image pans: 600 px wide in a 400 px view, within [-200, 0].
        float x = matrix()[Matrix.MTRANS_X];
        drag(-50, 0);
        assertEquals(x - 50, matrix()[Matrix.MTRANS_X], 0.01f);

        // A wide spread stops at zoom 3, a tight pinch at zoom 1.
        pinch(200, 240, 960);
        assertEquals(6f, matrix()[Matrix.MSCALE_X], 0.01f);
        // 700 to 660 passes the slop; 180 / 660 takes zoom 3 to about 0.82, held at 1 (scale 2).
        pinch(700, 660, 180);
        assertEquals(2f, matrix()[Matrix.MSCALE_X], 0.01f);
    }
}
