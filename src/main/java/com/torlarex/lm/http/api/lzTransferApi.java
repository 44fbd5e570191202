/*
 * Sends an int money, a password and a userId to the "jiaoyi/change" path on the ServerConfig
 * host, and reads back a Bean whose data is a single String.
 */
package com.torlarex.lm.http.api;

import app.common.net.config.ServerConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class lzTransferApi implements IRequestApi, IRequestHost {


    /**
     * money is an int, so it holds whole numbers only and stays 0 when setMoney is never called.
     */
    private int money;
    private String password;
    private String userId;


    public lzTransferApi setMoney(int money) {
        this.money = money;
        return this;
    }

    public lzTransferApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public lzTransferApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "jiaoyi/change";
    }

    /**
     * Both branches return ServerConfig.getHostUrl(), so the debug flag does not change the host.
     */
    @Override
    public String getHost() {
        if (ServerConfig.isDebug()) {
            return ServerConfig.getHostUrl();
        } else {
            return ServerConfig.getHostUrl();
        }
    }

    public static final class Bean {

        private int code;
        /**
         * data is a plain String here, not a nested bean.
         */
        private String data;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
