// Stand-in for the Umeng social SDK's EmailHandler (no-op, see UMSsoHandler).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
