/*
 * Bottom sheet for choosing quantities per size and colour of a product being exchanged, read from
 * a Parcelable argument. initView builds one tab and one SkuFragment per colour and stores each
 * colour's selected total in positionCountArray under its tab index. CountBean events arrive
 * through EventBus on the main thread and update that array, the tab badge and the overall total.
 * The join button recounts from the product bean and passes it to the listener only when something
 * is selected.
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

/**
 * 尺码选择弹框
 **/
@Deprecated public class OldReturnSkuDialog extends OBaseDialogFragment {
  private ViewPager mVp;
  private TextView totalTv, joinListTv;

  private TextView nameTv;
  private TextView itemnumberTv;
  private ImageView logoImg;
  private ReturnProductBean mReturnProductBean;
  private SlidingTabLayout mSlidingTabLayout;
  private List<ReturnColorBean> colorList;

  private List<String> colorTitleList;
  private List<Fragment> fragmentList;
  private BaseFragmentAdapter baseFragmentAdapter;

  /**
   * Maps tab index to that colour's selected count. Its keys run 0..n-1 for n tabs, which
   * showTatalCount relies on when it reads get(i) for i below size().
   */
  private SparseIntArray positionCountArray;

  private OnDataCallBackListener mOnDataCallBackListener;

  private IconView closeIcv;

  public static OldReturnSkuDialog newInstance(ReturnProductBean productBean) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", productBean);
    OldReturnSkuDialog skuDialog = new OldReturnSkuDialog();
    skuDialog.setArguments(bundle);
    return skuDialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // EventBus throws if the same object is registered twice, hence the check. The matching
    // unregister is in onDestroyView.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    setStyle(STYLE_NO_TITLE, R.style.base_dialog_style);
    if (getArguments() != null) {
      mReturnProductBean = getArguments().getParcelable("data");
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override public void onStart() {
    super.onStart();
    initWindowConfig();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    View view = inflater.inflate(attachLayoutRes(), container, false);
    mVp = view.findViewById(R.id.vp);
    // These ids come from com.totopi.platform.R and the others from this package's R, so the
    // inflated layout must carry ids from both.
    logoImg = view.findViewById(com.totopi.platform.R.id.iv_item_refund_logo);
    nameTv = view.findViewById(com.totopi.platform.R.id.tv_item_product_name);
    itemnumberTv = view.findViewById(com.totopi.platform.R.id.tv_item_product_itemnumber);
    mSlidingTabLayout = view.findViewById(R.id.slider_tab);
    totalTv = view.findViewById(com.totopi.platform.R.id.tv_dialog_total_count);
    closeIcv = view.findViewById(R.id.icv_close);
    closeIcv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    joinListTv = view.findViewById(R.id.tv_dialog_join_list);
    // myJoinListener is a field initializer, so it already exists when the view is created.
    joinListTv.setOnClickListener(myJoinListener);
    initView();
    return view;
  }

  private void initWindowConfig() {
    Window dialogWindow = getDialog().getWindow();
    if (dialogWindow != null && dialogWindow.getAttributes() != null) {
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.alpha = 1.0f;
      lp.dimAmount = 0.5f;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      // Divides before multiplying, so the result is rounded down to a multiple of 4: a 2001px
      // screen gives 400 * 4 = 1600px.
      lp.height = ScreenUtils.getScreenHeight() / 5 * 4;
      dialogWindow.setAttributes(lp);
      dialogWindow.setWindowAnimations(R.style.AnimBottom);
      dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    getDialog().setCanceledOnTouchOutside(true);
  }

  protected void initView() {
    // With no product argument, the tabs, pager and counts are left unset.
    if (mReturnProductBean == null) return;
    colorTitleList = new ArrayList<>();
    fragmentList = new ArrayList<>();
    positionCountArray = new SparseIntArray();

    nameTv.setText(mReturnProductBean.getProduct_name());
    itemnumberTv.setText(
      getString(R.string.item_order_itemnumber, mReturnProductBean.getProduct_itemnumber()));

    GlideUtil.load(getContext(), mReturnProductBean.getProduct_img_url(), logoImg);

    if (mReturnProductBean.getColor_list() != null) {
      int i = 0;
      for (ReturnColorBean bean : mReturnProductBean.getColor_list()) {
        colorTitleList.add(bean.getProduct_color());
        // i is the same index used for the tab position and as the key in positionCountArray.
        SkuFragment skuFragment = SkuFragment.newInstance(bean.getSku_list(), i);
        fragmentList.add(skuFragment);
        int total = 0;
        // Starting totals come from the counts already in the bean, so existing selections show as
        // badges when the sheet opens.
        for (ReturnSkuBean sku : bean.getSku_list()) {
          total += sku.getSelectedCount();
        }
        positionCountArray.put(i, total);
        i++;
      }
    }
    baseFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList, colorTitleList);
    mVp.setAdapter(baseFragmentAdapter);
    // The pager gets its adapter before setViewPager, which builds the tabs from the adapter's
    // page titles.
    mVp.setCurrentItem(0);
    mSlidingTabLayout.setViewPager(mVp);
    for (int i = 0; i < positionCountArray.size(); i++) {
      showTabMsgCount(i, positionCountArray.get(i));
    }
    showTatalCount();
  }

  public interface OnDataCallBackListener {
    void onCallBackData(ReturnProductBean productBean);
  }

  public void setOnDataCallBackListener(OnDataCallBackListener listener) {
    mOnDataCallBackListener = listener;
  }

  /**
   * 加入换货清单
   */
  private View.OnClickListener myJoinListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (mOnDataCallBackListener != null) {
        // Counts from the SKU beans rather than positionCountArray, so the check uses the
        // quantities stored in the beans when the button is pressed.
        int total = 0;
        if (mReturnProductBean.getColor_list() != null)
        for (ReturnColorBean colorBean : mReturnProductBean.getColor_list()) {
          for (ReturnSkuBean skuBean : colorBean.getSku_list()) {
            total += skuBean.getSelectedCount();
          }
        }
        // With nothing selected (every SKU at 0, total 0), a toast is shown instead of the
        // callback.
        if (total > 0) {
          mOnDataCallBackListener.onCallBackData(mReturnProductBean);
        } else {
          ToastUtils.showLong("请先选择数量之后再加入换货清单");
        }
      }
      LogUtils.d(mReturnProductBean);
    }
  };

  /**
   * Positions at or past the tab count are ignored, so the array keeps only tab keys. An accepted
   * event replaces that tab's count; it does not add to it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void showCount(CountBean countBean) {
    if (countBean.getPosition() < mSlidingTabLayout.getTabCount()) {
      positionCountArray.put(countBean.getPosition(), countBean.getCount());
      showTatalCount();
      showTabMsgCount(countBean.getPosition(), countBean.getCount());
    }
  }

  /**
   * 在当前界面显示总数
   */
  private void showTatalCount() {
    int count = 0;
    for (int i = 0; i < positionCountArray.size(); i++) {
      count += positionCountArray.get(i);
    }
    totalTv.setText(String.valueOf(count));
  }

  /**
   * 单颜色的商品显示数量
   */
  private void showTabMsgCount(int position, int count) {
    // A count of zero hides the badge instead of showing 0.
    if (count == 0) {
      mSlidingTabLayout.hideMsg(position);
    } else {
      mSlidingTabLayout.showMsg(position, count);
    }
  }

  protected int attachLayoutRes() {
    return R.layout.dialog_return_sku_layout;
  }
}
