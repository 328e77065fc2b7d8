/*
 * Loads one pre-order's detail and flattens it into a single list of mixed item types, and sends
 * cancel requests from the detail screen. getPreOrderDetail shows loading on subscribe. On success
 * it builds the flat list with getProductList and hands both the raw bean and that list to the
 * view. Each subscription is registered through addDisposable.
 */
package com.vallevel.platform.module.main.my.preorder.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.preorder.AssOrderBean;
import com.vallevel.platform.bean.main.my.preorder.PreAssOrderInfoBean;
import com.vallevel.platform.bean.main.my.preorder.PreDetailBean;
import com.vallevel.platform.bean.main.my.preorder.PreOrderDBottomViewBean;
import com.vallevel.platform.bean.main.my.preorder.PreOrderDTopViewBean;
import com.vallevel.platform.bean.main.my.preorder.PreProductGroupBean;
import com.vallevel.platform.bean.main.my.preorder.PreSkuBean;
import com.vallevel.platform.module.main.my.preorder.contract.PreDetailContract;
import com.vallevel.platform.module.main.my.preorder.model.PreOrderDetailModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.ArrayList;
import java.util.List;

public class PreDetailPresenterImpl extends BasePresenter<PreDetailContract.View> implements PreDetailContract.Presenter {

    private PreDetailContract.Model preOrderDetailModel;

    public PreDetailPresenterImpl(PreDetailContract.View view) {
        super(view);
        preOrderDetailModel = new PreOrderDetailModelImpl();
    }

    @Override
    public void getPreOrderDetail(String pre_order_number) {
        preOrderDetailModel.getPreOrderDetail(pre_order_number)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    // This chain has no doFinally, so the loading state is cleared only by
                    // showContent on success or showError on failure.
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<PreDetailBean>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showError(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(PreDetailBean bean) {
                        List<MultiItemEntity> list = getProductList(bean);
                        getView().loadOrderDetailData(bean, list);
                        getView().showContent();
                    }

                });

    }

    /**
     * Builds the list in a fixed order. For each product group it adds a top view, a new group
     * bean holding the SKU sub-items, and a bottom view. Then it adds the custom product if there
     * is one. Last, if there are associated orders, it adds a header, each order and a paid
     * summary.
     */
    private List<MultiItemEntity> getProductList(PreDetailBean preDetailBean) {
        List<MultiItemEntity> list = new ArrayList<>();
        List<PreProductGroupBean> preProductGroupBeans = preDetailBean.getProductList();
        if (preProductGroupBeans != null && preProductGroupBeans.size() > 0) {

            for (PreProductGroupBean product : preProductGroupBeans) {
                PreProductGroupBean productGroupBean = new PreProductGroupBean();
                productGroupBean.setProduct_itemnumber(product.getProduct_itemnumber());
                productGroupBean.setProduct_name(product.getProduct_name());
                productGroupBean.setProduct_img_url(product.getProduct_img_url());
                productGroupBean.setUnordered_num(product.getUnordered_num());
                productGroupBean.setPreorder_num(product.getPreorder_num());
                List<PreSkuBean> preSkuBeanList = product.getSkuList();
                int i = 0;
                // i only guards the header: it goes from 0 to 1 on the first SKU. Three SKUs give
                // header, SKU, SKU, SKU, and an empty SKU list gives no header.
                for (PreSkuBean preSkuBean : preSkuBeanList) {
                    if (i == 0) {
                        //每组sku前插入一个表头项
                        PreSkuBean skuHeaderBean = new PreSkuBean();
                        skuHeaderBean.setIs_product_parts(product.getIs_product_parts());
                        // Item type 2 marks the header row and 1 marks a SKU row. Both carry the
                        // product's is_product_parts value.
                        skuHeaderBean.setItem_type(2);
                        productGroupBean.addSubItem(skuHeaderBean);
                        i++;
                    }
                    // The response's own SKU objects are changed in place and added, unlike the
                    // header and the group, which are new beans.
                    preSkuBean.setIs_product_parts(product.getIs_product_parts());
                    preSkuBean.setItem_type(1);
                    productGroupBean.addSubItem(preSkuBean);
                }

                PreOrderDTopViewBean dTopViewBean = new PreOrderDTopViewBean();
                list.add(dTopViewBean);
                list.add(productGroupBean);
                PreOrderDBottomViewBean bottomViewBean = new PreOrderDBottomViewBean();
                list.add(bottomViewBean);
            }

        }

        // The custom product follows all groups. When it is null nothing is added and only a
        // console line is printed.
        if (preDetailBean.getCustom_product() != null) {
            list.add(preDetailBean.getCustom_product());
        } else {
            System.out.println("Custom_product is null");
        }

        // The orders section is a header of item type 3, each order retyped to 4, then a summary
        // with the paid money and paid count. With no orders, none of these three parts appear.
        if (preDetailBean.getOrderList() != null && preDetailBean.getOrderList().size() > 0) {
            AssOrderBean assOrderBean = new AssOrderBean();
            assOrderBean.setItemType(3);
            list.add(assOrderBean);
            for (AssOrderBean child : preDetailBean.getOrderList()) {
                child.setItemType(4);
                list.add(child);
            }
            PreAssOrderInfoBean bean = new PreAssOrderInfoBean();
            bean.setOrdered_money_payed(preDetailBean.getOrdered_money_payed());
            bean.setOrdered_num_payed(preDetailBean.getOrdered_num_payed());
            list.add(bean);
        }

        return list;
    }

    @Override
    public void cancelPreOrder(String pre_order_number, String number, String itemnumber) {
        preOrderDetailModel.cancelPreOrder(pre_order_number, number, itemnumber)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<String>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        getView().cancelPreOrderSuccess();
                    }
                });
    }

}
