/*
 * Runs under Robolectric with native graphics at a fixed phone-sized configuration, so the drawn
 * screens match a phone's layout. The single test runs a loop: it lets the current activity run,
 * takes the next activity started from it, and builds that as the new current one. The loop ends
 * when a screen starts nothing further. The helpers share two fields: a counter that numbers the
 * PNG files, and the last answered permission request, so each prompt is answered only once.
 */
package com.dh.hhreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stubserver.StubServer;
import xyz.tongxiao.txxs.R;

/**
 * The host's part of starting the app (the README's start command): starts the stub server on the
 * port the manifest's setting names, creates the app from its manifest, launches the launcher
 * activity, runs the main looper and the clock, answers the permission prompt and pages through
 * the guide as a user would, follows each started activity until MainActivity shows, and writes a
 * PNG of each screen to target/screens/. The app's storage is kept in target/device/ between runs,
 * as a phone keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private final File device = new File("target/device");
    private final File screens = new File("target/screens");
    /**
     * Keeps growing across the whole launch, so the screenshot file names sort in the order the
     * screens appeared, e.g. 01-..., 02-....
     */
    private int shot;
    /**
     * Remembers which prompt was already answered; getLastRequestedPermission keeps returning the
     * same request, and answering it again would call onRequestPermissionsResult a second time.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void launch() throws Exception {
        // Uses StubServer.DEFAULT_PORT rather than a free port, because the manifest's
        // API_BASE_URL is not rewritten here.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        Application app = RuntimeEnvironment.getApplication();
        File data = app.getDataDir();
        // Restores shared_prefs and databases from earlier runs before any activity starts, so
        // saved state is in place when the first screen reads it.
        copy(device, data);
        screens.mkdirs();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() takes the activity through create, start, resume and visible, so its first
            // layout exists before the looper runs.
            Activity current = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            while (true) {
                run(current, 3000);
                Intent next = nextScreen(current);
                // The guide starts nothing by itself. When it is the current screen and nothing
                // was started, its pages are swiped through and the enter button is tapped.
                if (next == null && current.getClass().getSimpleName().equals("GuideActivity")) {
                    ViewPager pager = current.findViewById(R.id.bootpage_pager);
                    // Page 0 is already shown, so paging starts at 1. Each page gets half a
                    // second, and run also saves a screenshot of it.
                    for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                        pager.setCurrentItem(i);
                        run(current, 500);
                    }
                    current.findViewById(R.id.iv_guide_enter).performClick();
                    next = nextScreen(current);
                }
                // If nothing was started, even after the guide step, the current screen is the
                // final one and the loop stops.
                if (next == null) {
                    break;
                }
                System.out.println("[launcher] " + current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            System.out.println("[launcher] showing " + current.getClass().getSimpleName());
        } finally {
            // Saved back even when the launch threw, so the next run starts from whatever the app
            // last wrote.
            copy(data, device);
            server.stop();
        }
    }

    /** The next screen of the app started from this one (the system's permission prompt aside). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            // Intents with no component, such as the permission prompt's, are skipped until one
            // names an activity or the queue is empty.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Runs the looper and the clock for ms, answering a permission prompt as a user allowing it. */
    private void run(Activity activity, long ms) throws IOException {
        // Time moves in 100 ms steps, so 3000 ms gives 30 steps, and each step checks for a new
        // permission prompt.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Grants the permissions in the shadow first, so checks made in the activity's
                // result handler see them as held.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            try {
                // The real sleep gives background threads, such as network calls to the stub
                // server, wall-clock time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        screenshot(activity);
    }

    private void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out width and height; ARGB_8888 keeps full colour for the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is zero-padded to two digits, so the third shot of GuideActivity becomes
        // 03-GuideActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screen " + file);
    }

    private static void copy(File from, File to) throws IOException {
        for (String dir : new String[]{"shared_prefs", "databases"}) {
            // Only these two folders are carried over. listFiles gives null when a folder is
            // missing, as on the very first run, and that folder is skipped.
            File[] files = new File(from, dir).listFiles();
            if (files == null) {
                continue;
            }
            new File(to, dir).mkdirs();
            for (File f : files) {
                Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
