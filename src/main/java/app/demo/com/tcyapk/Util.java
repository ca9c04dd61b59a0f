/*
 * Holds the WeChat app id that WXPayEntryActivity passes to WXAPIFactory, and the start URL that
 * MainActivity loads.
 */
package app.demo.com.tcyapk;

public class Util {
    public static String wx_appid = "";
    public static String app_url = "http://localhost:8080/";
}
