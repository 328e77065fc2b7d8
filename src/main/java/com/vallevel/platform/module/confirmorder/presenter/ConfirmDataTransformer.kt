/*
 * Turns a stream of confirm-order row lists into bottom-bar summaries. Each list has its fees
 * summed into the total row, and that total row is then read.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmBottomInfo

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object ConfirmDataTransformer : ObservableTransformer<List<MultiItemEntity>, ConfirmBottomInfo> {
    override fun apply(upstream: Observable<List<MultiItemEntity>>): Observable<ConfirmBottomInfo> {
        // The order matters, because BottomInfoFunction reads the dfPrice and expressPrice that
        // ExpressPriceSumFunction writes.
        return upstream
                .map(ExpressPriceSumFunction)
                .map(BottomInfoFunction)
    }
}
