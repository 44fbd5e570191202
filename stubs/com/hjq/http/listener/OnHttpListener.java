// Stand-in for the outside HTTP library's request owner type (the screen a request belongs to).
package com.hjq.http.listener;

public interface OnHttpListener {
}
