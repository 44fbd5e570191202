/*
 * Request for "user/payPassword" with two strings, psw and password, each set through a chained
 * setter. Bean holds code, msg and a String data field.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "user/payPassword": the current pay password (psw) and the new one (password).
 */
public final class PasswordApi implements IRequestApi {

    /**
     * Both stay null unless their setters are called.
     */
    private String psw;
    private String password;

    public PasswordApi setPsw(String psw) {
        this.psw = psw;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "user/payPassword";
    }

    public static final class Bean {

        private int code;
        /**
         * data is a plain String here, unlike the object and list payloads in the login and
         * character replies.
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
    }
}
