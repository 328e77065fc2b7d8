/*
 * Shows the user's messages ten per page. The paging is the same as the bill's: refresh reloads
 * page 1, load-more asks for the next page, and a short page ends paging. Tapping an unread
 * message posts readMessage for its id. On success the row is changed in place, so it redraws
 * without a reload.
 */
package com.vallevel.platform.module.main.my.message

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.MessageBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

/** 消息中心: the user's messages, ten a page, unread in bold; opening one marks it read. */
class MessageActivity : BaseActivity<BaseContract.Presenter>() {
    /**
     * Last page loaded successfully; it is updated only on success, so a failed load-more retries
     * the same page.
     */
    private var index = 1
    private lateinit var smartRefresh: SmartRefreshLayout
    /**
     * State 1 draws the title bold, and every other state sets the normal face, which also resets
     * recycled rows that were bold before.
     */
    private val adapter = object : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: MessageBean) {
            helper.setText(R.id.tv_message_title, item.title)
                    .setText(R.id.tv_message_content, item.content)
                    .setText(R.id.tv_message_time, item.create_date)
            helper.getView<TextView>(R.id.tv_message_title).typeface = if (item.state == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    override fun attachLayoutRes(): Int = R.layout.tk_activity_my_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, "消息中心")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        smartRefresh = findViewById(R.id.smartRefresh)
        smartRefresh.setOnRefreshListener { getData() }
        smartRefresh.setOnLoadMoreListener { load(index + 1) }
        adapter.setOnItemClickListener { _, _, position -> read(position) }
    }

    override fun getData() {
        load(1)
    }

    private fun load(page: Int) {
        RetrofitUtil.getDefault().post("getMessageList", ParamsUtil.getMapRequest(mapOf("index" to page, "pageSize" to 10)))
                .compose(RxResultCompat.handleBaseListResult(MessageBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe(object : MySubscriber<List<MessageBean>>() {
                    override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                        smartRefresh.finishRefresh()
                        smartRefresh.finishLoadMore()
                        showMessage(throwable.message)
                    }

                    override fun _onNext(list: List<MessageBean>) {
                        index = page
                        // Page 1 replaces the rows, and any later page appends to them.
                        if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                        smartRefresh.finishRefresh()
                        // Fewer than 10 messages, the page size sent above, means this was the
                        // last page.
                        if (list.size < 10) smartRefresh.finishLoadMoreWithNoMoreData() else smartRefresh.finishLoadMore()
                    }
                })
    }

    private fun read(position: Int) {
        val bean = adapter.data[position]
        // A message in any state other than 1 sends no request.
        if (bean.state != 1) return
        RetrofitUtil.getDefault().post("readMessage", ParamsUtil.getMapRequest(mapOf("message_id" to bean.message_id)))
                .compose(RxResultCompat.handleResult<Any>())
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                        showMessage(throwable.message)
                    }

                    override fun _onNext(o: Any) {
                        // On success only this row is updated, in place, and redraws in normal
                        // type; on failure it stays bold and can be tapped again.
                        bean.state = 2
                        adapter.notifyItemChanged(position)
                    }
                })
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }

        @JvmStatic
        fun lunch(fragment: Fragment) {
            // requireContext throws if the fragment is not attached.
            lunch(fragment.requireContext())
        }
    }
}
