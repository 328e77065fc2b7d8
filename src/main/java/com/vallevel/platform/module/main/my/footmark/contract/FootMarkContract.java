/*
 * Declares the footprint screen's layers. The model loads the user's footprint days and adds or
 * removes a favourite by itemnumber. The view hands out its two lists, arrow icon and refresh
 * layout. The presenter sets up the lists, loads the data and folds or unfolds the day tags.
 */
package com.vallevel.platform.module.main.my.footmark.contract;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.footmark.FootMarkDataBean;

import io.reactivex.Observable;

import java.util.List;

public interface FootMarkContract {
    interface FootMarkModel {
        Observable<List<FootMarkDataBean>> getFootMarkByUserId();

        Observable<String> doGoodsCollectd(String itemnumber);

        Observable<String> doCancelCollect(String itemnumber);
    }

    interface View extends IBaseView {
        RecyclerView getTimeRecyclerView();

        RecyclerView getFootMarkRecyclerView();

        ImageView getArrowIcon();

        SmartRefreshLayout getSmartRefreshLayout();

        Presenter getPresenter();
    }

    interface Presenter extends IBasePresenter<View> {
        void initRecyclerView();

        void getFootMarkByUserId();

        void setTimeData(boolean isExpand);
    }
}
