/*
 * Receives the WeChat SDK callback intent and passes it to the API held by the shared WXPay
 * instance, so replies reach onResp. A reply of the matching type has its code and message
 * forwarded to WXPay, and then the activity closes.
 */
package com.garrolin.pay.wechatpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garrolin.pay.wechatpay.payinfo.WXPay;

/**
 * Description: 微信支付
 */
public class WXPayActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent or no API object, a failure is reported to WXPay and the activity closes
        // without handling anything.
        if (getIntent() == null || WXPay.getInstance().getWXApi() == null) {
            WXPay.getInstance().onResp(-4, "支付失败");
            finish();
            return;
        }
        WXPay.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXPay.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Replies of any other type are ignored and leave the activity open.
        if (baseResp.getType() == 5) {
            WXPay.getInstance().onResp(baseResp.errCode, baseResp.errStr);
            finish();
        }
    }
}
