/*
 * Drives the custom order confirmation screen. getProductData fetches the SKU codes and gives them
 * to the view as a map keyed by SKU id, and getCodeData later writes the chosen kind of code into
 * each SKU row. The SKU list mixes ProductColorBean rows with a ProductDetailsHomeBean header, and
 * any other item is skipped. getProductPriceData and postCustomOrder take counts and prices from
 * the rows, and the deposit rate or item number from the header. postCustomOrder then builds the
 * request map and reports progress, errors and success to the view.
 */
package com.vallevel.platform.module.main.category.custom.presenter;

import android.util.LongSparseArray;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.adapter.main.custom.CustomConfirmAdapter;
import com.vallevel.platform.bean.main.custom.CustomOrderBackBean;
import com.vallevel.platform.bean.main.custom.CustomValuesBean;
import com.vallevel.platform.bean.main.custom.ProductCodeBean;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;
import com.vallevel.platform.bean.purchase.ProductColorBean;
import com.vallevel.platform.module.main.category.custom.CustomConfirmContract;
import com.vallevel.platform.module.main.category.custom.model.CustomConfirmModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomConfirmPresenterImpl extends BasePresenter<CustomConfirmContract.View> implements CustomConfirmContract.Presenter {

    private final CustomConfirmContract.Model model = new CustomConfirmModelImpl();

    public CustomConfirmPresenterImpl(CustomConfirmContract.View view) {
        super(view);
    }

    /** Fetches the standard codes of the product's SKUs. */
    @Override
    public void getProductData(String itemNumber) {
        // The subscription goes to addDisposable, so the base presenter can dispose of it.
        model.getProductCodeList(itemNumber)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<ProductCodeBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(List<ProductCodeBean> list) {
                        // When two beans share a SKU id, the later one replaces the earlier.
                        LongSparseArray<ProductCodeBean> codes = new LongSparseArray<>();
                        for (ProductCodeBean bean : list) {
                            codes.put(bean.getSku_id(), bean);
                        }
                        getView().loadProductSkuCodeList(codes);
                        // Called only after the codes are delivered, so the screen counts as
                        // loaded only once the codes exist.
                        getView().loadProductInfoSuccess();
                    }
                });
    }

    /** Lists the chosen custom parameters. */
    @Override
    public void getProductParamsList(Map<String, Object> map) {
        // Each entry becomes one name and value row, in the map's iteration order; String.valueOf
        // turns a null value into the text null.
        List<CustomValuesBean> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            list.add(new CustomValuesBean(entry.getKey(), String.valueOf(entry.getValue())));
        }
        getView().loadCustomParamsData(list);
    }

    /** Fills every SKU row with the code of the chosen type; own codes start empty. */
    @Override
    public void getCodeData(int codeType, LongSparseArray<ProductCodeBean> codeBeanMap, List<BaseProductSkuBean> skuBeanList) {
        // The rows are changed in place, and the same list goes back to the view.
        for (BaseProductSkuBean item : skuBeanList) {
            if (item instanceof ProductColorBean) {
                ProductColorBean sku = (ProductColorBean) item;
                // A SKU without fetched codes gets an empty code under either known type.
                ProductCodeBean codes = codeBeanMap.get(sku.getSku_id());
                sku.setCode_type(codeType);
                if (codeType == CustomConfirmAdapter.CUSTOM_GB_CODE_TYPE) {
                    sku.setCode(codes == null ? "" : codes.getGb_code());
                } else if (codeType == CustomConfirmAdapter.CUSTOM_SKU_CODE_TYPE) {
                    sku.setCode(codes == null ? "" : codes.getSku_code());
                } else {
                    // Any type other than the two known ones clears the code.
                    sku.setCode("");
                }
            }
        }
        getView().loadCodeList(skuBeanList);
    }

    /** Sums count and money of the SKU rows; the header row gives the share paid first. */
    @Override
    public void getProductPriceData(List<BaseProductSkuBean> skuBeanList) {
        // For example, rows priced 12.5 x 2 and 3 x 4 give a total of 37 and a count of 6.
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        String unit = "";
        double percentage = 1;
        for (BaseProductSkuBean item : skuBeanList) {
            if (item instanceof ProductColorBean) {
                ProductColorBean sku = (ProductColorBean) item;
                total = total.add(new BigDecimal(sku.getProduct_prize_sale()).multiply(new BigDecimal(sku.getCurrent_count())));
                count += sku.getCurrent_count();
                // The unit comes from the last row, so only the last row's unit is shown.
                unit = sku.getUnit();
            } else if (item instanceof ProductDetailsHomeBean && ((ProductDetailsHomeBean) item).getCustom_deposit_rate() > 0) {
                // A header rate of zero or below leaves the share at 1.
                percentage = ((ProductDetailsHomeBean) item).getCustom_deposit_rate();
            }
        }
        // The same total is passed as both the total and the vip amount.
        getView().loadPriceInfo(total, total, count, unit, percentage);
    }

    @Override
    public void postCustomOrder(int customType, List<BaseProductSkuBean> skuBeanList, Map<String, Object> paramsMap, String remark,
                                int mdrCardFlag, BigDecimal productMoney, BigDecimal totalMoney, String liveId) {
        // Each row becomes a map of sku_id, count and code.
        List<Map<String, Object>> skus = new ArrayList<>();
        String itemNumber = "";
        for (BaseProductSkuBean item : skuBeanList) {
            if (item instanceof ProductColorBean) {
                ProductColorBean sku = (ProductColorBean) item;
                Map<String, Object> row = new HashMap<>();
                row.put("sku_id", sku.getSku_id());
                row.put("count", sku.getCurrent_count());
                row.put("code", sku.getCode());
                skus.add(row);
            } else if (item instanceof ProductDetailsHomeBean) {
                // The header supplies itemnumber, which stays empty when the list has no header.
                itemNumber = ((ProductDetailsHomeBean) item).getItemnumber();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("custom_type", customType);
        map.put("itemnumber", itemNumber);
        map.put("sku_list", skus);
        // A null parameter map is sent as an empty map.
        map.put("custom_params", paramsMap == null ? new HashMap<>() : paramsMap);
        map.put("order_remark", remark);
        map.put("mdr_card_flag", mdrCardFlag);
        // String.valueOf turns a null amount into the text null.
        map.put("product_money", String.valueOf(productMoney));
        map.put("total_money", String.valueOf(totalMoney));
        map.put("live_id", liveId);
        model.postCustomOrder(map)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .subscribe(new MySubscriber<CustomOrderBackBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideProgress();
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(CustomOrderBackBean bean) {
                        getView().hideProgress();
                        getView().postCustomOrderSuccess(bean);
                    }
                });
    }
}
