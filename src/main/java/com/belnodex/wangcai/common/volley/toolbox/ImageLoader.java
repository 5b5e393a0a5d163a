/*
 * get() first asks the ImageCache and, on a hit, calls the listener at once on the calling thread.
 * On a miss it queues a GET request. Its parse step decodes the bytes and may scale them down, and
 * its delivery stores the bitmap in the cache before calling the listener. A queue from
 * Volley.newRequestQueue delivers on the main thread, and an undecodable body yields a ParseError
 * response instead of a bitmap.
 */
package com.belnodex.wangcai.common.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import unnamed.NetworkResponse;
import unnamed.ParseError;
import unnamed.Request;
import unnamed.RequestQueue;
import unnamed.Response;

/**
 * Loads images through the request queue into an ImageCache keyed by URL, and hands each
 * decoded bitmap to an ImageListener on the main thread.
 */
public final class ImageLoader {
    private final RequestQueue queue;
    private final ImageCache cache;

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener {
        void onResponse(Bitmap bitmap);
    }

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** A listener that shows the loaded bitmap in the view. */
    public static ImageListener getImageListener(final ImageView view) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        };
    }

    public void get(String url, ImageListener listener) {
        get(url, listener, 0, 0);
    }

    /** A positive maxWidth and maxHeight scale the decoded image down to fit within them. */
    public void get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        Bitmap cached = cache.getBitmap(url);
        if (cached != null) {
            listener.onResponse(cached);
            return;
        }
        // Each miss queues a new request, so two calls for the same uncached URL both fetch it.
        queue.add(new Request<Bitmap>(Request.Method.GET, url, null) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (bitmap == null) {
                    return Response.error(new ParseError());
                }
                // Scales only when both limits are positive and the image exceeds one of them.
                // 800×600 with limits 400×400 gives scale min(0.5, 0.667) = 0.5 and a 400×300
                // result, keeping the aspect ratio.
                if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                    float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                    // Math.max(1, …) keeps each side at least one pixel when scaling would round
                    // it down to 0.
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                            Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                }
                return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                // Caching before notifying means a get() for the same URL made inside the listener
                // already hits the cache.
                cache.putBitmap(url, bitmap);
                listener.onResponse(bitmap);
            }
        });
    }
}
