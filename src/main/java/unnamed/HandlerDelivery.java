/*
 * Hands request outcomes back to their Request objects on the Handler's thread, not on the thread
 * that produced them. Each delivery is wrapped in a Runnable and passed to a HandlerExecutor built
 * around the Handler. deliverResponse picks the result or the error carried in the Response. It
 * can also run a follow-up Runnable afterwards. deliverError skips the Response and passes an
 * error straight on.
 */
package unnamed;

import android.os.Handler;

/**
 * Delivers parsed responses and errors on the thread of the given Handler (the main thread).
 */
public final class HandlerDelivery implements ResponseDelivery {
    private final HandlerExecutor executor;

    public HandlerDelivery(Handler handler) {
        this.executor = new HandlerExecutor(this, handler);
    }

    @Override
    public void deliverResponse(Request<?> request, Response<?> response) {
        deliverResponse(request, response, null);
    }

    @Override
    public void deliverResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // A non-null error always wins, even if a result is also set; the unchecked cast
                // lets a wildcard request accept the result as an Object.
                if (response.error == null) {
                    ((Request<Object>) request).deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                // The follow-up runs only after the request has seen its outcome, on the same
                // thread, whether that outcome was a result or an error.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void deliverError(final Request<?> request, final RequestError error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
