/*
 * Lazily builds one Retrofit service from the manifest base URL and the application context, so it
 * must not be used before BaseApplication.onCreate. The subscribePost variants all go through
 * subscribe. That method calls onStart on the caller's thread, sends the request on an io thread,
 * turns every outcome (success, error status, unreadable reply, network failure) into a Reply, and
 * hands it to the callback on the main thread. callPost, callPostRaw and observePost skip that
 * handling and return the raw call or stream.
 */
package com.dh.commonlibrary.net;

import android.content.Context;
import android.content.Intent;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.MetaDataUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's HTTP client. Every call is a POST to the server named by the manifest meta-data
 * API_BASE_URL: the common params travel in the query string, the call's own params as a form
 * body (or the given multipart body). Replies are {"code":200,"msg":..,"data":..} envelopes.
 */
public class HttpManager {

    /**
     * The envelope code for success, the envelope code that also triggers the session-expired
     * broadcast, and the two local codes used when no envelope could be read.
     */
    private static final int CODE_OK = 200;
    private static final int CODE_SESSION_EXPIRED = 401;
    private static final int CODE_NETWORK = -1;
    private static final int CODE_BAD_REPLY = -2;

    private static HttpManager instance;

    private final ApiService service;

    /**
     * Each method takes a full or relative URL resolved against the base URL. No converter is
     * registered, so only ResponseBody and RequestBody bodies are used, which Retrofit handles
     * without one.
     */
    interface ApiService {
        /**
         * Wrapping in Response makes error statuses arrive as values rather than as stream errors,
         * so subscribe can still read the error body. Only transport failures reach onErrorReturn.
         */
        @POST
        Observable<Response<ResponseBody>> exchange(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);

        @POST
        Observable<ResponseBody> observe(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);

        @POST
        Call<ResponseBody> call(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);
    }

    private HttpManager() {
        // Retrofit rejects a base URL that does not end in a slash, so the meta-data value must
        // end in one.
        String baseUrl = MetaDataUtils.getMetaData(BaseApplication.getAppContext(), "API_BASE_URL");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized so that two threads cannot build two clients on first use.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * subscribePost and subscribePostFields differ only in argument order; both send params as a
     * form body.
     */
    public Subscription subscribePost(String url, Map<String, Object> params, Map<String, Object> commonParams,
                                      HttpCallback callback) {
        return subscribe(url, commonParams, formBody(params), callback);
    }

    public Subscription subscribePostFields(Map<String, Object> commonParams, String url, Map<String, Object> params,
                                            HttpCallback callback) {
        return subscribe(url, commonParams, formBody(params), callback);
    }

    /**
     * For multipart uploads the caller builds the body; the common params still go in the query
     * string.
     */
    public Subscription subscribePostBody(Map<String, Object> commonParams, String url, RequestBody body,
                                          HttpCallback<String> callback) {
        return subscribe(url, commonParams, body, callback);
    }

    /** An unexecuted call; the caller reads the envelope itself. */
    public Call<ResponseBody> callPost(String url, Map<String, Object> params, Map<String, Object> commonParams) {
        return service.call(url, query(commonParams), formBody(params));
    }

    /** An unexecuted call; the caller reads the envelope itself. */
    public Call<ResponseBody> callPostRaw(String url, Map<String, Object> params, Map<String, Object> commonParams) {
        return service.call(url, query(commonParams), formBody(params));
    }

    /** The raw reply body; the request goes out on subscription, on the subscriber's schedulers. */
    public Observable<ResponseBody> observePost(String url, Map<String, Object> params, Map<String, Object> commonParams) {
        return service.observe(url, query(commonParams), formBody(params));
    }

    @SuppressWarnings("unchecked")
    private Subscription subscribe(String url, Map<String, Object> commonParams, RequestBody body,
                                   final HttpCallback callback) {
        // Runs synchronously on the calling thread before the request is subscribed, so onStart
        // may touch views only when the caller is on the main thread.
        callback.onStart();
        // The returned Subscription lets a presenter cancel the call through addSubscription. Once
        // it is unsubscribed, no callback runs.
        return service.exchange(url, query(commonParams), body)
                .map(new Func1<Response<ResponseBody>, Reply>() {
                    @Override
                    public Reply call(Response<ResponseBody> response) {
                        // A missing body makes string() throw NullPointerException, which is
                        // handled like an unreadable reply below.
                        ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                        try {
                            return Reply.of(responseBody.string());
                        } catch (IOException e) {
                            // Reading the body can fail mid-stream; that counts as a network
                            // failure, code -1.
                            return Reply.networkFailure();
                        } catch (RuntimeException e) {
                            // an error status without an envelope
                            if (!response.isSuccessful()) {
                                // For example, a 502 with an HTML page: the parse fails, and the
                                // HTTP status and reason phrase become the code and message.
                                return new Reply(response.code(), response.message(), null);
                            }
                            // A 2xx reply that is not a valid envelope is rethrown. It reaches
                            // onErrorReturn and becomes code -2 with the exception message.
                            throw e;
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Reply>() {
                    // Maps stream errors to a Reply so the subscriber never receives onError. An
                    // IOException (timeout, no connection) becomes -1; anything else becomes -2.
                    @Override
                    public Reply call(Throwable e) {
                        if (e instanceof IOException) {
                            return Reply.networkFailure();
                        }
                        return new Reply(CODE_BAD_REPLY, String.valueOf(e.getMessage()), null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Reply>() {
                    // Runs on the main thread because of the observeOn above.
                    @Override
                    public void call(Reply reply) {
                        if (reply.code == CODE_OK) {
                            callback.onSuccess(reply.data);
                            return;
                        }
                        // A 401 first broadcasts the package-specific session_expire action with
                        // the message, then still falls through to onError.
                        if (reply.code == CODE_SESSION_EXPIRED) {
                            Context context = BaseApplication.getAppContext();
                            Intent intent = new Intent(context.getPackageName() + ".session_expire");
                            intent.putExtra("msg", reply.msg);
                            context.sendBroadcast(intent);
                        }
                        callback.onError(reply.code, reply.msg);
                    }
                });
    }

    /**
     * Each value becomes its String.valueOf, so a null value is sent as the text null. A null map
     * throws NullPointerException.
     */
    private static Map<String, String> query(Map<String, Object> commonParams) {
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
            query.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return query;
    }

    /**
     * Same conversion as query, encoded as application/x-www-form-urlencoded. An empty map gives
     * an empty form.
     */
    private static RequestBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    /** One unwrapped envelope: data is the JSON text of the envelope's data. */
    private static final class Reply {
        final int code;
        final String msg;
        final String data;

        Reply(int code, String msg, String data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        /**
         * For example, {"code":200,"msg":"ok","data":{"id":1}} gives code 200, msg ok and data
         * {"id":1}. A missing or null msg becomes empty, and a missing or null data becomes the
         * text null. A missing code, invalid JSON or a non-object reply throws, and subscribe
         * handles that.
         */
        static Reply of(String json) {
            JsonObject envelope = new JsonParser().parse(json).getAsJsonObject();
            JsonElement msg = envelope.get("msg");
            JsonElement data = envelope.get("data");
            return new Reply(envelope.get("code").getAsInt(),
                    msg == null || msg.isJsonNull() ? "" : msg.getAsString(),
                    data == null ? "null" : data.toString());
        }

        /**
         * Code -1 with a fixed user-facing message, used for every transport failure.
         */
        static Reply networkFailure() {
            return new Reply(CODE_NETWORK, "网络连接失败，请检查网络设置", null);
        }
    }
}
