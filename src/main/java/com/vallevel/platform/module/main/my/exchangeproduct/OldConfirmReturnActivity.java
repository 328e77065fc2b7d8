/*
 * Shows the products chosen for a return or exchange as a four-column grid of expandable rows,
 * lets the user add voucher photos and remove items, and submits the request through the
 * presenter. initViews turns the incoming ReturnProductBean list into product rows whose sub-items
 * are the picked SKUs, any prefilled voucher images and a trailing EmpeyImgBean placeholder, and
 * expandAll then flattens them into the adapter. Tapping a type 3 cell records the owning
 * product's position and opens the single-picture picker. The picked file goes to the presenter
 * for upload in onActivityResult, and updataListData inserts the image just before that product's
 * placeholder. postRetrunRequest walks dataList to gather SKU counts and images, checks the remark
 * and vouchers, and calls putReturnInfo; sumbitSuccess broadcasts a refresh and opens the success
 * screen.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.exchange.ReturnConfirmAdapter;
import com.vallevel.platform.bean.main.my.exchange.BaseReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.EmpeyImgBean;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnColorBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnOrderBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.bean.main.my.exchange.SkuBean;
import com.vallevel.platform.bean.main.my.exchange.VoucherImagesBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ConfirmReturnContract;
import com.vallevel.platform.module.main.my.exchangeproduct.presenter.ConfirmReturnPresenter;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.PictureUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.v2.ui.returnrefund.ReturnSuccessActivity;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 确认退换货界面
 **/
