/*
 * Declares the personal-center screen's view, presenter and model layers as three nested
 * interfaces. The presenter is bound to a View through IBasePresenter. It has fetch methods for
 * user info, pending-payment count, message count and order counts, and each has a View load
 * callback for the same data. loadReturnCount has no presenter counterpart here, while MyModel
 * offers getReturnRefundsCount. Every MyModel method returns an RxJava Observable, so results and
 * failures reach callers through the stream rather than as return values or thrown exceptions.
 */
package com.vallevel.platform.module.main.my.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.MainBottomConfig;
import com.vallevel.platform.bean.main.MainTabBgBean;
import com.vallevel.platform.bean.main.TkAppProtocolDetail;
import com.vallevel.platform.bean.main.my.PersonalToolsCard;
import com.vallevel.platform.bean.main.my.UserTotalDataBean;
import com.vallevel.platform.bean.main.my.order.OrderCountBean;
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean;

import io.reactivex.Observable;

import java.util.List;

public interface MyContract {

    /**
     * Callbacks that receive finished results; both counts arrive as primitive int, so a null
     * count can never reach loadReturnCount or loadMessageCount.
     */
    interface View extends IBaseView {
        /**
         * 加载用户信息
         *
         * @param bean
         */
        void loadUserInfo(UserBean bean);

        /**
         * 加载待付款信息
         *
         * @param bean
         */
        void loadPreOrderCount(PreOrderCountBean bean);

        /**
         * 加载订单相关信息
         *
         * @param orderCounts
         */
        void loadOrderCount(List<OrderCountBean> orderCounts);

        /**
         * 加载退换货数量
         */
        void loadReturnCount(int count);

        /**
         * 消息数量
         *
         * @param msgCount
         */
        void loadMessageCount(int msgCount);

    }

    /**
     * Its methods return nothing, so results can reach the screen only through the bound View's
     * callbacks.
     */
    interface MyPresenter extends IBasePresenter<View> {
        /**
         * 获取用户信息
         */
        void getUserInfo();

        /**
         * 获取待付款信息
         */
        void getPreOrderCount();

        /**
         * 获取消息数量
         */
        void getMsgCount();

        /**
         * 获取订单数据
         */
        void getOrderCount();
    }

    /**
     * Data source for the screen; callers must subscribe to each returned Observable to get the
     * value or its error.
     */
    interface MyModel {

        Observable<MainTabBgBean> getMainSysTabData();

        Observable<MainBottomConfig> getMainBottomData();

        Observable<UserTotalDataBean> getUserInfoTotalData();
        /**
         * 从接口获取是否同意隐私协议
         *
         * @return
         */
        Observable<TkAppProtocolDetail> getAppProtocolDetail();

        /**
         * 同意隐私协议
         *
         * @return
         */
        Observable<Object> readAppProtocol();


        /**
         * 用户信息
         *
         * @return
         */
        Observable<UserBean> getUserInfo();

        /**
         * 获取订单数量
         *
         * @return
         */
        Observable<List<OrderCountBean>> getOrderCount();

        /**
         * 获取待付款订单数量
         *
         * @return
         */
        Observable<PreOrderCountBean> getPreOrderCount();

        /**
         * 获取消息数量
         *
         * @return
         */
        Observable<Integer> getMsgCount();

        Observable<List<PersonalToolsCard>> getPersonalToolMenu();

        Observable<Integer> getReturnRefundsCount();

    }
}
