/*
 * Presents the normal shopping cart. It loads cart data through the model, turns each warehouse's
 * products into expandable rows, keeps check states and totals in step as the user toggles rows,
 * and sends removals, count changes and order submissions. Rows share one flat list of
 * MultiItemEntity, and the item type selects the bean: 0 warehouse, 1 product, 2 SKU, 3 product
 * subtotal, 4 hand-picked group of SKUs that share specs and color. The check methods walk that
 * list in order and expect each warehouse row to be followed by its products, and each product by
 * its SKU or group rows and then one subtotal row. Every check change ends in checkSkuState, which
 * recomputes product and warehouse states and then calls getTotalInfo to push totals to the view.
 */
package com.vallevel.platform.module.main.shoppingcart.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean;
import com.vallevel.platform.bean.main.shoppingcart.BuyoutConfirmProductListBean;
import com.vallevel.platform.bean.main.shoppingcart.CartBaseBean;
import com.vallevel.platform.bean.main.shoppingcart.CartProductSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonCartWarehouseBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonProductBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.ProductSubtotalBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.shoppingcart.contract.NormalOrderContract;
import com.vallevel.platform.module.main.shoppingcart.model.GeneralOrderModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no cart state of its own. Each method works on the list the view passes in and changes its
 * beans in place, so the caller's list carries the new flags afterwards.
 */