@Deprecated
public class OldConfirmReturnActivity extends BaseActivity<ConfirmReturnContract.Presenter> implements ConfirmReturnContract.View {


    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_total_itemnumber_count)
    TextView itemnumberCountTv;
    @BindView(R.id.tv_return_count)
    TextView returnCountTv;
    @BindView(R.id.tv_return_type)
    TextView returnTypeTv;
    @BindView(R.id.edt_remark_return)
    EditText remarkEdt;

    /**
     * Sum of the selected SKU counts over all products. It is reset and filled by whichever list
     * builder initViews runs, which must happen before the count views are set.
     */
    private int totalCount = 0;
    private GridLayoutManager gridLayoutManager;
    private ReturnConfirmAdapter mReturnConfirmAdapter;
    /**
     * The product list exactly as passed in the "data" extra; the builders attach sub-items
     * directly to these beans.
     */
    private List<ReturnProductBean> mList;
    /**
     * Top-level product rows handed to the adapter. postRetrunRequest reads SKU and image rows
     * from this list, so it sees them only while the adapter expands into this same list.
     */
    private List<MultiItemEntity> dataList;

    /**
     * Adapter index of the product whose add-image cell was tapped last, and -1 until then.
     * updataListData uses it to find where the uploaded image belongs.
     */
    private int nowParentPositon = -1;
    //退换货类型
    private int return_type;
    //图片列表
    private List<VoucherImagesBean> voucherImageList;
    //插入位置
    private int inserPosition = -1;

    /**
     * Starts the screen for result with request code 1020, without prefilled vouchers, so
     * initViews takes the getDataList path. The list must be Serializable at runtime, or the cast
     * throws ClassCastException.
     */
    public static void lunch(Activity context, List<ReturnProductBean> list, int return_type) {
        Intent intent = new Intent(context, OldConfirmReturnActivity.class);
        intent.putExtra("data", (Serializable) list);
        intent.putExtra("return_type", return_type);
        context.startActivityForResult(intent, 1020);
    }

    /**
     * Same as the other lunch, but also passes voucher images under "imageData". A non-empty image
     * list switches initViews to getSecondDataList, where every SKU is preselected at its maximum
     * count.
     */
    public static void lunch(Activity context, List<ReturnProductBean> data, List<VoucherImagesBean> voucherImagesBeans, int return_type) {
        Intent intent = new Intent(context, OldConfirmReturnActivity.class);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("return_type", return_type);
        intent.putExtra("imageData", (Serializable) voucherImagesBeans);

        context.startActivityForResult(intent, 1020);
    }

    @Override
    protected ConfirmReturnContract.Presenter createPresenter() {
        return new ConfirmReturnPresenter(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_confirm_return;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "新增申请换货");
        // Defaults to 1 when the extra is absent. The value is set again below together with the
        // type label.
        return_type = getIntent().getIntExtra("return_type", 1);
        dataList = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(this, 4);
        //获取图片列表
        voucherImageList = new ArrayList<>();
        // The image extra is optional, so the list stays empty when it is missing, and the choice
        // of builder below depends on that.
        if (getIntent().getSerializableExtra("imageData") != null) {
            voucherImageList.addAll((Collection<? extends VoucherImagesBean>) getIntent().getSerializableExtra("imageData"));
        }
        mList = (List<ReturnProductBean>) getIntent().getSerializableExtra("data");

        // Prefilled vouchers mean the second-order path: SKUs come straight from each product's
        // sku_list instead of the per-colour lists.
        if (voucherImageList.size() > 0) {
            dataList = getSecondDataList(mList);
        } else {
            dataList = getDataList(mList);
        }

        mRv.setLayoutManager(gridLayoutManager);
        mReturnConfirmAdapter = new ReturnConfirmAdapter(dataList);
        mReturnConfirmAdapter.bindToRecyclerView(mRv);
        // Spreads rows over the 4-span grid: types 2 and 3 take one span each, so four such cells
        // share a row, and every other type, such as the product header, takes all 4 spans.
        mReturnConfirmAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {

                // 只有 sku 和图片项占一格，其余整行
                if (mReturnConfirmAdapter.getItemViewType(i) != 2
                        && mReturnConfirmAdapter.getItemViewType(i) != 3) {
                    return 4;
                }

                return 1;
            }

        });

        // Adds 10dp above each one-span cell of type 2 or 3, so the grid rows do not touch.
        // Full-width rows get no extra offset.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                if (mReturnConfirmAdapter.getItemViewType(itemPosition) == 2
                        || mReturnConfirmAdapter.getItemViewType(itemPosition) == 3) {
                    outRect.top = ConvertUtils.dp2px(10);
                }
            }
        });


        mReturnConfirmAdapter.setOnItemClickListener(onItemClickListener);
        mReturnConfirmAdapter.setOnItemChildClickListener(onItemChildClickListener);
        // Flattens each product's sub-items into the adapter data, so the SKU, image and
        // placeholder cells appear right after their product row.
        mReturnConfirmAdapter.expandAll();
        returnCountTv.setText(String.valueOf(totalCount));

        // Any return_type other than 1 is treated as 2. For example, passing 3 shows the
        // quality-return label and submits "2".
        if (getIntent().getIntExtra("return_type", 1) == 1) {
            returnTypeTv.setText("政策内退换货");
            return_type = 1;
        } else {
            return_type = 2;
            returnTypeTv.setText("品质退换货");
        }
        itemnumberCountTv.setText("调换货品清单(" + totalCount + ")");

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // quick double tap submits only once.
        RxView.clicks(findViewById(R.id.tv_upload_request)).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLife())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //上传申请
                        postRetrunRequest();
                    }
                });
    }

    /**
     * 解析普通退换货列表
     */
    private List<MultiItemEntity> getDataList(List<ReturnProductBean> mList) {
        // Reset because the field accumulates across products.
        totalCount = 0;
        List<MultiItemEntity> list = new ArrayList<>();
        int count;
        // Each product becomes one top-level row, and its SKUs become sub-items, not separate
        // entries in the returned list.
        for (ReturnProductBean productItem : mList) {
            list.add(productItem);
            count = 0;
            for (ReturnColorBean colorItem : productItem.getColor_list()) {
                for (ReturnSkuBean skuItem : colorItem.getSku_list()) {
                    // Only SKUs with a positive selected count are kept. For example, colours with
                    // SKUs selected 2, 0 and 3 give two SKU sub-items and add 5 to the product's
                    // count.
                    if (skuItem.getSelectedCount() > 0) {
                        productItem.addSubItem(skuItem);
                        count += skuItem.getSelectedCount();
                    }
                }
            }

            // The product stores its own sum, and the screen total is the running sum over all
            // products. The placeholder added next is always the last sub-item, and updataListData
            // relies on that.
            productItem.setTotalCount(count);
            totalCount += count;

            //增加空图片
            productItem.addSubItem(new EmpeyImgBean());
        }
        return list;
    }

    /**
     * 解析二次开单退换货列表
     */
    private List<MultiItemEntity> getSecondDataList(List<ReturnProductBean> mList) {
        // Reset because the field accumulates across products.
        totalCount = 0;
        List<MultiItemEntity> list = new ArrayList<>();
        int count;
        for (ReturnProductBean productItem : mList) {
            list.add(productItem);
            count = 0;
            for (ReturnSkuBean skuItem : productItem.getSku_list()) {
                productItem.addSubItem(skuItem);
                // Every SKU is included and its selection is forced to its maximum count, so a SKU
                // with max 0 still shows as a sub-item and adds 0.
                skuItem.setSelectedCount(skuItem.getSkuMaxCount());
                count += skuItem.getSkuMaxCount();
            }

            productItem.setTotalCount(count);
            totalCount += count;

            //增加图片
            for (VoucherImagesBean voucherItem : voucherImageList) {
                // Voucher images are matched to the product by equal item number and added in the
                // order of voucherImageList, after the SKUs and before the closing placeholder.
                if (voucherItem.getProduct_itemnumber().equals(productItem.getProduct_itemnumber())) {
                    ProductImgBean productImgBean = new ProductImgBean();
                    productImgBean.setProduct_itemnumber(voucherItem.getProduct_itemnumber());
                    productImgBean.setVoucher_img_url(voucherItem.getVoucher_img_url());

                    productItem.addSubItem(productImgBean);
                }
            }


            //增加空图片
            productItem.addSubItem(new EmpeyImgBean());
        }
        return list;
    }

    /*图片点击事件*/
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position < adapter.getItemCount()) {
                if (adapter.getItemViewType(position) == 3) {

                    inserPosition = position;
                    // Stores the index of the product row that owns the tapped cell, because the
                    // picked image must later go into that product's sub-items.
                    nowParentPositon = adapter.getParentPosition(adapter.getItem(position));

                    // The picker's result comes back through onActivityResult, which checks for
                    // request code 188.
                    PictureUtil.selectSinglePic(OldConfirmReturnActivity.this);
                }
            }
        }
    };

    /**
     * Child-view clicks remove a type 2 cell. Positions past the end of the data are ignored.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= adapter.getData().size()) {
                return;
            }

            if (adapter.getItemViewType(position) == 2) {
                // The cell is removed both from its parent's sub-item list and from the flat
                // adapter data. If only the flat row were removed, the next expandAll in
                // updataListData would bring it back.
                int removePositon = adapter.getParentPosition(adapter.getItem(position));
                ((ReturnProductBean) adapter.getData().get(removePositon)).removeSubItem((BaseReturnProductBean) adapter.getItem(position));
                adapter.remove(position);
            }
        }
    };

    /**
     * 刷新图片数量
     *
     * @param imgUrl
     */
    @Override
    public void updataListData(String imgUrl) {
        // Runs on the UI thread because the adapter data and views are changed here, and this
        // method can be called from off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int sublist = ((ReturnProductBean) mReturnConfirmAdapter.getData().get(nowParentPositon)).getSubItems().size();
                // The last sub-item is the EmpeyImgBean placeholder, so its index is where the new
                // image goes. Example: sub-items [sku, sku, placeholder] give size 3 and index 2,
                // and the product becomes [sku, sku, image, placeholder].
                int removePositon = sublist - 1;
                ProductImgBean imgBean = new ProductImgBean();
                imgBean.setVoucher_img_url(imgUrl);
                imgBean.setProduct_itemnumber(((ReturnProductBean) mReturnConfirmAdapter.getData().get(nowParentPositon)).getProduct_itemnumber());
                ((ReturnProductBean) mReturnConfirmAdapter.getData().get(nowParentPositon)).addSubItem(removePositon, imgBean);
                //解决刷新顺序问题，先修改数据 再刷新视图
                mReturnConfirmAdapter.getData().add(nowParentPositon + removePositon + 1, imgBean);

                // The flat insert just above uses parent index + sub-index + 1, which holds
                // because expanded sub-items follow their parent row directly. Example: parent at
                // 0 and sub-index 2 put the image at flat index 3, just before the placeholder
                // row.
                mReturnConfirmAdapter.notifyDataSetChanged();
                mReturnConfirmAdapter.expandAll();
            }
        });

    }

    /*最后提交代码*/
    void postRetrunRequest() {
        // Builds the payload from the flat dataList, so removed cells are left out and uploaded
        // images are counted only after they were inserted into it.
        List<SkuBean> skuBeanList = new ArrayList<>();
        List<ProductImgBean> imgBeanList = new ArrayList<>();

        for (MultiItemEntity item : dataList) {
            //获取sku数量
            if (item instanceof ReturnSkuBean) {
                ReturnSkuBean skuItem = (ReturnSkuBean) item;
                SkuBean skuBean = new SkuBean();
                skuBean.setCount(skuItem.getSelectedCount());
                skuBean.setProduct_sku(skuItem.getProduct_sku());
                skuBeanList.add(skuBean);
                continue;
            }

            //获取凭证数量
            if (item instanceof ProductImgBean) {
                ProductImgBean productImgBean = (ProductImgBean) item;
                imgBeanList.add(productImgBean);
            }
        }


        //一级验证 输入备注
        if (StringUtils.isEmpty(remarkEdt.getText().toString())) {
            // The remark is checked first, so an empty remark is reported even when vouchers are
            // also missing.
            showMessage("请输入备注");
            return;
        }

        //二级验证 上传凭证
        if (imgBeanList.size() <= 0 && return_type == 1) {
            // At least one voucher image is needed only for return_type 1. Type 2 requests go
            // through with no images.
            showMessage("请上传凭证");
            return;
        }

        // The return type is sent as its string form, together with the trimmed-nothing remark
        // text and the user type from the stored tokens.
        mPresenter.putReturnInfo(String.valueOf(return_type), remarkEdt.getText().toString(), "1", CommonUtil.getInstance().getTokens().getUser_type(), skuBeanList, imgBeanList);

    }

    @Override
    public void sumbitSuccess(String return_order) {
        LogUtils.d(return_order);
        //刷新申请换货列表
        RxBus.getIntanceBus().post(new ReturnOrderBean());

        // Posting ReturnOrderBean on the bus lets subscribers refresh the return list. The screen
        // then opens the success page with the returned order number and closes itself.
        ReturnSuccessActivity.Companion.lunch(this, return_order);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 188 is handled, and other results are ignored.
        if (resultCode == RESULT_OK) {
            // 图片选择返回
            if (requestCode == 188) {
                // The picked media go straight to the presenter for upload, and the uploaded URL
                // is later placed in the grid by updataListData.
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                mPresenter.uploadImage(mSelectList);
            }
        }
    }
}
