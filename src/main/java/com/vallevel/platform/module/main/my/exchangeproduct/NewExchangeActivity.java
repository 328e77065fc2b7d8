/*
 * Builds the list of products for an exchange request and shows it through NewExchangeAdapter. A
 * result with request code 1000 and result code 2 carries a product, which opens in an
 * OldReturnSkuDialog on a deep copy. The dialog's callback either replaces the product's existing
 * row or appends a new one. itemMAp maps each product item number to its row index in
 * mProductList, so every add and delete must keep the map and the list in step. The next button is
 * enabled only while the list is non-empty, and a ReturnOrderBean posted on the Rx bus closes the
 * screen.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.exchange.NewExchangeAdapter;
import com.vallevel.platform.bean.main.my.exchange.ReturnOrderBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.base.IRxBusPresenter;
import com.vallevel.platform.module.main.my.exchangeproduct.presenter.NewExchangePresenter;
import com.vallevel.platform.utils.DeepCopy;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.widgets.dialog.MessageAlertDialog;
import com.vallevel.platform.widgets.dialog.OldReturnSkuDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class NewExchangeActivity extends BaseActivity<IRxBusPresenter> {

    @BindView(com.totopi.platform.R.id.rv)
    SwipeRecyclerView mRv;

    @BindView(R.id.tv_new_exchange_next)
    TextView nextTv;

    private NewExchangeAdapter mNewExchangeAdapter;
    private OldReturnSkuDialog mReturnSkuDialog;
    private List<ReturnProductBean> mProductList;
    /**
     * Product item number mapped to its row index in mProductList; lets a product that comes back
     * again reopen its existing row instead of being added twice.
     */
    private Map<String, Integer> itemMAp;

    /**
     * returnType travels as the return_type extra; initViews falls back to 1 when the extra is
     * absent.
     */
    public static void lunch(Context context, int returnType) {
        Intent intent = new Intent(context, NewExchangeActivity.class);
        intent.putExtra("return_type", returnType);
        context.startActivity(intent);
    }

    /**
     * Passed on unchanged to SearchReturnProductActivity and OldConfirmReturnActivity.
     */
    private int returnType;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_new_exchange;
    }

    @Override
    protected IRxBusPresenter createPresenter() {
        return new NewExchangePresenter(this);
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "新增申请换货");
        returnType = getIntent().getIntExtra("return_type", 1);
        itemMAp = new HashMap<>();
        mProductList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on mProductList itself, so its addData and remove calls change this
        // same list.
        mNewExchangeAdapter = new NewExchangeAdapter(mProductList);
        mRv.setSwipeMenuCreator(mySwipeMenuCreator);
        mRv.setOnItemMenuClickListener(mMenuItemClickListener);
        mNewExchangeAdapter.bindToRecyclerView(mRv);
        mNewExchangeAdapter.setEmptyView(R.layout.empty_new_exchange,mRv);
        mNewExchangeAdapter.setOnItemClickListener(onItemClickListener);
        mNewExchangeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Bounds check skips positions past the product rows; with an empty list the empty
                // view sits at position 0, and 0 < 0 fails.
                if (position < mProductList.size())
                    mRv.smoothOpenRightMenu(position);
            }
        });
        // Insets each row by 15dp on the left and right and 10dp on top, leaving the bottom at the
        // default.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = ConvertUtils.dp2px(15);
                outRect.top = ConvertUtils.dp2px(10);
                outRect.right = ConvertUtils.dp2px(15);
            }
        });
        // Runs while the list is still empty, so the next button starts disabled.
        checkNextState();
        initRxbus();
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        StatusBarUtil.darkMode(this);
    }

    private void initRxbus() {
        // Any ReturnOrderBean on the bus closes this screen; the bean's contents are not read.
        mPresenter.registerRxBus(ReturnOrderBean.class, new Consumer<ReturnOrderBean>() {
            @Override
            public void accept(ReturnOrderBean bean)  {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_new_exchange_search)
    void addProduct() {
        SearchReturnProductActivity.lunch(this,returnType);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the subscription made in initRxbus ends with the
        // screen.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }

    @Override
    protected void getData() {
    }

    private SwipeMenuCreator mySwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Adds the 90dp delete item only while the list holds products, so an empty list
            // offers no delete.
            if (mProductList.size() > 0) {
                int width = ConvertUtils.dp2px(90);
                rightMenu.addMenuItem(new SwipeMenuItem(NewExchangeActivity.this)
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.drawable.ic_menu_delete)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width).
                                setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            // Closes the swipe menu first so the row is back in place while the confirm dialog is
            // shown.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();// 右侧菜单
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                new MessageAlertDialog(NewExchangeActivity.this)
                        .setMessage("您确定要删除该商品?")
                        .setCancelClickListener(new MessageAlertDialog.OnMessageClickListener() {
                            @Override
                            public void onClick(MessageAlertDialog messageAlertDialog) {
                                messageAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new MessageAlertDialog.OnMessageClickListener() {
                            @Override
                            public void onClick(MessageAlertDialog messageAlertDialog) {
                                messageAlertDialog.dismiss();
                                // Deletes only on confirm; checkNextState then disables the next
                                // button if that was the last product.
                                deleteProduct(position);
                                checkNextState();
                            }
                        })
                        .show();
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            // Same bounds check as the child click, so a tap on the empty view opens no dialog.
            if (position < mProductList.size()) {
                openSkuDialog(mProductList.get(position), position);
            }
        }
    };

    private void checkNextState() {
        //设置下一步按钮的状态
        if (mProductList != null && mProductList.size() > 0) {
            nextTv.setEnabled(true);
        } else {
            nextTv.setEnabled(false);
        }
    }

    /**
     * Reads the key before removal because the row is gone afterwards. Example: with {A:0, B:1,
     * C:2}, deleting position 1 drops B and moves C from 2 to 1, so the map values still match the
     * list positions.
     */
    private void deleteProduct(int position) {
        String productItemNumber = mProductList.get(position).getProduct_itemnumber();
        itemMAp.remove(productItemNumber);
        mNewExchangeAdapter.remove(position);
        // keep the stored positions in line with the shortened list
        for (Map.Entry<String, Integer> entry : itemMAp.entrySet()) {
            if (entry.getValue() > position) {
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    /**
     * The dialog edits a deep copy, so dismissing it leaves the shown row untouched, and a null
     * copy aborts with nothing shown. joinPosition is only used when the item number is already in
     * itemMAp; new products are appended instead.
     */
    private void openSkuDialog(ReturnProductBean returnProductBean, final int joinPosition) {
        try {
            mReturnSkuDialog = null;
            ReturnProductBean bean = DeepCopy.copy(returnProductBean);
            if (bean == null) return;
            mReturnSkuDialog = OldReturnSkuDialog.newInstance(bean);
            mReturnSkuDialog.show(getSupportFragmentManager(), "skuDialog");
            mReturnSkuDialog.setOnDataCallBackListener(new OldReturnSkuDialog.OnDataCallBackListener() {
                @Override
                public void onCallBackData(ReturnProductBean beanobj) {
                    //新商品和老商品的逻辑
                    if (itemMAp.containsKey(beanobj.getProduct_itemnumber())) {
                        // Removing and re-inserting at the same index swaps the row in place, so
                        // its itemMAp value stays valid.
                        mProductList.remove(joinPosition);
                        mProductList.add(joinPosition, beanobj);
                        mNewExchangeAdapter.notifyItemChanged(joinPosition);
                    } else {
                        // The index is recorded before addData: with two rows, the new product is
                        // stored as 2 and becomes the third row.
                        itemMAp.put(beanobj.getProduct_itemnumber(), mProductList.size());
                        mNewExchangeAdapter.addData(beanobj);
                    }
                    mReturnSkuDialog.dismiss();
                    checkNextState();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_new_exchange_next)
    void nextConfirm() {
        // Hands over the current list and returnType; the button cannot be tapped while the list
        // is empty.
        OldConfirmReturnActivity.lunch(this, mProductList, returnType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with result code 2 is handled; every other result is ignored.
        if (requestCode == 1000 && resultCode == 2) {
            if (data != null) {
                ReturnProductBean returnProductBean = data.getParcelableExtra("data");
                //新商品和老商品的逻辑
                if (!itemMAp.containsKey(returnProductBean.getProduct_itemnumber())) {
                    openSkuDialog(returnProductBean, mProductList.size());
                } else {
                    Integer integer = itemMAp.get(returnProductBean.getProduct_itemnumber());
                    if (integer == null) return;
                    openSkuDialog(mProductList.get(integer), integer);
                }
            }
        }
    }
}
