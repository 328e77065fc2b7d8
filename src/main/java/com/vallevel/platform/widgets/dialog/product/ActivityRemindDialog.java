/*
 * Bottom dialog where the user picks how early to be reminded before a product activity and then
 * confirms. newInstance stores the request bean in the arguments and initViews reads it back. Each
 * lead-time button only updates aheade_date, and confirm sends the bean fields plus that choice to
 * the presenter. When the presenter calls loadRemind, the dialog reports code 1 to its listener
 * and closes itself.
 */
package com.vallevel.platform.widgets.dialog.product;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.product.ActivityRemindRequestBean;
import com.vallevel.platform.module.base.BaseDialogFragment;
import com.vallevel.platform.widgets.dialog.DialogWindowHelper;
import com.vallevel.platform.widgets.dialog.interfaces.OnGetActivityRemindListener;
import com.vallevel.platform.widgets.dialog.product.contract.ActivityRemindContract;
import com.vallevel.platform.widgets.dialog.product.presenter.ActivityRemindPresenterImpl;

public class ActivityRemindDialog extends BaseDialogFragment<ActivityRemindContract.Presenter>
        implements ActivityRemindContract.View {
    private ActivityRemindRequestBean remindRequestBean;
    private String aheade_date = "05";//参加提前通知时间：05-5分钟 30-30分钟 60-1小时 1440-1天
    /**
     * loadRemind calls this listener directly, so it has to be set before the user confirms.
     */
    private OnGetActivityRemindListener mOnGetActivityRemindListener;

    public void setmOnGetActivityRemindListener(OnGetActivityRemindListener onGetActivityRemindListener) {
        this.mOnGetActivityRemindListener = onGetActivityRemindListener;
    }

    public static ActivityRemindDialog newInstance(ActivityRemindRequestBean remindRequestBean) {
        Bundle args = new Bundle();
        // This key must match the one read back in initViews.
        args.putSerializable("com.vallevel:activity_remind_request_bean", remindRequestBean);
        ActivityRemindDialog fragment = new ActivityRemindDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ActivityRemindContract.Presenter createPresenter() {
        return new ActivityRemindPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        // The arguments are present only when the dialog was built through newInstance.
        remindRequestBean = (ActivityRemindRequestBean) getArguments().getSerializable("com.vallevel:activity_remind_request_bean");
    }

    @Override
    public void loadRemind(String remindRequestBean) {
        // The string argument is not used; the listener always receives the fixed code 1.
        mOnGetActivityRemindListener.setActivityRemindCode(1);
        getDialog().dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here because the dialog and its window exist by the time
        // onStart runs.
        getDialog().setCanceledOnTouchOutside(true);
        //初始化dialog参数
        DialogWindowHelper.initWindows(getDialog().getWindow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {

    }

    @OnClick({R.id.iv_close, R.id.rb_five_minutes_early, R.id.rb_thirty_minutes_early, R.id.rb_one_hour_in_advance, R.id.rb_one_day_in_advance, R.id.tv_confirm})
    void dismissDialog(View view) {
        // The lead-time buttons only record a choice and send nothing. If the user confirms
        // without tapping one, the default "05" is used. For example, tapping the one-day button
        // and then confirm passes "1440" as the ahead date.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rb_five_minutes_early:
                aheade_date = "05";
                break;
            case R.id.rb_thirty_minutes_early:
                aheade_date = "30";
                break;
            case R.id.rb_one_hour_in_advance:
                aheade_date = "60";
                break;
            case R.id.rb_one_day_in_advance:
                aheade_date = "1440";
                break;
            case R.id.tv_confirm:
                // This branch does not dismiss. The dialog closes in loadRemind once the presenter
                // answers, or through the close icon or a touch outside.
                mPresenter.getData(remindRequestBean.getItemnumber(),
                        remindRequestBean.getActivity_id(),
                        remindRequestBean.getProduct_name(),
                        aheade_date,
                        remindRequestBean.getActivity_date());
                break;
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_activity_remind;
    }
}
