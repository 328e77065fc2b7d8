/*
 * Bottom-sheet dialog where the user picks quantities for each SKU of one product, grouped by
 * color, before adding the product to an exchange list. newInstance puts the product into the
 * arguments, and onCreate reads it back. initView then builds one SkuFragment tab per color in a
 * ViewPager under a SlidingTabLayout. Each tab's selected total is kept in positionCountArray.
 * CountBean events arrive through EventBus on the main thread and update one tab's badge and the
 * overall total. The join button adds up the selected counts over every SKU and passes the product
 * object to the registered OnDataCallBackListener only when that sum is positive.
 */
package com.vallevel.platform.widgets.dialog;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.vallevel.library.wigets.OBaseDialogFragment;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.bean.main.my.exchange.CountBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnColorBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.module.main.my.exchangeproduct.SkuFragment;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.widgets.IconView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnSkuDialogO extends OBaseDialogFragment {
    private ImageView logoImg;
    private TextView nameTv,itemnumberTv, totalTv;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mVp;
    /**
     * Product read from the arguments in onCreate; the join listener re-reads the selected counts
     * from its SKU beans and passes this same object to the callback.
     */
    private ReturnProductBean mReturnProductBean;
    private BaseFragmentAdapter baseFragmentAdapter;
    /**
     * Maps a tab position to that color's selected total. initView fills the keys as 0..n-1, and
     * showTatalCount relies on this when it reads by index up to size().
     */
    private SparseIntArray positionCountArray;
    private List<String> colorTitleList;
    private List<ReturnColorBean> colorList;
    private List<Fragment> fragmentList;
    private IconView closeIcv;
    private TextView joinListTv;
    /**
     * Stays null until setOnDataCallBackListener is called; while it is null, a join tap only logs
     * the product.
     */
    private OnDataCallBackListener mOnDataCallBackListener;
    public interface OnDataCallBackListener{
        void onCallBackData(ReturnProductBean mReturnProductBean);
    }
    /**
     * Stores the product under "data", the key onCreate reads, so the product travels with the
     * fragment's arguments when the system recreates it.
     */
    public static ReturnSkuDialogO newInstance(ReturnProductBean mReturnProductBean){
        Bundle args = new Bundle();
        args.putParcelable("data",mReturnProductBean);
        ReturnSkuDialogO fragment = new ReturnSkuDialogO();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check guards the call;
        // registering is what lets showCount receive CountBean posts.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setStyle(STYLE_NO_TITLE, R.style.base_dialog_style);
        if(getArguments()!=null){
            mReturnProductBean = getArguments().getParcelable("data");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog's window exists by then.
        initWindowConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutRes(), container, false);
        mVp = view.findViewById(R.id.vp);
        logoImg = view.findViewById(com.totopi.platform.R.id.iv_item_refund_logo);
        nameTv = view.findViewById(com.totopi.platform.R.id.tv_item_product_name);
        itemnumberTv = view.findViewById(com.totopi.platform.R.id.tv_item_product_itemnumber);
        mSlidingTabLayout = view.findViewById(R.id.slider_tab);
        totalTv = view.findViewById(com.totopi.platform.R.id.tv_dialog_total_count);
        closeIcv = view.findViewById(R.id.icv_close);
        closeIcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        joinListTv = view.findViewById(R.id.tv_dialog_join_list);
        joinListTv.setOnClickListener(myJoinListener);
        // initView writes into the views found above, so it must run after every findViewById.
        initView();
        return view;
    }

    private void initWindowConfig() {
        Window window = getDialog().getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is four fifths of the screen, with integer division done first, e.g. 2340 / 5
            // = 468, and 468 * 4 = 1872.
            params.height = ScreenUtils.getScreenHeight() / 5 * 4;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.AnimBottom);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        //点击外部可取消
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    protected void initView(){
        // With no product, no tabs are built and the views keep their layout defaults.
        if(mReturnProductBean==null){
            return;
        }
        colorTitleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        positionCountArray = new SparseIntArray();
        nameTv.setText(mReturnProductBean.getProduct_name());
        itemnumberTv.setText(getString(R.string.item_order_itemnumber,mReturnProductBean.getProduct_itemnumber()));
        GlideUtil.load(getContext(),mReturnProductBean.getProduct_img_url(),logoImg);
        // i is both the position handed to each SkuFragment and the key in positionCountArray.
        int i = 0;
        if(mReturnProductBean.getColor_list()!=null){
            for (ReturnColorBean c:mReturnProductBean.getColor_list()){
                colorTitleList.add(c.getProduct_color());
                // Each fragment gets its color's SKU list and its tab index.
                fragmentList.add(SkuFragment.newInstance(c.getSku_list(),i));
                //计算出当前item选择的数量
                int count=0;
                for (ReturnSkuBean c1:c.getSku_list()){
                   count+=c1.getSelectedCount();
                }
                // For example, a color whose SKUs have counts 2, 0 and 3 stores 5 at its index.
                positionCountArray.put(i,count);
                i++;
            }
        }
       // Titles and fragments are added in the same loop, so index k in both lists refers to the
       // same color.
       baseFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList, colorTitleList);
        mVp.setAdapter(baseFragmentAdapter);
        mVp.setCurrentItem(0);
        // Bound after setAdapter so the tab layout has pages to build its tabs from.
        mSlidingTabLayout.setViewPager(mVp);
        // Badges can only be set once the tabs exist; a zero count hides that tab's badge.
        for (int k=0;k<positionCountArray.size();k++){
            showTabMsgCount(k,positionCountArray.get(k));
        }
        showTatalCount();
    }
    private View.OnClickListener myJoinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnDataCallBackListener!=null){
                // The total is recomputed from the beans rather than taken from
                // positionCountArray; e.g. SKUs with counts 1 and 2 under one color and 0 under
                // another give 3.
                int total = 0;
                if(mReturnProductBean.getColor_list()!=null){
                    for (ReturnColorBean colorBean:mReturnProductBean.getColor_list()){
                        for (ReturnSkuBean skuBean:colorBean.getSku_list()){
                            total+=skuBean.getSelectedCount();
                        }
                    }
                }

                // A zero total shows a toast asking the user to choose quantities first, and the
                // dialog stays open.
                if(total>0){
                    mOnDataCallBackListener.onCallBackData(mReturnProductBean);
                }else{
                    ToastUtils.showLong("请先选择数量之后再加入换货清单");
                }

            }
            LogUtils.d(mReturnProductBean);
        }
    };
    public void setOnDataCallBackListener(OnDataCallBackListener mOnDataCallBackListener) {
        this.mOnDataCallBackListener = mOnDataCallBackListener;
    }
    /**
     * Runs on the main thread because it updates views. A position not below the tab count is
     * ignored, so no key beyond the existing tabs is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCount(CountBean countBean) {
        if(countBean.getPosition()<mSlidingTabLayout.getTabCount()){
            // Replaces that tab's total instead of adding to it, so each event must carry the
            // tab's full selected count.
            positionCountArray.put(countBean.getPosition(),countBean.getCount());//修改选择的数量
            showTatalCount();
            showTabMsgCount(countBean.getPosition(),countBean.getCount());
        }
    }
    /**
     * Reads indices 0..size()-1 with get(i), which matches the stored entries only while the keys
     * are contiguous from 0; e.g. {0:5, 1:2} shows 7.
     */
    private void showTatalCount(){
        int total=0;
        for (int i=0;i<positionCountArray.size();i++){
            total+= positionCountArray.get(i);
        }
        totalTv.setText(String.valueOf(total));
    }
    /**
     * Zero hides the tab's badge; any other value is shown as the badge number.
     */
    private void showTabMsgCount(int position,int count){
        if(count==0){
            mSlidingTabLayout.hideMsg(position);
        }else {
            mSlidingTabLayout.showMsg(position,count);
        }
    }
    
    protected int attachLayoutRes() {
        return R.layout.dialog_return_sku_layout;
    }
}
