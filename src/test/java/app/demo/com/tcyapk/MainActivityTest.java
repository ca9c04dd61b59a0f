/*
 * Robolectric tests that drive a real MainActivity against the Crosswalk, PhotoPicker, Alipay and
 * WeChat stubs. They check what JSService sends back to the page. Each answer arrives as a
 * "javascript:" URL loaded into the web view, so tests read it through loaded(). When nothing was
 * called back, that URL is still Util.app_url.
 */
package app.demo.com.tcyapk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.demo.com.tcyapk.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so every test gets a fresh activity already created,
     * started and resumed. close() tears it down after the test.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    ShadowActivity shadow = shadowOf(activity);
    JSService js = activity.jsService;

    @After
    public void close() {
        controller.close();
    }

    /**
     * Idles the main looper 50 times with 10 ms pauses, giving queued or delayed work about half a
     * second to reach the web view. It then returns the last URL loaded.
     */
    String loaded() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void startExposesJSServiceToThePageUntilClosed() {
        assertEquals(Util.app_url, loaded());
        assertSame(js, shadowOf(activity.webView).getJavascriptInterface("android"));
        // destroy runs MainActivity.onDestroy, which must take js off EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(js));
    }

    @Test
    public void getPhotoHandsThePickedPathToThePage() {
        js.getPhoto("cb", "params");
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A cancelled pick must leave the page alone, so the URL stays Util.app_url.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Util.app_url, loaded());
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/a.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        // The path and the params go to the callback named in getPhoto, each as a quoted string.
        assertEquals("javascript:cb(\"/sdcard/a.jpg\",\"params\")", loaded());
        assertEquals(paths, js.carcardphoto);
    }

    @Test
    public void callTelCallsOnlyWithThePermission() {
        shadow.clearNextStartedActivities();
        // No grant exists yet, so no call may start. The request made in onCreate is then granted.
        js.callTel("10086");
        assertNull(shadow.getNextStartedActivity());
        // Grants the very permissions that onCreate requested.
        shadow.grantPermissions(shadow.getLastRequestedPermission().requestedPermissions);
        js.callTel("10086");
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://10086", call.getDataString());
    }

    @Test
    public void getGPSAnswersTheLastFixOnceLocationIsGranted() {
        // getGPS gives an empty string until a fix arrives.
        assertEquals("", js.getGPS());
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        shadow.grantPermissions(asked);
        // grantPermissions only changes state, so the callback is called by hand to register for
        // GPS updates.
        activity.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.5);
        fix.setLatitude(39.5);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        loaded();
        // Longitude comes first, then latitude, joined by a comma.
        assertEquals("116.5,39.5", js.getGPS());
    }

    @Test
    public void backKeyCallsTheRegisteredHandler() {
        activity.onBackPressed();
        assertEquals(Util.app_url, loaded());
        js.registerBackHand("back");
        activity.onBackPressed();
        assertEquals("javascript:back()", loaded());
    }

    @Test
    public void payAliBringsItsResultToThePage() {
        // Empty order info calls nothing back.
        js.pay_ali("cb", "", "d");
        assertEquals(Util.app_url, loaded());
        js.pay_ali("cb", "order", "d");
        // The stub answers "6001" by default. The page receives a JSON string with an empty msg,
        // the code as a string and error 1, followed by the "d" argument.
        assertEquals("javascript:cb(\"{\\\"msg\\\":\\\"\\\",\\\"code\\\":\\\"6001\\\",\\\"error\\\":1}\",\"d\")", loaded());
        PayTask.resultStatus = "9000";
        js.pay_ali("cb", "order", "d");
        String paid = loaded();
        // The static status is reset before the assertion, so a failure cannot leave "9000" behind
        // for other tests.
        PayTask.resultStatus = "6001";
        assertEquals("javascript:cb(\"{\\\"msg\\\":\\\"支付成功\\\",\\\"code\\\":\\\"9000\\\",\\\"error\\\":0}\",\"d\")", paid);
    }

    @Test
    public void payWxBringsWeChatsAnswerToThePage() {
        String order = "{appid:'a',partnerid:'p',prepayid:'x',noncestr:'n',timestamp:'1',sign:'s'}";
        js.pay_wx("cb", order, "d");
        // Without the WeChat package installed, a toast appears and nothing is called back.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(Util.app_url, loaded());
        shadowOf(activity.getPackageManager()).addPackage("com.tencent.mm");
        js.pay_wx("cb", order, "d");
        Intent answer = shadow.getNextStartedActivity();
        // The stub's sendReq started WXPayEntryActivity with errCode -2. Building that activity
        // runs onResp, whose EventBus post JSService forwards to the page.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("javascript:cb(\"{\\\"msg\\\":\\\"支付失败\\\",\\\"code\\\":-2,\\\"error\\\":1}\",\"d\")", loaded());
        // The same intent with errCode 0 gives success; here the code is a number, unlike the
        // string Alipay gives.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("errCode", 0)).setup();
        assertEquals("javascript:cb(\"{\\\"msg\\\":\\\"支付成功\\\",\\\"code\\\":0,\\\"error\\\":0}\",\"d\")", loaded());
    }
}
