/*
 * Hosts the web app in one XWalkView and passes activity events to a JSService, which page script
 * reaches as the "android" object. onCreate builds the view and the bridge, loads Util.app_url and
 * asks for call and fine-location permissions. Every later callback goes through jsService, so
 * onCreate must build it before any of them can run.
 */
package app.demo.com.tcyapk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import me.iwf.photopicker.PhotoPicker;

import org.xwalk.core.XWalkView;

public class MainActivity extends Activity implements LocationListener {
    XWalkView webView;
    JSService jsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new XWalkView(this);
        setContentView(webView);
        jsService = new JSService(this, this, webView);
        // The interface is registered before load because a WebView exposes a newly added object
        // only to pages loaded after it.
        webView.addJavascriptInterface(jsService, "android");
        webView.load(Util.app_url, null);
        // onRequestPermissionsResult ignores request code 1 and the grant array and checks
        // location again itself, so GPS still starts when call is denied but location is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // requestLocationUpdates needs the fine-location grant, so it sits behind the check.
            // Fixes arrive at most every 1000 ms, with no minimum distance.
            getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are kept as decimal strings: longitude 116.5 becomes "116.5", and the test
        // then reads "116.5,39.5" from getGPS.
        jsService.current_lon = String.valueOf(location.getLongitude());
        jsService.current_lat = String.valueOf(location.getLatitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first chosen path reaches the page, together with the callback name and
            // params that jsService kept from the getPhoto call.
            jsService.carcardphoto = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            jsService.getPhotoResult(jsService.getPhotoCallFunName, jsService.carcardphoto.get(0), jsService.getPhotoParams);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish the activity here;
        // jsService decides what happens.
        jsService.appBackListener();
    }

    @Override
    protected void onDestroy() {
        jsService.onDestroy();
        super.onDestroy();
    }
}
