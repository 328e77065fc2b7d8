/*
 * Base RxJava observer that passes each item to _onNext and turns every error into a
 * ResponseThrowable for _onError, so subclasses never get the raw throwable. onError checks
 * connectivity first. While offline, the error is replaced by a no-network exception with code
 * 1002. Otherwise, BaseException codes in the listed set also post a LoginEvent on RxBus before
 * the same conversion.
 */
package com.vallevel.platform.utils.http

import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import com.vallevel.library.base.LoginEvent
import com.vallevel.platform.AppApplication
import com.vallevel.platform.R
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.rx.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class MySubscriber<T> : Observer<T> {
    companion object {
        private val TAG = MySubscriber::class.java.simpleName
    }

    override fun onComplete() {
        Log.i(TAG, "MySubscriber.onComplete()")
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {
        _onNext(t)
    }

    abstract fun _onNext(tObjet: T)

    override fun onError(e: Throwable) {
        Log.e(TAG, "MySubscriber.throwable = $e")
        Log.e(TAG, "MySubscriber.throwable = " + e.message)
        // Being offline wins over every other case: a 403 that arrives while disconnected is
        // reported as 1002 and posts no LoginEvent.
        if (!NetworkUtils.isConnected()) {
            val throwable: ResponseThrowable = ExceptionHandle.handleException(
                BaseException(
                    1002,
                    AppApplication.getInstance().getString(R.string.no_network_refresh_message),
                    ""
                )
            )
            _onError(throwable)
        } else if (e is BaseException) {
            when (e.errorCode) {
                // These codes additionally notify listeners through a LoginEvent
                405, 403, 505, 504, 506, 507, 508 -> {
                    RxBus.getIntanceBus().post(LoginEvent(e.errorCode, e.message))
                    val throwable: ResponseThrowable = ExceptionHandle.handleException(e)
                    _onError(throwable)
                }
                else -> {
                    val throwable: ResponseThrowable = ExceptionHandle.handleException(e)
                    _onError(throwable)
                }
            }
        } else {
            val throwable: ResponseThrowable = ExceptionHandle.handleException(e)
            _onError(throwable)
        }
    }

    abstract fun _onError(throwable: ResponseThrowable)
}
