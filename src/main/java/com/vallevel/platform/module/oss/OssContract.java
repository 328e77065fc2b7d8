package com.vallevel.platform.module.oss;

import com.vallevel.platform.bean.UpImageBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public interface OssContract {

    interface OssModel {
        /** A fresh upload token of the object storage. */
        Observable<OSSBean> getOssToken();

        /** Names each picture in the bucket under the token's key and sets where it will be found. */
        ObservableTransformer<OSSBean, OSSBean> _transformerFileNameList(List<UpImageBean> list);
    }
}
