// Stand-in for the outside HTTP library's body types.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
