// Stand-in for the Umeng social SDK's Mail share content.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
