/*
 * Turns any Throwable raised by a network call into a ResponseThrowable that holds an app-level
 * code and a message to show the user. handleException tests the throwable against a chain of
 * types, and the first match wins. HTTP errors always get HTTP_ERROR, with the status choosing
 * only the text. Parse, connect, SSL and timeout failures get fixed codes and texts. A
 * BaseException passes its own code, message and log token to ResponseThrowable's second
 * constructor, and anything unmatched becomes UNKNOWN.
 */
package com.vallevel.platform.utils.http;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    /**
     * Raw HTTP status values; only the HttpException branch compares against these, never the
     * ERROR codes below.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * App-level codes stored in ResponseThrowable.code; some share numbers with HTTP statuses
     * (UNKNOWN_BASE and NOT_FOUND are both 404) but are compared only against codes, never against
     * a status.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN_BASE = 404;
        public static final int VERSION_ERROR = 402;
        public static final int MISS_PARAMETER = 401;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * HTTP错误
         */
        public static final int HTTP_ERROR = 1003;
        /**
         * 证书验证错误
         */
        public static final int SSL_ERROR = 1005;
        public static final int TIME_OUT = 1006;

        public static final int FIRST_TIME_LOGIN = 500;
        public static final int CODE_ERROR = 501;
        public static final int ACCOUNT_ERROR = 504;
        public static final int OCCUPY_ERROR = 505;
        public static final int ANTECEDENT_ERROR = 506;

        public static final int NOT_SHOW_ERROR = 10086;

        public static final int NOT_LOGGED = 403;
        public static final int LOGGED_EXPIRE = 405;
        public static final int UNKNOWN = 503;
        //账号状态码
        public static final int ACCOUNT_TEMP_CODE = 508 ;
        public static final int ACCOUNT_SUCCESS_CODE = 507;
        /**
         * 商品错误
         */
        public static final int PRODUCT_ERROR = 601;
        /**
         * 确认商品错误
         */
        public static final int CONFIRM_PRODUCT_ERROR = 703;
    }

    /**
     * 将异常转换为带提示信息的 ResponseThrowable
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // Logs every incoming throwable at info level before it is classified.
        Log.i("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code is HTTP_ERROR (1003) for every status; the switch below only sets the text,
            // so callers cannot tell a 404 from a 500 by code.
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.message = "HTTP 401 错误";
                    ex.responseMessage = "HTTP 401 错误";
                    break;
                case FORBIDDEN:
                    ex.message = "HTTP 403 Forbidden - 拒绝访问";
                    ex.responseMessage = "HTTP 403 Forbidden - 拒绝访问";
                    break;
                case NOT_FOUND:
                    ex.message = "HTTP 404 - 无法找到文件";
                    ex.responseMessage = "HTTP 404 - 无法找到文件";
                    break;
                case REQUEST_TIMEOUT:
                    ex.message = "HTTP 408 错误 – 请求超时";
                    ex.responseMessage = "HTTP 408 错误 – 请求超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.message = "系统升级维护中，请稍后再试！";
                    ex.responseMessage = "系统升级维护中，请稍后再试！";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.message = "HTTP 503 – 服务不可用";
                    ex.responseMessage = "HTTP 503 – 服务不可用";
                    break;
                case BAD_GATEWAY:
                    ex.message = "服务升级中，请稍后再试！";
                    ex.responseMessage = "服务升级中，请稍后再试！";
                    break;

                case GATEWAY_TIMEOUT:
                    ex.message = "HTTP 504 – 网关超时";
                    ex.responseMessage = "HTTP 504 – 网关超时";
                    break;
                // Statuses without a case, such as 400, reuse the HttpException's own message for
                // both fields and also echo it to standard output.
                default:
                    ex.message = e.getMessage();
                    ex.responseMessage = e.getMessage();
                    System.out.println(e.getMessage());
            }

            return ex;
        } else if (e instanceof ServerException) {
            // The server's code and message are copied as they are, so the caller sees whatever
            // the server sent.
            ServerException resultException = (ServerException) e;
            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            ex.responseMessage = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            // Covers both Gson's and org.json's parse failures with the same code and text.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "Json解析错误";
            ex.responseMessage = "Json解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "与服务器失去了联系哦\n请稍等一会哦";
            ex.responseMessage = "与服务器失去了联系哦\n请稍等一会哦";
            return ex;
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            ex.responseMessage = "证书验证失败";
            return ex;
        } else if (e instanceof BaseException) {
            // Text is not set here; the second ResponseThrowable constructor derives it from the
            // BaseException's code, message and log token.
            return new ResponseThrowable(e, (BaseException) e);
        } else if (e instanceof SocketTimeoutException){
            ex = new ResponseThrowable(e, ERROR.TIME_OUT);
            ex.message = "连接超时,请刷新一下哦";
            ex.responseMessage = "连接超时,请刷新一下哦";
            return ex;
        }else {
            // Fallback for every other type, e.g. a NullPointerException, gets code UNKNOWN (503)
            // and a generic contact-support text.
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误，请联系业务或客服人员";
            ex.responseMessage = "未知错误，请联系业务或客服人员";
            return ex;
        }
    }


    /**
     * Non-static inner class, so an instance needs an enclosing ExceptionHandle; handleException
     * reads its code and message fields directly.
     */
    class ServerException extends RuntimeException {
        int code;
        String message;
    }

    /**
     * The public message field is separate from Throwable's detail message: because
     * super(throwable) is used, getMessage() returns the cause's toString(), so callers must read
     * message or responseMessage for the user-facing text.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;
        public String responseMessage;

        /**
         * Sets only the code; message and responseMessage stay null until the caller assigns them,
         * as every branch of handleException does.
         */
        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        /**
         * Priority is: code UNKNOWN always gets the generic text, ignoring the exception's
         * message; otherwise a non-empty message wins; otherwise the code picks a fixed text.
         * Example: code 501 with an empty message gives the SMS error text, while code 0 with an
         * empty message and log token "abc" gives the generic text plus "\nCode:abc".
         */
        public ResponseThrowable(Throwable throwable, BaseException e) {
            super(throwable);
            this.code = e.getErrorCode();
            if (this.code == ERROR.UNKNOWN) {
                if (!StringUtils.isEmpty(e.getLog_token())){
                    this.message = "未知错误，请联系业务或客服人员\nCode:" + e.getLog_token();
                } else {
                    this.message = "未知错误，请联系业务或客服人员";
                }
            } else if (!StringUtils.isEmpty(e.getMessage())) {
                this.message = e.getMessage();
            } else {
                switch (this.code) {
                    case ERROR.VERSION_ERROR:
                        this.message = "请求失败，版本号异常或该版本已不再支持";
                        break;
                    case ERROR.MISS_PARAMETER:
                        this.message = "请求失败，缺少参数";
                        break;
                    case ERROR.UNKNOWN_BASE:
                        this.message = "解析请求失败，未知异常";
                        break;
                    case ERROR.CODE_ERROR:
                        this.message = "短信错误";
                        break;
                    default:
                        if (!StringUtils.isEmpty(e.getLog_token())){
                            this.message = "未知异常，请联系业务或客服人员\nCode:" + e.getLog_token();
                        } else {
                            this.message = "未知异常，请联系业务或客服人员";
                        }
                        break;
                }

            }
            // Both fields end up with the same text in every branch of this constructor.
            this.responseMessage = message;
        }
    }
}
