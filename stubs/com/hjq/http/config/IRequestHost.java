// Stand-in for the outside HTTP library: a request that names its own host.
package com.hjq.http.config;

public interface IRequestHost {
    String getHost();
}
