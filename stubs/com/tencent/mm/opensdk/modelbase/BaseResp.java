// Stand-in for WeChat Pay (billing).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
