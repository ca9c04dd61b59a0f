/*
 * Receives WeChat's payment answer. onCreate hands the launch intent to the WeChat API, which
 * calls onResp. onResp posts the outcome to the default EventBus as a MessageEvent and finishes,
 * so only a subscriber registered at that moment sees it.
 */
package app.demo.com.tcyapk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.demo.com.tcyapk.Util;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Util.wx_appid).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Map<String, Object> resMap = new HashMap<String, Object>();
        // errCode 0 gives error 0 and "支付成功"; any other code, such as -2, gives error 1 and
        // "支付失败". "code" keeps the raw integer either way.
        resMap.put("error", resp.errCode == 0 ? 0 : 1);
        resMap.put("msg", resp.errCode == 0 ? "支付成功" : "支付失败");
        resMap.put("code", resp.errCode);
        EventBus.getDefault().post(new MessageEvent(resMap));
        finish();
    }
}
