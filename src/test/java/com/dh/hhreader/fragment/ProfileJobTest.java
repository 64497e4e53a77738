/*
 * Walks the "my" tab as a signed-out user and then as a signed-in one, checking where each entry
 * leads, that the header reflects the server's user, and that name, gender and avatar edits are
 * saved. next() reads the class of an explicit intent or the data of an implicit one, so entries
 * that open outside apps can be checked too. The avatar step keeps a controller so the editing
 * screen can be recreated while the camera is open, then feeds the camera and crop results back by
 * hand.
 */
package com.dh.hhreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.SignInJobBase;
import com.dh.hhreader.activity.CloudBookShelfActivity;
import com.dh.hhreader.activity.FeedbackActivity;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.ModifyInfoActivity;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.login.UserSession;
import com.dh.selectimagelib.activity.ImageCropActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import xyz.tongxiao.txxs.R;

/** J24 the my tab: entries, rating dialog, header, profile editing. */
public class ProfileJobTest extends SignInJobBase {

    /**
     * Intents without a component are implicit, as the store link the positive rating opens, so
     * their data string is returned instead.
     */
    private String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /**
     * Opens the rating dialog and presses the given button on the dialog shown most recently.
     */
    private void rate(MainActivity main, DialogAction choice) {
        click(main, R.id.layout_good_comment);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(choice).performClick();
    }

    @Test
    public void myTabShowsTheUserAndProfileEditsAreSaved() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main, 2);
        // Signed out, the cloud shelf entry leads to the login screen.
        click(main, R.id.tv_cloud_shelf);
        assertEquals(LoginActivity.class.getName(), next(main));
        rate(main, DialogAction.NEGATIVE);
        assertEquals(FeedbackActivity.class.getName(), next(main));
        rate(main, DialogAction.POSITIVE);
        assertEquals("market://details?id=xyz.tongxiao.txxs", next(main));

        click(main, R.id.layout_avatar_unlogin);
        String phone = registerAndSignIn(follow(main, LoginActivity.class));
        // The default name is "书友" followed by the phone from its eighth character on; e.g. an
        // 11-character number contributes its last four.
        assertEquals("书友" + phone.substring(7), text(main, R.id.tv_username));
        assertEquals("ID:" + UserSession.getInstance().getCurrentUser().getId(), text(main, R.id.tv_id));
        click(main, R.id.tv_cloud_shelf);
        assertEquals(CloudBookShelfActivity.class.getName(), next(main));

        // renamed on another device: pulling the header down shows it
        await(new Answer() {{ ApiClient.updateUserInfo("别处改的", 1, this); }});
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // Polled, because the header refresh reads the user from the server asynchronously.
        waitFor("refreshed name", () -> "别处改的".equals(text(main, R.id.tv_username)));

        click(main, R.id.layout_login);
        ModifyInfoActivity modify = follow(main, ModifyInfoActivity.class);
        // Waits until the screen shows the gender stored on the server before editing.
        waitFor("user info", () -> "女".equals(text(modify, R.id.tv_gender)));
        type(modify, R.id.et_nickname, "新名字");
        click(modify, R.id.layout_gender);
        // The option under tv_camera in the gender dialog is the one the assertion below reads
        // back as gender 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        click(modify, R.id.tv_header_right);
        waitFor("saved", modify::isFinishing);
        assertEquals("新名字", text(main, R.id.tv_username));
        assertEquals(2, UserSession.getInstance().getCurrentUser().getGender());

        click(main, R.id.layout_login);
        // Built through a controller, rather than follow(), so the same screen can be recreated
        // below.
        ActivityController<ModifyInfoActivity> screen = Robolectric.buildActivity(ModifyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ModifyInfoActivity again = screen.get();
        click(again, R.id.layout_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(again).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file's name is taken from the output Uri's last segment, inside the app's image
        // directory.
        try (FileOutputStream out = new FileOutputStream(new File(PathUtils.getImageDir(app), output.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the screen is recreated while the camera app is open
        again = screen.recreate().get();
        // The result goes to the recreated instance, so the capture's location has to survive
        // recreation.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ImageCropActivity crop = follow(again, ImageCropActivity.class);
        click(crop, R.id.tv_header_right);
        // The old avatar is read before the crop result is delivered, so the wait below sees only
        // the change the upload makes.
        String before = UserSession.getInstance().getCurrentUser().getAvatar();
        // The crop screen's result is handed back by hand, with the code and intent it set.
        shadowOf(again).receiveResult(new Intent(app, ImageCropActivity.class), shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        waitFor("avatar uploaded", () -> !before.equals(UserSession.getInstance().getCurrentUser().getAvatar()));
    }
}
