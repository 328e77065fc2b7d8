/* Stand-in for OkGo's com.lzy.okgo.model.Response (not served): the result body of a request. */
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
