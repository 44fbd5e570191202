// Stand-in for the outside HTTP library's callback: onSucceed gets the response body parsed into T,
// onFail the failure. Both are called on the main thread.
package com.hjq.http.listener;

import android.util.Log;

public class HttpCallback<T> {

    public HttpCallback(OnHttpListener owner) {
    }

    public void onSucceed(T result) {
    }

    public void onFail(Exception e) {
        Log.w("HTTP", "request failed", e);
    }
}
