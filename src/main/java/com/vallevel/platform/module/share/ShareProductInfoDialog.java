/*
 * Bottom-anchored dialog fragment where the user sets up a product share as wholesale, as retail
 * at a discount ratio, or as retail with a custom price for each SKU, and picks a share type with
 * its default images. onCreate reads the arguments written by newInstance. initViews wires the
 * adapters and listeners, restores the last radio and type choices from Hawk and CommonUtil, then
 * subscribes to the view model's LiveData. Price and color/size results fill mSharePriceBean and
 * mShareColorSizeBean, and checkConfirmState enables the confirm button only when both are set.
 * Confirming saves the choices and calls one of three view-model share requests; each result's
 * handler builds a price string, opens ProductImgShareDialog through showShareDialog, and
 * dismisses this dialog.
 */
package com.vallevel.platform.module.share;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.share.AddPriceAdapter;
import com.vallevel.platform.adapter.share.ProductShareSkuAdapter;
import com.vallevel.platform.adapter.share.ShareDefaultAdapter;
import com.vallevel.platform.adapter.share.ShareTypeAdapter;
import com.vallevel.platform.adapter.share.ShareTypeItemDecoration;
import com.vallevel.platform.bean.share.PriceSingleBean;
import com.vallevel.platform.bean.share.ShareColorSizeBean;
import com.vallevel.platform.bean.share.ShareDefaultImgBean;
import com.vallevel.platform.bean.share.SharePriceBean;
import com.vallevel.platform.bean.share.ShareQrCodeBean;
import com.vallevel.platform.bean.share.ShareSpecsBean;
import com.vallevel.platform.module.base.TkViewModelBaseDialogFragment;
import com.vallevel.platform.module.share.viewmodel.ShareProductInfoViewModel;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.Validator;
import com.vallevel.platform.widgets.IconView;
import com.vallevel.platform.widgets.dialog.DialogWindowHelper;
import com.vallevel.widgets.indicatorseekbar.IndicatorSeekBar;
import com.vallevel.widgets.indicatorseekbar.OnSeekChangeListener;
import com.vallevel.widgets.indicatorseekbar.SeekParams;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * createViewModel supplies the view model. ButterKnife binds the views declared below from the
 * layout returned by attachLayoutRes.
 */
public class ShareProductInfoDialog extends TkViewModelBaseDialogFragment<ShareProductInfoViewModel> {


    /**
     * Shown together with maskView by showProgress and hidden by hideProgress, following the view
     * model's local loading state.
     */
    @BindView(R.id.loadingView)
    View mSpinKitView;
    @BindView(R.id.mask_view)
    View maskView;

    @BindView(com.totopi.platform.R.id.icv_dialog_close)
    IconView closeView;
    @BindView(com.totopi.platform.R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm_share)
    TextView shareConfirmTv;
    @BindView(com.totopi.platform.R.id.tv_dialog_title)
    TextView titleTv;

