/*
 * Requests the trading records of a product for a given index, sending the item number and the
 * index and unwrapping the reply into a TradingRecodesBean.
 */
package com.vallevel.platform.module.productdatails.model;

import com.vallevel.platform.bean.product.TradingRecodesBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.productdatails.contract.RecordTransactionContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

public class RecordTransacionModelImpl extends BaseModel implements RecordTransactionContract.Model {


    @Override
    public Observable<TradingRecodesBean> getRecordTransacionInfo(String productNumber, int index) {
        // The map is not cleared here. Both keys are written on every call, so a repeat call with
        // a new index replaces the earlier itemnumber and index values.
        paramsMap.put("itemnumber", productNumber);
        paramsMap.put("index", index);
        return RetrofitUtil.getDefault().getRecordTransacionInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(TradingRecodesBean.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
