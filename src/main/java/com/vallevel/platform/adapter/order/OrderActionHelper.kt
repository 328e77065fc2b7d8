/*
 * Builds the ordered list of action items for one order, based on its state fields. Each
 * ActionItem pairs a resource id with a localized title and acts as a context-menu entry. Generic
 * actions (buy again, refund, after-sales, cancel) are added first, then actions that depend on
 * the state.
 */
package com.vallevel.platform.adapter.order

import android.content.Context

import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.order.OrderBean
import com.vallevel.platform.v2.ui.adapter.ContextMenuAdapter

class OrderActionHelper(val order: OrderBean) {

    fun buildActions(context: Context): List<ActionItem> {
        val actionList = mutableListOf<ActionItem>()
        // Every order except one in state 1 (awaiting payment) can be bought again.
        if (order.order_state != 1) {
            actionList.add(ActionItem(R.id.order_action_buy_again, context.getString(R.string.item_order_buy)))
        }
        // return_state and is_cancel are strings compared with "0", while order_state and
        // afterSaleApply are ints.
        if (order.return_state != "0") {
            actionList.add(ActionItem(R.id.order_action_refund_apply, context.getString(R.string.text_refund_apply)))
        }
        if (order.afterSaleApply != 0) {
            actionList.add(ActionItem(R.id.order_action_after_sales, context.getString(R.string.text_apply_for_sale)))
        }
        if (order.is_cancel == "0") {
            actionList.add(ActionItem(R.id.order_action_cancel, context.getString(R.string.item_order_cancel)))
        }
        // State 1 adds pay, and state 3 (shipped) adds view logistics and confirm receipt. Other
        // states add no extra actions.
        when (order.order_state) {
            1 -> {
                //待付款
                actionList.add(ActionItem(R.id.order_action_pay, context.getString(R.string.item_order_pay)))
            }
            3 -> {
                //已发货
                actionList.add(ActionItem(R.id.order_action_view_logistics, context.getString(R.string.item_order_check_log)))
                actionList.add(ActionItem(R.id.order_action_confirm, context.getString(R.string.item_order_collect)))
            }
        }
        return actionList
    }

    /**
     * Wraps an id and a title. menuId and menuTitle expose them to ContextMenuAdapter, and
     * actionId and actionName return the same values.
     */
    class ActionItem(private val mId: Int, private val mTitle: String) : ContextMenuAdapter.MenuItem {

        val actionId // 类型
                : Int

        get() = mId

        val actionName: String
            get() = mTitle

        override fun menuTitle(): String {
            return mTitle;
        }

        override fun menuId(): Int {
            return mId
        }

        /**
         * Only view logistics, pay and confirm count as must-show.
         */
        fun mustShow(): Boolean {
            return mId == R.id.order_action_view_logistics || mId == R.id.order_action_pay || mId == R.id.order_action_confirm
        }

    }

    companion object {

        /**
         * Holds eight action ids, including order_action_more, which buildActions never adds.
         */
        val sAvailableActions = intArrayOf(
                R.id.order_action_view_logistics,
                R.id.order_action_confirm,
                R.id.order_action_cancel,
                R.id.order_action_pay,
                R.id.order_action_refund_apply,
                R.id.order_action_buy_again,
                R.id.order_action_more,
                R.id.order_action_after_sales)
    }


}
