package com.valvario.mobile.bud.common.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The common controls that no screen uses as these cases do, run directly. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /** The stepper tags its step headers, which are groups; a view with no children, tagged, straight in the content. */
    @Test
    public void aTaggedTextInTheContentIsPinnedWhenScrolledPast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("Step 1");
        title.setTag("pinned");
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 200));
        content.addView(title, new LinearLayout.LayoutParams(100, 50));
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 2000));
        PinnedScrollView scroll = new PinnedScrollView(activity);
        scroll.addView(content);
        activity.setContentView(scroll, new FrameLayout.LayoutParams(100, 500));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // a frame: the screen is laid out

        scroll.scrollTo(0, 400);
        int overlap = (int) (activity.getResources().getDimension(R.dimen.keyline0) + 0.5f);
        assertEquals(overlap / 2, title.getPaddingTop());
        assertEquals(0, content.getPaddingTop());
    }

    /** No clear icon is set, so a tap at the right edge is the field's own: the text stays. */
    @Test
    public void aClearableFieldKeepsItsTextWhenTappedAtItsEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearableEditText field = new ClearableEditText(activity);
        activity.setContentView(field, new FrameLayout.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        field.requestFocus();
        field.setText("Sparks");
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 295, 50, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 295, 50, 0));
        assertEquals("Sparks", field.getText().toString());
    }
}
