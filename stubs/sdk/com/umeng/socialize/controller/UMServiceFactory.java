// Stand-in for the Umeng social SDK's service factory. Needs no Context (the app calls it from a
// field initialiser). No share panel exists here: openShare only records what would be shared in
// lastOpenedShare, the latest media set for each content type, in the order first set.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UMServiceFactory {
    /** Contents of the last openShare call on any service; null until one is opened. */
    public static volatile List<UMediaObject> lastOpenedShare;

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service();
    }

    private static final class Service implements UMSocialService {
        private final Map<Class<?>, UMediaObject> media = new LinkedHashMap<>();
        private final SocializeConfig config = new SocializeConfig();

        @Override
        public void setShareMedia(UMediaObject shareMedia) {
            if (shareMedia != null) {
                media.put(shareMedia.getClass(), shareMedia);
            }
        }

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void openShare(Activity activity, boolean forceLogin) {
            // Both arguments are ignored, while Umeng's opens its share panel over the given
            // activity.
            lastOpenedShare = Collections.unmodifiableList(new ArrayList<>(media.values()));
        }
    }
}
