package com.dh.hhreader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.ShelfTestBase;
import com.dh.hhreader.login.UserSession;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The server keeps a shelf per user, found by the token ApiClient sends. */
public class ApiClientShelfTest extends ShelfTestBase {

    @Test
    public void aShelfSavedUnderOneTokenIsNotSeenUnderAnother() throws Exception {
        String first = uniquePhone();
        signIn(first);
        Map<String, Object> book = new HashMap<>();
        book.put("id", "101");
        assertEquals(200, new JSONObject(ApiClient.addShelfBook(book).execute().body().string()).getInt("code"));
        UserSession.getInstance().logout();

        signIn(uniquePhone());
        assertEquals(0, server().size());
        final String[] error = {null};
        ApiClient.deleteShelfBook("101", new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                error[0] = "deleted";
            }

            @Override
            public void onError(int code, String msg) {
                error[0] = msg;
            }
        });
        waitFor("delete", () -> error[0] != null);
        assertTrue(error[0], error[0].contains("没有找到"));
        UserSession.getInstance().logout();

        logIn(first);
        assertEquals("[101]", server().keySet().toString());
    }
}
