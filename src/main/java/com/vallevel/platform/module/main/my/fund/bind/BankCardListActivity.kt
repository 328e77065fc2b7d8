/*
 * Lists the bound cards from BankCardListViewModel and reacts to its four LiveData streams. A new
 * list refills the adapter and ends the pull-to-refresh, and a message is shown as a toast. A true
 * unbind result reloads the list. An auth result either opens the bind form in UnContentActivity
 * or asks for real-name verification. Adding a card takes two steps: the tapped button stores the
 * card type, then the auth check runs, and its later answer reads that stored type.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.fund.BankCardAdapter
import com.vallevel.platform.bean.main.my.fund.BankCardBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.main.my.fund.viewmodel.BankCardListViewModel
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity
import com.vallevel.platform.widgets.dialog.bank.view.UnBindBankCardDialog

/**
 * 银行卡: the bound bank cards, unbinding one with the pay password, and binding a personal or
 * company card once the account's real-name check passes.
 */
class BankCardListActivity : BaseActivity<BaseContract.Presenter>() {
    private lateinit var viewModel: BankCardListViewModel
    /**
     * Backing list handed to the adapter at construction; after that the rows change through
     * setNewData, not through edits to this list.
     */
    private val cards = ArrayList<BankCardBean>()
    private val adapter = BankCardAdapter(cards)
    /**
     * Card type of the last add button tapped. It is kept here because the auth answer arrives
     * later and reads it then, so the form opens for the button actually tapped.
     */
    private var bindType = BindBankCardFragment.PERSONAL_TYPE

    override fun attachLayoutRes(): Int = R.layout.activity_bank_card_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, "银行卡")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        val smartRefresh = findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        // Pull-to-refresh only: the cards arrive in one piece, so load-more is switched off.
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setOnRefreshListener { getData() }
        viewModel = ViewModelProviders.of(this).get(BankCardListViewModel::class.java)
        viewModel.toastMessageLiveData.observe(this, Observer { showMessage(it) })
        viewModel.bankCardListLiveData.observe(this, Observer {
            smartRefresh.finishRefresh()
            adapter.setNewData(it)
        })
        // A false result leaves the list as it is.
        viewModel.unbindBandCardLiveData.observe(this, Observer { if (it) getData() })
        viewModel.accountAuthLiveData.observe(this, Observer {
            if (it.isAuthSuccess) {
                UnContentActivity.intentFor(this, BindBankCardFragment::class.java,
                        BindBankCardFragment.getBindArgs(bindType, it.accountInfo), "绑定银行卡",
                        BindBankCardFragment::class.java.simpleName)
            } else {
                showMessage("请先完成实名认证")
            }
        })
        // Every child click other than the invalid-card tip opens the unbind dialog for that row.
        // A null item, such as a position past the data, is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            val card = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.ivTipContent) {
                showMessage("银行卡无效，请删除后重新绑定")
                return@setOnItemChildClickListener
            }
            val dialog = UnBindBankCardDialog.newInstance(card.bank_card, "解绑银行卡")
            dialog.setOnUnBindBankCardListener(object : UnBindBankCardDialog.OnUnBindBankCardListener {
                override fun unBindBankCard(bank_card: String, psw: String) {
                    viewModel.unBindingBankCard(bank_card, psw)
                }
            })
            dialog.show(supportFragmentManager, UnBindBankCardDialog::class.java.simpleName)
        }
        findViewById<android.view.View>(R.id.tv_add_user_card).setOnClickListener { addCard(BindBankCardFragment.PERSONAL_TYPE) }
        findViewById<android.view.View>(R.id.tv_add_company_card).setOnClickListener { addCard(BindBankCardFragment.COMPANY_TYPE) }
    }

    private fun addCard(type: Int) {
        bindType = type
        viewModel.checkAccountAuth()
    }

    /**
     * Reloads when the user comes back to this screen, for example after binding a card in the
     * form opened above, so the new card shows.
     */
    override fun onRestart() {
        super.onRestart()
        getData()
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