    /**
     * The progress is a markup that addPriceData adds to every SKU's product price.
     * loadProductInfo sets the maximum from the price bean's max_value.
     */
    @BindView(R.id.indicator_seek_bar)
    IndicatorSeekBar mIndicatorSeekBar;
    @BindView(R.id.tv_max_price)
    TextView maxPriceTv;
    /**
     * Discount input. ShareTextWatcher forwards its text to funCalculation, which divides it by 10
     * to get a price multiplier.
     */
    @BindView(R.id.edt_discount_number)
    EditText sealNumberEdt;
    @BindView(R.id.tv_sale_price)
    TextView salePriceTv;
    @BindView(R.id.tv_discount_price_info)
    TextView mRetailPriceTv;
    /**
     * Shows the discounted retail price or price range. shareRetailInfo takes this text, with the
     * currency sign stripped, as the shared price.
     */
    @BindView(R.id.tv_real_price)
    TextView realSealTv;
    /**
     * Focus sink: requesting focus here after a +/- click or a SKU reload moves focus out of the
     * SKU rows' edit fields.
     */
    @BindView(R.id.ll_sale_f_view)
    LinearLayout saleFView;
    /**
     * checkViewShow shows this discount panel only while salePriceRBtn is checked. Otherwise
     * customIncludeView is shown.
     */
    @BindView(R.id.include_price_sale_view)
    View salesIncludeView;
    /**
     * Price settings panel, visible only while retailCustomRBtn is checked (checkCustomView).
     */
    @BindView(R.id.ll_share_price)
    LinearLayout sharePriceView;
    /**
     * initCheckData persists the checked state of the retail, custom and wholesale buttons, and
     * initCheckView restores it on the next open.
     */
    @BindView(R.id.rbtn_wholesale)
    RadioButton wholesaleCustomRBtn;
    @BindView(R.id.rbtn_sale_price)
    RadioButton salePriceRBtn;
    @BindView(R.id.rbtn_retail)
    RadioButton retailCustomRBtn;
    @BindView(R.id.rbtn_custom_price)
    RadioButton customPriceRBtn;
    @BindView(R.id.include_price_custom_view)
    View customIncludeView;
    @BindView(R.id.recycler_add_price)
    RecyclerView addPriceRecycler;
    @BindView(R.id.recycler_type)
    RecyclerView typeRecycler;
    @BindView(R.id.recycler_default_img)
    RecyclerView defaultRecycler;

    private ProductShareSkuAdapter mProductShareSkuAdapter;
    private AddPriceAdapter mAddPriceAdapter;
    private ShareTypeAdapter shareTypeAdapter;
    private ShareDefaultAdapter mShareDefaultAdapter;

    /**
     * Argument keys. The keys actually read in onCreate are prefixed with the app package name.
     */
    public static final String SHARE_DETAIL = "detail";
    public static final String SHARE_INDEX = "index";
    public static final String ITEM_NUMBER = AppUtils.getAppPackageName() + ".item_number";
    public static final String PRODUCT_IMAGE = AppUtils.getAppPackageName() + ".product_image";
    public static final String PRODUCT_NAME = AppUtils.getAppPackageName() + ".product_name";
    public static final String PRODUCT_SOURCE = AppUtils.getAppPackageName() + ".product_share_source";
    public static final String PRODUCT_VIDEO = AppUtils.getAppPackageName() + ".product_video_url";

    /**
     * Stays "" when the fragment has no arguments. It is sent with every share request.
     */
    private String itemNumber = "";
    private String mProductName;
    /**
     * Passed to every getDefaultList call, and copied in showShareDialog as the image list to
     * share.
     */
    private List<String> mImagePathList;
    /**
     * Null until loadProductInfo runs, which keeps the confirm button disabled.
     */
    private SharePriceBean mSharePriceBean;
    private String shareSource;
    private String videoUrl;
    /**
     * The same list object is given to ProductShareSkuAdapter. It is cleared and refilled in
     * place, so the adapter and this fragment always see the same SKU rows.
     */
    private List<ShareSpecsBean> mSpecsList;

    /**
     * Last discount text passed to funCalculation. confirmShare sends it as the discount for a
     * retail sale share.
     */
    private String mSaleNumber;

    /**
     * Quick markup values from the price bean's price_list, shown as a grid of buttons. Refilled
     * in place because the adapter holds this list.
     */
    private List<PriceSingleBean> priceList;
    private ShareColorSizeBean mShareColorSizeBean;
    private ShareTextWatcher mShareTextWatcher;
    private OnShowProductInfoOnSuccessListener onShowProductInfoOnSuccessListener;


    @Override
    public ShareProductInfoViewModel createViewModel() {
        return new ShareProductInfoViewModel();
    }

    /**
     * Single-image overload: wraps the path in a one-element ArrayList and passes an empty video
     * URL, so initViews builds the share-type list without the video option.
     */
    public static ShareProductInfoDialog newInstance(String itemNumber, String imagePath, String productName, String shareSource) {
        List<String> list = new ArrayList<>();
        list.add(imagePath);
        return newInstance(itemNumber, list, productName, shareSource, "");
    }

