/*
 * Shows what is left to pay on a pre-order. The presenter loads the products and specs by order
 * number, and the rows are shown fully expanded. Each checkbox tap, and the select-all box, goes
 * back to the presenter along with the whole list. The presenter answers with order info that sets
 * the totals, the select-all state and the SKU string. Submit then hands that string and the order
 * number to ConfirmOrderActivity.
 */
package com.vallevel.platform.module.main.my.preorder

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.adapter.order.pre.PreTailAdapter
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailInfoBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSpecsBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity
import com.vallevel.platform.module.main.my.preorder.contract.TailMoneyOrderContract
import com.vallevel.platform.module.main.my.preorder.presenter.TailMoneyOrderPresenterImpl

/**
 * Paying the rest of a pre-order: the products and specs not ordered yet, each checkable; the
 * totals follow the choice, and the chosen SKUs go on to the order confirmation.
 */
class TailMoneyOrderActivity : BaseActivity<TailMoneyOrderContract.Presenter>(), TailMoneyOrderContract.View {

    companion object {
        private const val KEY_ORDER_NUMBER = "order_number"
        /**
         * Both lunch variants start the screen for a result with this same code.
         */
        private const val REQUEST_CODE = 10093

        fun lunch(fragment: Fragment, orderNumber: String) {
            fragment.startActivityForResult(
                Intent(fragment.context, TailMoneyOrderActivity::class.java).putExtra(KEY_ORDER_NUMBER, orderNumber),
                REQUEST_CODE
            )
        }

        fun lunch(activity: Activity, orderNumber: String) {
            activity.startActivityForResult(
                Intent(activity, TailMoneyOrderActivity::class.java).putExtra(KEY_ORDER_NUMBER, orderNumber),
                REQUEST_CODE
            )
        }
    }

    private val mList = mutableListOf<MultiItemEntity>()
    private lateinit var mAdapter: PreTailAdapter
    private lateinit var orderNumber: String
    /**
     * SKU string from the last order info; it stays empty until the presenter reports a choice,
     * and submit refuses to go on while it is empty.
     */
    private var skuList = ""

    override fun createPresenter(): TailMoneyOrderContract.Presenter = TailMoneyOrderPresenterImpl(this)

    override fun attachLayoutRes(): Int = R.layout.tk_activity_tail_money_order

    override fun initViews() {
        initToolBar(toolbar, true, "支付尾款")
        // A missing extra becomes an empty order number rather than a null one.
        orderNumber = intent.getStringExtra(KEY_ORDER_NUMBER) ?: ""
        val recycler = findViewById<RecyclerView>(R.id.recyclerTail)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = PreTailAdapter(mList)
        mAdapter.bindToRecyclerView(recycler)
        // Each child click is read as a CheckBox toggle, and its state after the tap is passed on.
        // Product rows and spec rows go to different presenter calls. Any other item, or a
        // position past the list (where getOrNull gives null), is ignored.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mList.getOrNull(position)
            val checked = (view as CheckBox).isChecked
            when (item) {
                is PreOrderTailBean -> mPresenter.getProductCheckChange(checked, item, mList)
                is PreOrderTailSpecsBean -> mPresenter.getProductSkuCheckChange(checked, item, mList)
            }
        }
        val chkAll = findViewById<CheckBox>(R.id.chkTailAll)
        // A CheckBox flips its state before its click listener runs, so isChecked here is the new
        // state.
        chkAll.setOnClickListener { mPresenter.getProductAllCheckChange(chkAll.isChecked, mList) }
        findViewById<Button>(R.id.btnTailSubmit).setOnClickListener {
            if (skuList.isEmpty()) {
                showMessage("请选择商品")
            } else {
                ConfirmOrderActivity.tailOrderLunch(this, orderNumber, skuList)
            }
        }
    }

    override fun getData() {
        mPresenter.getPreOrderTailDetail(orderNumber)
    }

    override fun loadProductList(list: List<MultiItemEntity>) {
        // The same list object is refilled and not replaced, so the adapter and the presenter
        // calls above keep working on the rows on screen, and positions match.
        mList.clear()
        mList.addAll(list)
        mAdapter.setNewData(mList)
        // Expands every row, so specs show under their products without a tap.
        mAdapter.expandAll()
    }

    override fun loadOrderInfo(info: PreOrderTailInfoBean) {
        skuList = info.skuList
        findViewById<CheckBox>(R.id.chkTailAll).isChecked = info.isAllChecked
        // For example, totalCount 3, totalPrice 120.5, earnestPrice 20 and tailPrice 100.5 give
        // 共3件，货款¥120.50，已付定金¥20.00，应付尾款¥100.50.
        findViewById<TextView>(R.id.tvTailTotal).text = String.format(
            "共%d件，货款¥%.2f，已付定金¥%.2f，应付尾款¥%.2f",
            info.totalCount, info.totalPrice, info.earnestPrice, info.tailPrice
        )
        // Redraws every row on each info update, so the rows pick up any check changes the
        // presenter made to the items in mList.
        mAdapter.notifyDataSetChanged()
    }
}
