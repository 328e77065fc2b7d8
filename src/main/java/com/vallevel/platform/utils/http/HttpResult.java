package com.vallevel.platform.utils.http;

import java.util.List;

/**
 * The decrypted reply: {state, code, message, obj}, plus the pay types some payment calls send.
 */
public class HttpResult<T> {
    private boolean state;
    private int code;
    private String message;
    private T obj;
    private List<Integer> pay_type;

    public boolean isState() { return state; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public T getObj() { return obj; }
    public List<Integer> getPay_type() { return pay_type; }
}
