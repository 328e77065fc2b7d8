/*
 * Builds the network requests behind the personal-center screen and returns each as an Observable
 * for a presenter to subscribe to. Every method takes the shared Retrofit service from
 * RetrofitUtil.getDefault(), passes its query map through the inherited getParams, and chains two
 * transformers: an RxResultCompat handler that turns the raw response into the typed result, and
 * RxSchedulerHepler.io_main for threading. Single-object endpoints use handleBaseResult with the
 * target class, list endpoints use handleBaseListResult, and readAppProtocol uses the untyped
 * handleResult. No state is kept between calls, so the methods can be called in any order.
 */
package com.vallevel.platform.module.main.my;

import com.blankj.utilcode.util.DeviceUtils;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.MainBottomConfig;
import com.vallevel.platform.bean.main.MainTabBgBean;
import com.vallevel.platform.bean.main.TkAppProtocolDetail;
import com.vallevel.platform.bean.main.my.PersonalToolsCard;
import com.vallevel.platform.bean.main.my.UserTotalDataBean;
import com.vallevel.platform.bean.main.my.order.OrderCountBean;
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.contract.MyContract;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyModelImpl extends BaseModel implements MyContract.MyModel {

    /**
     * Sends the Android device ID, plus the cached protocol's id when CommonUtil already holds
     * protocol info. With nothing cached, the request carries only deviceId.
     */
    @Override
    public Observable<TkAppProtocolDetail> getAppProtocolDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getAndroidID());
        TkAppProtocolDetail infoBean = CommonUtil.getInstance().getAppProtocolInfo();
        if (infoBean != null){
            params.put("id" , infoBean.getId());
        }
        return RetrofitUtil.getDefault()
                .getAppProtocolDetail(getParams(params))
                .compose(RxResultCompat.handleBaseResult(TkAppProtocolDetail.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Object> readAppProtocol() {
        // Builds the same deviceId/id parameters as getAppProtocolDetail, so both calls refer to
        // the same protocol. The response body is not typed, which is why the result is
        // Observable<Object>.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getAndroidID());
        TkAppProtocolDetail infoBean = CommonUtil.getInstance().getAppProtocolInfo();
        if (infoBean != null){
            params.put("id" , infoBean.getId());
        }
        return RetrofitUtil.getDefault()
                .readAppProtocolDetail(getParams(params))
                .compose(RxResultCompat.handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    /**
     * Takes no extra parameters and decodes the response as a list of OrderCountBean, one entry
     * per element.
     */
    @Override
    public Observable<List<OrderCountBean>> getOrderCount() {
        return RetrofitUtil.getDefault().getOrderCount(getParams())
                .compose(RxResultCompat.handleBaseListResult(OrderCountBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Integer> getMsgCount() {
        // The only extra parameter is state, sent as the string "1" alongside whatever getParams
        // adds.
        Map<String, Object> params = new HashMap<>();
        params.put("state", "1");
        return RetrofitUtil.getDefault().getMessagerCount(getParams(params))
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<PreOrderCountBean> getPreOrderCount() {
        return RetrofitUtil.getDefault().getPreOrderCount(getParams())
                .compose(RxResultCompat.handleBaseResult(PreOrderCountBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<UserBean> getUserInfo() {
        // Parses the returned profile into a UserBean through the single-object handler.
        return RetrofitUtil.getDefault().query_user_info(getParams())
                .compose(RxResultCompat.handleBaseResult(UserBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<Integer> getReturnRefundsCount() {
        // The response body is a bare number, decoded as Integer.
        return RetrofitUtil.getDefault().getReturnRefundsCount(getParams())
                .compose(RxResultCompat.handleBaseResult(Integer.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<MainTabBgBean> getMainSysTabData() {
        return RetrofitUtil.getDefault().getSysDecorateAllConfig(getParams())
                .compose(RxResultCompat.handleBaseResult(MainTabBgBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<MainBottomConfig> getMainBottomData() {
        // Uses the same handler chain as getMainSysTabData but reads the bottom-bar configuration
        // into MainBottomConfig.
        return RetrofitUtil.getDefault().getSysBottomConfig(getParams())
                .compose(RxResultCompat.handleBaseResult(MainBottomConfig.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<PersonalToolsCard>> getPersonalToolMenu() {
        // List endpoint, so it uses handleBaseListResult with PersonalToolsCard as the element
        // type.
        return RetrofitUtil.getDefault().getPersonalToolMenu(getParams())
                .compose(RxResultCompat.handleBaseListResult(PersonalToolsCard.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<UserTotalDataBean> getUserInfoTotalData() {
        return RetrofitUtil.getDefault().getUserInfoTotalData(getParams())
                .compose(RxResultCompat.handleBaseResult(UserTotalDataBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
