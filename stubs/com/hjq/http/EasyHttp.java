// Stand-in for the outside HTTP library's entry point: get(owner) starts a GET, post(owner) a POST.
// The real work is handed on to OkHttp (transport) and Gson (bodies).
package com.hjq.http;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.HttpRequest;

import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static String defaultHost = "";
    private static Supplier<Map<String, String>> headers = Collections::emptyMap;

    private EasyHttp() {
    }

    /** Sets the host used by requests that give none of their own, and the headers sent with each. */
    public static void init(OkHttpClient httpClient, String host, Supplier<Map<String, String>> headerSupplier) {
        client = httpClient;
        defaultHost = host;
        headers = headerSupplier;
    }

    public static HttpRequest get(OnHttpListener owner) {
        return new HttpRequest(client, defaultHost, headers.get(), "GET");
    }

    public static HttpRequest post(OnHttpListener owner) {
        return new HttpRequest(client, defaultHost, headers.get(), "POST");
    }
}
