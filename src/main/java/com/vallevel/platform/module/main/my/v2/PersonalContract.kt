/*
 * Declares the MVP pair for the personal page: the presenter has one entry point, and results come
 * back to the view through four separate callbacks, one per kind of data, that the presenter may
 * call independently of each other.
 */
package com.vallevel.platform.module.main.my.v2

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.main.my.UserTotalDataBean
import com.vallevel.platform.bean.main.my.order.OrderCountBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean

interface PersonalContract {
    interface View : IBaseView {
        //加载订单数量
        fun loadOrderCount(countList: List<OrderCountBean>)
        //订单预约数量
        fun loadPreOrderCount(countBean: PreOrderCountBean)
        //加载用户信息
        fun loadUserInfoSuccess(userBean: UserBean)
        //加载用户其他信息
        fun loadPersonalTotalData(mUserTotalDataBean: UserTotalDataBean)
    }

    /**
     * Implementations start all loading from this single call, and results are delivered only
     * through the View callbacks above, never as return values.
     */
    interface Presenter : IBasePresenter<View> {
        //获取订单数量、订单预约数量以及用户信息
        fun getPersonalData()

    }
}
