// Stand-in for the Umeng social SDK's custom share-panel entry: the app sets its click listener.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    /**
     * All three arguments are dropped, while Umeng's keeps them to label and draw the panel entry.
     */
    public CustomPlatform(String keyword, String showWord, int iconRes) {
    }
}