    /**
     * The image list is stored with putSerializable, so the list passed in must be Serializable.
     * The other overload passes an ArrayList.
     */
    public static ShareProductInfoDialog newInstance(String itemNumber, List<String> imagePath, String productName, String shareSource, String videoUrl) {

        Bundle args = new Bundle();
        ShareProductInfoDialog fragment = new ShareProductInfoDialog();
        args.putString(ITEM_NUMBER, itemNumber);
        args.putSerializable(PRODUCT_IMAGE, (Serializable) imagePath);
        args.putString(PRODUCT_NAME, productName);
        args.putString(PRODUCT_SOURCE, shareSource);
        args.putString(PRODUCT_VIDEO, videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_product_share_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, itemNumber keeps "" and the image list, name, source and video fields
        // stay null.
        if (getArguments() != null) {
            itemNumber = getArguments().getString(ITEM_NUMBER, "");
            mImagePathList = (List<String>) getArguments().getSerializable(PRODUCT_IMAGE);
            mProductName = getArguments().getString(PRODUCT_NAME, "");
            shareSource = getArguments().getString(PRODUCT_SOURCE, "");
            videoUrl = getArguments().getString(PRODUCT_VIDEO, "");
        }
    }

    @Override
    public void onStart() {
        // The window is sized after super.onStart, once the dialog's window is available: full
        // width, bottom gravity, and 7/8 of the screen height. The division is integer, so a
        // height of 1921 gives 1921/8 = 240, then 240*7 = 1680.
        super.onStart();
        //设置弹窗大小
        DialogWindowHelper.initWindows(getDialog().getWindow(), Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() / 8 * 7));
    }

