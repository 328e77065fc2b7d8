/*
 * Declares what the confirm-return screen and its presenter offer each other. The presenter
 * submits the return and uploads images, and the view receives an uploaded image path or the new
 * return number.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.SkuBean;

import java.util.List;

public interface ConfirmReturnContract {
    interface Presenter extends IBasePresenter<View> {
        /**
         * The implementation sends the which value as create_user_type, with 1 becoming 0 and 2
         * becoming 1.
         */
        void putReturnInfo(String return_type, String return_remark,String return_reason, int which, List<SkuBean> list, List<ProductImgBean> imgList);

        void uploadImage(List<LocalMedia> list);
    }

    interface View extends IBaseView {
        void updataListData(String path);

        void sumbitSuccess(String number);
    }
}
