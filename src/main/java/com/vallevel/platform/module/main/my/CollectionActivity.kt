package com.vallevel.platform.module.main.my

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.setting.CollectAdapter
import com.vallevel.platform.bean.main.my.CollectionBean
import com.vallevel.platform.model.main.my.CollectionModelImpl
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.productdatails.ProductDetailActivity
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

/** 我的收藏: the collected products, ten a page; a product opens its detail, cancel removes it. */
class CollectionActivity : BaseActivity<BaseContract.Presenter>() {
    private val model = CollectionModelImpl()
    private val adapter = CollectAdapter(ArrayList())
    private var index = 1
    private lateinit var smartRefresh: SmartRefreshLayout

    override fun attachLayoutRes(): Int = R.layout.tk_activity_my_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, "我的收藏")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        smartRefresh = findViewById(R.id.smartRefresh)
        smartRefresh.setOnRefreshListener { getData() }
        smartRefresh.setOnLoadMoreListener { load(index + 1) }
        adapter.setOnItemClickListener { _, _, position -> ProductDetailActivity.lunch(this, adapter.data[position].itemnumber) }
        adapter.setOnItemChildClickListener { _, _, position -> cancel(adapter.data[position]) }
    }

    override fun getData() {
        load(1)
    }

    private fun load(page: Int) {
        model.getCollectionList(page).compose(bindToLife()).subscribe(object : MySubscriber<List<CollectionBean>>() {
            override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                smartRefresh.finishRefresh()
                smartRefresh.finishLoadMore()
                showMessage(throwable.message)
            }

            override fun _onNext(list: List<CollectionBean>) {
                index = page
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                smartRefresh.finishRefresh()
                if (list.size < 10) smartRefresh.finishLoadMoreWithNoMoreData() else smartRefresh.finishLoadMore()
            }
        })
    }

    private fun cancel(bean: CollectionBean) {
        model.cancelCollection(bean.itemnumber).compose(bindToLife()).subscribe(object : MySubscriber<Any>() {
            override fun _onError(throwable: ExceptionHandle.ResponseThrowable) {
                showMessage(throwable.message)
            }

            override fun _onNext(o: Any) {
                adapter.remove(adapter.data.indexOf(bean))
            }
        })
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, CollectionActivity::class.java))
        }
    }
}
