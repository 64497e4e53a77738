/*
 * Checks the update path started from the configuration the app loads at launch, and the rules for
 * which versions are offered. The first test sets a newer version on the test server and follows
 * it all the way. The path runs from the install-permission prompt through the settings screen and
 * the version screen, then the download service and its progress dialog, and ends at the installer
 * intent. The second test calls AppVersionManager.setUpdateInfo directly with versions that are
 * not newer, then with a forced newer one, and checks that the forced one cannot be dismissed.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.appversionmanager.AppVersionManager;
import com.dh.hhreader.appversionmanager.download.DownLoadService;
import com.dh.hhreader.data.DbManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/** J3 the configuration stored at start and the app update; the update rules. */
public class UpdateJobTest extends JobTestBase {

    /** Robolectric keeps this permission across tests. */
    @After
    public void disallowInstalls() {
        // Reset after each test so the next one starts without install permission whatever this
        // one granted.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // Starting without install permission makes the app ask for it before it shows the update.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // The server is shared by later tests, so the finally block puts its version back to
        // 1.0.2.
        server.setServerVersion("1.1.0");
        try {
            ActivityController<MainActivity> controller =
                    Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            MainActivity main = controller.get();
            // Lets the launch's delayed work run. waitFor then polls until the permission dialog
            // is the latest dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor("permission dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // At launch the image base URL is stored from the server address plus images/.
            assertEquals(server.baseUrl() + "images/", PrefsUtils.getInstance().getString("image_http"));
            assertEquals(1, DbManager.getInstance().getDaoSession().getA2zBeanDao().count());

            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // The positive button sends the user to the system screen that allows installs from
            // unknown sources.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // Returning through the full lifecycle lets the activity check the permission again;
            // now granted, it opens VersionUpActivity.
            controller.pause().stop().restart().start().resume();
            VersionUpActivity up = follow(main, VersionUpActivity.class);
            assertTrue(text(up, R.id.tv_content).contains("修复已知问题"));
            // the system starts the service the prompt asked for
            Robolectric.buildService(DownLoadService.class).create();
            click(up, R.id.tv_confirm);
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can read
            // it after the wait.
            waitFor("installer", () -> {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            });
            // When the installer starts, the progress dialog shows the download as finished.
            assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_progress)).getText());
            Intent install = shadowOf(main).getNextStartedActivity();
            // The APK is handed over by MIME type through the app's FileProvider authority.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("xyz.tongxiao.txxs.fileprovider", install.getData().getAuthority());
        } finally {
            server.setServerVersion("1.0.2");
        }
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAForcedOneCannotBeSkipped() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SettingActivity setting = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        List<Boolean> results = new ArrayList<>();
        // These versions are equal to or lower than 1.0.2, including the shorter form 1.0. Each
        // one reports false to the callback and starts nothing.
        for (String notNewer : new String[]{"1.0.2", "0.9.9", "1.0.1", "1.0"}) {
            AppVersionManager.getInstance().setUpdateInfo(setting, notNewer, "", "", "", false, results::add);
            assertNull(notNewer, shadowOf(setting).getNextStartedActivity());
        }
        assertEquals(4, results.size());
        assertFalse(results.contains(true));

        // 1.0.10 counts as newer than 1.0.2, so versions are compared part by part as numbers; as
        // plain strings it would sort lower. The true argument makes this update forced.
        AppVersionManager.getInstance().setUpdateInfo(setting, "1.0.10", "更新内容", server.baseUrl() + "download/a.apk",
                "xyz.tongxiao.txxs.fileprovider", true, results::add);
        VersionUpActivity up = follow(setting, VersionUpActivity.class);
        assertEquals("更新内容", text(up, R.id.tv_content));
        // A forced update hides the cancel button, swallows back (onKeyDown returns true) and does
        // not close when layout_click is tapped.
        assertEquals(View.GONE, up.findViewById(R.id.tv_cancel).getVisibility());
        assertTrue(up.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(up, R.id.layout_click);
        assertFalse(up.isFinishing());
    }
}
