package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.appversionmanager.download.DownLoadService;
import com.dh.hhreader.data.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import xyz.tongxiao.txxs.R;

/** J3 the configuration stored at start and the app update. */
public class UpdateJobTest extends JobTestBase {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        server.setServerVersion("1.1.0");
        try {
            ActivityController<MainActivity> controller =
                    Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            MainActivity main = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor("permission dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            assertEquals(server.baseUrl() + "images/", PrefsUtils.getInstance().getString("image_http"));
            assertEquals(1, DbManager.getInstance().getDaoSession().getA2zBeanDao().count());

            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            controller.pause().stop().restart().start().resume();
            VersionUpActivity up = follow(main, VersionUpActivity.class);
            assertTrue(text(up, R.id.tv_content).contains("修复已知问题"));
            Robolectric.buildService(DownLoadService.class).create();
            click(up, R.id.tv_confirm);
            waitFor("installer", () -> {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            });
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("xyz.tongxiao.txxs.fileprovider", install.getData().getAuthority());
        } finally {
            server.setServerVersion("1.0.2");
        }
    }
}
