// Stand-in for the Umeng social SDK's Sms share content.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
