/*
 * Supplies the shared setup and the helper steps tests use to drive activities. Each test starts
 * by clearing singletons, starting the server once, and binding this test's app to the database
 * manager. It also grants permissions and sets up a Wi-Fi network. Each test ends by waiting for
 * running Rx work to drain and clearing the singletons again. The helpers alternate idling the
 * main looper with short real sleeps, because stub server answers arrive on other threads;
 * subclasses build on call, register, logIn and uniquePhone.
 */
package com.dh.hhreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.EncryptUtils;
import com.dh.hhreader.activity.LoginWithPwdActivity;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import rx.plugins.RxJavaHooks;
import stubserver.StubServer;
import xyz.tongxiao.txxs.R;

/**
 * Runs the app under Robolectric against the stub server, started once in this JVM on a free port;
 * the app's API_BASE_URL setting is pointed at it. Static singletons of the app are cleared before
 * and after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Static, so one server serves the whole JVM; later tests reuse it, and it is never stopped
     * here.
     */
    protected static StubServer server;

    protected Application app;

    /**
     * The classes whose static, non-final object fields are nulled; a name that fails to load is
     * skipped by clearSingletons.
     */
    private static final String[] SINGLETONS = {
            "com.dh.commonlibrary.net.HttpManager", "com.dh.commonutilslib.PrefsUtils",
            "com.dh.hhreader.data.DbManager", "com.dh.hhreader.login.UserSession",
            "com.dh.hhreader.manager.CollBookManager", "com.dh.hhreader.manager.DownloadTaskManager",
            "com.dh.hhreader.data.ReadSettings", "com.dh.hhreader.utils.PreferenceHelper",
            "com.dh.hhreader.appversionmanager.AppVersionManager",
            "com.dh.hhreader.appversionmanager.download.DownLoadService",
            "com.dh.selectimagelib.util.AlbumManager", "org.greenrobot.eventbus.EventBus"};

    @Before
    public void startApp() throws Exception {
        // A background thread of the last test may have made one with that test's app since; the
        // database manager gets this app's context again, as the app's onCreate gave it.
        clearSingletons();
        // Port 0 lets the server pick a free port; its baseUrl then goes into API_BASE_URL below.
        if (server == null) {
            server = new StubServer(0).start();
        }
        app = RuntimeEnvironment.getApplication();
        // Must come after clearSingletons, because getInstance then builds a fresh manager that
        // needs this test's application.
        DbManager.getInstance().setContext(app);
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("API_BASE_URL", server.baseUrl());
        // Granted up front, so screens that check these permissions go ahead without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // A connected Wi-Fi network makes connectivity checks pass; a test can call setNetwork
        // with another type.
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** Rx actions running now, on any scheduler. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        // Wraps every scheduled Rx action so it is counted while it runs. The hook is installed
        // once, when the class loads, not once per test.
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            RUNNING.incrementAndGet();
            try {
                action.call();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    /** Background work of this test (a config check saving to the database...) ends with it. */
    @After
    public void endApp() throws Exception {
        // Waits at most ten seconds of real time for the count to reach zero; if actions are still
        // running, singletons are cleared anyway.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (RUNNING.get() > 0 && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        clearSingletons();
    }

    protected void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final, non-primitive fields are reset, since finals cannot be
                // set and primitives cannot hold null. Any getInstance that builds on null
                // therefore starts fresh.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    // setAccessible lets private fields be written.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // FileProvider caches the roots of the files dirs it first saw; each test has other dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Builds a connected, available NetworkInfo of the given type with subtype 0 and makes it
        // the active network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper (and real time, for the server's answers) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Allows fifteen seconds of wall time. The condition is checked after each idle, so it can
        // pass before the first sleep.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the deadline has passed and the condition is still false, fails the test with a
            // message naming what was awaited.
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending work of the main looper and the background threads settle. */
    protected void settle() {
        // Thirty rounds of idle plus a 10 ms sleep, about 300 ms of real time, with no condition
        // to end sooner.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity to resumed and visible; settle then lets its first requests
        // and posted work run.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity the given one started last, launched as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, next != null);
        // Compares class names, so an intent for another screen fails here rather than later in a
        // cast.
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return start(expected, next);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        // Idles the looper once, so work posted by the click runs; answers from the server still
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity activity, int id) {
        // The view must be a TextView or a subclass of it; any other view fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs one ApiClient call and waits for its payload, or "error <message>". */
    protected String call(Consumer<HttpCallback<String>> request) {
        // A one-element array lets the anonymous callback set the result the enclosing method
        // reads; null means no answer yet.
        final String[] answer = {null};
        request.accept(new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                // An error becomes a string starting with "error ", so callers can tell it apart
                // from data.
                answer[0] = "error " + msg;
            }
        });
        waitFor("answer", () -> answer[0] != null);
        return answer[0];
    }

    /** Registers the phone with the SMS code the server sent (sms/send, users/register). */
    protected String register(String phone) {
        // sms/send must come first, so the server holds a code for this phone; the password sent
        // is the encrypted form of "secret1", the same one logIn types.
        call(answer -> ApiClient.sendSms(phone, false, answer));
        call(answer -> ApiClient.register(phone, EncryptUtils.encrypt("secret1"), server.getSmsCode(phone), answer));
        return phone;
    }

    /** Signs in on the phone sign-in screen as a user does. */
    protected void logIn(String phone) {
        LoginWithPwdActivity login = start(LoginWithPwdActivity.class, new Intent(app, LoginWithPwdActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // Both fields are filled before the tap, and the screen finishing marks a successful
        // sign-in.
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        settle();
    }

    /** A phone number no earlier test used. */
    protected static String uniquePhone() {
        // Takes microseconds modulo 10^8, padded to eight digits after 139; e.g. 123456789012 µs
        // gives 13956789012. The values cycle every 100 seconds.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
