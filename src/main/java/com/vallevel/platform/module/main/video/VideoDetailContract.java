/*
 * Declares the deprecated view, presenter and model roles for a paged VideoBean list on a video
 * detail screen. The model returns one page as an Observable, filtered by optional user, item and
 * category ids, and the view shows or hides download progress.
 */
package com.vallevel.platform.module.main.video;

import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.video.VideoBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

@Deprecated
public interface VideoDetailContract {
    interface View extends IBaseListView<VideoBean> {
        void showDownloadProgress(double progress);
        void hideDownloadProgress();
    }
    interface Presenter extends IRxBusPresenter<VideoDetailContract.View> {
        void getData(boolean isLoadLatest, boolean showLoading);
        void getMoreData();
        void downloadVideo(String url);
    }
    interface Model {
        Observable<List<VideoBean>> getVideoDetailList(int index, int pageSize,String userId,String itemId,String cateId);
    }
}
