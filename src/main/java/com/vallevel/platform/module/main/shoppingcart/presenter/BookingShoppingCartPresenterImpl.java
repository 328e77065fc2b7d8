/*
 * Presents the reservation shopping cart. It loads warehouses from the model and builds a nested
 * tree of products, specs, SKUs and subtotal rows. It then keeps the check flags, counts and
 * totals of the flat row list consistent as the user selects, edits or deletes items. Rows are
 * told apart by item type: 0 warehouse, 1 product, 2 and 5 specs, 3 SKU and 4 subtotal, and most
 * methods walk the view's flat list in display order relying on that sequence. Every selection
 * method ends in checkStandardState, which rolls check flags up from specs to products to
 * warehouses and then calls getTotalInfo to push totals to the view. Count edits update the beans
 * before the request and roll back if it fails.
 */
package com.vallevel.platform.module.main.shoppingcart.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.bean.main.shoppingcart.BaseReserveProductBean;
import com.vallevel.platform.bean.main.shoppingcart.PayEarnestMoneyBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveCartWareHouseBean;
import com.vallevel.platform.bean.main.shoppingcart.ReservePriceBean;
import com.vallevel.platform.bean.main.shoppingcart.ReservePriceRuleBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductItemBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductSpecsBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveSkuBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.shoppingcart.CartRulePriceHelper;
import com.vallevel.platform.module.main.shoppingcart.contract.BookingOrderContract;
import com.vallevel.platform.module.main.shoppingcart.model.ReserveOrderModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookingShoppingCartPresenterImpl extends BaseRxBusPresenter<BookingOrderContract.View> implements BookingOrderContract.Presenter {

    /**
     * Source of all cart requests; created in the constructor and never reassigned.
     */
    private BookingOrderContract.Model model;

    /**
     * Binds the view through the base presenter and creates its own ReserveOrderModelImpl rather
     * than receiving one.
     */
    public BookingShoppingCartPresenterImpl(BookingOrderContract.View view) {
        super(view);
        this.model = new ReserveOrderModelImpl();
    }


    @Override
    public void getCartData() {
        // Fetches the cart, turns the warehouse list into display rows with _mapInitCartsData and
        // hands them to the view, all tied to the view lifecycle through bindToLife. On failure
        // the view shows the error text and switches to its list-error state.
        model.getCartData()
                .compose(getView().bindToLife())
                .map(_mapInitCartsData())
                .subscribe(new MySubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                        getView().loadListDataError();
                    }

                    @Override
                    public void _onNext(List<MultiItemEntity> list) {
                        getView().loadOrderListData(list);
                    }
                });
    }

    @Override
    public void removeCheckedProductSku(List<MultiItemEntity> datas) {
        // Collects the ids of every SKU under each checked spec of type 2 or 5. SKUs are read from
        // getSizeList, so this also covers type-5 specs, whose SKUs are never separate rows.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getItemType() == 2 || datas.get(i).getItemType() == 5) {
                ReserveProductSpecsBean specsBean = (ReserveProductSpecsBean) datas.get(i);
                if (specsBean.isChecked()) {
                    for (ReserveSkuBean skuBean : specsBean.getSizeList()) {
                        ids.append(skuBean.getId());
                        ids.append(",");
                    }
                }
            }
        }
        // The trailing comma is dropped before sending, so ids 7 and 9 become "7,9"; when nothing
        // is checked no request is made.
        if (!StringUtils.isEmpty(ids)) {
            deleteReserveProductSku(ids.substring(0, ids.length() - 1));
        }

    }

    @Override
    public void getRemoveProduct(List<MultiItemEntity> datas, int position) {
        StringBuilder ids = new StringBuilder();
        // Scans forward from position, expected to be the product's own row, and gathers the SKU
        // ids that belong to that product.
        for (int i = position; i < datas.size(); i++) {
            MultiItemEntity multiItemEntity = datas.get(i);
            if (multiItemEntity.getItemType() == 1) {
                ReserveProductItemBean reserveProduct = (ReserveProductItemBean) multiItemEntity;
                // For products with order_quantity_type 1 the SKUs live only in each spec's size
                // list, so all of them are taken at once and the scan stops.
                if (reserveProduct.getOrder_quantity_type() == 1) {
                    for (ReserveProductSpecsBean productSpecs : reserveProduct.getProduct_specs_list()) {
                        for (ReserveSkuBean skuBean : productSpecs.getSizeList()) {
                            ids.append(skuBean.getId());
                            ids.append(",");
                        }
                    }
                    break;
                }
            }

            // Otherwise SKU ids are picked up from their own type-3 rows until the product's
            // subtotal row (type 4) ends the block. Example: rows product, spec, SKU 11, SKU 12,
            // subtotal produce "11,12".
            if (multiItemEntity.getItemType() == 3) {
                ReserveSkuBean skuBean = (ReserveSkuBean) multiItemEntity;
                ids.append(skuBean.getId());
                ids.append(",");
            } else if (multiItemEntity.getItemType() == 4) {
                break;
            }

        }
        if (!StringUtils.isEmpty(ids)) {
            deleteReserveProductSku(ids.substring(0, ids.length() - 1));
        }

    }

    @Override
    public void cleanLoseProduct(List<MultiItemEntity> datas) {
        // Gathers every SKU whose valid_flag is 0, reading type-5 specs through their size lists
        // and all other SKUs through their type-3 rows.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getItemType() == 5) {
                ReserveProductSpecsBean spec = (ReserveProductSpecsBean) datas.get(i);
                for (ReserveSkuBean sku : spec.getSizeList()) {
                    if (sku.getValid_flag() == 0) {
                        ids.append(sku.getId());
                        ids.append(",");
                    }
                }
            } else if (datas.get(i).getItemType() == 3) {
                ReserveSkuBean skuBean = (ReserveSkuBean) datas.get(i);
                if (skuBean.getValid_flag() == 0) {
                    ids.append(skuBean.getId());
                    ids.append(",");
                }
            }
        }

        if (!StringUtils.isEmpty(ids)) {
            deleteReserveProductSku(ids.substring(0, ids.length() - 1));
        } else {
            getView().showMessage("未找到失效商品");
        }

    }


    @Override
    public void deleteReserveProductSku(String ids) {
        // Deletes the comma-joined SKU ids, subscribed until the fragment's DESTROY event instead
        // of bindToLife. Both outcomes reach loadRemoveCommon: the server message on success, an
        // empty string on error, so empty text is how the view sees a failed removal.
        model.getRemoveReserve(ids)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().loadRemoveCommon("");
                    }

                    @Override
                    public void _onNext(String msg) {
                        getView().loadRemoveCommon(msg);
                    }
                });
    }

    @Override
    public void getUpdateCount(String ids, String activityIds, String counts) {
        // Sends parallel comma lists of SKU ids, activity ids and counts; an error only shows a
        // message and leaves local counts untouched.
        model.getUpdateCount(ids, activityIds, counts)
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(String s) {
                        getView().loadUpdateCount(s);
                    }
                });
    }

    @Override
    public void getSubmitOrder(String skuIds, String asSubmitId, long addressId, String couponCode, String tradeChannel, int settlementType) {
        // Submits the order and passes only the order number from the returned PayEarnestMoneyBean
        // to the view.
        model.getSubmitOrder(skuIds, asSubmitId, addressId, couponCode, tradeChannel, settlementType)
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<PayEarnestMoneyBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().showMessage(throwable.message);
                    }

                    @Override
                    public void _onNext(PayEarnestMoneyBean cartSubmitPayRuleBean) {
                        getView().submitOrderSuccess(cartSubmitPayRuleBean.getOrder_number());
                    }
                });
    }


    /**
     * 页面初始化 拼接显示列表
     */
    private Function<List<ReserveCartWareHouseBean>, List<MultiItemEntity>> _mapInitCartsData() {
        // Only warehouse headers go into the returned list; products, specs, SKUs and one subtotal
        // per product are attached below them as sub-items.
        return new Function<List<ReserveCartWareHouseBean>, List<MultiItemEntity>>() {
            @Override
            public List<MultiItemEntity> apply(List<ReserveCartWareHouseBean> shoppingCarBeanRsp) throws Exception {
                List<MultiItemEntity> list = new ArrayList<>();
                for (ReserveCartWareHouseBean wareHouse : shoppingCarBeanRsp) {
                    list.add(wareHouse);
                    for (final ReserveProductItemBean productItem : wareHouse.getProduct_list()) {
                        // Products, specs and SKUs all receive the warehouse's activity_id, which
                        // the selection methods later compare to keep a selection within one
                        // activity.
                        productItem.setActivity_id(wareHouse.getActivity_id());
                        wareHouse.addSubItem(productItem);
                        for (ReserveProductSpecsBean spec : productItem.getProduct_specs_list()) {
                            //斤价商品
                            if (productItem.getOrder_quantity_type() == 1) {
                                // Type-5 specs keep their SKUs only in getSizeList and never add
                                // them as sub-items, which is why other methods read size lists
                                // for type 5 and sub-items for type 2.
                                spec.setItemType(5);
                                spec.setDeposit_percent(wareHouse.getDeposit_percent());
                                spec.setActivity_id(wareHouse.getActivity_id());
                                // A spec always takes the product's valid flag, but a SKU's own
                                // flag is overwritten only when the whole product is invalid, so a
                                // valid product can still hold invalid SKUs.
                                spec.setValid_flag(productItem.getValid_flag());
                                productItem.addSubItem(spec);
                                for (ReserveSkuBean sku : spec.getSizeList()) {
                                    sku.setActivity_id(wareHouse.getActivity_id());
                                    if (productItem.getValid_flag() == 0) {
                                        sku.setValid_flag(productItem.getValid_flag());
                                    }
                                    sku.setDeposit_percent(wareHouse.getDeposit_percent());
                                    // Each SKU's check state starts as a copy of its spec's.
                                    sku.setChecked(spec.isChecked());
                                }
                                continue;
                            }

                            spec.setItemType(2);
                            spec.setDeposit_percent(wareHouse.getDeposit_percent());
                            spec.setActivity_id(wareHouse.getActivity_id());
                            spec.setValid_flag(productItem.getValid_flag());
                            productItem.addSubItem(spec);
                            for (ReserveSkuBean sku : spec.getSizeList()) {
                                sku.setActivity_id(wareHouse.getActivity_id());
                                if (productItem.getValid_flag() == 0) {
                                    sku.setValid_flag(productItem.getValid_flag());
                                }
                                sku.setDeposit_percent(wareHouse.getDeposit_percent());
                                sku.setChecked(spec.isChecked());
                                spec.addSubItem(sku);
                            }
                        }
                        // One zeroed subtotal row follows each product among the warehouse's
                        // sub-items; getTotalInfo fills it in, and checkStandardState counts it as
                        // a warehouse child that can never be checked.
                        wareHouse.addSubItem(new ReservePriceBean(0, new BigDecimal(0), new BigDecimal(0)));
                    }
                }
                return list;
            }
        };
    }

    @Override
    public void checkWarehouseState(boolean check, long activityId, List<MultiItemEntity> datas) {
        // Selecting a warehouse clears every other warehouse, so only one activity can be selected
        // at a time.
        for (int i = 0; i < datas.size(); i++) {
            MultiItemEntity multiItemEntity = datas.get(i);
            if (multiItemEntity.getItemType() == 0) {
                ReserveCartWareHouseBean wareHouse = (ReserveCartWareHouseBean) multiItemEntity;
                if (wareHouse.getActivity_id() == activityId) {
                    wareHouse.setChecked(check);
                } else {
                    wareHouse.setChecked(false);
                }

            } else if (datas.get(i).getItemType() == 1 || datas.get(i).getItemType() == 2) {
                // Types 1 and 2 share this branch, so the concrete class decides whether the row
                // is a product or a spec; either is checked only when it belongs to the activity
                // and is valid.
                if (datas.get(i) instanceof ReserveProductItemBean) {
                    ReserveProductItemBean spec = (ReserveProductItemBean) datas.get(i);
                    if (spec.getActivity_id() == activityId && spec.getValid_flag() == 1) {
                        spec.setChecked(check);
                    } else {
                        spec.setChecked(false);
                    }
                } else if (datas.get(i) instanceof ReserveProductSpecsBean) {
                    ReserveProductSpecsBean spec = (ReserveProductSpecsBean) datas.get(i);
                    if (spec.getActivity_id() == activityId && spec.getValid_flag() == 1) {
                        spec.setChecked(check);
                    } else {
                        spec.setChecked(false);
                    }
                }
            } else if (datas.get(i).getItemType() == 5) {
                ReserveProductSpecsBean spec = (ReserveProductSpecsBean) datas.get(i);
                if (spec.getActivity_id() == activityId && spec.getValid_flag() == 1) {
                    spec.setChecked(check);
                } else {
                    spec.setChecked(false);
                }
            }
        }
        // SKU rows are not touched here; checkStandardState copies each spec's state down to its
        // SKUs and recomputes product and warehouse flags.
        checkStandardState(datas);
    }

    @Override
    public void checkProductItemState(boolean check, long activityId, String itemNumber, List<MultiItemEntity> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getItemType() == 1) {
                ReserveProductItemBean spec = (ReserveProductItemBean) datas.get(i);
                // Only the product matching both activityId and item number changes. An invalid
                // product keeps its own flag, but its valid specs still follow check.
                if (spec.getActivity_id() == activityId && spec.getProduct_itemnumber().equals(itemNumber)) {
                    if (spec.getValid_flag() == 1) {
                        spec.setChecked(check);
                    }
                    for (ReserveProductSpecsBean subItem : spec.getSubItems()) {
                        if (subItem.getItemType() == 2 || subItem.getItemType() == 5) {
                            if (subItem.getValid_flag() == 1) {
                                subItem.setChecked(check);
                            } else {
                                subItem.setChecked(false);
                            }
                        } else {
                            // Sub-items of any other type are always cleared.
                            subItem.setChecked(false);
                        }
                    }
                } else if (spec.getActivity_id() != activityId) {
                    for (ReserveProductSpecsBean subItem : spec.getSubItems()) {
                        subItem.setChecked(false);
                    }
                    spec.setChecked(false);
                }
            }
        }
        checkStandardState(datas);
    }

    @Override
    public void checkSkuState(List<MultiItemEntity> datas, long activityId) {
        // Clears every warehouse flag, because checkStandardState recomputes it. It fully unchecks
        // products, specs and SKUs in warehouses of other activities, keeping the selection within
        // activityId.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getItemType() == 0) {
                ReserveCartWareHouseBean wareHouse = (ReserveCartWareHouseBean) datas.get(i);
                wareHouse.setChecked(false);
                if (activityId != wareHouse.getActivity_id()) {
                    for (BaseReserveProductBean wareItem : wareHouse.getSubItems()) {
                        if (wareItem instanceof ReserveProductItemBean) {
                            ReserveProductItemBean productItem = (ReserveProductItemBean) wareItem;
                            productItem.setChecked(false);
                            for (ReserveProductSpecsBean specs : productItem.getSubItems()) {
                                specs.setChecked(false);
                                // Type-2 specs hold their SKUs as sub-items, type-5 specs only in
                                // the size list.
                                if (specs.getItemType() == 2) {
                                    for (ReserveSkuBean sku : specs.getSubItems()) {
                                        sku.setChecked(false);
                                    }
                                } else if (specs.getItemType() == 5) {
                                    for (ReserveSkuBean sku : specs.getSizeList()) {
                                        sku.setChecked(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        checkStandardState(datas);
    }

    /**
     * 根据业务规则检查每个标准商品(精确到sku) 的选中状态
     */
    @Override
    public void checkStandardState(List<MultiItemEntity> datas) {
        // One pass over the flat rows with counters that are settled when a block closes. A
        // product closes at its subtotal row (type 4). A warehouse closes at the next warehouse
        // header, or when the list ends on a subtotal row.
        int warehouseIndex = -1;
        int warehousesCheckCount = 0;
        //仓库中不可选中的子项数量（失效商品及小计行）
        int warehouseItemInvalidCount = 0;
        //选中的有效商品数量
        int totalCount = 0;
        int productItemIndex = -1;
        // Despite its name, this counts the checked specs of the current product.
        int invalidSpecsCount = 0;
        // Counts the current product's specs whose valid_flag is 0.
        int productInvalidCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            //仓库
            if (datas.get(i).getItemType() == 0) {//仓库
                if (warehouseIndex != -1) {
                    ReserveCartWareHouseBean wareHouse = (ReserveCartWareHouseBean) datas.get(warehouseIndex);
                    // A warehouse is checked when every selectable child is checked. Example: two
                    // products, one invalid, give four sub-items (two products, two subtotals) and
                    // 1 + 2 = 3 unselectable ones, so one checked product is enough; zero checked
                    // never counts.
                    if (warehousesCheckCount == wareHouse.getSubItems().size() - warehouseItemInvalidCount
                            && warehousesCheckCount > 0) {
                        wareHouse.setChecked(true);
                    } else {
                        wareHouse.setChecked(false);
                    }
                    ((ReserveCartWareHouseBean) datas.get(warehouseIndex)).setWarehouse_count(totalCount);
                }
                warehouseIndex = i;
                warehousesCheckCount = 0;
                warehouseItemInvalidCount = 0;
                totalCount = 0;
            } else if (datas.get(i).getItemType() == 1) {//商品
                ReserveProductItemBean productItem = (ReserveProductItemBean) datas.get(i);
                // Invalid products cannot be checked, so they are taken out of the warehouse's
                // target count.
                if (productItem.getValid_flag() == 0) {
                    warehouseItemInvalidCount++;
                }
                invalidSpecsCount = 0;
                productInvalidCount = 0;
                productItemIndex = i;//商品SPU
            } else if (datas.get(i).getItemType() == 5) {//商品规格斤
                ReserveProductSpecsBean specs = (ReserveProductSpecsBean) datas.get(i);
                // For type 5, only checked specs that are also valid count toward the product.
                if (specs.isChecked() && specs.getValid_flag() == 1) {
                    invalidSpecsCount++;
                }
                // The spec's state is pushed to each SKU, and only valid checked SKUs add their
                // count to the warehouse count.
                for (ReserveSkuBean skuBean : specs.getSizeList()) {
                    skuBean.setChecked(specs.isChecked());
                    if (skuBean.getValid_flag() == 1 && skuBean.isChecked()) {
                        totalCount += skuBean.getCount();
                    }
                }
                if (specs.getValid_flag() == 0) {
                    productInvalidCount++;
                }
            } else if (datas.get(i).getItemType() == 2) {//商品规格
                ReserveProductSpecsBean specs = (ReserveProductSpecsBean) datas.get(i);
                // For type 2 a checked spec counts whatever its valid flag.
                if (specs.isChecked()) {
                    invalidSpecsCount++;
                }
                for (ReserveSkuBean skuBean : specs.getSubItems()) {
                    skuBean.setChecked(specs.isChecked());
                    if (skuBean.isChecked() && skuBean.getValid_flag() == 1) {
                        totalCount += skuBean.getCount();
                    }
                }

                if (specs.getValid_flag() == 0) {
                    productInvalidCount++;
                }
                ReservePriceRuleBean priceRule = null;
                if (specs.getSpec_price_rule() != null) {

                    // Picks the ladder price rule for the spec's current SKU counts. With no rule,
                    // the order count becomes 0 and the order price keeps its previous value.
                    priceRule = CartRulePriceHelper.getLadderPrice(specs.getSpec_price_rule(), specs.getSizeList());
                }
                if (priceRule == null) {
                    specs.setOrderCount(0);
                } else {
                    specs.setOrderCount(priceRule.getMin_count());
                    specs.setOrderPrice(new BigDecimal(priceRule.getPrize()));
                }
            } else if (datas.get(i).getItemType() == 4) {//小计行，结算所属商品的选中状态
                // The subtotal closes the product last seen at productItemIndex, so every type-4
                // row must come after a type-1 row.
                ReserveProductItemBean productItem = (ReserveProductItemBean) datas.get(productItemIndex);
                // The product is checked when all its valid specs are checked. Example: three
                // specs with one invalid need two checked; a checked product adds one to the
                // warehouse tally.
                if (invalidSpecsCount > 0 && invalidSpecsCount == productItem.getSubItems().size() - productInvalidCount) {
                    productItem.setChecked(true);
                    warehousesCheckCount += 1;
                } else {
                    productItem.setChecked(false);
                }
                // Subtotal rows are warehouse sub-items that can never be checked, so each one
                // joins the unselectable count.
                warehouseItemInvalidCount += 1;
                // The last warehouse has no following header to close it, so it is settled here
                // when the subtotal is the final row.
                if (i == datas.size() - 1) {
                    ReserveCartWareHouseBean wareHouse = (ReserveCartWareHouseBean) datas.get(warehouseIndex);
                    if (warehousesCheckCount > 0 && warehousesCheckCount == wareHouse.getSubItems().size() - warehouseItemInvalidCount) {
                        wareHouse.setChecked(true);
                    } else {
                        wareHouse.setChecked(false);
                    }
                    ((ReserveCartWareHouseBean) datas.get(warehouseIndex)).setWarehouse_count(totalCount);
                }
                invalidSpecsCount = 0;
                productInvalidCount = 0;
            }
        }
        // Totals are recomputed only after every flag above is final.
        getTotalInfo(datas);
    }


    /**
     * 商品总数量，总金额
     */
    private void getTotalInfo(List<MultiItemEntity> datas) {
        // total and totalCount cover the whole cart. results and itemCount cover only the current
        // product; they are written into its subtotal row and then reset.
        BigDecimal total = new BigDecimal(0);
        BigDecimal results = new BigDecimal(0);
        int totalCount = 0;
        // Ends up holding the deposit percent of the last SKU counted, and stays empty when
        // nothing is selected.
        String deposit_percent = "";
        int itemCount = 0;
        for (MultiItemEntity multiItemEntity : datas) {
            if (multiItemEntity.getItemType() == 5) {
                ReserveProductSpecsBean specsBean = (ReserveProductSpecsBean) multiItemEntity;
                CartRulePriceHelper.getLadderPrice(specsBean.getSpec_price_rule(), specsBean.getSizeList());
                // Type-5 SKUs are priced from the spec's size list because they are not rows; each
                // valid one adds count times unit price.
                if (specsBean.isChecked()) {
                    for (ReserveSkuBean skuBean : specsBean.getSizeList()) {
                        if (skuBean.getValid_flag() == 1) {
                            deposit_percent = specsBean.getDeposit_percent();
                            int skuCount = skuBean.getCount();
                            totalCount += skuCount;
                            // The current price is used only when the spec has a non-empty price
                            // rule and the SKU has a current price; otherwise the sale price
                            // applies. Example: count 3 at 12.50 adds 37.50.
                            if (specsBean.getSpec_price_rule() != null && specsBean.getSpec_price_rule().size() > 0 && skuBean.getCurrentPrice() != null) {
                                total = total.add(skuBean.getCurrentPrice().multiply(new BigDecimal(skuCount)));
                            } else {
                                total = total.add(skuBean.getProduct_prize_sale().multiply(new BigDecimal(skuCount)));
                            }

                            itemCount += skuCount;
                            if (specsBean.getSpec_price_rule() != null && specsBean.getSpec_price_rule().size() > 0 && skuBean.getCurrentPrice() != null) {
                                results = results.add(skuBean.getCurrentPrice().multiply(new BigDecimal(skuCount)));
                            } else {
                                results = results.add(skuBean.getProduct_prize_sale().multiply(new BigDecimal(skuCount)));

                            }
                        }
                    }
                }
            } else if (multiItemEntity.getItemType() == 3) {
                ReserveSkuBean detailsCartShopbean = (ReserveSkuBean) multiItemEntity;
                // SKUs of type-2 specs are counted from their own rows, using the current price
                // whenever it is set.
                if (detailsCartShopbean.isChecked() && detailsCartShopbean.getValid_flag() == 1) {
                    deposit_percent = detailsCartShopbean.getDeposit_percent();
                    int count = detailsCartShopbean.getCount();
                    totalCount += count;
                    if (detailsCartShopbean.getCurrentPrice() != null) {
                        total = total.add(detailsCartShopbean.getCurrentPrice().multiply(new BigDecimal(count)));
                    } else {
                        total = total.add(detailsCartShopbean.getProduct_prize_sale().multiply(new BigDecimal(count)));
                    }
                    itemCount += count;
                    if (detailsCartShopbean.getCurrentPrice() != null) {
                        results = results.add(detailsCartShopbean.getCurrentPrice().multiply(new BigDecimal(count)));
                    } else {
                        results = results.add(detailsCartShopbean.getProduct_prize_sale().multiply(new BigDecimal(count)));
                    }
                }
            } else if (multiItemEntity.getItemType() == 4) {
                // Fills the subtotal row of the product just passed. Example: SKUs 2 at 10 and 1
                // at 5 give subtotal 25 and count 3.
                ReservePriceBean reservePriceBean = (ReservePriceBean) multiItemEntity;
                reservePriceBean.setSubtotal(results);
                reservePriceBean.setCount(itemCount);
                itemCount = 0;
                results = new BigDecimal(0);
            }
        }
        getView().loadTotalInfo(total, totalCount, 0, deposit_percent);
    }

    @Override
    public void setStandardChecked(List<MultiItemEntity> datas) {
        // Marks a type-2 spec checked when any of its SKU sub-items is checked. It never unchecks
        // a spec, and afterwards recomputes all flags and totals.
        for (MultiItemEntity multiItemEntity : datas) {
            if (multiItemEntity.getItemType() == 2) {
                ReserveProductSpecsBean specsBean = (ReserveProductSpecsBean) multiItemEntity;
                for (ReserveSkuBean itemBean : specsBean.getSubItems()) {
                    if (itemBean.isChecked()) {
                        specsBean.setChecked(true);
                    }
                }
            }
        }
        checkStandardState(datas);
    }

    @Override
    public void _handSkuIncrease(int position, ReserveProductSpecsBean specsBean) {
        final List<ReserveSkuBean> skuList = specsBean.getSizeList();
        // Snapshot of the counts taken before any change, restored by index if the request fails.
        final int[] oldCounts = counts(skuList);
        StringBuilder ids = new StringBuilder();
        StringBuilder activityIds = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        int countmax = 0;
        for (ReserveSkuBean skubean : specsBean.getSizeList()) {
            if (skubean.getCount() > countmax) {
                countmax = skubean.getCount();
            }
        }
        // Raises every SKU of the spec to one above the current largest count, so uneven counts
        // become equal. Example: counts 2 and 5 both become 6.
        countmax++;
        for (ReserveSkuBean skubean : specsBean.getSizeList()) {

            // Only the first SKU's activity id is sent; _mapInitCartsData gave every SKU of a spec
            // the same warehouse activity id.
            if (activityIds.length() <= 0) {
                activityIds.append(skubean.getActivity_id());
            }
            skubean.setCount(countmax);
            ids.append(skubean.getId());
            ids.append(",");
            counts.append(skubean.getCount());
            counts.append(",");
        }
        // The view is refreshed before the request returns. A failed request restores the
        // previous local counts.
        getView().updataHandSku(position);
        // With an empty size list nothing is sent, though the view has already been refreshed.
        if (ids.length() > 0) {
            model.getUpdateCount(ids.substring(0, ids.length() - 1), activityIds.toString(), counts.substring(0, counts.length() - 1))
                    .compose(getView().bindToLife())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // The subscription is registered with the base presenter's
                            // addDisposable as well as bound to the view lifecycle.
                            addDisposable(disposable);
                        }
                    })
                    .subscribe(new MySubscriber<String>() {
                        @Override
                        public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                            // Restores the snapshot and refreshes the same position before showing
                            // the error.
                            setCounts(skuList, oldCounts);
                            getView().updataHandSku(position);
                            getView().showMessage(throwable.message);
                        }

                        @Override
                        public void _onNext(String data) {
                            // Success posts UpdateCartCountEvent on RxBus so other subscribers can
                            // refresh cart counts.
                            RxBus.getIntanceBus().post(new UpdateCartCountEvent());
                        }
                    });
        }
    }

    @Override
    public void _handSkuDecrease(int position, ReserveProductSpecsBean specsBean) {
        final List<ReserveSkuBean> skuList = specsBean.getSizeList();
        final int[] oldCounts = counts(skuList);
        StringBuilder ids = new StringBuilder();
        StringBuilder activityIds = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        // Only SKUs at the largest count go down by one, so repeated taps level the counts
        // downward. Example: 3, 3, 1 becomes 2, 2, 1.
        int countmax = 0;
        for (ReserveSkuBean skubean : specsBean.getSizeList()) {
            if (skubean.getCount() > countmax) {
                countmax = skubean.getCount();
            }
        }

        for (ReserveSkuBean skubean : specsBean.getSizeList()) {

            if (activityIds.length() <= 0) {
                activityIds.append(skubean.getActivity_id());
            }
            int skuCount = skubean.getCount();
            if (skuCount == countmax) {
                skubean.setCount(--skuCount);
            }
            // Counts never stay below 1: a SKU at 1 that is also the largest drops to 0 and is set
            // back to 1.
            if (skuCount <= 0) {
                skubean.setCount(1);
            }
            ids.append(skubean.getId());
            ids.append(",");
            counts.append(skubean.getCount());
            counts.append(",");
        }
        // The view is refreshed before the request; a failure restores the snapshot, as in
        // _handSkuIncrease.
        getView().updataHandSku(position);
        if (ids.length() > 0) {
            model.getUpdateCount(ids.substring(0, ids.length() - 1), activityIds.toString(), counts.substring(0, counts.length() - 1))
                    .compose(getView().bindToLife())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addDisposable(disposable);
                        }
                    })
                    .subscribe(new MySubscriber<String>() {
                        @Override
                        public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                            setCounts(skuList, oldCounts);
                            getView().updataHandSku(position);
                            getView().showMessage(throwable.message);
                        }

                        @Override
                        public void _onNext(String data) {
                            RxBus.getIntanceBus().post(new UpdateCartCountEvent());
                        }
                    });
        }
    }

    @Override
    public void _postDeleteHandSku(ReserveProductSpecsBean model) {
        // Deletes every SKU of the given spec through deleteReserveProductSku. The size list
        // should hold at least one SKU, since the last character is trimmed unconditionally.
        StringBuilder ids = new StringBuilder();
        for (ReserveSkuBean sku : model.getSizeList()) {
            ids.append(sku.getId());
            ids.append(",");
        }
        deleteReserveProductSku(ids.substring(0, ids.length() - 1));
    }

    /**
     * Copies each SKU's count into an array in list order.
     */
    private static int[] counts(List<ReserveSkuBean> skuList) {
        int[] counts = new int[skuList.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = skuList.get(i).getCount();
        }
        return counts;
    }

    /**
     * Writes counts back by index, so the list must still hold the same SKUs in the same order as
     * when the snapshot was taken.
     */
    private static void setCounts(List<ReserveSkuBean> skuList, int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            skuList.get(i).setCount(counts[i]);
        }
    }
}
