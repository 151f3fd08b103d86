package com.garrolin.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.garrolin.pay.base.IPayCallback;
import com.garrolin.pay.base.IPayStrategy;

import java.util.Map;

/**
 * Description: 支付宝支付
 * <p>
 * payV2 of the Alipay SDK blocks, so it runs on its own thread; the callback runs on the main thread.
 */
public class AliPay implements IPayStrategy<AliPayInfoImpl> {

    /**
     * Code passed to failed when the Alipay SDK throws or its resultStatus is not a number.
     */
    public static final int ERROR_SDK = -1000;

    // resultStatus of the Alipay SDK: 9000 paid, 6001 cancelled by the user
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    @Override
    public void pay(final Activity activity, final AliPayInfoImpl payInfo, final IPayCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Map<?, ?> result;
            try {
                result = new PayTask(activity).payV2(payInfo.orderInfo, true);
            } catch (Exception e) {
                handler.post(() -> callback.failed(ERROR_SDK, "支付宝支付不可用"));
                return;
            }
            final String status = result == null ? null : (String) result.get("resultStatus");
            final String memo = result == null ? null : (String) result.get("memo");
            handler.post(() -> {
                if (STATUS_SUCCESS.equals(status)) {
                    callback.success();
                } else if (STATUS_CANCEL.equals(status)) {
                    callback.cancel();
                } else {
                    int code;
                    try {
                        code = Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        code = ERROR_SDK;
                    }
                    callback.failed(code, memo);
                }
            });
        }).start();
    }
}
