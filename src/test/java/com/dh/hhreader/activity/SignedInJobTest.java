package com.dh.hhreader.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.EncryptUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.login.UserSession;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import xyz.tongxiao.txxs.R;

/** Base of the jobs of a signed-in user: registers through the server and logs in on the password screen. */
public abstract class SignedInJobTest extends JobTestBase {

    private static final String PASSWORD = "secret1";

    /** Runs one ApiClient call and waits for the answer; returns its payload. */
    protected String call(String what, Function<HttpCallback<String>, ?> request) {
        AtomicReference<String> answer = new AtomicReference<>();
        request.apply(new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                answer.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                answer.set("error " + msg);
            }
        });
        waitFor(what, () -> answer.get() != null);
        return answer.get();
    }

    /** A new user: SMS code, then registration, as the register screen sends them. */
    protected String register() {
        String phone = uniquePhone();
        call("sms", cb -> ApiClient.sendSms(phone, false, cb));
        String code = server.getSmsCode(phone);
        assertNotNull(code);
        call("register", cb -> ApiClient.register(phone, EncryptUtils.encrypt(PASSWORD), code, cb));
        return phone;
    }

    protected void logIn(String phone) {
        LoginWithPwdActivity login = start(LoginWithPwdActivity.class, new Intent(app, LoginWithPwdActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    /** The row at position, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Taps the entry with this text in the bottom menu that is showing. */
    protected void choose(String entry) {
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = row(menu, i);
            if (entry.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                item.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    protected void returnTo(Activity caller, Activity finished) {
        assertTrue(finished + " still open", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }
}
