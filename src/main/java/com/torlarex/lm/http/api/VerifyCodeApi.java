package com.torlarex.lm.http.api;

import d.h.d.i.b_2;

/**
 * Request for "code/checkout". It sends the phone number and the code.
 */
public final class VerifyCodeApi implements b_2 {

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
    public String e() {
        return "code/checkout";
    }
}
