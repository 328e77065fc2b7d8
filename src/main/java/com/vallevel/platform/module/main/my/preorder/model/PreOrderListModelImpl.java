/*
 * Builds the query parameters for one page of the pre-order list. It returns the list request as
 * an Observable, run through a list-result handler and a scheduler transformer.
 */
package com.vallevel.platform.module.main.my.preorder.model;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.main.my.preorder.PreOrderListBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.main.my.preorder.contract.PreOrderListContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class PreOrderListModelImpl extends BaseModel implements PreOrderListContract.Model {

    @Override
    public Observable<List<PreOrderListBean>> getListData(int pageIndex, int states, int preOrderType,
                                                          String order_number) {
        // paramsMap is an inherited field that is reused across calls, so it is cleared first to
        // keep filters from an earlier call out of this request.
        paramsMap.clear();
        // A states of 0 sends no states key at all, and an empty order_number is left out in the
        // same way.
        if (states != 0) {
            paramsMap.put("states", states);
        }
        if (!StringUtils.isEmpty(order_number)) {
            paramsMap.put("order_number", order_number);
        }
        paramsMap.put("pre_order_type", preOrderType);
        paramsMap.put("index", pageIndex);
        // The page size is fixed here, so callers only pass the page index.
        paramsMap.put("pageSize", 10);
        return RetrofitUtil.getDefault().getPreOrderList(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(PreOrderListBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

}
