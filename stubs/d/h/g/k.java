// Stand-in for the outside toast helper: u(text) shows a short toast, safe from any thread.
package d.h.g;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class k {

    private static Application application;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private k() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void u(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> u(text));
        }
    }
}
