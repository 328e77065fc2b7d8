/*
 * Loads personal page data for an MVP view by subscribing, in one call, to four model streams:
 * order counts, pre-order counts, user info and extra user totals. Each result goes to its own
 * PersonalContract.View callback, and user info is first stored through CommonUtil. Every
 * subscription is registered with addDisposable when it starts. The two count streams are also
 * composed with the view's bindToLife.
 */
package com.vallevel.platform.module.main.my.v2

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.main.my.UserTotalDataBean
import com.vallevel.platform.bean.main.my.order.OrderCountBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean
import com.vallevel.platform.module.main.my.MyModelImpl
import com.vallevel.platform.module.main.my.contract.MyContract
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

class PersonalPresenterImpl(view: PersonalContract.View) : BasePresenter<PersonalContract.View>(view),
    PersonalContract.Presenter {
    /**
     * Each presenter instance builds its own model when it is constructed.
     */
    private val model: MyContract.MyModel = MyModelImpl()

    /**
     * The four requests start one after another without waiting on each other. Nothing here orders
     * their results, so a view must not assume, for example, that user info arrives before the
     * order counts.
     */
    override fun getPersonalData() {
        model.orderCount
            .compose(view?.bindToLife())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<List<OrderCountBean>>() {
                override fun _onNext(tObjet: List<OrderCountBean>) {
                    // Because of the safe call, a result that arrives once the view reference is
                    // null is simply not delivered.
                    view?.loadOrderCount(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })

        //=============================================================================================================

        model.preOrderCount
            .compose(view?.bindToLife())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<PreOrderCountBean>() {
                override fun _onNext(tObjet: PreOrderCountBean) {
                    view?.loadPreOrderCount(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })

        //=============================================================================================================
        //获取用户信息
        model.userInfo
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<UserBean>() {
                // This stream and the extra-totals stream below are not composed with bindToLife.
                // Only the addDisposable registration ties them to the presenter.
                override fun _onNext(tObjet: UserBean) {
                    // The user is stored before the view is notified, so the save is already done
                    // when loadUserInfoSuccess runs.
                    CommonUtil.getInstance().saveUserInfo(tObjet)
                    view?.loadUserInfoSuccess(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })

        //=============================================================================================================
        //获取用户额外信息
        model.userInfoTotalData
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<UserTotalDataBean>() {
                override fun _onNext(tObjet: UserTotalDataBean) {
                    view?.loadPersonalTotalData(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })
    }
}
