/*
 * Handles the callbacks the WeChat SDK delivers to this activity, both when it is created and when
 * it is reused with a new intent. An intent the SDK cannot handle closes the screen at once, and a
 * request from WeChat also just closes it. A response closes it too, but first a successful
 * SendAuth answer has its code saved to preferences.
 */
package xyz.tongxiao.txxs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.commonutilslib.PrefsUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers. A granted login stores its auth code in pref "wxcode", which
 * LoginActivity reads in onResume; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as LoginActivity's WeChatLogin.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled answers, and answers of any other type, store nothing and only close
        // the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PrefsUtils.getInstance().putString("wxcode", ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
