/*
 * Sends a code and a phone to the "code/checkout" path through chained setters, on the default
 * host, with no reply model declared.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {

    private String code;
    private String phone;

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String code) {
        this.phone = code;
        return this;
    }

    @Override
    public String getApi() {
        return "code/checkout";
    }
}
