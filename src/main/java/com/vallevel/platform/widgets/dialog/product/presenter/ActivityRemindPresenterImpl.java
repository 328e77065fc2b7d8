/*
 * Sends an activity reminder request and reports the outcome to the reminder dialog's view.
 * getData puts its five arguments into a map, wraps it with ParamsUtil.getMapRequest and calls
 * addActivityRemind. The reply is unwrapped to a String, observed on the main thread and passed
 * unchanged to loadRemind. An error's message goes to showMessage.
 */
package com.vallevel.platform.widgets.dialog.product.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;
import com.vallevel.platform.widgets.dialog.product.contract.ActivityRemindContract;

import java.util.HashMap;
import java.util.Map;

/** Sends the activity reminder and tells the dialog when it is set. */
public class ActivityRemindPresenterImpl extends BasePresenter<ActivityRemindContract.View> implements ActivityRemindContract.Presenter {

    public ActivityRemindPresenterImpl(ActivityRemindContract.View view) {
        super(view);
    }

    @Override
    public void getData(String itemnumber, long activity_id, String product_name, String aheade_date, String activity_date) {
        // Each key is the parameter name as it stands, including aheade_date; renaming a key
        // changes the request that is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("itemnumber", itemnumber);
        map.put("activity_id", activity_id);
        map.put("product_name", product_name);
        map.put("aheade_date", aheade_date);
        map.put("activity_date", activity_date);
        // The subscription is registered with addDisposable from BasePresenter as soon as the
        // request starts.
        RetrofitUtil.getDefault().addActivityRemind(ParamsUtil.getMapRequest(map))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onNext(String result) {
                        getView().loadRemind(result);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }
                });
    }
}
