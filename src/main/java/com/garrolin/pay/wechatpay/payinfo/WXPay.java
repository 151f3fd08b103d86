package com.garrolin.pay.wechatpay.payinfo;

import android.app.Activity;

import com.garrolin.pay.base.IPayCallback;
import com.garrolin.pay.base.IPayStrategy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 微信支付
 * <p>
 * The request goes to the WeChat app; its answer comes back to WXPayActivity, which hands the
 * code to onResp. One payment is in flight at a time: its callback is kept until then.
 */
public class WXPay implements IPayStrategy<WXPayInfoImpl> {

    /**
     * Code passed to failed when WeChat is not installed or does not take the request.
     */
    public static final int ERROR_WECHAT = -1000;

    private static volatile WXPay sInstance;

    private IWXAPI mWXApi;
    private IPayCallback mCallback;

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

    /**
     * @return the API of the last payment, null before the first
     */
    public IWXAPI getWXApi() {
        return mWXApi;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpl payInfo, IPayCallback callback) {
        mCallback = callback;
        mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.appid, true);
        mWXApi.registerApp(payInfo.appid);
        if (!mWXApi.isWXAppInstalled()) {
            onResp(ERROR_WECHAT, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.prepayId = payInfo.prepayId;
        req.packageValue = payInfo.packageValue;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        if (!mWXApi.sendReq(req)) {
            onResp(ERROR_WECHAT, "支付失败");
        }
    }

    /**
     * @param errCode WeChat's code: 0 paid, -2 cancelled by the user, any other failed
     * @param errStr  WeChat's message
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
