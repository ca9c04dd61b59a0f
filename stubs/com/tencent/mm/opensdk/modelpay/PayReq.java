// Stand-in for WeChat Pay (billing).
package com.tencent.mm.opensdk.modelpay;

/**
 * Only holds the payment fields; the SDK's PayReq also extends BaseReq and checks its arguments.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
