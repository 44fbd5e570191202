// Stand-in for the outside HTTP library's request: api(api) takes the request description,
// request(callback) sends it on OkHttp's threads and calls back on the main thread with the body
// parsed by Gson into the callback's type.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequest {

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String defaultHost;
    private final Map<String, String> headers;
    private final String method;
    private IRequestApi api;

    public HttpRequest(OkHttpClient client, String defaultHost, Map<String, String> headers, String method) {
        this.client = client;
        this.defaultHost = defaultHost;
        this.headers = headers;
        this.method = method;
    }

    public HttpRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    public <T> void request(HttpCallback<T> callback) {
        Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            MAIN.post(() -> callback.onFail(e));
            return;
        }
        Type type = responseType(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    result = GSON.fromJson(body, type);
                    if (result == null) {
                        throw new IOException("HTTP " + response.code() + ": empty body");
                    }
                } catch (Exception e) {
                    MAIN.post(() -> callback.onFail(e));
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(() -> callback.onSucceed(result));
            }
        });
    }

    private Request build() {
        String host = api instanceof IRequestHost ? ((IRequestHost) api).getHost() : defaultHost;
        HttpUrl url = HttpUrl.get(host + api.getApi());
        JsonObject fields = GSON.toJsonTree(api).getAsJsonObject();
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                query.addQueryParameter(field.getKey(), text(field.getValue()));
            }
            return builder.url(query.build()).get().build();
        }
        RequestBody body;
        if (api instanceof IRequestType && ((IRequestType) api).getBodyType() == BodyType.JSON) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), fields.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                form.add(field.getKey(), text(field.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static Type responseType(HttpCallback<?> callback) {
        Class<?> type = callback.getClass();
        while (type.getSuperclass() != HttpCallback.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
