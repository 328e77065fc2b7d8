package com.vallevel.platform.module.main.my.fund.bind

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.main.my.fund.viewmodel.BankCardListViewModel
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.StatusBarUtil

/** 银行卡: the bound bank cards, their numbers masked. */
class BankCardListActivity : BaseActivity<BaseContract.Presenter>() {
    private lateinit var viewModel: BankCardListViewModel
    private val adapter = object : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: BankCardBean) {
            helper.setText(R.id.tv_bank_name, item.bank_name)
                    .setText(R.id.tv_bank_card_number, DecimalUtil.getInstance().forBankNumber(item.bank_card))
        }
    }

    override fun attachLayoutRes(): Int = R.layout.tk_activity_my_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, "银行卡")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        val smartRefresh = findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setOnRefreshListener { getData() }
        viewModel = ViewModelProviders.of(this).get(BankCardListViewModel::class.java)
        viewModel.bankCardListLiveData.observe(this, Observer {
            smartRefresh.finishRefresh()
            adapter.setNewData(it)
        })
    }

    override fun getData() {
        viewModel.getData()
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            context.startActivity(Intent(context, BankCardListActivity::class.java))
        }
    }
}
