/*
 * Application start-up that stores the static context and plants a debug log tree when
 * server_debug is true. It then calls d.h.g.k.init and configures EasyHttp with the host URL and a
 * sessionKey header, and registers ActivityStack for lifecycle callbacks.
 */
package app.common;

import android.app.Application;
import android.content.Context;

import app.common.net.config.ServerConfig;
import app.manager.ActivityStack;
import app.prefs.UserCache;

import java.util.Collections;

import okhttp3.OkHttpClient;
import timber.log.Timber;
import com.hjq.http.EasyHttp;

/**
 * 应用入口：网络请求、吐司、日志与界面栈在这里初始化
 */
public final class App extends Application {

    /** 会话密钥所在的请求头 */
    public static final String SESSION_HEADER = "sessionKey";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before the ServerConfig calls below, because they read resources
        // through App.getContext.
        context = this;
        if (ServerConfig.isDebug()) {
            Timber.plant(new Timber.DebugTree());
        }
        d.h.g.k.init(this);
        // The lambda reads KEY_USER_SESSION_KEY from UserCache each time it is invoked, not once
        // here.
        EasyHttp.init(new OkHttpClient(), ServerConfig.getHostUrl(), () -> Collections.singletonMap(SESSION_HEADER,
                UserCache.getString(UserCache.UserPrefsKey.KEY_USER_SESSION_KEY)));
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
