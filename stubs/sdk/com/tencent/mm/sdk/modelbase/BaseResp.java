// Stand-in for the old WeChat SDK's response base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
