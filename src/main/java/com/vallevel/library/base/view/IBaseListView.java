package com.vallevel.library.base.view;

import java.util.List;

/**
 * List screen: first page, next pages and their failures.
 */
public interface IBaseListView<T> extends IBaseView {

    void loadDataList(List<T> list);

    void loadMoreDataList(List<T> list);

    void loadListDataError();

    void loadMoreDataError();
}
