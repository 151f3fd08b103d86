/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from AliPay's calls. A
 * payment service is not rebuilt and nothing is contacted: payV2 logs the order string it was
 * given and answers unpaid in the SDK's result form, resultStatus "4000" with its memo and an empty
 * result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
