// Stand-in for the outside HTTP library's callback: g0 gets the response body parsed into T,
// j0 the failure. Both are called on the main thread.
package d.h.d.l;

import android.util.Log;

public class a<T> {

    public a(c_2 owner) {
    }

    public void g0(T result) {
    }

    public void j0(Exception e) {
        Log.w("HTTP", "request failed", e);
    }
}
