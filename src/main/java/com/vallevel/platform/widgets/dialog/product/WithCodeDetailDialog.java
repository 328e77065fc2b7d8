/*
 * Bottom sheet that shows size details grouped by key, with a horizontal list of groups on top and
 * the sizes of the selected group below it. newInstance packs the group list into the arguments
 * and initViews unpacks it. initViews then builds both adapters, selects the first group and shows
 * its sizes. A tap on a group moves the selection and swaps the size list. onCreate sets the
 * style, and onStart places the window at the bottom.
 */
package com.vallevel.platform.widgets.dialog.product;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.product.WithCodeAdapter;
import com.vallevel.platform.adapter.main.product.WithCodeKeyAdapter;
import com.vallevel.platform.bean.purchase.WithCodeGroupBean;
import com.vallevel.platform.bean.purchase.WithCodeSizeBean;
import com.vallevel.platform.module.base.BaseDialogFragment;
import com.vallevel.platform.widgets.dialog.product.contract.WithCodeDetailContract;
import com.vallevel.platform.widgets.dialog.product.presenter.WithCodeDetailPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class WithCodeDetailDialog extends BaseDialogFragment<WithCodeDetailContract.Presenter>
        implements WithCodeDetailContract.View {
    @BindView(R.id.rv_key)
    RecyclerView mKeyView;
    @BindView(R.id.rv_value)
    RecyclerView mWithCodeView;
    private WithCodeAdapter mWithCodeAdapter;
    private WithCodeKeyAdapter mKeyAdapter;
    /**
     * Holds the groups taken from the arguments; the select flag on each bean marks the current
     * group.
     */
    private List<WithCodeGroupBean> mWithCodeList;
    private List<WithCodeSizeBean> mSizeList;

    /**
     * withCodeList must be an ArrayList of Parcelable beans, otherwise the cast for the Bundle
     * throws ClassCastException.
     */
    public static WithCodeDetailDialog newInstance(String itemnumber,List<WithCodeGroupBean> withCodeList) {
        Bundle args = new Bundle();
        args.putString("itemnumber", itemnumber);
        args.putParcelableArrayList("withCodeList", (ArrayList<? extends Parcelable>) withCodeList);
        WithCodeDetailDialog fragment = new WithCodeDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WithCodeDetailContract.Presenter createPresenter() {
        return new WithCodeDetailPresenterImpl(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void initViews() {
        mWithCodeList = new ArrayList<>();
        mSizeList = new ArrayList<>();
        // The list in the arguments must hold at least one group, because the first group is
        // selected below through get(0).
        List<WithCodeGroupBean> beans = getArguments().getParcelableArrayList("withCodeList");
        mWithCodeList.addAll(beans);
        for (WithCodeGroupBean groupBean : mWithCodeList) {
            mSizeList.addAll(groupBean.getSizeBeanList());
        }
        mKeyAdapter = new WithCodeKeyAdapter(mWithCodeList);
        mKeyView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mKeyAdapter.bindToRecyclerView(mKeyView);
        mWithCodeAdapter = new WithCodeAdapter(mSizeList);
        mWithCodeView.setLayoutManager(new LinearLayoutManager(getContext()));
        mWithCodeAdapter.bindToRecyclerView(mWithCodeView);
        // Initial state: only group 0 is marked selected, and the lower list shows its sizes.
        mWithCodeList.get(0).setSelect(true);
        mKeyAdapter.setNewData(mWithCodeList);
        mWithCodeAdapter.setNewData(mWithCodeList.get(0).getSizeBeanList());
        mKeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one group stays selected. With three groups and a tap at position 2, the
                // flags become false, false, true, and then the sizes of group 2 replace the lower
                // list.
                for (int i = 0; i < mWithCodeList.size(); i++) {
                    mWithCodeList.get(i).setSelect(i == position);
                }
                List<WithCodeSizeBean> sizeBeans = mWithCodeList.get(position).getSizeBeanList();
                mWithCodeAdapter.setNewData(sizeBeans);
                // notifyDataSetChanged redraws every key, so the old selection loses its mark and
                // the new one gains it.
                mKeyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {

    }


    @Override
    public void onStart() {
        super.onStart();

        // getWindow may return null, and in that case every layout change is skipped, including
        // the outside-touch setting.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置窗口底部显示
            lp.gravity = Gravity.BOTTOM;
            //dialog占据屏幕宽度
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //dialog占据屏幕高度的40%
            lp.height = (int) (ScreenUtils.getScreenHeight() * 0.4);

            //设置弹出时动画
            window.setWindowAnimations(R.style.AnimBottom);

            getDialog().setCanceledOnTouchOutside(true);

            //提交配置
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_with_code_info;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // Only the close icon is bound to this handler; the id check keeps it from reacting to any
        // other view.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
