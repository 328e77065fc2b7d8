/*
 * Owns the feedback list's adapter, its paging and the hotline dialog. initRecyclerView binds the
 * adapter to the view's list, and initSmartRefreshLayout wires pull-to-refresh to page 1 and
 * load-more to page plus one. getFeedbackData fills the adapter. getPhoneNumber caches a number in
 * phone, which showCallPhoneDialog reads later.
 */
package com.vallevel.platform.module.main.my.feedback.presenter

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.FeedbackBean
import com.vallevel.platform.home.data.bean.HomeServiceData
import com.vallevel.platform.module.main.my.feedback.contract.FeedbackListContract
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

/**
 * Lists the user's feedback page by page (pull to refresh, load more) and calls the service
 * hotline.
 */
class FeedbackListPresenterImpl(private val context: Context, view: FeedbackListContract.View) : BasePresenter<FeedbackListContract.View>(view) {

    /**
     * The last page that loaded successfully. It changes only in _onNext, so a failed load-more
     * asks for the same next page again: after page 2, a failing request for 3 leaves page at 2,
     * and the next pull asks for 3 again.
     */
    private var page = 1
    /**
     * Empty until getPhoneNumber succeeds; showCallPhoneDialog treats empty as having no hotline.
     */
    private var phone = ""

    private val adapter = object : BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.item_feedback, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: FeedbackBean) {
            helper.setText(R.id.tvFeedbackContent, item.content)
            helper.setText(R.id.tvFeedbackReply, item.reply)
            helper.setText(R.id.tvFeedbackTime, item.create_time)
        }
    }

    fun initRecyclerView() {
        view.getRecyclerView().layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(view.getRecyclerView())
    }

    fun initSmartRefreshLayout() {
        view.getSmartRefreshLayout().setOnRefreshListener { getFeedbackData(1) }
        view.getSmartRefreshLayout().setOnLoadMoreListener { getFeedbackData(page + 1) }
    }

    fun getFeedbackData(page: Int) {
        RetrofitUtil.getDefault().post("getFeedbackList", ParamsUtil.getMapRequest(mapOf<String, Any>("pageIndex" to page, "pageSize" to PAGE_SIZE)))
                .compose(RxResultCompat.handleBaseListResult(FeedbackBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(view.bindToLife())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : MySubscriber<List<FeedbackBean>>() {
                    override fun _onNext(list: List<FeedbackBean>) {
                        this@FeedbackListPresenterImpl.page = page
                        // Page 1 replaces the rows and any other page appends, so a refresh drops
                        // the rows of earlier pages.
                        if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                        view.getSmartRefreshLayout().finishRefresh()
                        // A short page ends paging. With PAGE_SIZE 10, a page of 7 rows means no
                        // more data, while exactly 10 rows leave load-more on, and the next
                        // request may come back short or empty.
                        if (list.size < PAGE_SIZE) view.getSmartRefreshLayout().finishLoadMoreWithNoMoreData() else view.getSmartRefreshLayout().finishLoadMore()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // Both finishes are called with false because the failed request could
                        // have come from either listener.
                        view.getSmartRefreshLayout().finishRefresh(false)
                        view.getSmartRefreshLayout().finishLoadMore(false)
                        view.showMessage(responseThrowable.message)
                    }
                })
    }

    /** The service hotline: the first contact of the service list that has a number. */
    fun getPhoneNumber() {
        // Not bound to the view's lifetime. Errors are swallowed, leaving phone as it was.
        RetrofitUtil.getDefault().getHomeSystemService(ParamsUtil.getBaseMapRequest())
                .compose(RxResultCompat.handleBaseResult(HomeServiceData::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : MySubscriber<HomeServiceData>() {
                    override fun _onNext(data: HomeServiceData) {
                        // Takes the first contact whose number is not empty; if none has one,
                        // phone becomes empty.
                        phone = data.phone_list.firstOrNull { it.contact_number.isNotEmpty() }?.contact_number ?: ""
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    }
                })
    }

    fun showCallPhoneDialog() {
        if (phone.isEmpty()) {
            view.showMessage("暂无客服电话")
            return
        }
        // The dialog shows the number as stored; hyphens are removed only for dialing, e.g. 12-34
        // is dialed as 1234.
        AlertDialog.Builder(context)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打") { _, _ -> PhoneUtils.dial(phone.replace("-", "")) }
                .show()
    }

    companion object {
        /**
         * Used both as the request's pageSize and as the threshold for detecting the last page.
         */
        private const val PAGE_SIZE = 10
    }
}
