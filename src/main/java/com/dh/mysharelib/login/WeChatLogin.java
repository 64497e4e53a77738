/*
 * Registers an app ID with the WeChat Open SDK, builds a Retrofit service for the WeChat SNS API,
 * and sends an OAuth authorization request to the installed WeChat app. The constructor does the
 * SDK setup first and then calls initRetrofit(). sendLoginRequest() shows a toast instead when
 * WeChat is not installed.
 */
package com.dh.mysharelib.login;

import android.content.Context;

import com.dh.commonutilslib.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class WeChatLogin {
    private String baseUrl = "https://api.weixin.qq.com/sns/";
    private String appId = "";

    private IWXAPI wxApi;
    private Context context;
    public static boolean isRegistered = false;


    private WeChatApiService service;

    public WeChatLogin(Context context,String appId) {
        this.context = context;
        this.appId = appId;
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
        initRetrofit();
    }

    /**
     * 初始化retrofit
     */
    public void initRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);

        final OkHttpClient client = clientBuilder.build();
        // Retrofit requires the base URL to end in '/', which baseUrl does. Only the connect
        // timeout is set, at 30 seconds; the others keep OkHttp defaults.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build().create(WeChatApiService.class);
    }




    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        }
        return wxApi;
    }



    public void sendLoginRequest() {
        if (!getWxApi().isWXAppInstalled()) {
            ToastUtils.show(context, "未安装微信");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // OAuth returns the state value unchanged with the response, so a response handler can
            // match it to this request.
            req.state = "wtm_wx_login";
            // wxApi is non-null here because getWxApi() above assigned it if needed.
            wxApi.sendReq(req);

        }
    }


}
