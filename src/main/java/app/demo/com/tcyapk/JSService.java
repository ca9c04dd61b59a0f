/*
 * Bridges JavaScript in an XWalkView page to native Android features: photo picking, phone calls,
 * a stored GPS string, Alipay and WeChat payment, a back-button hook and process exit. Each
 * asynchronous feature first saves the page's callback function name and an opaque data string in
 * fields. It later answers by loading a "javascript:callback(result, data)" URL whose two
 * arguments are Gson-encoded strings. Alipay results return through a Handler, WeChat results
 * through an EventBus subscription, and photo results through getPhotoResult. The constructor
 * registers with EventBus, so onDestroy must be called to unregister.
 */
package app.demo.com.tcyapk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import app.demo.com.tcyapk.wxapi.MessageEvent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import net.sf.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class JSService {
    /**
     * Passed to the picker as the preselected photos; nothing in this class adds to it.
     */
    public ArrayList<String> carcardphoto = new ArrayList<>();
    XWalkView webView;
    Context context;
    MainActivity self = null;

    /**
     * Registration happens at construction, so a WeChat result event can reach onMessageEvent as
     * soon as the object exists.
     */
    public JSService(MainActivity mainActivity, Context context, XWalkView webView){
        self = mainActivity;
        this.context = context;
        this.webView = webView;
        EventBus.getDefault().register(this);
    }

    /**
     * Only one pending photo request is kept; a second getPhoto call overwrites the first callback
     * name and params.
     */
    String getPhotoCallFunName = null;
    String getPhotoParams = "";

    //添加一个JS函数供其他 HTML 网页调用
    @JavascriptInterface
    public void getPhoto(String callBackName, String params){
        getPhotoCallFunName = callBackName;
        getPhotoParams = params;
        // Asks for exactly one photo, with the camera option and no preview, and starts the picker
        // from the activity, so its result goes to that activity rather than to this class.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setSelected(carcardphoto)
                .start(self);
    }

    public void getPhotoResult(String callbackName, String result, String data){
        //处理相关数据
       try {
           // Gson turns both strings into quoted, escaped JavaScript string literals, e.g. the
           // value a"b arrives as "a\"b". Any exception is shown in an alert dialog instead of
           // propagating.
           webView.load("javascript:" + callbackName + "(" + new Gson().toJson(result) + "," + new Gson().toJson(data) + ")", null);
       } catch (Exception e) {
           AlertDialog.Builder dialog = new AlertDialog.Builder(context);
           dialog.setTitle("警告框");
           dialog.setMessage(e.getMessage().toString());
           dialog.show();
       }
    }

    /**
     * Only read by getGPS, which returns an empty string while either one is still null.
     */
    String current_lon = null;
    String current_lat = null;

    //拨打电话
    @JavascriptInterface
    public void callTel(String tel) {
       // Without the CALL_PHONE permission this returns silently; no permission request is made
       // and the page gets no answer.
       if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED ) {
                    return;
        }
        // ACTION_CALL places the call directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel://"+tel));
        context.startActivity(intent);
    }

    //获取GPS
    @JavascriptInterface
    public String getGPS(){
        if(current_lon == null || current_lat ==null) {
            return ""; // 未获取到位置
        } else {
            // Longitude comes first, e.g. "116.3,39.9".
            return current_lon + "," + current_lat;
        }
    }

    String payAliCallFunName = null;
    String payAliParams = null;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the looper of the thread that constructs this object; the payment thread posts its
     * result here so the reply is built off the blocking thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The reply always holds error, msg and code; any status S other than the
                    // success value gives {"error":1,"msg":<resultInfo>,"code":S}.
                    Map<String, Object> resMap = new HashMap<String, Object>();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resMap.put("error", 0);
                        resMap.put("msg", "支付成功");
                        resMap.put("code", resultStatus);
                        pay_aliResult(payAliCallFunName, JSONObject.fromObject(resMap).toString(), payAliParams);
                    } else {
                        resMap.put("error", 1);
                        resMap.put("msg", resultInfo);
                        resMap.put("code", resultStatus);
                        pay_aliResult(payAliCallFunName, JSONObject.fromObject(resMap).toString(), payAliParams);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    @JavascriptInterface
    public void pay_ali(String callbackName, String orderInfo, String data) {
        // An empty order string returns without touching the saved callback, so the page gets no
        // answer.
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        payAliCallFunName = callbackName;
        payAliParams = data;
        // payV2 blocks until payment finishes, so it runs on a new thread and hands its result map
        // to mHandler.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(self);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs on mHandler's thread; unlike getPhotoResult, exceptions here are not caught.
     */
    public void pay_aliResult(String callBackName, String result, String data){
        webView.load("javascript:" + callBackName + "(" + new Gson().toJson(result) + "," + new Gson().toJson(data) + ")", null);
    }

    //微信支付接口实例
    private IWXAPI msgApi;

    String payWxCallFunName = null;
    String payWxParams = null;

    //微信支付快捷业务
    @JavascriptInterface
    public void pay_wx(String callbackName, String orderInfo, String data){
        // A new API instance is created and registered on every call.
        msgApi = WXAPIFactory.createWXAPI(self, null);
        msgApi.registerApp(Util.wx_appid);

        // If the app is missing, a toast is shown and the callback is never invoked.
        if( !msgApi.isWXAppInstalled()){
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        payWxCallFunName = callbackName;
        payWxParams = data;

        // orderInfo must be a JSON object holding appid, partnerid, prepayid, noncestr, timestamp
        // and sign; getString throws if any key is absent.
        JSONObject jsonObject = JSONObject.fromObject(orderInfo);

        PayReq request = new PayReq();
        request.appId = jsonObject.getString("appid");
        request.partnerId = jsonObject.getString("partnerid");
        request.prepayId= jsonObject.getString("prepayid");
        // The package value is a fixed constant, not read from orderInfo.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= jsonObject.getString("noncestr");
        request.timeStamp= jsonObject.getString("timestamp");
        request.sign= jsonObject.getString("sign");
        msgApi.sendReq(request);
    }

    /**
     * Any MessageEvent posted to the default bus is treated as the WeChat payment result; its map
     * is serialized to JSON and sent to the saved callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Map<String, Object> params = event.getMessage();
        pay_wxResult(payWxCallFunName, JSONObject.fromObject(params).toString(), payWxParams);
    }

    public void pay_wxResult(String callBackName, String result, String data){
        // The script load is posted to the activity's UI thread.
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.load("javascript:" + callBackName + "(" + new Gson().toJson(result) + "," + new Gson().toJson(data) + ")", null);
            }
        });
    }

    /**
     * Null or empty means no page handler, in which case appBackListener does nothing and back
     * handling is left to its caller.
     */
    String backCallFunName = null;
    //点击返回start
    public void appBackListener(){
        if (null!=backCallFunName && !backCallFunName.equals("")) {
            // The page function is called with no arguments.
            webView.load("javascript:"+ backCallFunName + "()", null);
        }
    }

    //注册前端返回回调
    @JavascriptInterface
    public void registerBackHand(String callBackName){
        backCallFunName = callBackName;
    }
    //点击返回end

    //结束进程，退出应用
    @JavascriptInterface
    public void exitActivity(){
        // Ends the whole process with status 0 rather than finishing only the activity.
        System.exit(0);
    }

    //APP关闭时注销事件订阅
    public void onDestroy(){
        // The isRegistered check lets onDestroy be called more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
