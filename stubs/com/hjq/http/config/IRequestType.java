// Stand-in for the outside HTTP library: a request that chooses its body type.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {
    BodyType getBodyType();
}
