/*
 * Drives HttpManager.subscribePost directly against the stub server and checks which callback each
 * answer reaches. The post helper builds the form from alternating key and value arguments. It
 * builds the common parameters from a fixed version plus an optional token, then blocks until the
 * Answer holds data or an error.
 */
package com.dh.commonlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dh.hhreader.SignInJobBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpManager's rules: data to onSuccess, other codes to onError, 401's broadcast, the network error. */
public class HttpManagerTest extends SignInJobBase {

    /**
     * params must come in pairs (key, value, key, value); for example ("phone", "13000000000",
     * "password", "x") gives a two-entry form.
     */
    private Answer post(String url, String token, String... params) {
        Map<String, Object> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        Map<String, Object> common = new HashMap<>();
        common.put("version", "1.0.2");
        // A null token leaves the token out of the common parameters entirely, as the unsigned
        // calls below need.
        if (token != null) {
            common.put("token", token);
        }
        Answer answer = new Answer();
        HttpManager.getInstance().subscribePost(url, form, common, answer);
        return await(answer);
    }

    @Test
    public void envelopeCodesReachTheirCallbacks() {
        // On success only the envelope's data part reaches onSuccess, so the payload has the a2z
        // key but no code field.
        JsonObject data = new JsonParser().parse(post("version/fetch/current", null).data).getAsJsonObject();
        assertTrue(data.has("a2z"));
        assertFalse(data.has("code"));

        Answer refused = post("users/login", null, "phone", "13000000000", "password", "x");
        assertEquals(404, (int) refused.code);
        assertEquals("用户不存在", refused.msg);
        // An error code other than 401 reaches onError and sends no broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // An unknown token makes the server answer 401, which the app turns into exactly one
        // session-expire broadcast carrying the same message as onError.
        Answer expired = post("users/fetch/info", "no-such-token");
        assertEquals(401, (int) expired.code);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("xyz.tongxiao.txxs.session_expire", sent.get(0).getAction());
        assertEquals(expired.msg, sent.get(0).getStringExtra("msg"));
    }

    @Test
    public void refusedConnectionGivesTheNetworkError() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Repointing API_BASE_URL after the base class set it sends this request to the closed
        // port; the failure comes back as code -1 with the network error message.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("API_BASE_URL", "http://127.0.0.1:" + port + "/");
        Answer answer = post("version/fetch/current", null);
        assertEquals(-1, (int) answer.code);
        assertEquals("网络连接失败，请检查网络设置", answer.msg);
    }
}
