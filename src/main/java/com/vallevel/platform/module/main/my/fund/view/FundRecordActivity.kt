/*
 * Pages through a list of records posted to one request path, ten per page. Refresh loads page 1
 * and replaces the rows, and load-more asks for the page after the last one that succeeded and
 * appends it. Each reply ends the refresh and either ends load-more or marks that no more data
 * exists. Errors end both spinners and show the message.
 */
package com.vallevel.platform.module.main.my.fund.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.fund.FundRecordAdapter
import com.vallevel.platform.bean.main.my.fund.RecordBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

/** 账单: the account's records, ten a page. */
open class FundRecordActivity : BaseActivity<BaseContract.Presenter>() {
    /**
     * Request path and toolbar title; FundWithdrawActivity overrides both to reuse this paging for
     * withdrawals.
     */
    protected open val path = "getAccountRecord"
    protected open val title = "账单"
    private val adapter = FundRecordAdapter(ArrayList())
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    private var index = 1
    private lateinit var smartRefresh: SmartRefreshLayout

    override fun attachLayoutRes(): Int = R.layout.tk_activity_my_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, title)
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        smartRefresh = findViewById(R.id.smartRefresh)
        smartRefresh.setOnRefreshListener { getData() }
        smartRefresh.setOnLoadMoreListener { load(index + 1) }
    }

    override fun getData() {
        load(1)
    }

    private fun load(page: Int) {
        RetrofitUtil.getDefault().post(path, ParamsUtil.getMapRequest(mapOf("index" to page, "pageSize" to 10)))
                .compose(RxResultCompat.handleBaseListResult(RecordBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe(object : MySubscriber<List<RecordBean>>() {
                    override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                        smartRefresh.finishRefresh()
                        smartRefresh.finishLoadMore()
                        showMessage(throwable.message)
                    }

                    override fun _onNext(list: List<RecordBean>) {
                        // Set only on success, so a failed load-more asks for the same page again
                        // next time.
                        index = page
                        if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                        smartRefresh.finishRefresh()
                        // A short page ends paging. Page 3 with 4 records marks no more data,
                        // while exactly 10 records leaves load-more open, even if the next page
                        // then comes back empty.
                        if (list.size < 10) smartRefresh.finishLoadMoreWithNoMoreData() else smartRefresh.finishLoadMore()
                    }
                })
    }
}
