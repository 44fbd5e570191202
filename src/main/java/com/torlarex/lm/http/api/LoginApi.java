/*
 * Request for "user/login", built from an account and a password through chained setters. Bean
 * wraps the reply as code, msg and a UserBean with the account's id, name, email, join date, last
 * IP, salt, verifier, session key, jinbi and jiaoyi.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for "user/login". It sends the account name and password.
 */
public final class LoginApi implements IRequestApi {

    private String account;
    private String password;

    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }

    public static final class Bean {

        private int code;
        private UserBean data;
        private String msg;

        public int getCode() {
            return code;
        }

        public UserBean getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static final class UserBean {

        private int id;
        private String username;
        private String email;
        /**
         * joindate is kept as a String, and no date parsing is done here.
         */
        private String joindate;
        /**
         * This is stored as last_ip but read through getLastIp.
         */
        private String last_ip;
        private String salt;
        private String verifier;
        /**
         * It has the same name as App.SESSION_HEADER, the header that App fills from UserCache.
         */
        private String sessionKey;
        /**
         * jinbi is a String while jiaoyi is an int, so any numeric use of jinbi needs parsing.
         */
        private String jinbi;
        private int jiaoyi;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getJoindate() {
            return joindate;
        }

        public String getLastIp() {
            return last_ip;
        }

        public String getSalt() {
            return salt;
        }

        public String getVerifier() {
            return verifier;
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public String getJinbi() {
            return jinbi;
        }

        public int getJiaoyi() {
            return jiaoyi;
        }
    }
}
