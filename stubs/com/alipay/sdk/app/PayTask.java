// Stand-in for Alipay (billing): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String resultStatus = "6001"; // 用户取消; only tests write it

    public PayTask(Activity activity) {
    }

    /**
     * No payment, unlike Alipay; it returns the fixed resultStatus above.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
