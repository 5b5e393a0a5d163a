/*
 * Base of a request for RequestQueue. The queue's network reads the method, URL, headers and form
 * parameters. A worker then calls parseNetworkResponse, and the delivery ends in deliverResponse
 * or deliverError. By default no extra headers are sent and the form body is empty.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request of the queue: the subclass supplies headers and form parameters, parses the
 * raw response and receives the result on the main thread.
 */
public abstract class Request<T> {

    /**
     * The network compares these with ==; only POST writes a form body, and any other value is
     * sent with the connection's default method.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /**
     * Runs on a worker thread; the queue passes what it returns to the delivery.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    /**
     * With no error listener, the error is dropped.
     */
    public void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
