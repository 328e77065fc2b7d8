/*
 * MVP contract for loading express companies: the presenter's getData takes a warehouse id and a
 * type, the model turns them into an Observable list of ExpressCompanyBean, and the view receives
 * that list through loadExpressCompany.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean;

import io.reactivex.Observable;

import java.util.List;

public interface ExpressCompanyContract {
    interface Model {
        Observable<List<ExpressCompanyBean>> getExpressCompany(long warehouseId, int type);
    }

    interface View extends IBaseView {
        void loadExpressCompany(List<ExpressCompanyBean> expressCompanyBeans);
    }

    interface Presenter extends IBasePresenter<View> {
        void getData(long warehouseId, int type);
    }
}
