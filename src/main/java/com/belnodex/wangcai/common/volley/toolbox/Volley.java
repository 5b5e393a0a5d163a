/*
 * Creates a RequestQueue whose HandlerDelivery posts to a Handler on the main looper, so delivered
 * responses run on the UI thread whichever thread builds the queue.
 */
package com.belnodex.wangcai.common.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.HandlerDelivery;
import unnamed.RequestQueue;

/**
 * Builds the request queue, which delivers its results on the main thread.
 */
public final class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new HandlerDelivery(new Handler(Looper.getMainLooper())));
    }
}
