package com.vallevel.platform.module.main.my.contract;

import com.vallevel.platform.bean.main.my.CollectionBean;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionContract {
    interface Model {
        Observable<List<CollectionBean>> getCollectionList(int index);

        Observable<Object> cancelCollection(String itemnumber);
    }
}
