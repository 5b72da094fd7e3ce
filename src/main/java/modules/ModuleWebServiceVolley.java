/*
 * Sends one HTTP request through Volley and hands the result to a Listener. The setters return
 * this, so a call chains them and ends with read(), which builds the URL, the form body, the retry
 * policy and the cache flag, then queues the request. All instances share one lazily created
 * RequestQueue. The reply body is decoded with the charset from its headers, falling back to
 * UTF-8, and passed to onDataReceive. Errors go to onFail with the HTTP status, or 0 when there
 * was no response.
 */
package modules;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.lorrivex.app.civil.engineer_assistant.G;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Web service call over Volley: form fields are POSTed (GET puts them in the query string), and
 * the reply body or the failure comes back to the listener on the main thread.
 */
public class ModuleWebServiceVolley {

    /**
     * read() calls only onDataReceive and onFail, never onDataSend.
     */
    public interface Listener {
        void onDataSend(boolean isSent);

        void onDataReceive(String data);

        void onFail(int errorCode);
    }

    /**
     * Shared by every instance and created on the first read() by getQueue.
     */
    private static RequestQueue queue;

    private String url;
    /**
     * Can be replaced with null; read() and getParams then send no arguments.
     */
    private Map<String, String> inputArguments = new HashMap<>();
    private Listener listener;
    private int connectionTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    /**
     * Compared to "GET" ignoring case. Any other value sends a POST.
     */
    private String method = "POST";
    private boolean enableCache = true;

    public ModuleWebServiceVolley url(String url) {
        this.url = url;
        return this;
    }

    public ModuleWebServiceVolley inputArguments(Map<String, String> inputArguments) {
        this.inputArguments = inputArguments;
        return this;
    }

    public ModuleWebServiceVolley listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ModuleWebServiceVolley connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public ModuleWebServiceVolley socketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public ModuleWebServiceVolley method(String method) {
        this.method = method;
        return this;
    }

    public ModuleWebServiceVolley enableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }

    /**
     * synchronized so that two first calls on different threads cannot build two queues.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            // Built by hand: Volley.newRequestQueue also links the legacy Apache HTTP stack, which the runtime lacks.
            queue = new RequestQueue(new DiskBasedCache(new File(G.context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public void read() {
        final boolean isGet = "GET".equalsIgnoreCase(method);
        String requestUrl = url;
        // Appends with "&" when the URL already has a query. For example, "s/r?x=1" with {k=v}
        // becomes "s/r?x=1&k=v".
        if (isGet && inputArguments != null && !inputArguments.isEmpty())
            requestUrl += (url.contains("?") ? "&" : "?") + queryString(inputArguments);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null)
                    listener.onDataReceive(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onFail(error.networkResponse != null ? error.networkResponse.statusCode : 0);
            }
        };

        StringRequest request = new StringRequest(isGet ? Request.Method.GET : Request.Method.POST, requestUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // For POST the map becomes the form-encoded body. For GET it is already in the
                // URL, so no body is sent.
                return isGet || inputArguments == null ? null : inputArguments;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley's StringRequest falls back to ISO-8859-1 when no charset is given.
                // Parsing here makes the fallback UTF-8 instead.
                String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Volley uses one timeout for both connecting and reading.
        request.setRetryPolicy(new DefaultRetryPolicy(Math.max(connectionTimeout, socketTimeout), 0, 1f));
        request.setShouldCache(enableCache);
        getQueue().add(request);
    }

    /**
     * Keys and values are UTF-8 URL-encoded, and a null value becomes an empty value. Their order
     * follows the map's iteration.
     */
    private static String queryString(Map<String, String> arguments) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : arguments.entrySet()) {
                if (builder.length() > 0)
                    builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
