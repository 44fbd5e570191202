// Stand-in for the outside HTTP library's entry point: f(owner) starts a GET, j(owner) a POST.
// The real work is handed on to OkHttp (transport) and Gson (bodies).
package d.h.d;

import d.h.d.l.c_2;
import d.h.d.n.k;

import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public final class b_2 {

    private static OkHttpClient client = new OkHttpClient();
    private static String defaultHost = "";
    private static Supplier<Map<String, String>> headers = Collections::emptyMap;

    private b_2() {
    }

    /** Sets the host used by requests that give none of their own, and the headers sent with each. */
    public static void init(OkHttpClient httpClient, String host, Supplier<Map<String, String>> headerSupplier) {
        client = httpClient;
        defaultHost = host;
        headers = headerSupplier;
    }

    public static k f(c_2 owner) {
        return new k(client, defaultHost, headers.get(), "GET");
    }

    public static k j(c_2 owner) {
        return new k(client, defaultHost, headers.get(), "POST");
    }
}
