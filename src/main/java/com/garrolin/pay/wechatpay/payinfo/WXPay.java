package com.garrolin.pay.wechatpay.payinfo;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolin.pay.base.IPayCallback;
import com.garrolin.pay.base.IPayStrategy;

/**
 * Description: 微信支付策略。One payment at a time: the callback of the last pay() hears the
 * result that WXPayActivity hands to onResp.
 */
public class WXPay implements IPayStrategy<WXPayInfoImpl> {

    /**
     * WeChat is not installed, or too old to pay.
     */
    public static final int WECHAT_NOT_INSTALLED = -5;
    /**
     * The request could not be handed to WeChat.
     */
    public static final int WECHAT_SEND_FAILED = -6;

    private static volatile WXPay sInstance;

    private IWXAPI mWXApi;
    private IPayCallback mCallback;

    private WXPay() {
    }

    public static WXPay getInstance() {
        if (sInstance == null) {
            synchronized (WXPay.class) {
                if (sInstance == null) {
                    sInstance = new WXPay();
                }
            }
        }
        return sInstance;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpl payInfo, IPayCallback callback) {
        mCallback = callback;
        mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.getAppid(), true);
        mWXApi.registerApp(payInfo.getAppid());
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            onResp(WECHAT_NOT_INSTALLED, "未安装微信或微信版本过低");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        if (!mWXApi.sendReq(req)) {
            onResp(WECHAT_SEND_FAILED, "支付失败");
        }
    }

    /**
     * 支付结果：0 paid, -2 cancelled by the user, anything else failed. The callback is used once.
     */
    public void onResp(int errCode, String errStr) {
        IPayCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.success();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.cancel();
        } else {
            callback.failed(errCode, errStr);
        }
    }
}
