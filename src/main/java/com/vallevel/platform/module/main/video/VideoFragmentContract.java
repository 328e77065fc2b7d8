/*
 * Declares the deprecated view, presenter and model roles for a category video list. The model
 * fetches one page of VideoBean by index, category and search text, the presenter loads the latest
 * or the next page and starts downloads, and the view shows download progress.
 */
package com.vallevel.platform.module.main.video;

import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.video.VideoBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

@Deprecated
public interface VideoFragmentContract {
    interface View extends IBaseListView<VideoBean> {
        void showDownloadProgress(double progress);
        void hideDownloadProgress();
    }

    interface VideoPresenter extends IRxBusPresenter<VideoFragmentContract.View> {
        void getData(boolean isLoadLatest, String categroyId);
        void getMoreData(String categroyId);
        void downloadVideo(String url);

    }

    interface VideoFModel {
        Observable<List<VideoBean>> getVideoList(int index,String categroyId,String content);
    }
}
