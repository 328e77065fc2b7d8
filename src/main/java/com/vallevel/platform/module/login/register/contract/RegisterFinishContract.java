/*
 * Contract for the membership form. The presenter loads the working groups or the earlier details
 * and submits the form. The model makes the three requests, and the view receives the group list,
 * the saved details or a success call.
 */
package com.vallevel.platform.module.login.register.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.RegisterInfoBean;
import com.vallevel.platform.bean.register.WorkingGroupBean;

import io.reactivex.Observable;

import java.util.List;

/** The membership details submitted for review. */
public interface RegisterFinishContract {

    interface View extends IBaseView {
        /**
         * Receives the groups offered in the form's spinner.
         */
        void loadManagerState(List<WorkingGroupBean> workingGroups);

        void loadRegisterInfo(RegisterInfoBean registerInfo);

        void loadRegisterSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void getUserWorkingGroup();

        /**
         * Also takes mobilePhone, email and address, which getRegister's own parameters do not
         * include.
         */
        void getUserRegister(String username, String password, String cardId, String mobilePhone, String email,
                             String address, long bankCardCity, long bankCardOpen, long ignoreCardCity,
                             String bankCardOpenBranch, String bankCardNumber, String name, String remark,
                             int workingGroupId);

        /**
         * Requests the details submitted before, for refilling the form.
         */
        void getUserRegisterInfo();
    }

    interface Model {
        /**
         * Emits the working groups offered on the form.
         */
        Observable<List<WorkingGroupBean>> getManagerState();

        /**
         * Emits the server's reply text once the form is accepted.
         */
        Observable<String> getRegister(String username, String password, String cardId, long bankCardCity,
                                       long bankCardOpen, long ignoreCardCity, String bankCardOpenBranch,
                                       String bankCardNumber, String name, String remark, int workingGroupId);

        /**
         * The details submitted earlier, in a single bean.
         */
        Observable<RegisterInfoBean> getUserRegisterInfo();
    }
}
