/*
 * Loads one order's parcels from LogisticsModelImpl and flattens them for an expandable list. Each
 * parcel becomes one top-level entry that holds its trace nodes and its products as sub-items. The
 * view gets that list together with the parcel count. Loading shows on subscribe; an error goes to
 * showError, and a result goes to loadData followed by showContent.
 */
package com.vallevel.platform.module.main.my.order.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.my.order.ExpressProductBean;
import com.vallevel.platform.bean.main.my.order.LastExpressBean;
import com.vallevel.platform.bean.main.my.order.ListProductBean;
import com.vallevel.platform.module.main.my.order.contract.LogisticsContract;
import com.vallevel.platform.module.main.my.order.model.LogisticsModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers the parcels from 1 and hangs under each its trace (the newest node marked 0, the oldest
 * -1) and its products with their SKUs.
 */
public class LogisticsPresenterImpl extends BasePresenter<LogisticsContract.View> implements LogisticsContract.Presenter {

    private final LogisticsContract.Model model = new LogisticsModelImpl();

    public LogisticsPresenterImpl(LogisticsContract.View view) {
        super(view);
    }

    @Override
    public void getBoxList(String orderNumber) {
        model.getBoxList(orderNumber)
                .doOnSubscribe(disposable -> {
                    // Registered with the presenter before loading shows, so the request is
                    // tracked from the start.
                    addDisposable(disposable);
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<List<ExpressProductBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showError(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(List<ExpressProductBean> boxes) {
                        List<MultiItemEntity> list = new ArrayList<>();
                        for (int i = 0; i < boxes.size(); i++) {
                            ExpressProductBean box = boxes.get(i);
                            // For example, the first parcel in the reply gets 1 and the third gets
                            // 3.
                            box.setExpressPosition(i + 1);
                            if (box.getExpress_list() != null) {
                                // With an empty trace list, last is -1 and the loop below doesn't
                                // run.
                                int last = box.getExpress_list().size() - 1;
                                for (int j = 0; j <= last; j++) {
                                    LastExpressBean node = box.getExpress_list().get(j);
                                    // Three nodes get 0, null and -1. A single node gets only 0,
                                    // because the first-node test comes before the last-node test.
                                    // Nodes in the middle carry null.
                                    node.setItemPosition(j == 0 ? Integer.valueOf(0) : j == last ? Integer.valueOf(-1) : null);
                                    box.addSubItem(node);
                                }
                            }
                            if (box.getProduct_list() != null) {
                                for (ListProductBean product : box.getProduct_list()) {
                                    box.addSubItem(product);
                                    if (product.getList_sku() != null) {
                                        // SKUs are added to the parcel right after their product,
                                        // not nested under it, so a parcel reads: its trace nodes,
                                        // then each product followed by its SKUs.
                                        for (MultiItemEntity sku : product.getList_sku()) {
                                            box.addSubItem(sku);
                                        }
                                    }
                                }
                            }
                            // A parcel is listed even when it has no trace and no products.
                            list.add(box);
                        }
                        getView().loadData(list, boxes.size());
                        getView().showContent();
                    }
                });
    }
}