public class NormalShoppingCartPresenterImpl extends BaseRxBusPresenter<NormalOrderContract.View>
        implements NormalOrderContract.Presenter {
    /**
     * Model created by the constructor; every server call in this presenter goes through it.
     */
    private NormalOrderContract.Model model;

    public NormalShoppingCartPresenterImpl(NormalOrderContract.View view) {
        super(view);
        model = new GeneralOrderModelImpl();
    }

    /**
     * 获取购物车数据
     */
    @Override
    public void getCartData() {
        // flatMap turns the server's warehouse list into rows via _flapMapInitOrderListData before
        // the view sees it. bindToLife ties the request to the view's lifecycle. On error the view
        // gets both the message and loadListDataError.
        model.getCartData().flatMap(_flapMapInitOrderListData()).compose(getView().bindToLife())
                .subscribe(new MySubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void _onNext(List<MultiItemEntity> list) {
                        getView().loadOrderListData(list);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable t) {
                        getView().showMessage(t.message);
                        getView().loadListDataError();

                    }
                });
    }

    /**
     * 删除已选中的商品
     */
    @Override
    public void removeCheckedProduct(List<MultiItemEntity> list) {
        // Collects cart row ids as a comma list, using getId and not the product SKU id. A checked
        // SKU row adds its own id, and a checked hand group adds the ids of all its members
        // whatever their own flags. Rows of other types are ignored.
        StringBuilder sku_ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            //添加已选中的商品skuId
            if (list.get(i).getItemType() == 2) {//商品sku
                CartProductSkuBean mCartProductSkuBean = (CartProductSkuBean) list.get(i);
                if (mCartProductSkuBean.isChecked()) {
                    sku_ids.append(mCartProductSkuBean.getId());
                    sku_ids.append(",");
                }
            } else if (list.get(i).getItemType() == 4) {
                //手动下单的提货量
                NormalCartHandSkuBean mNormalCartHandSkuBean = (NormalCartHandSkuBean) list.get(i);
                if (mNormalCartHandSkuBean.isChecked()) {
                    for (CartProductSkuBean mCartProductSkuBean : mNormalCartHandSkuBean.getProduct_size_list()) {//手动提货下单区域的所有的提货量
                        sku_ids.append(mCartProductSkuBean.getId());
                        sku_ids.append(",");
                    }
                }
            }
        }
        //移除被选中的商品
        if (StringUtils.isEmpty(sku_ids.toString())) {
            return;
        }
        // The trailing comma is dropped, so ids 11 and 12 are sent as "11,12". An empty builder
        // returns early above, so substring never sees length 0.
        postRemoveNormalCart(sku_ids.substring(0, sku_ids.length() - 1));
    }

    /**
     * 移除手动提货区域的所有商品
     *
     * @param multiItemEntity
     */
    @Override
    public void removeHandSkuList(MultiItemEntity multiItemEntity) {
        // Only a type 4 row adds ids; any other row leaves the builder empty, and the method
        // returns without a request.
        StringBuilder sku_ids = new StringBuilder();
        if (multiItemEntity.getItemType() == 4) {//手动
            NormalCartHandSkuBean skuBean = (NormalCartHandSkuBean) multiItemEntity;
            for (CartProductSkuBean mCartProductSkuBean : skuBean.getProduct_size_list()) {
                sku_ids.append(mCartProductSkuBean.getId());
                sku_ids.append(",");
            }
        }
        //移除商品
        if (StringUtils.isEmpty(sku_ids.toString())) {
            return;
        }
        postRemoveNormalCart(sku_ids.substring(0, sku_ids.length() - 1));
    }

    /**
     * Removes every row whose valid_flag is 0. SKU rows are taken directly; inside hand groups
     * each member with flag 0 is taken, even when the group itself is still valid. Check states
     * are not consulted.
     */
    @Override
    public void cleanLoseProduct(List<MultiItemEntity> list) {
        StringBuilder sku_ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 4) {
                NormalCartHandSkuBean mNormalCartHandSkuBean = (NormalCartHandSkuBean) list.get(i);
                for (CartProductSkuBean mCartProductSkuBean : mNormalCartHandSkuBean.getProduct_size_list()) {//手动提货下单区域的所有的提货量
                    if (mCartProductSkuBean.getValid_flag() == 0) {
                        sku_ids.append(mCartProductSkuBean.getId());
                        sku_ids.append(",");
                    }
                }
            } else if (list.get(i).getItemType() == 2) {//商品sku
                CartProductSkuBean mCartProductSkuBean = (CartProductSkuBean) list.get(i);
                if (mCartProductSkuBean.getValid_flag() == 0) {
                    sku_ids.append(mCartProductSkuBean.getId());
                    sku_ids.append(",");
                }
            }
        }

        //移除失效的商品
        if (StringUtils.isEmpty(sku_ids.toString())) {
            // Nothing invalid was found, so the user is told and no request is made.
            getView().showMessage("未找到失效商品");
            return;
        }
        postRemoveNormalCart(sku_ids.substring(0, sku_ids.length() - 1));
    }

    /**
     * 移除指定商品
     * 1.移除手动下单的一个提货型号
     * 2.移除单个商品
     * 3.移除一个商品的某个sku
     *
     * @param multiItemEntity
     */
    @Override
    public void getRemoveCommon(MultiItemEntity multiItemEntity) {
        // Builds the id list by row type. Types 1 and 2 are also tested with instanceof before the
        // cast; type 4 is cast directly. A product row sends every SKU in its product_size_list,
        // invalid ones included.
        StringBuilder stringBuilder = new StringBuilder();
        if (multiItemEntity.getItemType() == 1 &&
                multiItemEntity instanceof CommonProductBean) {//普通商品
            List<CartProductSkuBean> product_size_list = ((CommonProductBean) multiItemEntity).getProduct_size_list();
            for (int j = 0; j < product_size_list.size(); j++) {
                CartProductSkuBean cartProductSkuBean = product_size_list.get(j);
                stringBuilder.append(cartProductSkuBean.getId());
                stringBuilder.append(",");
            }
        } else if (multiItemEntity.getItemType() == 2 &&
                multiItemEntity instanceof CartProductSkuBean) {
            stringBuilder.append(((CartProductSkuBean) multiItemEntity).getId());
            stringBuilder.append(",");
        } else if (multiItemEntity.getItemType() == 4) {//手动
            NormalCartHandSkuBean skuBean = (NormalCartHandSkuBean) multiItemEntity;
            for (CartProductSkuBean mCartProductSkuBean : skuBean.getProduct_size_list()) {
                stringBuilder.append(mCartProductSkuBean.getId());
                stringBuilder.append(",");
            }
        }
        // Any other row type leaves the builder empty and nothing is sent; otherwise the trailing
        // comma is cut before the request.
        if (stringBuilder.length() > 0)
            postRemoveNormalCart(stringBuilder.substring(0, stringBuilder.length() - 1));
    }

    /**
     * 删除商品请求
     *
     * @param skuIdList
     */
    @Override
    public void postRemoveNormalCart(String skuIdList) {
        // Bound until the fragment's DESTROY event rather than bindToLife. The server's answer
        // goes to loadRemoveCommon; errors are shown as a message.
        model.getRemoveCommon(skuIdList)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onNext(String s) {
                        // This presenter does not reload the cart after a removal; the view
                        // receives the raw response string.
                        getView().loadRemoveCommon(s);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable t) {
                        getView().showMessage(t.message);
                    }

                });
    }

    /**
     * 修改商品的数量
     *
     * @param productSkuIds
     * @param wareHouseId
     * @param count
     */
    @Override
    public void getUpdateCount(String productSkuIds, String wareHouseId, String count) {
        // Sends the new count for the given SKU ids in one warehouse. A successful answer is
        // ignored, so the caller's local count stays as set. Only errors reach the view, and this
        // method does no rollback, unlike the hand-group methods below.
        model.getUpdateCount(productSkuIds, wareHouseId, count).compose(getView().bindToLife())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onNext(String str) {

                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable t) {
                        getView().showMessage(t.message);
                    }
                });
    }

    /**
     * 处理购物车数据
     *
     * @return
     */
    private Function<List<CommonCartWarehouseBean>, ObservableSource<List<MultiItemEntity>>> _flapMapInitOrderListData() {
        // The returned list holds only warehouse beans. Each product is added as a sub-item of its
        // warehouse, its SKU or group rows as sub-items of the product, and one
        // ProductSubtotalBean after each product. Beans from the server are changed in place.
        return new Function<List<CommonCartWarehouseBean>, ObservableSource<List<MultiItemEntity>>>() {
            @Override
            public ObservableSource<List<MultiItemEntity>> apply(List<CommonCartWarehouseBean> warehouseOrderBeans) throws Exception {
                List<MultiItemEntity> list = new ArrayList<>();
                // Warehouse id, name and stationed user id are copied down to products and SKUs;
                // checkProductState later matches products by these copied values.
                for (CommonCartWarehouseBean warehouseOrderBean : warehouseOrderBeans) {//仓库
                    list.add(warehouseOrderBean);
                    for (CommonProductBean product : warehouseOrderBean.getProduct_list()) {//商品
                        warehouseOrderBean.addSubItem(product);
                        //设置仓库id和入驻用户id
                        product.setProduct_ware_house_id(warehouseOrderBean.getWarehouse_id());
                        product.setProduct_station_user_id(warehouseOrderBean.getStationed_user_id());
                        //处理数据，将sku进行组合，转换成手动提货量或者直接提货量
                        if (product.getOrder_quantity_type() == 1) {
                            //手动提货量
                            int handIndex = 0;
                            // handMap maps a specs+color key to a stored index, and handIndex
                            // counts the groups created for this product. That index is passed to
                            // getSubItem to find the group again for later SKUs with the same key.
                            Map<String, Integer> handMap = new HashMap<>();
                            for (CartProductSkuBean cartProductSkuBean : product.getProduct_size_list()) {
                                cartProductSkuBean.setWare_house_id(warehouseOrderBean.getWarehouse_id());
                                cartProductSkuBean.setWare_house_name(warehouseOrderBean.getWarehouse_name());
                                // The key is specs followed by color. SKUs (S, red), (M, red), (S,
                                // red) give keys "Sred", "Mred", "Sred", so they form two groups
                                // and the third SKU joins the first group.
                                String handItemColor = cartProductSkuBean.getProduct_specs() + cartProductSkuBean.getProduct_color();
                                if (handMap.containsKey(handItemColor)) {
                                    Integer index = handMap.get(handItemColor);
                                    // A null index skips this SKU, leaving it in no group.
                                    if (index == null)
                                        continue;
                                    // The SKU joins the group only if that sub-item exists and is
                                    // a NormalCartHandSkuBean; otherwise it is added to no group.
                                    if (product.getSubItem(index) != null && product.getSubItem(index) instanceof NormalCartHandSkuBean) {
                                        NormalCartHandSkuBean tempSku = (NormalCartHandSkuBean) product.getSubItem(index);
                                        // A group becomes valid as soon as any member is valid;
                                        // invalid members never clear the flag.
                                        if (cartProductSkuBean.getValid_flag() == 1) {
                                            tempSku.setValid_flag(1);
                                        }
                                        tempSku.getProduct_size_list().add(cartProductSkuBean);
                                    }
                                } else {
                                    handMap.put(handItemColor, handIndex);//保存这个sku在数组中的索引
                                    handIndex++;
                                    // New group: it starts invalid and takes this SKU as its first
                                    // member, along with the SKU's color and specs. It becomes
                                    // valid if this SKU is valid.
                                    NormalCartHandSkuBean mNormalCartHandSkuDataBean = new NormalCartHandSkuBean();
                                    mNormalCartHandSkuDataBean.setValid_flag(0);
                                    mNormalCartHandSkuDataBean.setWare_house_id(warehouseOrderBean.getWarehouse_id());
                                    List<CartProductSkuBean> values = new ArrayList<>();
                                    values.add(cartProductSkuBean);
                                    mNormalCartHandSkuDataBean.setProduct_size_list(values);
                                    mNormalCartHandSkuDataBean.setProduct_color(cartProductSkuBean.getProduct_color());
                                    mNormalCartHandSkuDataBean.setProduct_specs(cartProductSkuBean.getProduct_specs());
                                    if (cartProductSkuBean.getValid_flag() == 1) {
                                        mNormalCartHandSkuDataBean.setValid_flag(1);
                                    }
                                    product.addSubItem(mNormalCartHandSkuDataBean);
                                }
                            }
                        } else {//直接下单
                            // Direct-order products show each SKU as its own type 2 row.
                            for (CartProductSkuBean cartProductSkuBean : product.getProduct_size_list()) {//sku
                                cartProductSkuBean.setWare_house_id(warehouseOrderBean.getWarehouse_id());
                                product.addSubItem(cartProductSkuBean);
                            }
                        }
                        // Every product, in either branch, is followed by one subtotal row that
                        // starts at zero count and zero amounts. getTotalInfo fills it later, and
                        // checkSkuState uses it to close each product.
                        ProductSubtotalBean mProductSubtotalBean = new ProductSubtotalBean
                                (0, new BigDecimal(0), new BigDecimal(0));
                        mProductSubtotalBean.setWarehouse_id(warehouseOrderBean.getWarehouse_id());
                        warehouseOrderBean.addSubItem(mProductSubtotalBean);
                    }
                }
                // Emits the whole list as one item, so the view gets a single loadOrderListData
                // call.
                return Observable.just(list);
            }
        };
    }

    /**
     * 全选按钮的点击状态改变
     *
     * @param isChecked
     */
    @Override
    public void changeAllState(boolean isChecked, List<MultiItemEntity> entityList) {
        // Warehouse and product rows take the new state as given. SKU rows and groups take it only
        // when valid and are otherwise forced unchecked. Group members follow the group's
        // resulting state and are also unchecked when invalid.
        for (MultiItemEntity multiItemEntity : entityList) {
            if (multiItemEntity.getItemType() == 0) {//仓库
                CommonCartWarehouseBean commonCartWarehouseBean = (CommonCartWarehouseBean) multiItemEntity;
                commonCartWarehouseBean.setChecked(isChecked);
            } else if (multiItemEntity.getItemType() == 1) {//商品
                CommonProductBean commonProductBean = (CommonProductBean) multiItemEntity;
                commonProductBean.setChecked(isChecked);
            } else if (multiItemEntity.getItemType() == 2) {//商品SKU
                CartProductSkuBean cartProductSkuBean = (CartProductSkuBean) multiItemEntity;
                if (cartProductSkuBean.getValid_flag() == 1) {
                    cartProductSkuBean.setChecked(isChecked);
                } else {
                    cartProductSkuBean.setChecked(false);
                }
            } else if (multiItemEntity.getItemType() == 4) {//手动下单SKU
                NormalCartHandSkuBean normalCartHandSkuBean = (NormalCartHandSkuBean) multiItemEntity;
                if (normalCartHandSkuBean.getValid_flag() == 1) {
                    normalCartHandSkuBean.setChecked(isChecked);
                } else {
                    normalCartHandSkuBean.setChecked(false);
                }
                List<CartProductSkuBean> size_list = normalCartHandSkuBean.getProduct_size_list();
                for (int i = 0; i < size_list.size(); i++) {
                    CartProductSkuBean cartProductSkuBean = size_list.get(i);
                    if (cartProductSkuBean.getValid_flag() == 1) {
                        cartProductSkuBean.setChecked(normalCartHandSkuBean.isChecked());
                    } else {
                        cartProductSkuBean.setChecked(false);
                    }
                }
            }
        }
        // Recomputes product and warehouse flags from the row states just set. This also overrides
        // a product or warehouse marked checked above when none of its rows could be checked.
        checkSkuState(entityList);
    }

    /**
     * 计算仓库的选中状态
     *
     * @param isChecked
     * @param warehouseId
     * @param stationedUserId
     * @param entityList
     */
    @Override
    public void checkWareHouseState(boolean isChecked, int warehouseId, long stationedUserId, List<MultiItemEntity> entityList) {
        // The temp values track the warehouse row most recently passed. tempWarehouse_position
        // stays -1 until the first warehouse row that matches both warehouseId and
        // stationedUserId, so only that warehouse row is checked.
        long tempStationedUserId = -1;
        int tempWareHouseId = -1;
        int tempWarehouse_position = -1;
        //设置该仓库下的商品/手动提货区域/SKU的选中状态
        for (int i = 0; i < entityList.size(); i++) {
            MultiItemEntity item = entityList.get(i);
            if (item.getItemType() == 0) {//仓库
                tempWareHouseId = ((CommonCartWarehouseBean) item).getWarehouse_id();
                tempStationedUserId = ((CommonCartWarehouseBean) item).getStationed_user_id();
                if (tempWarehouse_position == -1 && tempWareHouseId == warehouseId && tempStationedUserId == stationedUserId) {
                    ((CommonCartWarehouseBean) item).setChecked(isChecked);
                    tempWarehouse_position = i;
                }
            } else if (tempWarehouse_position != -1 && tempWareHouseId != -1 && tempStationedUserId != -1 && tempWareHouseId == warehouseId && tempStationedUserId == stationedUserId) {
                // After the match, a row is changed while the last warehouse passed has the same
                // id and user; reaching a warehouse with a different id or user stops the changes.
                // Only valid rows change, and invalid ones keep their flag.
                if (item.getItemType() == 1 ||//普通商品区域节点
                        item.getItemType() == 2 ||//sku节点
                        item.getItemType() == 4) {//手动sku列表
                    //普通商品
                    if (item instanceof CommonProductBean) {
                        if (((CommonProductBean) item).getValid_flag() == 1)
                            ((CommonProductBean) item).setChecked(isChecked);
                    } else if (item instanceof CartProductSkuBean) {
                        //sku节点
                        if (((CartProductSkuBean) item).getValid_flag() == 1)
                            ((CartProductSkuBean) item).setChecked(isChecked);
                    } else if (item instanceof NormalCartHandSkuBean) {
                        //商品手动区域下的sku提货量
                        if (((NormalCartHandSkuBean) item).getValid_flag() == 1) {
                            ((NormalCartHandSkuBean) item).setChecked(isChecked);
                            // Members of a valid group follow it only if they are valid
                            // themselves. An invalid group and its members are left alone.
                            for (CartProductSkuBean tempProCartSku : ((NormalCartHandSkuBean) item).getProduct_size_list()) {//sku  item
                                if (tempProCartSku.getValid_flag() == 1) {//判断是否有效
                                    tempProCartSku.setChecked(isChecked);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rebuilds product and warehouse flags and totals from the new row states.
        checkSkuState(entityList);
    }

    /**
     * 计算商品和商品SKU的选中状态
     *
     * @param isChecked
     * @param warehouseId
     * @param stationedUserId
     * @param itemNumber
     * @param entityList
     */
    @Override
    public void checkProductState(boolean isChecked, int warehouseId, long stationedUserId, String itemNumber, List<MultiItemEntity> entityList) {
        // Finds the first product row with the same item number, warehouse id and stationed user
        // id. The loop stops at that row whether or not it is valid, and an invalid product is
        // left unchanged.
        for (int i = 0; i < entityList.size(); i++) {
            MultiItemEntity mCartItemBean = entityList.get(i);
            if (mCartItemBean.getItemType() == 1) {//商品
                CommonProductBean mProductBean = (CommonProductBean) mCartItemBean;
                if (mProductBean.getProduct_itemnumber().equals(itemNumber) && warehouseId == mProductBean.getProduct_ware_house_id() && mProductBean.getProduct_station_user_id() == stationedUserId) {//匹配商品
                    if (mProductBean.getValid_flag() == 1) {//判断是否有效
                        mProductBean.setChecked(isChecked);
                        // Type 0 products own type 2 SKU rows, and only the valid ones follow the
                        // product.
                        if (mProductBean.getOrder_quantity_type() == 0) {
                            for (CartBaseBean mCartBaseBean : mProductBean.getSubItems()) {//sku  item
                                if (mCartBaseBean.getItemType() == 2) {
                                    CartProductSkuBean tempSku = (CartProductSkuBean) mCartBaseBean;
                                    if (tempSku.getValid_flag() == 1) {//判断是否有效
                                        tempSku.setChecked(isChecked);
                                    }
                                }
                            }
                        } else {
                            // Other order types own hand groups. Every sub-item is cast to
                            // NormalCartHandSkuBean, and each group and all its members take the
                            // new state without reading their valid flags.
                            for (CartBaseBean mCartBaseBean : mProductBean.getSubItems()) {//sku  item
                                NormalCartHandSkuBean tempProCartSku = (NormalCartHandSkuBean) mCartBaseBean;
                                tempProCartSku.setChecked(isChecked);
                                for (CartProductSkuBean mProCartSku : tempProCartSku.getProduct_size_list()) {//提货量  item
                                    mProCartSku.setChecked(isChecked);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        checkSkuState(entityList);
    }

    /**
     * 计算一个items中所有item的选中状态
     *
     * @param entityList
     */
    @Override
    public void checkSkuState(List<MultiItemEntity> entityList) {
        // Single pass over the flat list. Warehouse counters reset at each warehouse row and are
        // closed when the next warehouse row or the last row is reached. Product counters reset at
        // each subtotal row, which closes its product. The list must start with a warehouse row
        // and each product must end with a subtotal row, since both closing steps cast the row at
        // a stored index.
        long starTime = System.currentTimeMillis();
        int warehouseCount = 0;//仓库的个数
        int warehouseCheckedCount = 0;//已选中的仓库的个数
        int wareHouseInvalidCount = 0;//仓库失效的数量
        int tempWarehouseIndex = -1;//临时存储WareHouseIndex
        int tempProductIndex = -1;//临时存储ProductIndex
        int productSubtotalCount = 0;//存储ProductPrice的数量
        int productInvalidCount = 0;//存储ProductInvalid数量
        int tempProductCount = 0;//已选中的商品的个数,标志位
        int productSkuCount = 0;//该商品下的sku总数
        int productSkuInvalidCount = 0;//该商品下失效的sku的总数
        int productSkuCheckedCount = 0;//该商品下选中的sku的总数
        // handSkuCount counts the valid hand groups of the current product; handSkuCheckedCount
        // counts those that are also checked.
        int handSkuCount = 0;
        int handSkuCheckedCount = 0;
        // Sum of the counts of checked valid SKUs under the current warehouse, members of checked
        // hand groups included; it is stored with setWarehouse_count.
        int warehouse_count = 0;//仓库商品数量
        for (int i = 0; i < entityList.size(); i++) {
            if (entityList.get(i).getItemType() == 0) {//仓库
                // Closes the previous warehouse before this one starts; this step is skipped for
                // the first warehouse row.
                if (tempWarehouseIndex != -1) {
                    //上一个仓库对商品数量赋值
                    CommonCartWarehouseBean mCartWarehouseBean = (CommonCartWarehouseBean) entityList.get(tempWarehouseIndex);
                    mCartWarehouseBean.setIs_vaild(true);
                    // The warehouse's sub-items are its products plus one subtotal per product, so
                    // subtracting invalid products and subtotals leaves the valid products. With
                    // product A valid and B invalid there are 4 sub-items, and 4 - 1 - 2 = 1, so
                    // the warehouse is checked once A is.
                    if (tempProductCount == (mCartWarehouseBean.getSubItems().size() - productInvalidCount - productSubtotalCount) && tempProductCount != 0) {//该仓库内的有效商品全部被选中
                        mCartWarehouseBean.setChecked(true);
                        warehouseCheckedCount++;
                    } else {
                        // No checked product and only invalid products: two invalid products give
                        // 4 sub-items = 2 + 2, so the warehouse is marked invalid and counted
                        // toward the select-all test.
                        if (tempProductCount == 0 && mCartWarehouseBean.getSubItems().size() == productInvalidCount + productSubtotalCount) {
                            //商品全部失效则区域无效
                            wareHouseInvalidCount++;
                            mCartWarehouseBean.setIs_vaild(false);
                        }
                        mCartWarehouseBean.setChecked(false);
                    }
                    mCartWarehouseBean.setWarehouse_count(warehouse_count);
                }
                tempWarehouseIndex = i;
                warehouseCount++;
                tempProductCount = 0;
                productInvalidCount = 0;
                productSubtotalCount = 0;
                warehouse_count = 0;
            } else if (entityList.get(i).getItemType() == 1) {//商品
                // Invalid products are counted for the warehouse tests, and tempProductIndex lets
                // the later subtotal row find this product.
                if (((CommonProductBean) entityList.get(i)).getValid_flag() == 0) {
                    productInvalidCount++;
                }
                tempProductIndex = i;
                productSkuCheckedCount = 0;
            } else if (entityList.get(i).getItemType() == 4) {//商品手动选择SKU
                NormalCartHandSkuBean mNormalCartHandSkuBean = (NormalCartHandSkuBean) entityList.get(i);
                // Only valid groups count toward the product. A checked valid group also re-syncs
                // its members, unchecking invalid ones, and adds each valid member's count to
                // warehouse_count.
                if (mNormalCartHandSkuBean.getValid_flag() == 1) {
                    handSkuCount++;
                }
                if (mNormalCartHandSkuBean.getValid_flag() == 1) {
                    if (mNormalCartHandSkuBean.isChecked()) {
                        handSkuCheckedCount++;
                        for (CartProductSkuBean mCartProductSkuBean : mNormalCartHandSkuBean.getProduct_size_list()) {//手动提货下单区域的所有的提货量
                            if (mCartProductSkuBean.getValid_flag() == 1) {
                                mCartProductSkuBean.setChecked(mNormalCartHandSkuBean.isChecked());
                                warehouse_count += mCartProductSkuBean.getCount();
                            } else {
                                mCartProductSkuBean.setChecked(false);
                            }
                        }
                    }
                }
            } else if (entityList.get(i).getItemType() == 2) {//商品sku
                // Every direct SKU row counts toward productSkuCount, and invalid ones also count
                // toward productSkuInvalidCount. Checked valid ones add their count to
                // warehouse_count.
                productSkuCount++;
                CartProductSkuBean mCartProductSkuBean = (CartProductSkuBean) entityList.get(i);
                if (mCartProductSkuBean.getValid_flag() == 0) {
                    productSkuInvalidCount++;
                } else if (mCartProductSkuBean.getValid_flag() == 1) {
                    if (mCartProductSkuBean.isChecked()) {
                        productSkuCheckedCount++;
                        warehouse_count += mCartProductSkuBean.getCount();
                    }
                }
            } else if (entityList.get(i).getItemType() == 3) {//商品小计
                productSubtotalCount++;
                //根据sku的选中情况设置商品选中状态
                CommonProductBean mCommonProductBean = (CommonProductBean) entityList.get(tempProductIndex);
                // The subtotal row closes the product at tempProductIndex and decides its check
                // state.
                int order_quantity_type = mCommonProductBean.getOrder_quantity_type();
                // A hand product is checked when every valid group is checked and there is at
                // least one. Two valid groups with both checked give true; no valid group gives
                // false.
                if (order_quantity_type == 1) {
                    //手动下单
                    if (handSkuCount == handSkuCheckedCount && handSkuCount != 0) {
                        mCommonProductBean.setChecked(true);
                        tempProductCount++;
                    } else {
                        mCommonProductBean.setChecked(false);
                    }
                } else {
                    //直接下单
                    if (productSkuCheckedCount == (mCommonProductBean.getSubItems().size() - productSkuInvalidCount) && productSkuInvalidCount != productSkuCount) {
                        // A direct product's sub-items are its SKU rows, so the checked count must
                        // equal sub-items minus invalid, with at least one valid. With 3 SKUs, 1
                        // invalid and 2 checked, 2 == 3 - 1 and 1 != 3, so the product is checked.
                        mCommonProductBean.setChecked(true);
                        tempProductCount++;
                    } else {
                        mCommonProductBean.setChecked(false);
                    }
                }
                // Product counters reset so the next product starts from zero.
                productSkuCount = 0;
                handSkuCount = 0;
                productSkuInvalidCount = 0;
                productSkuCheckedCount = 0;
                handSkuCheckedCount = 0;
            }
            // The last row closes the current warehouse in the same way, since no later warehouse
            // row will do it.
            if (i == entityList.size() - 1) {
                //设置商品数量
                CommonCartWarehouseBean mCartWarehouseBean = (CommonCartWarehouseBean) entityList.get(tempWarehouseIndex);
                mCartWarehouseBean.setIs_vaild(true);
                if (tempProductCount == (mCartWarehouseBean.getSubItems().size() - productInvalidCount - productSubtotalCount) && tempProductCount != 0) {//该仓库内的有效商品全部被选中
                    mCartWarehouseBean.setChecked(true);
                    warehouseCheckedCount++;
                } else {
                    if (tempProductCount == 0 && mCartWarehouseBean.getSubItems().size() == productInvalidCount + productSubtotalCount) {
                        wareHouseInvalidCount++;
                        mCartWarehouseBean.setIs_vaild(false);
                    }
                    mCartWarehouseBean.setChecked(false);
                }
                mCartWarehouseBean.setWarehouse_count(warehouse_count);
            }
        }
        long endTime = System.currentTimeMillis();
        // Select-all holds when there is at least one warehouse and each one is either fully
        // checked or invalid. With 3 warehouses, 2 checked and 1 invalid, the result is true.
        getTotalInfo(entityList, (warehouseCount != 0 && warehouseCount == (warehouseCheckedCount + wareHouseInvalidCount)) ? true : false);
    }

    /**
     * 设置合计
     *
     * @param entityList
     */
    @Override
    public void getTotalInfo(List<MultiItemEntity> entityList, boolean isCheckedAll) {
        // Sums checked valid SKUs into a grand total and into per-product subtotals. Each subtotal
        // row takes the sums since the previous subtotal row and resets them.
        BigDecimal price = new BigDecimal(0);
        BigDecimal vipPrice = new BigDecimal(0);
        BigDecimal subTotalPrice = new BigDecimal(0);
        BigDecimal subTotalVipPrice = new BigDecimal(0);
        int count = 0;
        int productCount = 0;
        int outStockCount = 0;

        for (MultiItemEntity mCartItemBean : entityList) {
            if (mCartItemBean.getItemType() == 1) {
                // 手动下单中
                CommonProductBean commonProductBean = (CommonProductBean) mCartItemBean;
                // Hand products are summed from the product's own product_size_list, because the
                // group rows hold the same SKU beans. Direct products are summed from their type 2
                // rows instead.
                if (commonProductBean.getOrder_quantity_type() == 1) {
                    for (CartProductSkuBean cartItem : commonProductBean.getProduct_size_list()) {
                        if (cartItem.getValid_flag() == 0) {
                            //失效
                        } else {
                            if (cartItem.isChecked()) {
                                count += cartItem.getCount();
                                // The line amount is sale price times count: 12.50 × 3 = 37.50,
                                // added to both the grand total and the product subtotal. For the
                                // out-of-stock figure, count 5 with stock 3 on a SKU that allows
                                // out-of-stock orders adds 2.
                                price = price.add(cartItem.getProduct_prize_sale().multiply(new BigDecimal(cartItem.getCount())));
                                productCount += cartItem.getCount();
                                subTotalPrice = subTotalPrice.add(cartItem.getProduct_prize_sale().multiply(new BigDecimal(cartItem.getCount())));
                                //下单数量超过库存的部分计入缺货数量
                                if (cartItem.getCount() > cartItem.getProduct_total_count() && cartItem.getIs_outstock() == 1)
                                    outStockCount += cartItem.getCount() - cartItem.getProduct_total_count();
                            }
                        }
                    }
                }
            } else if (mCartItemBean.getItemType() == 2) {
                // 直接下单中
                CartProductSkuBean cartItem = (CartProductSkuBean) mCartItemBean;
                if (cartItem.isChecked()) {//选中的
                    if (cartItem.getValid_flag() == 1) {
                        count += cartItem.getCount();
                        price = price.add(cartItem.getProduct_prize_sale().multiply(new BigDecimal(cartItem.getCount())));
                        productCount += cartItem.getCount();
                        subTotalPrice = subTotalPrice.add(cartItem.getProduct_prize_sale().multiply(new BigDecimal(cartItem.getCount())));
                        //下单数量超过库存的部分计入缺货数量
                        if (cartItem.getCount() > cartItem.getProduct_total_count() && cartItem.getIs_outstock() == 1)
                            outStockCount += cartItem.getCount() - cartItem.getProduct_total_count();
                    }
                }
            } else if (mCartItemBean.getItemType() == 3) {
                // Writes this product's subtotal and count, then clears them for the next product.
                ProductSubtotalBean mProductSubtotalBean = (ProductSubtotalBean) mCartItemBean;
                mProductSubtotalBean.setSubtotal(subTotalPrice);
                mProductSubtotalBean.setVipSubtotal(subTotalVipPrice);
                mProductSubtotalBean.setCount(productCount);
                subTotalPrice = new BigDecimal(0);
                subTotalVipPrice = new BigDecimal(0);
                productCount = 0;
            }
        }
        // count and productCount get the same additions; count runs over the whole cart, while
        // productCount runs only within one product.
        getView().loadTotalInfo(price, vipPrice, count, outStockCount, isCheckedAll);
    }

    /**
     * 订单提交评估
     *
     * @param allList
     */
    @Override
    public void submitOrder(List<MultiItemEntity> allList) {
        // Builds one ConfirmOrderBean per warehouse that has checked valid SKUs. Each bean holds
        // one entry per product, with comma lists of SKU ids, counts and prices. Any SKU failing
        // its stock test stops the whole submission with a message, and nothing reaches
        // loadSubmitOrderList.
        ArrayList<ConfirmOrderBean> orderList = new ArrayList<>();
        ConfirmOrderBean currentOrderBean = null;
        List<BuyoutConfirmProductListBean> product_list = null;
        // Warehouse name and item number of the rows being walked, used in the stock message.
        String setProductItemNumber = "";
        String setWarehouseName = "";
        String tempProductItemNumber = null;
        // The per-product lists are emptied at each subtotal row. product_sku_item_ids is never
        // emptied, so it gathers cart row ids across all warehouses.
        StringBuilder product_sku_ids = new StringBuilder();
        StringBuilder product_sku_counts = new StringBuilder();
        StringBuilder product_sku_moneys = new StringBuilder();
        StringBuilder product_sku_item_ids = new StringBuilder();
        // cursorIndex is the current warehouse row. checkedCount counts the SKUs added for that
        // warehouse and decides whether the warehouse becomes an order.
        int cursorIndex = -1;
        int checkedCount = 0;//选中的商品的个数
        for (int i = 0; i < allList.size(); i++) {
            MultiItemEntity mCartItemBean = allList.get(i);
            if (mCartItemBean.getItemType() == 0) {//仓库
                // A new warehouse row first saves the previous warehouse's order if it had any
                // checked SKUs; a warehouse with none is dropped.
                if (cursorIndex != -1 && checkedCount > 0) {
                    //保存上一个仓库的订单
                    CommonCartWarehouseBean commonCartWarehouseBean = (CommonCartWarehouseBean) allList.get(cursorIndex);
                    currentOrderBean.setWarehouse_id(commonCartWarehouseBean.getWarehouse_id());
                    currentOrderBean.setIs_distribute(commonCartWarehouseBean.getIs_distribute());
                    currentOrderBean.setStationed_user_id(commonCartWarehouseBean.getStationed_user_id());
                    currentOrderBean.setProduct_list(product_list);
                    orderList.add(currentOrderBean);
                }
                product_list = new ArrayList<>();
                currentOrderBean = new ConfirmOrderBean();
                //赋值
                CommonCartWarehouseBean commonCartWarehouseBean = (CommonCartWarehouseBean) allList.get(i);
                setWarehouseName = commonCartWarehouseBean.getWarehouse_name();
                cursorIndex = i;
                checkedCount = 0;
            } else if (mCartItemBean.getItemType() == 1) { //商品
                CommonProductBean mCommonProductBean = (CommonProductBean) mCartItemBean;
                setProductItemNumber = mCommonProductBean.getProduct_itemnumber();
                tempProductItemNumber = mCommonProductBean.getProduct_itemnumber();
                //手动下单
                if (mCommonProductBean.getOrder_quantity_type() == 1) {
                    // Hand products read their SKUs from product_size_list; the group rows are not
                    // used here.
                    for (CartProductSkuBean mCartProductSkuBean : mCommonProductBean.getProduct_size_list()) {
                        if (mCartProductSkuBean.getValid_flag() == 1) {//判断是否有效
                            if (mCartProductSkuBean.isChecked()) {//判断是否被选中
                                //判断是否下单量超过库存量
                                if ((mCartProductSkuBean.getCount() > mCartProductSkuBean.getProduct_total_count() && mCartProductSkuBean.getIs_outstock() == 0) || mCartProductSkuBean.getCount() == 0) {
                                    // A hand SKU is rejected when its count exceeds stock and
                                    // out-of-stock orders are not allowed, or when its count is 0.
                                    getView().showMessage(setWarehouseName + " - " + setProductItemNumber + " - 库存不足，无法结算");
                                    return;
                                }
                                //拼接选中的商品提交的Json上传的数据
                                product_sku_ids.append(mCartProductSkuBean.getProduct_sku_id());//sku id
                                // Each list gets one value and one comma together, so the lists
                                // stay aligned by position.
                                product_sku_ids.append(",");
                                product_sku_counts.append(mCartProductSkuBean.getCount());
                                product_sku_counts.append(",");
                                product_sku_moneys.append(mCartProductSkuBean.getProduct_prize_sale());
                                product_sku_moneys.append(",");
                                product_sku_item_ids.append(mCartProductSkuBean.getId());//sku  item ids
                                product_sku_item_ids.append(",");
                                checkedCount++;
                            }
                        }
                    }
                }
            } else if (mCartItemBean.getItemType() == 2) {//商品SKU
                CartProductSkuBean mCartProductSkuBean = (CartProductSkuBean) mCartItemBean;
                if (mCartProductSkuBean.isChecked()) {//判断是否被选中
                    if (mCartProductSkuBean.getValid_flag() == 1) {//判断是否有效,有效添加
                        //判断下单量是否大于库存量,且不允许缺货下单
                        if ((mCartProductSkuBean.getCount() > mCartProductSkuBean.getProduct_total_count()) && (mCartProductSkuBean.getIs_outstock() == 0)) {
                            // Direct SKUs face only the stock test, not the zero-count test.
                            getView().showMessage(setWarehouseName + " - " + setProductItemNumber + " - 库存不足，无法结算");
                            return;
                        }
                        //拼接选中的商品提交的Json上传的数据
                        product_sku_ids.append(mCartProductSkuBean.getProduct_sku_id());//sku id
                        product_sku_ids.append(",");
                        product_sku_counts.append(mCartProductSkuBean.getCount());
                        product_sku_counts.append(",");
                        product_sku_moneys.append(mCartProductSkuBean.getProduct_prize_sale());
                        product_sku_moneys.append(",");
                        product_sku_item_ids.append(mCartProductSkuBean.getId());//sku item ids
                        product_sku_item_ids.append(",");
                        checkedCount++;
                    }
                }
            } else if (mCartItemBean.getItemType() == 3) {//商品小计
                // At a subtotal row the product's lists become one entry with trailing commas cut,
                // for example "7,9", "2,1" and "10.00,12.50". A product with nothing checked adds
                // no entry.
                if (checkedCount > 0 && !StringUtils.isEmpty(product_sku_ids)) {
                    BuyoutConfirmProductListBean currentBuyoutConfirmProductListBean = new BuyoutConfirmProductListBean();
                    currentBuyoutConfirmProductListBean.setProduct_itemnumber(tempProductItemNumber);
                    currentBuyoutConfirmProductListBean.setProduct_sku_ids(product_sku_ids.substring(0, product_sku_ids.length() - 1));
                    currentBuyoutConfirmProductListBean.setProduct_sku_counts(product_sku_counts.substring(0, product_sku_counts.length() - 1));
                    currentBuyoutConfirmProductListBean.setProduct_sku_moneys(product_sku_moneys.substring(0, product_sku_moneys.length() - 1));
                    product_list.add(currentBuyoutConfirmProductListBean);
                    //赋值后清空item sku列表
                    product_sku_ids.delete(0, product_sku_ids.length());
                    product_sku_counts.delete(0, product_sku_counts.length());
                    product_sku_moneys.delete(0, product_sku_moneys.length());
                }
                //最后一个计算
                if (i == allList.size() - 1 && checkedCount > 0 && product_list.size() > 0) {
                    // The last warehouse has no warehouse row after it, so it is saved here when
                    // the list ends with a subtotal row and the warehouse has entries.
                    CommonCartWarehouseBean commonCartWarehouseBean = (CommonCartWarehouseBean) allList.get(cursorIndex);
                    if (currentOrderBean != null) {
                        currentOrderBean.setWarehouse_id(commonCartWarehouseBean.getWarehouse_id());
                        currentOrderBean.setProduct_list(product_list);
                        currentOrderBean.setIs_distribute(commonCartWarehouseBean.getIs_distribute());
                        currentOrderBean.setStationed_user_id(commonCartWarehouseBean.getStationed_user_id());
                        orderList.add(currentOrderBean);
                    }
                }
            }
        }
        // Cart row ids are sent without the trailing comma, or as an empty string when nothing was
        // checked.
        if (product_sku_item_ids.length() > 0) {
            getView().loadSubmitOrderList(orderList, product_sku_item_ids.substring(0, product_sku_item_ids.length() - 1));
        } else
            getView().loadSubmitOrderList(orderList, "");

    }

    @Override
    public void _handSkuDecrease(int position, NormalCartHandSkuBean multiItemEntity) {
        // Lowers every SKU of a hand-picked group to one less than the group's largest count, so
        // the group ends with a common count. SKUs that do not allow out-of-stock orders are
        // capped at their stock. The group is checked and its row redrawn before the counts are
        // sent. Success posts UpdateCartCountEvent; a failure restores the previous counts.
        final List<CartProductSkuBean> skuList = multiItemEntity.getProduct_size_list();
        // Snapshot of the counts by position, which setCounts uses to roll back if the request
        // fails.
        final int[] oldCounts = counts(skuList);
        StringBuilder product_sku_item_ids = new StringBuilder();
        StringBuilder product_sku_item_count = new StringBuilder();
        String warehouse_id = String.valueOf(multiItemEntity.getWare_house_id());
        // The group is marked checked before its counts change; checkSkuState is not called here.
        multiItemEntity.setChecked(true);
        //判断减去一个后数量是否小于库存量
        int zCount = 0;
        // zCount is the largest count in the group. Counts 3, 5 and 2 give 5, so every member
        // targets 4.
        for (CartProductSkuBean subCartProductSkuBean : multiItemEntity.getProduct_size_list()) {//取最大的数量
            if (subCartProductSkuBean.getCount() > zCount)
                zCount = subCartProductSkuBean.getCount();
        }
        for (CartProductSkuBean subCartProductSkuBean : multiItemEntity.getProduct_size_list()) {//sku  item
            int count = subCartProductSkuBean.getCount();
            // SKUs that allow out-of-stock orders take zCount - 1. Others take it when it is
            // within their stock and take their stock otherwise, so a target of 4 with stock 3
            // gives 3.
            if (subCartProductSkuBean.getIs_outstock() == 1) {
                subCartProductSkuBean.setCount(zCount - 1);
            } else if (zCount - 1 <= subCartProductSkuBean.getProduct_total_count()) {
                subCartProductSkuBean.setCount(zCount - 1);
            } else {
                subCartProductSkuBean.setCount(subCartProductSkuBean.getProduct_total_count());
            }

            // The floor of 1 applies to the count after this update, so no SKU drops below 1.
            if (subCartProductSkuBean.getCount() <= 0) {
                subCartProductSkuBean.setCount(1);
            }

            // The ids sent here are product SKU ids, not cart row ids; ids and counts stay aligned
            // by position.
            product_sku_item_ids.append(subCartProductSkuBean.getProduct_sku_id());
            product_sku_item_ids.append(",");
            product_sku_item_count.append(subCartProductSkuBean.getCount());
            product_sku_item_count.append(",");
        }

        // The row is redrawn with the new counts before the server answers.
        getView().updateList(position);
        model.getUpdateCount(product_sku_item_ids.substring(0, product_sku_item_ids.length() - 1),
                warehouse_id, product_sku_item_count.substring(0, product_sku_item_count.length() - 1))
                .compose(getView().bindToLife()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new MySubscriber<String>() {
            @Override
            public void _onNext(String str) {
                // The event goes out on the RxBus for its subscribers; this presenter does not
                // reload the list itself.
                RxBus.getIntanceBus().post(new UpdateCartCountEvent());
            }

            @Override
            public void _onError(ExceptionHandle.ResponseThrowable t) {
                // Counts are restored by position, so the group's list must keep its order and
                // size between the snapshot and this point.
                setCounts(skuList, oldCounts);
                getView().updateList(position);
                getView().showMessage(t.message);
            }
        });
    }

    /**
     * Raises every SKU of a hand group to one more than the group's largest count, capping SKUs
     * that disallow out-of-stock orders at their stock. It then sends the counts and rolls back on
     * failure, as _handSkuDecrease does.
     */
    @Override
    public void _handSkuIncrease(int position, NormalCartHandSkuBean multiItemEntity) {
        final List<CartProductSkuBean> skuList = multiItemEntity.getProduct_size_list();
        final int[] oldCounts = counts(skuList);
        StringBuilder product_sku_item_ids = new StringBuilder();
        StringBuilder product_sku_item_count = new StringBuilder();
        String warehouse_id = String.valueOf(multiItemEntity.getWare_house_id());
        multiItemEntity.setChecked(true);
        //最大数量加一，不允许缺货下单时不超过库存量
        int zCount = 0;
        for (CartProductSkuBean subCartProductSkuBean : multiItemEntity.getProduct_size_list()) {//取最大的数量
            if (subCartProductSkuBean.getCount() > zCount)
                zCount = subCartProductSkuBean.getCount();
        }
        // Counts 2 and 4 give zCount 5. A SKU with stock 3 and no out-of-stock orders gets 3, and
        // others get 5. There is no floor of 1 here, so a stock of 0 sends 0.
        zCount++;
        for (CartProductSkuBean subCartProductSkuBean : multiItemEntity.getProduct_size_list()) {//sku  item
            subCartProductSkuBean.setCount(zCount);
            if (subCartProductSkuBean.getIs_outstock() == 0) {
                if (zCount > subCartProductSkuBean.getProduct_total_count()) {
                    subCartProductSkuBean.setCount(subCartProductSkuBean.getProduct_total_count());
                }
            }

            product_sku_item_ids.append(subCartProductSkuBean.getProduct_sku_id());
            product_sku_item_ids.append(",");
            product_sku_item_count.append(subCartProductSkuBean.getCount());
            product_sku_item_count.append(",");
        }
        // The redraw, request, success event and rollback follow the same steps as in
        // _handSkuDecrease.
        getView().updateList(position);
        model.getUpdateCount(product_sku_item_ids.substring(0, product_sku_item_ids.length() - 1),
                warehouse_id, product_sku_item_count.substring(0, product_sku_item_count.length() - 1))
                .compose(getView().bindToLife()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new MySubscriber<String>() {
            @Override
            public void _onNext(String str) {
                RxBus.getIntanceBus().post(new UpdateCartCountEvent());
            }

            @Override
            public void _onError(ExceptionHandle.ResponseThrowable t) {
                setCounts(skuList, oldCounts);
                getView().updateList(position);
                getView().showMessage(t.message);
            }
        });
    }

    /**
     * Copies each SKU's count into an array in list order.
     */
    private static int[] counts(List<CartProductSkuBean> skuList) {
        int[] counts = new int[skuList.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = skuList.get(i).getCount();
        }
        return counts;
    }

    /**
     * Writes counts back by index. The list needs at least counts.length items, and items past
     * that are left untouched.
     */
    private static void setCounts(List<CartProductSkuBean> skuList, int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            skuList.get(i).setCount(counts[i]);
        }
    }
}
