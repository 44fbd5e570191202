/*
 * Holds the values for a request to the "jiaoyi/user/add" path, filled through chained setters
 * that each return this, with Bean holding the reply's code and msg. No host is given here, so the
 * library's default host applies.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

public final class TransactionAuthApi implements IRequestApi {

    private String card;
    private String images;
    private String phone;
    private String username;

    /**
     * Stores the argument unchecked; a field whose setter is never called stays null.
     */
    public TransactionAuthApi setCard(String code) {
        this.card = code;
        return this;
    }

    public TransactionAuthApi setImages(String code) {
        this.images = code;
        return this;
    }

    public TransactionAuthApi setPhone(String code) {
        this.phone = code;
        return this;
    }

    public TransactionAuthApi setUsername(String code) {
        this.username = code;
        return this;
    }

    @Override
    public String getApi() {
        return "jiaoyi/user/add";
    }

    /**
     * Reply model with just a code and a message and no data field.
     */
    public static final class Bean {

        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
