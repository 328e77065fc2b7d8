/*
 * Fetches the express companies for one warehouse from the network layer and returns them as an
 * Observable list for the presenter to subscribe to.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.model;

import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.widgets.dialog.confirmorder.contract.ExpressCompanyContract;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class ExpressCompanyModelImpl implements ExpressCompanyContract.Model {
    @Override
    public Observable<List<ExpressCompanyBean>> getExpressCompany(long warehouseId, int type) {
        // The keys are the parameter names sent with the request; the long and int arguments go
        // into the map boxed as Long and Integer.
        HashMap<String, Object> map = new HashMap<>();
        map.put("warehouse_id", warehouseId);
        map.put("type", type);
        // handleBaseListResult is given ExpressCompanyBean.class so the stream comes out typed as
        // a list of that bean rather than the raw response.
        return RetrofitUtil.getDefault().getExpressCompany(ParamsUtil.getMapRequest(map)).compose(RxResultCompat.handleBaseListResult(ExpressCompanyBean.class));
    }
}
