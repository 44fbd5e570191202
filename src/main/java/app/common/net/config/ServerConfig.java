/*
 * Static accessors for the server_host string and the server_debug flag. Both read through
 * App.getContext, so they work only after App.onCreate has set it.
 */
package app.common.net.config;

import com.torlarex.lm.R;

import app.common.App;

/**
 * 服务器配置，主机地址写在资源 server_host 里
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static String getHostUrl() {
        return App.getContext().getString(R.string.server_host);
    }

    public static boolean isDebug() {
        return App.getContext().getResources().getBoolean(R.bool.server_debug);
    }
}
