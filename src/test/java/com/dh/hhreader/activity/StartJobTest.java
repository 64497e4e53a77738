/*
 * Covers the first screens a user meets: the timed splash, the one-time guide, the splash shown
 * again after a long time in the background, the three bottom tabs and the double back press that
 * exits. Time is driven two ways. advance moves Robolectric's main looper clock, and one test also
 * sleeps on the real clock because the exit check reads System.currentTimeMillis. nextScreen and
 * visibleFragment read the started intents and the fragment manager to find where the app went.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.fragment.BookMarketFragment;
import com.dh.hhreader.fragment.HomeFragment;
import com.dh.hhreader.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xyz.tongxiao.txxs.R;

/** J1 start (splash, guide) and J2 the main screen's tabs. */
public class StartJobTest extends JobTestBase {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, such as the
     * splash screen's delayed jump.
     */
    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstRunGoesThroughGuideThenLaterRunSkipsIt() {
        SplashActivity splash = start(SplashActivity.class, new Intent(app, SplashActivity.class));
        advance(3000);
        GuideActivity guide = follow(splash, GuideActivity.class);
        // The splash finishes itself as it hands over to the guide.
        assertTrue(splash.isFinishing());
        ViewPager pager = guide.findViewById(R.id.bootpage_pager);
        // Jumps to the last guide page, where the enter button is used.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        click(guide, R.id.iv_guide_enter);
        follow(guide, MainActivity.class);

        // Preferences persist within the test, so the second launch finds the guide already seen
        // and goes straight to MainActivity.
        SplashActivity again = start(SplashActivity.class, new Intent(app, SplashActivity.class));
        advance(3000);
        follow(again, MainActivity.class);
    }

    @Test
    public void splashShowsAgainAfterTheConfiguredMinutesInTheBackground() {
        PrefsUtils.getInstance().putBoolean("isShowAd", true);
        // The splash interval is stored as a string in minutes: 5 here.
        PrefsUtils.getInstance().putString("a11tSplashTime", "5");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.pause().stop();
        // Four minutes away: back without the splash.
        PrefsUtils.getInstance().putLong("enter_background_time", System.currentTimeMillis() - 4 * 60 * 1000L);
        main.restart().resume();
        settle();
        // Four minutes is under the five set above, so resuming starts no new screen.
        assertEquals(null, nextScreen(main.get()));
        main.pause().stop();
        // Six minutes exceeds five, so the next resume must start the splash.
        PrefsUtils.getInstance().putLong("enter_background_time", System.currentTimeMillis() - 6 * 60 * 1000L);
        main.restart().resume();
        settle();
        Intent splash = nextScreen(main.get());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is started with from = 1, which separates a return from the background from a
        // cold start.
        assertEquals(1, splash.getIntExtra("from", 0));
        // The ad stand-in answers "no ad": the splash closes itself and Main stays.
        SplashActivity again = start(SplashActivity.class, splash);
        advance(3000);
        assertTrue(again.isFinishing());
        assertEquals(null, nextScreen(again));
    }

    /** The next app screen started (the system's permission prompt aside). */
    private static Intent nextScreen(android.app.Activity activity) {
        // getNextStartedActivity consumes each queued intent. The loop skips those without a
        // component (implicit ones such as the permission prompt) and returns the first explicit
        // one, or null once the queue is empty.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void bottomBarSwitchesTheThreeTabs() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(visibleFragment(main) instanceof HomeFragment);
        tab(main, 1);
        assertTrue(visibleFragment(main) instanceof BookMarketFragment);
        tab(main, 2);
        assertTrue(visibleFragment(main) instanceof MyFragment);
        tab(main, 0);
        assertTrue(visibleFragment(main) instanceof HomeFragment);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The first press only warns with a toast and does not finish.
        back(main);
        assertEquals(main.getString(R.string.s_exit_process), ShadowToast.getTextOfLatestToast());
        // MainActivity reads System.currentTimeMillis, which Robolectric may leave on the real clock.
        advance(2500);
        // Moves the real clock past the two-second window, so the next press counts as a new first
        // press and only warns again.
        Thread.sleep(2500);
        back(main);
        assertFalse(main.isFinishing());
        // Pressed within two seconds of the previous press, the activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // Sends both halves of the key press, since back handling may act on either one.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tab(MainActivity main, int i) {
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment visibleFragment(MainActivity main) {
        // Returns the single app fragment that is added and not hidden, or null if there is none.
        // The assertion fails as soon as a second one is found.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Glide adds a headless fragment of its own beside the tabs.
            if (f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.dh")) {
                assertEquals("one tab shows", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
