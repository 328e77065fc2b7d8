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
    public void setObj(T obj) { this.obj = obj; }
    public void setCode(int code) { this.code = code; }
    public List<Integer> getPay_type() { return pay_type; }
}
