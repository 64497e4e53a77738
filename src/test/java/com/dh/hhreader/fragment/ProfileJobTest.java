package com.dh.hhreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.SignInJobBase;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.ModifyInfoActivity;
import com.dh.hhreader.login.UserSession;
import com.dh.selectimagelib.activity.ImageCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import xyz.tongxiao.txxs.R;

/** J24 the my tab's header and the profile editing. */
public class ProfileJobTest extends SignInJobBase {

    @Test
    public void signedInHeaderRefreshesAndProfileEditsAreSaved() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_avatar_unlogin).getVisibility());
        click(main, R.id.layout_avatar_unlogin);
        String phone = registerAndSignIn(follow(main, LoginActivity.class));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
        assertEquals("书友" + phone.substring(7), text(main, R.id.tv_username));
        assertEquals("ID:" + UserSession.getInstance().getCurrentUser().getId(), text(main, R.id.tv_id));

        click(main, R.id.layout_login);
        ModifyInfoActivity modify = follow(main, ModifyInfoActivity.class);
        waitFor("user info", () -> !text(modify, R.id.tv_userid).isEmpty());
        type(modify, R.id.et_nickname, "新名字");
        click(modify, R.id.layout_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        assertEquals("男", text(modify, R.id.tv_gender));
        click(modify, R.id.tv_header_right);
        waitFor("saved", modify::isFinishing);
        assertEquals("新名字", text(main, R.id.tv_username));
        assertEquals(2, UserSession.getInstance().getCurrentUser().getGender());

        ModifyInfoActivity again = start(ModifyInfoActivity.class, new Intent(app, ModifyInfoActivity.class));
        click(again, R.id.layout_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(again).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo
        try (FileOutputStream out = new FileOutputStream(new File(PathUtils.getImageDir(app), output.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ImageCropActivity crop = follow(again, ImageCropActivity.class);
        click(crop, R.id.tv_header_right);
        Intent cropIntent = shadowOf(again).peekNextStartedActivity();
        shadowOf(again).receiveResult(new Intent(app, ImageCropActivity.class), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        String before = UserSession.getInstance().getCurrentUser().getAvatar();
        waitFor("avatar uploaded", () -> !before.equals(UserSession.getInstance().getCurrentUser().getAvatar()));
    }
}
