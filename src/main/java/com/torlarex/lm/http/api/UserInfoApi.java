/*
 * Requests the "user/info" path with no parameters, using the library's default host.
 */
package com.torlarex.lm.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {


    @Override
    public String getApi() {
        return "user/info";
    }


    public final class Bean {

    }

}
