/*
 * Unchecked exception that carries an integer error code and a log token beside its message;
 * ResponseThrowable's second constructor reads all three to pick the text shown.
 */
package com.vallevel.platform.utils.http;

public class BaseException extends RuntimeException {

    private int errorCode;
    private String log_token;

    /**
     * Leaves errorCode at 0 and log_token null.
     */
    public BaseException(String message) {
        super(message);
    }

    public BaseException(int errorCode, String message,String log_token) {
        super(message);
        this.errorCode = errorCode;
        this.log_token = log_token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getLog_token() {
        return log_token;
    }

    public void setLog_token(String log_token) {
        this.log_token = log_token;
    }
}
