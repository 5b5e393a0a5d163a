// Stand-in for the Umeng social SDK's SinaSsoHandler (no-op, see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
