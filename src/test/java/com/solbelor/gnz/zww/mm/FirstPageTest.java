/*
 * Tests FirstPage on Robolectric's main looper, moving the clock by hand with idle so the 2 s
 * hand-off to GameActivity can be checked to the millisecond. The first test measures from before
 * setup, because setup itself moves the clock. The second stops the activity halfway and idles
 * well past the deadline to check that nothing starts.
 */
package com.solbelor.gnz.zww.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import com.solbelor.gnz.zww.mm.ft.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash shows its picture, opens GameActivity after 2 s, and leaving early cancels that. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsSplashThenOpensGameAfterTwoSeconds() {
        long t0 = SystemClock.uptimeMillis(); // setup() itself lets a frame (~16 ms) pass
        FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
        long t1 = SystemClock.uptimeMillis();
        ImageView image = page.findViewById(R.id.first_page_image);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
        // Brings the clock to 1999 ms after t0. If setup took 16 ms, this idles 1983 ms.
        idle(t0 + 1999 - t1);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Brings the clock to 2000 ms after t1; with the 16 ms example, that is 17 ms more.
        // Together the two bounds accept a timer started anywhere between t0 and t1.
        idle(t1 + 2000 - SystemClock.uptimeMillis());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingEarlyCancelsTheGameStart() {
        ActivityController<FirstPage> c = Robolectric.buildActivity(FirstPage.class).setup();
        // Halfway through the wait, the activity is paused and stopped. It is then idled 5000 ms,
        // well past the deadline, and still no activity may start and the page must not finish.
        idle(1000);
        c.pause().stop();
        idle(5000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertFalse(c.get().isFinishing());
    }
}
