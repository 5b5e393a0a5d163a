/*
 * Runs HTTP requests off the main thread: add() hands each request to a pool of four daemon
 * workers and returns at once. A worker performs the request through UrlConnectionNetwork and
 * parses the reply with the request's own parseNetworkResponse. It passes the result, or the
 * RequestError raised on the way, to the ResponseDelivery given at construction. Requests run in
 * parallel, so replies can arrive in a different order than the requests were added.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each added request on a worker thread, parses the reply there and hands the result to
 * the delivery, which calls the request back on the main thread.
 */
public final class RequestQueue {
    /**
     * At most four requests run at once; the rest wait in the pool's queue. Daemon threads do not
     * keep the process alive. AppTestBase shuts this pool down by reading the field named
     * "workers" by reflection, so renaming it breaks those tests.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "request-queue");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Network network = new UrlConnectionNetwork();
    private final ResponseDelivery delivery;

    public RequestQueue(ResponseDelivery delivery) {
        this.delivery = delivery;
    }

    public <T> Request<T> add(final Request<T> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sending, parsing and the delivery call all happen on the worker; a
                    // RequestError raised while sending or parsing is handed to deliverError
                    // instead of a response.
                    delivery.deliverResponse(request, request.parseNetworkResponse(network.performRequest(request)));
                } catch (RequestError error) {
                    delivery.deliverError(request, error);
                }
            }
        });
        // Returns the same request object; the work may not have started yet.
        return request;
    }

    /**
     * HttpURLConnection transport: a form body for POST, and a non-2xx status as a ServerError.
     * A timeout is a plain RequestError, any other I/O failure a NetworkError.
     */
    private static final class UrlConnectionNetwork implements Network {
        /**
         * The same 20-second limit applies to connecting and to reading, each separately.
         */
        private static final int TIMEOUT_MS = 20000;

        @Override
        public NetworkResponse performRequest(Request<?> request) throws RequestError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // The HTTP cache is bypassed, so every request goes to the server.
                connection.setUseCaches(false);
                // Subclass headers are set before the method and body, because request properties
                // cannot be changed once the output stream has been opened.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Set after the subclass headers, so it replaces any Content-Type given by
                    // getHeaders.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(encodeParams(request.getParams()));
                    out.close();
                }
                // Reading the status sends the request if it has not been sent yet and waits for
                // the reply head.
                int status = connection.getResponseCode();
                // Case-insensitive, so lookups by "etag" or "ETag" both match; only the first
                // value of a repeated header is kept.
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection reports the status line under a null key, and it is
                    // skipped.
                    if (field.getKey() != null) {
                        headers.put(field.getKey(), field.getValue().get(0));
                    }
                }
                // From status 400 up the body is in the error stream, which can be null when there
                // is none; readAll turns that into an empty body.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                NetworkResponse response = new NetworkResponse(status, readAll(in), headers, false);
                // Any status outside 200–299, for example 304 or 404, ends as a ServerError that
                // carries the full response, body included.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new RequestError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            } finally {
                if (connection != null) {
                    // Runs on every path, whether the request succeeded or failed.
                    connection.disconnect();
                }
            }
        }

        /**
         * Builds a form-encoded body in the map's iteration order: {a=1, b="x y", c=null} gives
         * "a=1&b=x+y&c=". A null map gives an empty body.
         */
        private static byte[] encodeParams(Map<String, String> params) throws IOException {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            }
            return body.toString().getBytes("UTF-8");
        }

        /**
         * Copies the stream in 4 KB chunks until end of stream, then closes it; a null stream
         * yields zero bytes.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return bytes.toByteArray();
        }
    }
}
