/*
 * Stand-in for Alipay's PayTask (a payment service that can't be had here). There is no Alipay
 * cashier to pay in, so payV2 answers as a cashier that the user left unpaid: resultStatus "6001".
 * An empty order answers "4000" (the order can't be paid). Only a test, from code among the tests,
 * sets sPaid so that the cashier answers paid: "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static boolean sPaid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
            result.put("result", "");
        } else if (sPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
