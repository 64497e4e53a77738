/*
 * Checks two rules of the book store on a live test server: which channel (man or lady books) a
 * request asks for, and how search matches. The channel is found by fetching hot searches and
 * grouping the returned ids by their hundreds digit. signIn sets up an account with a chosen sex
 * entirely through the app's presenters, using proxy views that only record which callbacks
 * arrived.
 */
package com.dh.hhreader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.EncryptUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.mvp.RegisterContract;
import com.dh.hhreader.mvp.RegisterPresenter;
import com.dh.hhreader.mvp.LoginContract;
import com.dh.hhreader.mvp.LoginPresenter;
import com.dh.hhreader.mvp.UserInfoContract;
import com.dh.hhreader.mvp.UserInfoPresenter;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

/** Rules under the store's jobs: the channel each request carries, and the server's search. */
public class ApiClientTest extends JobTestBase {

    private JSONArray books(Consumer<HttpCallback<String>> request) throws Exception {
        // call returns the response body as a string, which is parsed as a JSON array of books.
        return new JSONArray(call(request));
    }

    /** The channels of the books a call finds: man books are 1xx, lady books 2xx. */
    private static String channels(JSONArray books) throws Exception {
        TreeSet<String> channels = new TreeSet<>();
        for (int i = 0; i < books.length(); i++) {
            // ids 1xx map to man and everything else to lady: 105 / 100 = 1 is man, 205 / 100 = 2
            // is lady. The TreeSet removes repeats and sorts, so a mixed result reads "lady,man".
            channels.add(books.getJSONObject(i).getInt("id") / 100 == 1 ? "man" : "lady");
        }
        return String.join(",", channels);
    }

    private String hotWordsChannel() throws Exception {
        return channels(books(ApiClient::fetchHotSearch));
    }

    /** Attaches a view that records the names of the callbacks it receives. */
    private static List<String> attach(BaseMvpPresenter<?> presenter, Class<?> viewType) {
        List<String> calls = new ArrayList<>();
        // The handler records the method name and returns null for every view call, because add
        // returns true and both branches yield null.
        presenter.attachView(Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        return calls;
    }

    /** Registers, signs in and sets the user's sex through the app's presenters. */
    private void signIn(int gender) {
        String phone = uniquePhone();
        String password = EncryptUtils.encrypt("secret1");
        RegisterPresenter account = new RegisterPresenter();
        List<String> calls = attach(account, RegisterContract.View.class);
        account.sendSms(phone, false);
        waitFor("sms", () -> calls.contains("onSmsSent"));
        // The SMS code is read from the test server for this phone, because the register call must
        // carry the code that was sent.
        account.register(phone, password, server.getSmsCode(phone));
        waitFor("registered", () -> calls.contains("onRegistered"));
        LoginPresenter login = new LoginPresenter();
        List<String> loginCalls = attach(login, LoginContract.View.class);
        login.login(phone, password);
        waitFor("signed in", () -> loginCalls.contains("showUser"));
        // This call brings its own gender (the numeric sex), which the channel must not replace.
        UserInfoPresenter profile = new UserInfoPresenter();
        List<String> profileCalls = attach(profile, UserInfoContract.View.class);
        profile.updateNameGender("读者", gender);
        waitFor("sex saved", () -> profileCalls.contains("showNameGender"));
    }

    @Test
    public void channelFollowsPreferenceElseSignedInUsersGender() throws Exception {
        // With no preference stored and no one signed in, the channel is lady.
        assertEquals("lady", hotWordsChannel());
        PrefsUtils.getInstance().putInt("gender", 2);
        assertEquals("man", hotWordsChannel());
        PrefsUtils.getInstance().putInt("gender", 1);
        assertEquals("lady", hotWordsChannel());
        // Signed in with sex 2 while the preference is 1, the stored preference still decides.
        signIn(2);
        assertEquals("lady", hotWordsChannel());
        // Preference 0 counts as unset, so the channel falls back to the signed-in user's sex 2
        // and becomes man.
        PrefsUtils.getInstance().putInt("gender", 0);
        assertEquals("man", hotWordsChannel());
    }

    @Test
    public void searchFindsOnlyBooksWhoseNameOrAuthorMatch() throws Exception {
        JSONArray found = books(cb -> ApiClient.searchBooks("舟", 1, cb));
        TreeSet<Integer> ids = new TreeSet<>();
        for (int i = 0; i < found.length(); i++) {
            ids.add(found.getJSONObject(i).getInt("id"));
        }
        // Only these four books have the character in their name or author.
        assertEquals("[105, 109, 111, 112]", ids.toString());
        found = books(cb -> ApiClient.searchBooks("的", 1, cb));
        // Search ignores the channel: six matches from both channels fit on page 1, and the loop
        // checks that each one really contains the text.
        assertEquals(6, found.length());
        assertEquals("lady,man", channels(found));
        for (int i = 0; i < found.length(); i++) {
            assertTrue((found.getJSONObject(i).getString("name") + found.getJSONObject(i).getString("author"))
                    .contains("的"));
        }
        // Page 2 of the same search is empty, and text that matches nothing returns an empty
        // array, not an error.
        assertEquals(0, books(cb -> ApiClient.searchBooks("的", 2, cb)).length());
        assertEquals(0, books(cb -> ApiClient.searchBooks("不存在的书名", 1, cb)).length());
    }
}
