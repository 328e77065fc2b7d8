/*
 * Provides the cart screen's top bar and places either a booking cart or a normal cart child
 * fragment under it, picked by the "position" argument. Its edit and fold buttons are two-state
 * toggles. Each tap flips a flag, swaps the button label and sends a ShoppingCartEvent code (0/1
 * for edit, 2/3 for fold) to whichever listeners are set. Three rx-bus event types and getData
 * each ask the presenter for the cart count. Every count result is then relayed to the listeners
 * as code 4.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.CartCountBean;
import com.vallevel.platform.bean.main.shoppingcart.UpdateTabBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.main.MainTabHelper;
import com.vallevel.platform.module.main.shoppingcart.contract.CartContract;
import com.vallevel.platform.module.main.shoppingcart.presenter.CartPresenterImpl;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.rx.event.ShoppingCartEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.vallevel.platform.utils.rx.event.UpdateCommonDataEvent;
import com.vallevel.platform.widgets.IconView;

import io.reactivex.functions.Consumer;

public class ShoppingCartFragment extends BaseFragment<CartContract.Presenter> implements CartContract.View {

    @BindView(R.id.tv_redact)
    TextView tvRedact;
    @BindView(R.id.tv_fold)
    TextView tvFold;
    @BindView(R.id.iv_back)
    IconView ivBack;

    private boolean showBack;
    /**
     * Created in onViewCreated whichever child is attached, and used only by doRefresh.
     */
    private NormalShoppingCartFragment mNormalShoppingCartFragment;

    public static ShoppingCartFragment newInstance(boolean showBack) {
        Bundle bundle = new Bundle();
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Either listener may stay null, and postEvent skips any that is unset.
     */
    private OnNormalCartClickListener mOnCartClickListener;
    private OnBookingCartListener mOnBookingCartListener;

    public void setOnCartClickListener(OnNormalCartClickListener listener) {
        mOnCartClickListener = listener;
    }

    public void setOnBookingCartListener(OnBookingCartListener listener) {
        mOnBookingCartListener = listener;
    }

    /**
     * true means the edit button currently offers "edit": the next tap sends code 0 and sets this
     * to false.
     */
    private boolean click = true;  // 编辑事件的点击方式
    /**
     * false means the list is unfolded: the next tap sends code 2 and sets this to true.
     */
    private boolean isFold = false; // 折叠事件的点击方式

    /**
     * Passed to every getCartCount call made by this fragment.
     */
    private final int COUNT_TYPE = 2;

    @Override
    protected CartContract.Presenter createPresenter() {
        return new CartPresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initViews() {
        // Requires creation through newInstance, because getArguments would otherwise be null and
        // this line would throw.
        showBack = getArguments().getBoolean("showBack");
        if (showBack) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }

        // Registers the rx-bus consumers during view setup, so the count can be refreshed by later
        // events.
        initRxBus();
        StatusBarUtil.setPaddingSmart(getContext(), mRootView.findViewById(com.vallevel.live.R.id.toolbar));
        StatusBarUtil.setHeight(getContext(), mRootView.findViewById(R.id.ivBackground));
        MainTabHelper.INSTANCE.initTabBgBackground(_mActivity, (ImageView) mRootView.findViewById(R.id.ivBackground));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNormalShoppingCartFragment = NormalShoppingCartFragment.newInstance();
        // A "position" of 1 shows the booking cart. Any other value, including a missing key
        // (getInt returns 0), shows the normal cart.
        getChildFragmentManager().beginTransaction()
                .replace(com.totopi.platform.R.id.frame, getArguments().getInt("position") == 1 ? BookingShoppingCartFragment.newInstance() : mNormalShoppingCartFragment)
                .commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Sets the status bar back to dark mode false each time this fragment is shown again
            // after being hidden.
            StatusBarUtil.darkMode(requireActivity(), false);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainTabHelper.INSTANCE.initTabBgBackground(_mActivity, (ImageView) mRootView.findViewById(R.id.ivBackground));
    }


    private void initRxBus() {
        mPresenter.registerRxBus(UpdateCommonDataEvent.class, new Consumer<UpdateCommonDataEvent>() {
            @Override
            public void accept(UpdateCommonDataEvent updateCommonDataEvent) throws Exception {
                // Puts both toggles and their labels back to their initial state, so the next taps
                // send codes 0 and 2 again.
                click = true;
                isFold = false;
                tvFold.setText(getResources().getString(R.string.fold));
                tvRedact.setText(getResources().getString(R.string.compile));
                mPresenter.getCartCount(COUNT_TYPE);
            }
        });
        mPresenter.registerRxBus(UpdateCartCountEvent.class, new Consumer<UpdateCartCountEvent>() {
            @Override
            public void accept(UpdateCartCountEvent updateCartCountEvent) throws Exception {
                // UpdateCartCountEvent and UpdateTabBean only trigger a count reload and leave the
                // toggle state as it is.
                mPresenter.getCartCount(COUNT_TYPE);
            }
        });
        mPresenter.registerRxBus(UpdateTabBean.class, new Consumer<UpdateTabBean>() {
            @Override
            public void accept(UpdateTabBean updateTabBean) throws Exception {
                mPresenter.getCartCount(COUNT_TYPE);
            }
        });
    }

    /**
     * 刷新
     */
    public void doRefresh() {
        // Refreshes only the normal cart child. The null check covers calls made before
        // onViewCreated has created it.
        if (mNormalShoppingCartFragment != null) {
            mNormalShoppingCartFragment.getData();
        }
    }

    @Override
    protected void getData() {
        //更新总数量
        mPresenter.getCartCount(COUNT_TYPE);
    }


    /**
     * 分发事件
     */
    private void postEvent(ShoppingCartEvent sce) {
        // The normal-cart listener gets the event first, then the booking listener. Both receive
        // the same event object.
        if (mOnCartClickListener != null) {
            mOnCartClickListener.onCartClick(sce);
        }

        if (mOnBookingCartListener != null) {
            mOnBookingCartListener.onCartClick(sce);
        }
    }


    @Override
    public void loadCartCount(CartCountBean cartCountBean) {
        ShoppingCartEvent event = new ShoppingCartEvent();
        // Code 4 tells listeners that the cart count has been reloaded.
        event.setCode(4);

        postEvent(event);

        cartCountBean.getProduct_count();

        cartCountBean.getPre_product_count();


    }

    /**
     * One handler serves all three bound views and builds a new event for each tap. A back tap
     * finishes the host activity and sends nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_redact, R.id.tv_fold})
    public void onViewClicked(View view) {

        ShoppingCartEvent sce = new ShoppingCartEvent();

        switch (view.getId()) {
            case R.id.iv_back:
                _mActivity.finish();
                break;
            case R.id.tv_redact:
                // 编辑按钮
                if (click) {
                    // For example, the first tap turns click from true to false, shows the
                    // "finish" label and sends code 0. The next tap sends code 1 and brings back
                    // the "compile" label.
                    click = false;
                    tvRedact.setText(getResources().getString(R.string.finish));
                    sce.setCode(0);
                } else {
                    click = true;
                    tvRedact.setText(getResources().getString(R.string.compile));
                    sce.setCode(1);
                }
                //分发事件
                postEvent(sce);
                break;
            case R.id.tv_fold:
                // 折叠按钮
                if (!isFold) {
                    // For example, the first tap sets isFold to true, shows "un_fold" and sends
                    // code 2. The next tap resets it and sends code 3.
                    isFold = true;
                    tvFold.setText(getResources().getString(R.string.un_fold));
                    sce.setCode(2);
                } else {
                    isFold = false;
                    tvFold.setText(getResources().getString(R.string.fold));
                    sce.setCode(3);
                }
                //分发事件
                postEvent(sce);
                break;
        }
    }

}
