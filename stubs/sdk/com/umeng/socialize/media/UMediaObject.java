// Stand-in for the Umeng social SDK's shareable-media marker type.
package com.umeng.socialize.media;

public interface UMediaObject {
}
