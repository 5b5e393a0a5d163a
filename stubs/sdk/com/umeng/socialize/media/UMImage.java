// Stand-in for the Umeng social SDK's share image; it is only passed along, nothing reads it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    public UMImage(Context context, byte[] data) {
    }
}
