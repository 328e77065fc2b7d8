package com.vallevel.platform.v2.test

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.platform.module.base.BaseContract

import io.reactivex.disposables.Disposable

/** View of the test screens: nothing beyond the base view. */
interface V : BaseContract.View

/** Presenter of the test screens, which start no calls through it, so it keeps no subscriptions. */
interface P : IBasePresenter<V> {
    override fun addDisposable(disposable: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detachView() {
    }
}
