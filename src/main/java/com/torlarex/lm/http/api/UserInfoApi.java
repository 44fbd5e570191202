package com.torlarex.lm.http.api;

import d.h.d.i.b_2;

/**
 * Request for "user/info".
 */
public final class UserInfoApi implements b_2 {


    @Override
    public String e() {
        return "user/info";
    }


    /**
     * This is an empty, non-static inner class, so it has no fields to map a response into.
     */
    public final class Bean {

    }

}
