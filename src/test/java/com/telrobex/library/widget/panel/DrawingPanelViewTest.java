/*
 * Renders a DrawingPanelView with native graphics so that real pixels can be read back. The panel
 * is measured and laid out by hand because it is never attached to a window, and its picture is a
 * white bitmap the size of the graffiti view. touch sends single synthetic touch events to the
 * graffiti view, and pixel draws that view into a fresh bitmap to read one colour. The second test
 * needs no layout, as it only clicks the colour buttons.
 */
package com.telrobex.library.widget.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawing panel: after picking orange and the rectangle tool, a drag draws an orange frame on
 * the picture, and the step button takes it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingPanelViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the last argument sets no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the system's pool once the view has handled it.
        event.recycle();
    }

    private static int pixel(View view, int x, int y) {
        // A fresh bitmap for each call, so every read shows the view as it draws now.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void rectangleToolDrawsAndStepUndoes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrawingPanelView panel = new DrawingPanelView(activity);
        // Without a window no layout pass runs, so measuring and laying out at 400 x 600 is what
        // gives the graffiti view a size.
        panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 400, 600);
        View graffiti = panel.findViewById(R.id.view_graffiti);
        Bitmap picture = Bitmap.createBitmap(graffiti.getWidth(), graffiti.getHeight(), Bitmap.Config.ARGB_8888);
        // A white picture lets white mark untouched pixels and orange mark the frame.
        picture.eraseColor(Color.WHITE);
        panel.updateBitmap(picture);

        panel.findViewById(R.id.btn_color_orange).performClick();
        panel.findViewById(R.id.btn_shape_rect).performClick();
        touch(graffiti, MotionEvent.ACTION_DOWN, 20, 20);
        touch(graffiti, MotionEvent.ACTION_MOVE, 80, 80);
        // The drag runs from (20, 20) to (120, 120); the move in between does not decide the
        // rectangle's corners.
        touch(graffiti, MotionEvent.ACTION_UP, 120, 120);

        // (20, 70) is on the left edge at x = 20, between y = 20 and y = 120, so it holds the
        // orange stroke.
        assertEquals(Color.parseColor("#f79920"), pixel(graffiti, 20, 70));
        // (70, 70) lies inside the rectangle, which is only a frame, so it stays white.
        assertEquals(Color.WHITE, pixel(graffiti, 70, 70));

        panel.findViewById(R.id.btn_step).performClick();
        // After the step button the edge pixel is white again, so the rectangle is gone.
        assertEquals(Color.WHITE, pixel(graffiti, 20, 70));
    }

    @Test
    public void tappingTheChosenColourAgainKeepsItChosen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrawingPanelView panel = new DrawingPanelView(activity);
        View orange = panel.findViewById(R.id.btn_color_orange);
        View red = panel.findViewById(R.id.btn_color_red);

        orange.performClick();
        // A second tap on the chosen colour leaves it chosen.
        orange.performClick();
        assertTrue(orange.isSelected());
        assertFalse(red.isSelected());

        red.performClick();
        red.performClick();
        assertTrue(red.isSelected());
        // Choosing red clears orange, so only one colour is selected at a time.
        assertFalse(orange.isSelected());
    }
}
