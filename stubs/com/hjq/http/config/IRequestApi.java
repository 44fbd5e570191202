// Stand-in for the outside HTTP library's request description: the path of the request.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
