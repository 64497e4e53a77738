/*
 * Drives three user flows through real activities under Robolectric: changing settings and then
 * signing out and back in, sending feedback whose text is capped, and opening the two statement
 * screens. Each test starts an activity and moves between screens with the base class helpers
 * click, follow, tab and type. After each step it checks a stored preference, the latest toast or
 * a view's text. The second registerAndSignIn is expected to produce a different user id from the
 * first, which shows that signing out drops the old account.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.SignInJobBase;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.login.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.tongxiao.txxs.R;

/** J25 settings, J26 feedback, J27 statements. */
public class SettingJobTest extends SignInJobBase {

    @Test
    public void settingsStoreChoicesCheckUpdateAndSignOutForAnotherUser() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main, 1);
        tab(main, 2);
        click(main, R.id.layout_avatar_unlogin);
        registerAndSignIn(follow(main, LoginActivity.class));
        // Kept so the id of the account signed in after logout can be compared with it.
        String firstId = UserSession.getInstance().getCurrentUser().getId();

        click(main, R.id.layout_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.tv_download_set);
        // Position 1 in the download dialog is stored as 1 under download_setting, and the
        // settings row shows that choice's label at once.
        choose(1);
        assertEquals(1, PrefsUtils.getInstance().getInt("download_setting"));
        assertEquals("WiFi和4G下自动缓存", text(setting, R.id.tv_download_setting_value));
        click(setting, R.id.tv_fav_setting_title);
        // Position 0 in the preference dialog is stored as gender 2. The main screen's tv_type
        // changes too, so the choice reaches the activity left running behind settings.
        choose(0);
        assertEquals(2, PrefsUtils.getInstance().getInt("gender"));
        assertEquals("男生", text(main, R.id.tv_type));

        // clickFor taps the view and expects the given toast, so the update check is expected to
        // report that no newer version exists.
        clickFor(setting, R.id.tv_check_update, "当前已是最新版");
        clickFor(setting, R.id.tv_logout, "退出成功");
        // Logout closes the settings screen, ends the session and turns the main screen's profile
        // header back to its signed-out layout.
        assertTrue(setting.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_avatar_unlogin).getVisibility());

        click(main, R.id.layout_avatar_unlogin);
        registerAndSignIn(follow(main, LoginActivity.class));
        assertNotEquals(firstId, UserSession.getInstance().getCurrentUser().getId());
        // The profile tab shows the new account's id after an "ID:" prefix.
        assertEquals("ID:" + UserSession.getInstance().getCurrentUser().getId(), text(main, R.id.tv_id));
    }

    @Test
    public void feedbackIsSentWithinItsLimit() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main, 2);
        click(main, R.id.layout_feedback);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        // Sending with empty content only raises a prompt toast; the screen stays open.
        click(feedback, R.id.tv_header_right);
        assertEquals("请输入您要反馈的问题", ShadowToast.getTextOfLatestToast());
        // new char[250] is all '\0', so replace turns it into 250 copies of one character. That is
        // 50 more than the field accepts.
        type(feedback, R.id.et_content, new String(new char[250]).replace('\0', '书'));
        assertEquals(200, text(feedback, R.id.et_content).length());
        // The counter reads typed/limit, so the cut text gives 200/200.
        assertEquals("200/200", text(feedback, R.id.tv_letter_count));
        type(feedback, R.id.et_contact, "qq 12345");
        clickFor(feedback, R.id.tv_header_right, "感谢您的反馈,我们将及时处理您的意见.谢谢!");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void statementsComeFromTheServerThenFromTheStoredConfig() {
        SettingActivity setting = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting, R.id.tv_user_privacy);
        StatementActivity agreement = follow(setting, StatementActivity.class);
        // The content arrives asynchronously, so waitFor polls until the text starts with the
        // expected heading.
        waitFor("agreement", () -> text(agreement, R.id.tv_content).startsWith("用户协议"));
        // Loading the agreement leaves exactly one row in the A2z table of the local database.
        assertEquals(1, DbManager.getInstance().getDaoSession().getA2zBeanDao().count());
        click(setting, R.id.tv_statement);
        StatementActivity disclaimer = follow(setting, StatementActivity.class);
        waitFor("disclaimer", () -> text(disclaimer, R.id.tv_content).startsWith("免责声明"));
    }

    /** Taps an entry of the open choice dialog. */
    private void choose(int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // this only works while the dialog's list shows the wanted position. settle() then runs
        // the work the click posted.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }
}
