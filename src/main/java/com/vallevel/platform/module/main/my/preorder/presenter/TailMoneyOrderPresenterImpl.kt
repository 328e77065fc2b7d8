/*
 * Connects the tail-order view to its model and keeps the order summary in step with the
 * checkboxes. Loading asks the model for rows, shows progress while the request runs and hands the
 * rows to the view. Each of the three check-change methods changes isChecked on row objects the
 * view already holds. The product and spec variants then rederive each product's flag from its
 * specs with _flapMapTailInfoCheckState. Every variant finally runs _flatMapTailInfoFunction to
 * sum the checked specs and sends the result to loadOrderInfo.
 */
package com.vallevel.platform.module.main.my.preorder.presenter

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailInfoBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSpecsBean
import com.vallevel.platform.module.main.my.preorder.contract.TailMoneyOrderContract
import com.vallevel.platform.module.main.my.preorder.model.TailMoneyOrderModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observer

import java.math.BigDecimal

class TailMoneyOrderPresenterImpl(view: TailMoneyOrderContract.View) : BasePresenter<TailMoneyOrderContract.View>(view), TailMoneyOrderContract.Presenter {

    private val model: TailMoneyOrderContract.Model = TailMoneyOrderModelImpl()

    override fun getPreOrderTailDetail(order_number: String) {
        // bindToLife ties the request to the view's lifecycle. doOnSubscribe and doFinally pair
        // the progress display with the request's start and its end, whether it succeeds or fails.
        model.getPreOrderTailDetail(order_number)
                .compose(view?.bindToLife())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe(object : MySubscriber<List<MultiItemEntity>>() {
                    override fun _onNext(tObjet: List<MultiItemEntity>) {
                        view?.loadProductList(list = tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    }
                })
    }

    /**
     * Sets every product and spec row to the same state, so no parent flags need rederiving and
     * the check-state pass is skipped.
     */
    override fun getProductAllCheckChange(isChecked: Boolean, dataList: List<MultiItemEntity>) {
        Observable.fromIterable(dataList)
                .flatMap {
                    // Top and bottom marker rows match neither branch and pass through unchanged.
                    when (it) {
                        is PreOrderTailBean -> it.isChecked = isChecked
                        is PreOrderTailSpecsBean -> it.isChecked = isChecked
                    }
                    Observable.just(it)
                }
                .toList()
                .flatMapObservable {
                    // toList gives a Single of the whole list. Wrapping it back as an Observable
                    // lets the shared summing Function, which takes one list, be applied as in the
                    // other two methods.
                    Observable.just(it)
                }
                .flatMap(_flatMapTailInfoFunction())
                .compose(view?.bindToLife())
                .compose(RxSchedulerHepler.io_main())
                .subscribe(object : Observer<PreOrderTailInfoBean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PreOrderTailInfoBean) {
                        view?.loadOrderInfo(t)
                    }

                    // Failures are only logged; the view keeps its last summary.
                    override fun onError(e: Throwable) {
                        LogUtils.e(e)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Toggling a product also sets all of its specs. The whole dataList, not just this product, is
     * then emitted so flags and totals are recomputed across every row.
     */
    override fun getProductCheckChange(isChecked: Boolean, tailProductBean: PreOrderTailBean, dataList: List<MultiItemEntity>) {
        Observable.just(tailProductBean)
                .flatMap {
                    tailProductBean.isChecked = isChecked
                    tailProductBean.specsList.forEach { bean -> bean.isChecked = isChecked }
                    Observable.just(dataList)
                }
                .flatMap(_flapMapTailInfoCheckState())
                .flatMap(_flatMapTailInfoFunction())
                .compose(view?.bindToLife())
                .compose(RxSchedulerHepler.io_main())
                .subscribe(object : Observer<PreOrderTailInfoBean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PreOrderTailInfoBean) {
                        view?.loadOrderInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.e(e)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Only the spec itself is set here. Its product's flag is rederived in the next step, so
     * unchecking one of three checked specs turns the product unchecked. Only spec rows present in
     * dataList are seen by that step.
     */
    override fun getProductSkuCheckChange(isChecked: Boolean, mPreOrderTailSpecsBean: PreOrderTailSpecsBean, dataList: List<MultiItemEntity>) {
        Observable.just(mPreOrderTailSpecsBean)
                .flatMap {
                    mPreOrderTailSpecsBean.isChecked = isChecked
                    Observable.just(dataList)
                }
                .flatMap(_flapMapTailInfoCheckState())
                .flatMap(_flatMapTailInfoFunction())
                .compose(view?.bindToLife())
                .compose(RxSchedulerHepler.io_main())
                .subscribe(object : Observer<PreOrderTailInfoBean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PreOrderTailInfoBean) {
                        view?.loadOrderInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.e(e)
                    }

                    override fun onComplete() {

                    }
                })
    }

    // a product counts as checked only when all of its following specs are checked
    private fun _flapMapTailInfoCheckState(): Function<List<MultiItemEntity>, ObservableSource<List<MultiItemEntity>>> {
        return Function {
            var isCheckAll = true
            var parentBean: PreOrderTailBean? = null
            for (item in it) {
                when (item) {
                    is PreOrderTailBean -> {
                        // A product's flag is settled only when the next product row arrives,
                        // because its specs follow it in list order; each product's spec rows must
                        // therefore sit directly after it.
                        parentBean?.isChecked = isCheckAll
                        parentBean = item
                        // The flag restarts at true for each product, so a product with no spec
                        // rows after it ends up checked.
                        isCheckAll = true
                    }
                    is PreOrderTailSpecsBean -> {
                        if (!item.isChecked) {
                            isCheckAll = false
                        }
                    }
                }
            }
            // The last product has no later product row to trigger its update, so it is settled
            // here. If the list has no product rows, parentBean stays null and nothing is written.
            parentBean?.isChecked = isCheckAll
            Observable.just(it)
        }
    }

    // sums up the checked specs and collects them under copies of their products
    private fun _flatMapTailInfoFunction(): Function<List<Any>, ObservableSource<PreOrderTailInfoBean>> {
        return Function {
            var selectAllTotal = BigDecimal(0)
            var unSelectAllTotal = BigDecimal(0)
            var allDepositTotal = BigDecimal(0)
            var allTailTotal = 0
            var allProductTotal = 0
            // isFull stays true only if every type-0 product row is checked; a list with no
            // product rows leaves it true.
            var isFull = true
            val buildByMultiOut = StringBuilder()
            val mTailProductList = mutableListOf<PreOrderTailBean>()
            var totalSize = 0
            for (item in it) {
                if (item is MultiItemEntity) {
                    when (item.itemType) {
                        // product row
                        0 -> {
                            if (isFull && item is PreOrderTailBean) {
                                if (!item.isChecked) {
                                    isFull = false
                                }
                            }
                            if (item is PreOrderTailBean) {
                                // Before a new copy is started, the previous copy is dropped if
                                // none of its specs were checked, so only products with at least
                                // one checked spec remain.
                                if (totalSize != 0 && mTailProductList[totalSize - 1].specsList.size <= 0) {
                                    mTailProductList.removeAt(totalSize - 1)
                                    totalSize--
                                }
                                // Each copy gets a fresh empty spec list, so the specs added below
                                // never change the original row that the view shows.
                                mTailProductList.add(PreOrderTailBean(item.product_itemnumber, item.product_name, item.preorder_num, item.product_img_url, item.unordered_num, mutableListOf(), true))
                                totalSize++
                            }
                        }
                        // spec row
                        1 -> {
                            if (item is PreOrderTailSpecsBean && item.isChecked) {
                                // A checked spec that appears before any product row still counts
                                // toward the totals, but it is not attached to any copy.
                                if (totalSize > 0) {
                                    // localCount sums product_count per copy, so checked specs
                                    // with counts 2 and 3 give 5.
                                    mTailProductList[totalSize - 1].localCount = mTailProductList[totalSize - 1].localCount + item.product_count
                                    mTailProductList[totalSize - 1].specsList.add(item)
                                    mTailProductList[totalSize - 1].addSubItem(item)
                                }
                                allProductTotal += item.product_count
                                // The deposit is added once per spec, while the price below is
                                // added once per size entry.
                                allDepositTotal = allDepositTotal.add(item.earnest_money)
                                for (sizeItem in item.sizeList) {
                                    buildByMultiOut.append(sizeItem.product_sku).append(",")
                                    allTailTotal += sizeItem.lack_count
                                    // Each size adds unit price times count, so sizes at 10.00×2
                                    // and 5.00×1 add 25.00 to selectAllTotal.
                                    selectAllTotal = selectAllTotal.add(sizeItem.product_unit_price.multiply(BigDecimal(sizeItem.product_count)))
                                }
                            }
                        }
                    }
                }
            }
            // The last copy gets the same empty-spec check after the loop, because no later
            // product row triggers it.
            if (totalSize != 0 && mTailProductList[totalSize - 1].specsList.size <= 0) mTailProductList.removeAt(totalSize - 1)
            var strSizes = ""
            // This strips the trailing comma, so "A,B," becomes "A,B". If no checked spec had
            // sizes, strSizes stays empty.
            if (buildByMultiOut.isNotEmpty()) strSizes = buildByMultiOut.substring(0, buildByMultiOut.length - 1)
            // The unselected total is the selected price total minus the deposits, so 25.00 with
            // an 8.00 deposit gives 17.00.
            unSelectAllTotal = selectAllTotal.subtract(allDepositTotal)
            Observable.just(PreOrderTailInfoBean(selectAllTotal, unSelectAllTotal, allDepositTotal, allProductTotal, allTailTotal, isFull, strSizes, mTailProductList))
        }
    }
}
