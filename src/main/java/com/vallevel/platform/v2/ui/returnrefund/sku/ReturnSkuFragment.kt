/*
 * Shows one page of returnable SKUs as a list in which each row has an amount stepper, built from
 * the SKU list and page index passed in through the arguments. Every page resolves one
 * ReturnProductViewModel scoped to the parent fragment. The whole-unit add and remove buttons and
 * each row's amount change go to that view model tagged with this page's index. Results come back
 * through its LiveData, and each page applies only the results that carry its own index. The
 * adapter is built in onCreate, so it exists before onViewCreated attaches it to the list.
 */
package com.vallevel.platform.v2.ui.returnrefund.sku

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnProductViewModel
import com.vallevel.platform.widgets.AmountView
import kotlinx.android.synthetic.main.fragment_return_sku.*

class ReturnSkuFragment : Fragment() {

    companion object {
        /**
         *  @param skuBeans 需要退货的数据
         *  @param position fragment的位置
         * */
        fun newInstance(skuBeans: ArrayList<ReturnSkuBean>, position: Int): ReturnSkuFragment {
            // onCreate later unwraps the list with !!, so a fragment not created through this
            // factory throws there.
            val args = Bundle()
            args.putParcelableArrayList(RETURN_DATA_LIST, skuBeans)
            args.putInt(RETURN_POSITION, position)
            val fragment = ReturnSkuFragment()
            fragment.arguments = args
            return fragment
        }

        const val RETURN_DATA_LIST = "com.vallevel.app.return_sku_data_list"
        const val RETURN_POSITION = "com.vallevel.app.return_sku_position"
    }

    private lateinit var mReturnSkuAdapter: ReturnSkuAdapterV2

    // Resolved against the parent fragment, so every page shares one instance and one LiveData;
    // with no parent fragment the !! throws on first use.
    private val mViewModel: ReturnProductViewModel by lazy {
        ViewModelProviders.of(parentFragment!!).get(
            ReturnProductViewModel::class.java
        )
    }

    private val skuBeanList: MutableList<ReturnSkuBean> = mutableListOf()
    private var fragmentPosition = 0

    private var roundMaxCount: Int = 0
    private var isRoundFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copies the SKUs into skuBeanList, which is the list the adapter and the view model calls
        // then work on.
        val mSkuBeans = arguments!!.getParcelableArrayList<ReturnSkuBean>(RETURN_DATA_LIST)!!
        skuBeanList.addAll(mSkuBeans.toList())
        fragmentPosition = arguments!!.getInt(RETURN_POSITION, 0)
        mReturnSkuAdapter = ReturnSkuAdapterV2(skuBeanList)

        // Largest per-SKU maximum, passed to skuAdd; for maxima 3, 5 and 2 it is 5, and an empty
        // list leaves it at 0.
        roundMaxCount = 0
        skuBeanList.forEach {
            if (roundMaxCount < it.skuMaxCount) {
                roundMaxCount = it.skuMaxCount
            }
        }
        LogUtils.d("roundMaxCount : ${roundMaxCount}")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_return_sku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv.addItemDecoration(DividerLine.getDefaultLine())
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mReturnSkuAdapter

        btn_round_remove.setOnClickListener {
            println("-------------------------------------")
            isRoundFlag = true
            mViewModel.skuRemove(fragmentPosition, skuBeanList)
        }

        btn_round_add.setOnClickListener {
            println("++++++++++++++++++++++++++++++++++++++++")
            isRoundFlag = true
            mViewModel.skuAdd(fragmentPosition, roundMaxCount, skuBeanList)
        }

        // Tied to the view's lifecycle, so updates stop once the view is destroyed and resume for
        // a new view.
        mViewModel.getReturnDataLiveData().observe(viewLifecycleOwner, Observer {
            // 只处理属于当前页的数据
            if (it.fragmentPosition == fragmentPosition) {
                // Refills the existing list rather than replacing it, so the object the click
                // handlers and adapter use now holds the new counts.
                skuBeanList.clear()
                skuBeanList.addAll(it.skuBeanList)
                mReturnSkuAdapter.setNewData(skuBeanList)
                tv_round_count.text = "整手"
            }
            isRoundFlag = false
        })

        // By the time this runs, the row listener has already written the new selectedCount into
        // the item, so the view model recounts this page from current values.
        mReturnSkuAdapter.setOnAmountChangeListener(object : ReturnSkuAdapterV2.OnAmountChangeListener {
            override fun onAmountChange(view: View, amount: Int, position: Int) {
                mViewModel.getTabCount(fragmentPosition, skuBeanList)
            }
        })

    }


    class ReturnSkuAdapterV2(data: List<ReturnSkuBean>) :
        BaseQuickAdapter<ReturnSkuBean, BaseViewHolder>(R.layout.item_return_sku_size, data) {

        interface OnAmountChangeListener {
            fun onAmountChange(view: View, amount: Int, position: Int)
        }

        private var mListener: OnAmountChangeListener? = null

        /**
         * Binds one row: size label, SKU tag, upper limit, current count and the enabled state of
         * both buttons.
         */
        override fun convert(helper: BaseViewHolder, item: ReturnSkuBean) {
            helper.setText(R.id.tv_item_return_sku_size, item.product_size)
            val amountView = helper.getView<AmountView>(R.id.amount_view)

            amountView.setTag(R.id.amount_view, item.product_sku)

            amountView.setGoods_storage(item.skuMaxCount)

            // Rows are recycled, so the listener is replaced and captures this item rather than
            // the previous one; the count is written while none is attached, so it reports nothing.
            amountView.setOnAmountChangeListener(null)
            amountView.setAmountEdtCount(item.selectedCount)
            amountView.setOnAmountChangeListener { view, i ->
                item.selectedCount = i

                // Subtract is off at zero and add is off at the SKU's maximum; with a maximum of
                // 4, a count of 4 turns add off and leaves subtract on.
                if (item.selectedCount == 0) {
                    amountView.setSubtractButtonEnable(false)
                } else {
                    amountView.setSubtractButtonEnable(true)
                }

                if (item.selectedCount == item.skuMaxCount) {
                    amountView.setAddButtonEnable(false)
                } else {
                    amountView.setAddButtonEnable(true)
                }

                // The position is read when the change happens, not when the row was bound, so it
                // follows the row if the list shifts.
                mListener?.onAmountChange(view, i, helper.adapterPosition)
            }

            // The count above is set while no listener is attached, so the listener's button logic
            // never runs for it and the same rules must be applied here.
            if (item.selectedCount == 0) {
                amountView.setSubtractButtonEnable(false)
            } else {
                amountView.setSubtractButtonEnable(true)
            }

            if (item.selectedCount == item.skuMaxCount) {
                amountView.setAddButtonEnable(false)
            } else {
                amountView.setAddButtonEnable(true)
            }


        }

        /**
         * Keeps a single listener; a later call replaces it, and null stops notifications.
         */
        fun setOnAmountChangeListener(onAmountChangeListener: OnAmountChangeListener?) {
            mListener = onAmountChangeListener

        }

    }

}