    @Override
    protected void initViews() {
        titleTv.setText("分享商品");
        mSpecsList = new ArrayList<>();
        // The SKU adapter gets the InputMethodManager for its per-row price edit fields.
        mProductShareSkuAdapter = new ProductShareSkuAdapter(mSpecsList, ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts a 5dp gap above every SKU row.
                outRect.top = ConvertUtils.dp2px(5);
            }
        });
        mProductShareSkuAdapter.bindToRecyclerView(recyclerView);

        // Toggling retail shows or hides the price panel and reloads the default images, because
        // getDefaultList takes the retail flag as well as the selected type.
        retailCustomRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkCustomView();
                getViewModel().getDefaultList(shareTypeAdapter.getDefauletPosition(), mImagePathList, retailCustomRBtn.isChecked());
            }
        });

        // Switches between the discount and custom panels, then reloads the default images for the
        // current type and retail flag.
        salePriceRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkViewShow();
                getViewModel().getDefaultList(shareTypeAdapter.getDefauletPosition(), mImagePathList, retailCustomRBtn.isChecked());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mProductShareSkuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click position outside the current list, for example after
                // loadColorSize has replaced the rows.
                if (position < mSpecsList.size()) {
                    if (view.getId() == R.id.btn_add) {
                        String realPrice = mSpecsList.get(position).getRealPrice();
                        // Plus adds exactly 1 to the row's real price, e.g. "12.5" becomes "13.5".
                        mSpecsList.get(position).setRealPrice(new BigDecimal(realPrice).add(new BigDecimal("1")).toString());
                        mProductShareSkuAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.btn_sub) {
                        String realPrice = mSpecsList.get(position).getRealPrice();
                        BigDecimal sub = new BigDecimal(realPrice).subtract(new BigDecimal("1"));
                        // Minus never goes below the product's own price: with a real price of 50
                        // and product_prize 50, the result 49 is below 50, so the price is set
                        // back to 50.
                        if (sub.compareTo(new BigDecimal(mSpecsList.get(position).getProduct_prize())) < 0) {
                            mSpecsList.get(position).setRealPrice(mSpecsList.get(position).getProduct_prize());
                        } else {
                            mSpecsList.get(position).setRealPrice(sub.toString());
                        }
                        mProductShareSkuAdapter.notifyItemChanged(position);
                    }
                    // Pulls focus away from the row's edit field so the adjusted value is not
                    // overwritten by a pending edit.
                    saleFView.setFocusable(true);
                    saleFView.setFocusableInTouchMode(true);
                    saleFView.requestFocus();
                }
            }
        });

        mProductShareSkuAdapter.setOnFocusChangeListener(new ProductShareSkuAdapter.EditOnFocusChangeListener() {
            @Override
            public void onFocusChange(View itemView, boolean hasFocus, int position) {
                // Rebinds the row whose edit field gained or lost focus.
                mProductShareSkuAdapter.notifyItemChanged(position);
            }
        });

        mIndicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The markup is applied only when the thumb is released, not while dragging, so
                // SKU prices are not recomputed on every seek step.
                addPriceData(String.valueOf(seekBar.getProgress()));
            }
        });

        mShareTextWatcher = new ShareTextWatcher(requireContext(), sealNumberEdt);
        mShareTextWatcher.setOnShareSealTextChangeListener(new ShareTextWatcher.OnShareSealTextChangeListener() {
            @Override
            public void onCalculation(String text) {
                // Each discount change recomputes the displayed retail price.
                funCalculation(text);
            }
        });

        priceList = new ArrayList<>();
        mAddPriceAdapter = new AddPriceAdapter(priceList);

        // Quick markup buttons are laid out four per row.
        addPriceRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        addPriceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items in the first column get 5dp on both sides and the others get 5dp on the
                // right, so each row has a 5dp left edge and 5dp gaps.
                if (parent.getChildLayoutPosition(view) % 4 == 0) {
                    outRect.left = ConvertUtils.dp2px(5);
                    outRect.right = ConvertUtils.dp2px(5);
                } else {
                    outRect.right = ConvertUtils.dp2px(5);
                }
            }
        });
        mAddPriceAdapter.bindToRecyclerView(addPriceRecycler);
        mAddPriceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < priceList.size()) {
                    if (view.getId() == R.id.btn_price) {
                        // A button value is parsed as a float and capped at the seek bar's
                        // maximum. With a maximum of 30, a "50" button sets the progress to 30 and
                        // applies a markup of 30.
                        if (Float.parseFloat(priceList.get(position).getDic_name()) <= mIndicatorSeekBar.getMax()) {
                            mIndicatorSeekBar.setProgress(Float.parseFloat(priceList.get(position).getDic_name()));
                            addPriceData(priceList.get(position).getDic_name());
                        } else {
                            mIndicatorSeekBar.setProgress(mIndicatorSeekBar.getMax());
                            addPriceData(String.valueOf(mIndicatorSeekBar.getMax()));
                        }
                    }
                }
            }
        });

        // The video share type is offered only when videoUrl is not blank. This changes the number
        // of types, which initCheckView takes into account when it restores the saved position.
        if (StringUtils.isTrimEmpty(videoUrl)) {
            shareTypeAdapter = new ShareTypeAdapter(Arrays.asList(getResources().getStringArray(R.array.share_type_no_video_array)));
        } else {
            shareTypeAdapter = new ShareTypeAdapter(Arrays.asList(getResources().getStringArray(R.array.share_type_all_array)));
        }
        typeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        typeRecycler.setAdapter(shareTypeAdapter);
        typeRecycler.addItemDecoration(new ShareTypeItemDecoration());
        shareTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped type as selected and requests the default images for it.
                shareTypeAdapter.setSelected(position);
                getViewModel().getDefaultList(position, mImagePathList, retailCustomRBtn.isChecked());
            }
        });

        defaultRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mShareDefaultAdapter = new ShareDefaultAdapter(new ArrayList<>());
        defaultRecycler.setAdapter(mShareDefaultAdapter);

        // Order matters: confirm starts disabled while both beans are null. initCheckView needs
        // shareTypeAdapter, which is built above. LiveData observers are attached last.
        checkConfirmState();
        initCheckView();
        initViewModel();
    }

    private void checkConfirmState() {
        // Sharing needs both the price data and the color/size data.
        if (mSharePriceBean == null || mShareColorSizeBean == null) {
            shareConfirmTv.setEnabled(false);
        } else {
            shareConfirmTv.setEnabled(true);
        }
    }

    private void initViewModel() {

        // Any share-parameter error disables confirm until checkConfirmState runs again on a later
        // price or color result.
        getViewModel().getShareParamErrorLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            shareConfirmTv.setEnabled(false);
        });
        getViewModel().getSharePriceLiveData().observe(getViewLifecycleOwner(), this::loadProductInfo);
        getViewModel().getShareColorLiveData().observe(getViewLifecycleOwner(), this::loadColorSize);
        getViewModel().getShareDefaultDataLiveData().observe(getViewLifecycleOwner(), this::loadDefaultImageList);
        getViewModel().getLocalLoadingState().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) showProgress();
            else hideProgress();
        });
        // Result routing: sale info goes to the wholesale handler, retail info to the discount
        // handler, and QR code data to the per-SKU custom handler. Each handler opens the image
        // share dialog and dismisses this one.
        getViewModel().getShareSaleInfoLiveData().observe(getViewLifecycleOwner(), this::shareWholeSaleInfo);
        getViewModel().getShareRetailInfoLiveData().observe(getViewLifecycleOwner(), this::shareRetailInfo);
        getViewModel().getShareQrCodeLiveData().observe(getViewLifecycleOwner(), this::shareRetailCustomInfo);
    }

    @Override
    protected void getData() {
        // Requests product info for itemNumber through the view model.
        getViewModel().getProductInfo(itemNumber);
    }

    private void checkViewShow() {
        // The discount panel is shown when the sale-price button is checked. Otherwise the custom
        // per-SKU panel is shown.
        if (salePriceRBtn.isChecked()) {
            salesIncludeView.setVisibility(View.VISIBLE);
            customIncludeView.setVisibility(View.GONE);
        } else {
            salesIncludeView.setVisibility(View.GONE);
            customIncludeView.setVisibility(View.VISIBLE);
        }
    }

    private void checkCustomView() {
        sharePriceView.setVisibility(retailCustomRBtn.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * retail_price may be a single value or a "low-high" range. Both ends are multiplied by
     * discount/10 and truncated to one decimal. For "99-199" with discount "8.5": 0.850 × 99 =
     * 84.15 → 84.1 and 0.850 × 199 = 169.15 → 169.1, so the range string is shown. A single value
     * such as "100" uses the one-price string.
     */
    private void funCalculation(String saleNumer) {
        mSaleNumber = saleNumer;
        if (mSharePriceBean.getRetail_price() != null) {

            BigDecimal price;
            BigDecimal price2;

            String[] pricePrices = mSharePriceBean.getRetail_price().split("-");
            if (mSharePriceBean.getRetail_price().contains("-")) {
                price = new BigDecimal(pricePrices[0]);
                price2 = new BigDecimal(pricePrices[1]);
            } else {
                price = new BigDecimal(mSharePriceBean.getRetail_price());
                price2 = new BigDecimal(mSharePriceBean.getRetail_price());
            }
            // The multiplier is truncated to three decimals, e.g. 8.5/10 = 0.850 and 10/10 =
            // 1.000.
            BigDecimal saleDecimal = new BigDecimal(mSaleNumber).divide(new BigDecimal(10), 3, BigDecimal.ROUND_DOWN);
            BigDecimal price1R = price.multiply(saleDecimal).setScale(1, BigDecimal.ROUND_DOWN);
            BigDecimal price2R = price2.multiply(saleDecimal).setScale(1, BigDecimal.ROUND_DOWN);
            String priceStr = Validator.getRealPrice(price1R.toString());
            String priceStr2 = Validator.getRealPrice(price2R.toString());
            // The comparison uses compareTo, so equal amounts at different scales still count as
            // one price.
            if (new BigDecimal(priceStr).compareTo(new BigDecimal(priceStr2)) == 0) {
                realSealTv.setText(getString(R.string.share_real_price2, DecimalUtil.getInstance().forDecimal(priceStr)));
            } else {
                realSealTv.setText(getString(R.string.share_real_price, DecimalUtil.getInstance().forDecimal(priceStr), DecimalUtil.getInstance().forDecimal(priceStr2)));
            }
        }
    }

    /**
     * Seek bar range and labels come from this bean. A range whose two ends are numerically equal,
     * such as "50-50", is shown as "50", while "50-60" stays a range. The same rule is applied to
     * the retail and sale prices.
     */
    private void loadProductInfo(SharePriceBean sharePriceBean) {
        mSharePriceBean = sharePriceBean;
        mIndicatorSeekBar.setMax(Float.parseFloat(sharePriceBean.getMax_value()));
        maxPriceTv.setText(sharePriceBean.getMax_value());
        String price = mSharePriceBean.getRetail_price();
        if (price.contains("-")) {
            String[] prices = price.split("-");
            if (prices.length == 2) {
                if (new BigDecimal(prices[0]).compareTo(new BigDecimal(prices[1])) == 0) {
                    price = prices[0];
                }
            }
        }
        mRetailPriceTv.setText(getString(R.string.share_sales_price_1, price));
        price = mSharePriceBean.getSale_price();
        if (price.contains("-")) {
            String[] prices = price.split("-");
            if (prices.length == 2) {
                if (new BigDecimal(prices[0]).compareTo(new BigDecimal(prices[1])) == 0) {
                    price = prices[0];
                }
            }
        }
        salePriceTv.setText(getString(R.string.share_sales_price_3, price));

        // Refilled in place rather than replaced, because mAddPriceAdapter holds this list.
        priceList.clear();
        if (mSharePriceBean.getPrice_list() != null) {
            priceList.addAll(mSharePriceBean.getPrice_list());
        }
        mAddPriceAdapter.setNewData(priceList);
        // Starts at discount "10", which gives a multiplier of 1, so the full retail price is
        // shown until the user types a discount.
        funCalculation("10");

        checkConfirmState();
    }

    /**
     * Uses mSharePriceBean's max_value for the SKU adapter, so it expects the price result to have
     * been loaded before the color/size result.
     */
    private void loadColorSize(ShareColorSizeBean shareColorSizeBean) {
        mShareColorSizeBean = shareColorSizeBean;
        mSpecsList.clear();
        mSpecsList.addAll(mShareColorSizeBean.getSpecs_list());
        saleFView.setFocusable(true);
        saleFView.setFocusableInTouchMode(true);
        saleFView.requestFocus();
        mProductShareSkuAdapter.setNewData(mSpecsList, mSharePriceBean.getMax_value());

        checkConfirmState();
    }

    public void loadDefaultImageList(List<ShareDefaultImgBean> list) {
        // Replaces the default-image strip with the list posted by the view model for the current
        // type.
        mShareDefaultAdapter.setNewData(list);
    }


    /**
     * Fixed shortcuts for a markup of 0, 10, 20 or 30. Each moves the seek bar and applies the
     * markup at once.
     */
    @OnClick({R.id.btn_price_0, R.id.btn_price_10, R.id.btn_price_20, R.id.btn_price_30})
    void addPriceClick(View v) {
        if (v.getId() == R.id.btn_price_0) {
            mIndicatorSeekBar.setProgress(0);
            addPriceData("0");
        } else if (v.getId() == R.id.btn_price_10) {
            mIndicatorSeekBar.setProgress(10);
            addPriceData("10");
        } else if (v.getId() == R.id.btn_price_20) {
            mIndicatorSeekBar.setProgress(20);
            addPriceData("20");
        } else if (v.getId() == R.id.btn_price_30) {
            mIndicatorSeekBar.setProgress(30);
            addPriceData("30");
        }
    }

    /**
     * Resets every SKU's real price to product_prize plus the markup, discarding earlier +/-
     * adjustments. For example, a price of "59" with markup "20" becomes "79".
     */
    private void addPriceData(String str) {
        for (ShareSpecsBean bean : mSpecsList) {
            bean.setRealPrice(new BigDecimal(bean.getProduct_prize()).add(new BigDecimal(String.valueOf(str))).toString());
        }
        // Refreshes every row, since all prices changed.
        mProductShareSkuAdapter.notifyItemRangeChanged(0, mSpecsList.size());
    }

    private void initCheckData() {
        // Saves the current choices so initCheckView restores them the next time the dialog opens.
        Hawk.put(Content.RetailChecked, retailCustomRBtn.isChecked());
        Hawk.put(Content.CustomChecked, customPriceRBtn.isChecked());
        Hawk.put(Content.WholesaleChecked, wholesaleCustomRBtn.isChecked());

        CommonUtil.getInstance().setShareDefaultType(shareTypeAdapter.getDefauletPosition());
    }

    private void initCheckView() {

        // A saved wholesale choice is restored only when retail was not saved as checked. The
        // custom choice is restored on its own.
        if (!Hawk.get(Content.RetailChecked, false)) {
            final boolean bool = Hawk.get(Content.WholesaleChecked, false);
            if (bool) {
                wholesaleCustomRBtn.setChecked(true);
            }
        }

        final boolean bool = Hawk.get(Content.CustomChecked, false);
        if (bool) {
            customPriceRBtn.setChecked(true);
        }

        // Syncs the panels with the restored radio states.
        checkCustomView();
        checkViewShow();

        int typePosition = CommonUtil.getInstance().getShareDefaultType();
        // A saved type position can exceed the current list, e.g. when the video type was saved
        // but this product has no video. Such a position falls back to 0.
        if (typePosition >= shareTypeAdapter.getData().size()) typePosition = 0;
        shareTypeAdapter.setSelected(typePosition);
        getViewModel().getDefaultList(typePosition, mImagePathList, retailCustomRBtn.isChecked());
    }


    @OnClick(R.id.tv_confirm_share)
    void confirmShare() {
        // Choices are persisted before validation, so they are saved even when a toast blocks the
        // share.
        initCheckData();

        if (retailCustomRBtn.isChecked()) {
            if (salePriceRBtn.isChecked()) {
                // An empty discount is sent as "10", meaning full price. "0" and "0." are rejected
                // with a toast. Any other input sends mSaleNumber, the last text passed on by the
                // watcher.
                if (StringUtils.isEmpty(sealNumberEdt.getText().toString())) {
                    getViewModel().addRetailSaleShareInfo(itemNumber, "10", shareSource);
                } else if (!sealNumberEdt.getText().toString().equals("0") && !sealNumberEdt.getText().toString().equals("0.")) {
                    getViewModel().addRetailSaleShareInfo(itemNumber, mSaleNumber, shareSource);
                } else {
                    ToastUtils.showShort("折扣输入范围0.1-10");
                }
            } else {
                // The custom price share needs at least one SKU row.
                if (mSpecsList.size() > 0) {
                    getViewModel().addRetailCustomShareInfo(itemNumber, mSpecsList, shareSource);
                } else {
                    ToastUtils.showShort("无分享规格数据");
                }
            }
        } else {
            // The wholesale share needs no price input from this dialog.
            getViewModel().addWholeSaleShareInfo(itemNumber, shareSource);
        }
    }

    public void shareRetailInfo(ShareQrCodeBean shareQrCodeBean) {
        // The shared price is the displayed discounted text with the "¥" currency sign removed. No
        // URL is passed for a retail share.
        showShareDialog(realSealTv.getText().toString().replace("\u00a5", ""), "", shareQrCodeBean.getShareId());
        dismiss();
    }

    public void shareRetailCustomInfo(ShareQrCodeBean shareQrCodeBean) {

        // Finds the lowest and highest real price across the SKUs. If they are equal, a single
        // value is shared; otherwise the range string is used.
        BigDecimal priceMin = new BigDecimal(mSpecsList.get(0).getRealPrice());
        BigDecimal priceMax = new BigDecimal(mSpecsList.get(0).getRealPrice());
        for (ShareSpecsBean bean : mSpecsList) {
            if (new BigDecimal(bean.getRealPrice()).compareTo(priceMin) < 0) {
                priceMin = new BigDecimal(bean.getRealPrice());
            }
            if (new BigDecimal(bean.getRealPrice()).compareTo(priceMax) > 0) {
                priceMax = new BigDecimal(bean.getRealPrice());
            }
        }
        String priceStr = getString(R.string.share_real_price_no_title, DecimalUtil.getInstance().forDecimal(priceMin.toString()), DecimalUtil.getInstance().forDecimal(priceMax.toString()));
        if (priceMin.compareTo(priceMax) == 0) {
            priceStr = DecimalUtil.getInstance().forDecimal(priceMin.toString());
        }
        showShareDialog(priceStr, "", shareQrCodeBean.getShareId());

        dismiss();
    }

    public void shareWholeSaleInfo(ShareQrCodeBean shareQrCodeBean) {
        // The sale price range is collapsed only when both ends are textually equal, unlike the
        // numeric check in loadProductInfo. The dash becomes a tilde, e.g. "50-60" becomes
        // "50~60". Only this path passes the QR bean's URL on.
        String price = mSharePriceBean.getSale_price();
        if (mSharePriceBean.getSale_price().contains("-")) {
            String[] prices = price.split("-");
            if (prices.length > 1 && prices[0].equals(prices[1])) {
                price = prices[0];
            }
            showShareDialog(price.replace("-", "~"), shareQrCodeBean.getUrl(), shareQrCodeBean.getShareId());
        } else {
            showShareDialog(price, shareQrCodeBean.getUrl(), shareQrCodeBean.getShareId());
        }

        dismiss();
    }

    private void showShareDialog(String priceStr, String urlStr, String shareId) {
        try {


            // Works on a copy, so clearing it for type 0 leaves mImagePathList unchanged.
            List<String> list = new ArrayList<>(mImagePathList);
            // Without color/size data there is nothing to build the share card from, so the dialog
            // just closes.
            if (mShareColorSizeBean == null) {
                dismiss();
                return;
            }
            // Type position 0 shares only the product's main image from the color bean, or no
            // image if it is null.
            if (shareTypeAdapter.getDefauletPosition() == 0) {
                list.clear();
                if (mShareColorSizeBean.getProduct_img_url() != null) {
                    list.add(mShareColorSizeBean.getProduct_img_url());
                }
            }
            ProductImgShareDialog dialog = ProductImgShareDialog.newInstance(itemNumber,
                    list, mProductName, priceStr, mShareColorSizeBean, urlStr, shareId, shareTypeAdapter.getDefauletPosition(),
                    videoUrl, mShareColorSizeBean.getOld_sale_price() == null ? "" : mShareColorSizeBean.getOld_sale_price());

            // The new dialog is shown on the activity's fragment manager, so it stays open after
            // this fragment is dismissed.
            dialog.show(requireActivity().getSupportFragmentManager(), "shareRetailInfo");


            LogUtils.d(mShareColorSizeBean.getActivity_type_name());
            // The listener receives the new dialog after it has been shown.
            if (onShowProductInfoOnSuccessListener != null) {
                onShowProductInfoOnSuccessListener.onSuccessShow(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    public void showProgress() {
        mSpinKitView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mSpinKitView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void onCancelProgress() {
        dismiss();
    }

    public void setOnShowProductInfoOnSuccessListener(OnShowProductInfoOnSuccessListener listener) {
        onShowProductInfoOnSuccessListener = listener;
    }

    /**
     * Callback that hands the opened ProductImgShareDialog to the caller.
     */
    public interface OnShowProductInfoOnSuccessListener {
        void onSuccessShow(ProductImgShareDialog dialog);
    }
}
