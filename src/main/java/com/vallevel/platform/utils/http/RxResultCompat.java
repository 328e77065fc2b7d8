/*
 * Supplies RxJava transformers that take an encrypted response wrapper, AES-decrypt its ciphertext
 * into a JSON string, and read that string once as an HttpResult to check its state flag and code.
 * Depending on the result, they pass the decrypted text, or an object parsed from it, downstream,
 * or they emit a BaseException carrying the code, the message and the wrapper's log token. The
 * factories differ only in which state and code combinations count as success and in how the JSON
 * becomes the output type. Each upstream RequestParams becomes exactly one item or one error
 * through flatMap, so they are applied with compose on a stream of wrappers.
 */
package com.vallevel.platform.utils.http;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.library.utils.AESCipherUtil;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.gson.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

/**
 * RxJava 数据转化 兼容
 * 服务器返回数据处理，是根据错误码来处理，有的接口错误码非0收到也需要处理，故有此类
 */
public class RxResultCompat {

    /**
     * Emits the decrypted JSON string unchanged, cast to T, when state is true and the code is 200
     * or 500. Any other combination becomes a BaseException error, for example state true with
     * code 401, or state false with code 200. The cast is unchecked and the value is always a
     * String, so a T other than String fails with ClassCastException only where the subscriber
     * reads it.
     */
    public static <T> ObservableTransformer<RequestParams, T> handleResult() {   //compose判断结果
        return new ObservableTransformer<RequestParams, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        // Decryption runs on every item before any check. An exception thrown here
                        // or by the JSON parse on the next line escapes the flatMap function and
                        // ends the stream with that exception instead of a BaseException.
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        // Parsed only to read the state, code and message. The raw string, not
                        // this object, is what goes downstream.
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            return Observable.just((T) result);
                        } else if (response.isState() && response.getCode() == 500) {
                            return Observable.just((T) result);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * Unlike handleResult, this ignores the state flag and requires only code 200. State false
     * with code 200 therefore succeeds, while code 500 becomes an error.
     */
    public static <T> ObservableTransformer<RequestParams, T> handleStateResult() {   //compose判断结果
        return new ObservableTransformer<RequestParams, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.getCode() == 200) {
                            return Observable.just((T) result);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * 核心处理--->将 String 结果 专程 指定的 object
     *
     * @param clz 指定的 class
     * @param <T> 指定的 类型
     * @return 内部的业务数据类型
     */
    public static <T> ObservableTransformer<RequestParams<String>, T> handleLoginResult(final Class<T> clz) {   //compose判断结果
        // Accepts state true with code 200 or 500, like handleResult, but converts the JSON to
        // clz. Only the 200 branch stores login info from the wrapper.
        return new ObservableTransformer<RequestParams<String>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            // The session is stored before the item is emitted, so subscribers
                            // already find the login info saved when they receive the result. An
                            // empty session skips the save.
                            if (!StringUtils.isEmpty(httpResult.getSession()))
                                CommonUtil.getInstance().saveLoginInfo(httpResult);
                            // Comparing class names selects the raw-string path for String.class.
                            // Any other class, such as a bean type, goes through
                            // GsonUtil.fromHttpParsing with the full decrypted JSON.
                            if (clz.getName().equals(String.class.getName())) {
                                return Observable.just((T) result);
                            } else {
                                T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                                return Observable.just(t);
                            }
                        } else if (response.isState() && response.getCode() == 500) {
                            // This 500 branch repeats the conversion but does not save session
                            // information, which is the only difference from the 200 branch.
                            if (clz.getName().equals(String.class.getName())) {
                                return Observable.just((T) result);
                            } else {
                                T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                                return Observable.just(t);
                            }
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }



    /**
     * 核心处理--->将 String 结果 专程 指定的 object
     *
     * @param clz 指定的 class
     * @param <T> 指定的 类型
     * @return 内部的业务数据类型
     */
    public static <T> ObservableTransformer<RequestParams<String>, T> handlePhoneLoginResult(final Class<T> clz) {   //compose判断结果
        // Identical to handleLoginResult except that the 500 branch also saves a non-empty session
        // before emitting.
        return new ObservableTransformer<RequestParams<String>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            if (!StringUtils.isEmpty(httpResult.getSession()))
                                CommonUtil.getInstance().saveLoginInfo(httpResult);
                            if (clz.getName().equals(String.class.getName())) {
                                return Observable.just((T) result);
                            } else {
                                T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                                return Observable.just(t);
                            }
                        } else if (response.isState() && response.getCode() == 500) {
                            // Saving login info on code 500 as well is what distinguishes this
                            // transformer from handleLoginResult.
                            if (!StringUtils.isEmpty(httpResult.getSession()))
                                CommonUtil.getInstance().saveLoginInfo(httpResult);
                            if (clz.getName().equals(String.class.getName())) {
                                return Observable.just((T) result);
                            } else {
                                T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                                return Observable.just(t);
                            }
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * 核心处理--->将 String 结果 专程 指定的 object
     * <p>
     * data:{}
     *
     * @param clz 指定的 class
     * @param <T> 指定的 类型
     * @return 内部的业务数据类型
     */
    public static <T> ObservableTransformer<RequestParams<String>, T> handleBaseResult(final Class<T> clz) {   //compose判断结果
        // Accepts state true with code 200 or 500 and always parses through fromHttpParsing with
        // clz. There is no raw-string shortcut, even when clz is String.class.
        return new ObservableTransformer<RequestParams<String>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        // Logs the current thread name for each item, which shows the scheduler
                        // the flatMap body runs on.
                        Log.d("RxThreadFragment", "handleBaseResult " + Thread.currentThread().getName());
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                            return Observable.just(t);
                        } else if (response.isState() && response.getCode() == 500) {
                            T t = GsonUtil.getInstance().fromHttpParsing(result, clz);
                            return Observable.just(t);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * Accepts only state true with code 200 and builds the list with fromObjListParsing. Code 500
     * is an error here, unlike in handleResult.
     */
    public static <T> ObservableTransformer<RequestParams<String>, List<T>> handleObjListResult(final Class<T> clz) {   //compose判断结果
        return new ObservableTransformer<RequestParams<String>, List<T>>() {
            @Override
            public ObservableSource<List<T>> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<List<T>>>() {
                    @Override
                    public ObservableSource<List<T>> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            List<T> t = GsonUtil.getInstance().fromObjListParsing(result, clz);
                            return Observable.just(t);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * 核心处理--->将 String 结果 专程 指定的 List<object>
     * <p>
     * data:[{},{},{},{}....]
     *
     * @param clz 指定的 class
     * @param <T> 指定的 类型
     * @return 内部的业务数据类型 且 是一 List 集合
     */
    public static <T> ObservableTransformer<RequestParams<String>, List<T>> handleBaseListResult(final Class<T> clz) {   //compose判断结果
        // Same acceptance rule as handleObjListResult, state true with code 200 only, but the list
        // is built with fromListParsing instead.
        return new ObservableTransformer<RequestParams<String>, List<T>>() {
            @Override
            public ObservableSource<List<T>> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<List<T>>>() {
                    @Override
                    public ObservableSource<List<T>> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            List<T> t = GsonUtil.getInstance().fromListParsing(result, clz);
                            return Observable.just(t);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * 核心处理--->将 String 结果 专程 指定的 List<object>
     * <p>
     * data:{[{},{},{},{}....]}
     *
     * @param clz 指定的 class
     * @param <T> 指定的 类型
     * @return 内部的业务数据类型 且 是一 List 集合
     */
    public static <T> ObservableTransformer<RequestParams<String>, HttpResult<List<T>>> handleHttpResultList(final Class<T> clz) {   //compose判断结果
        // Returns the whole envelope with its list payload rather than only the data, so
        // subscribers can still read the code and message.
        return new ObservableTransformer<RequestParams<String>, HttpResult<List<T>>>() {
            @Override
            public ObservableSource<HttpResult<List<T>>> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<HttpResult<List<T>>>>() {
                    @Override
                    public ObservableSource<HttpResult<List<T>>> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        // The parentheses bind the state check to 200 only, so codes 701 and 702
                        // succeed whatever the state. For example, state false with code 701 still
                        // emits an HttpResult whose code is 701.
                        if ((response.isState() && response.getCode() == 200) || response.getCode() == 701 || response.getCode() == 702) {
                            HttpResult<List<T>> t = GsonUtil.getInstance().fromhttpResultListParsing(result, clz);
                            return Observable.just(t);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * Returns the whole envelope parsed with fromHttpResultParsing, and only when state is true
     * and the code is 200.
     */
    public static <T> ObservableTransformer<RequestParams<String>, HttpResult<T>> handleHttpResult(final Class<T> clz) {   //compose判断结果
        return new ObservableTransformer<RequestParams<String>, HttpResult<T>>() {
            @Override
            public ObservableSource<HttpResult<T>> apply(Observable<RequestParams<String>> httpResultObservable) {
                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<HttpResult<T>>>() {
                    @Override
                    public ObservableSource<HttpResult<T>> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            HttpResult<T> t = GsonUtil.getInstance().fromHttpResultParsing(result, clz);
                            return Observable.just(t);
                        } else {
                            return Observable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }
        };
    }


    /**
     * Flowable counterpart of handleResult, with the same success rule of state true and code 200
     * or 500, emitting the raw string cast to T.
     */
    public static <T> FlowableTransformer<RequestParams, T> handleFlowableResults() {  //compose判断结果
        return new FlowableTransformer<RequestParams, T>() {
            @Override
            public Publisher<T> apply(Flowable<RequestParams> upstream) {
                return upstream.flatMap(new Function<RequestParams, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        HttpResult response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
                        if (response.isState() && response.getCode() == 200) {
                            // onBackpressureDrop on this one-item Flowable discards the item if
                            // downstream has not yet requested any when it is produced.
                            return Flowable.just((T) result).onBackpressureDrop();
                        } else if (response.isState() && response.getCode() == 500) {
                            return Flowable.just((T) result).onBackpressureDrop();
                        } else {
                            return Flowable.error(new BaseException(response.getCode(), response.getMessage(), httpResult.getLog_token()));
                        }
                    }
                });
            }

        };
    }


    /**
     * Decrypts and emits the string without parsing or checking any code, leaving all result
     * handling to the subscriber. An error reaches the subscriber only if decryption throws.
     */
    public static <T> ObservableTransformer<RequestParams, T> handleCodeResult() {   //compose判断结果
        return new ObservableTransformer<RequestParams, T>() {
            @Override
            public ObservableSource<T> apply(Observable<RequestParams> httpResultObservable) {

                return httpResultObservable.flatMap(new Function<RequestParams, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(RequestParams httpResult) throws Exception {
                        String result = AESCipherUtil.decrypt(httpResult.getCiphertext().getBytes());
                        return Observable.just((T) result);
                    }
                });
            }
        };
    }




}
