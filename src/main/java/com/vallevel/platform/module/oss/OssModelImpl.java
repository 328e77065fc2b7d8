/*
 * Supplies the object storage steps that an image upload chains together. getOssToken fetches a
 * token, and _transformerFileNameList names each image under the token's key and records its
 * endpoint. _transformerOssService builds an initialized OssService from the same token. The
 * file-name transformer passes the token on unchanged, so it can sit before the client transformer
 * in the same stream.
 */
package com.vallevel.platform.module.oss;

import com.vallevel.platform.AppApplication;
import com.vallevel.platform.bean.UpImageBean;
import com.vallevel.platform.utils.OssService;
import com.vallevel.platform.v2.api.ReturnRefundApi;

import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class OssModelImpl implements OssContract.OssModel {

    @Override
    public Observable<OSSBean> getOssToken() {
        return new ReturnRefundApi().getAliyunOssToken();
    }

    @Override
    public ObservableTransformer<OSSBean, OSSBean> _transformerFileNameList(final List<UpImageBean> list) {
        // Changes the caller's list on each emission, so a second token gives every image a new
        // name.
        return upstream -> upstream.map(token -> {
            for (UpImageBean image : list) {
                // Each name is the token's key, then a random UUID with its dashes removed (32 hex
                // characters), then .jpg.
                image.setFileName(token.getKey() + UUID.randomUUID().toString().replace("-", "") + ".jpg");
                image.setEndPoint(token.getEndpoint());
            }
            return token;
        });
    }

    /** A storage client on the token, ready to upload. */
    public static ObservableTransformer<OSSBean, OssService> _transformerOssService() {
        // initOSSClient runs before the client is emitted, so downstream steps get a client ready
        // to upload.
        return upstream -> upstream.map(token -> {
            OssService oss = new OssService(AppApplication.getInstance(), token.getAccessKeyId(), token.getAccessKeySecret(),
                    token.getSecurityToken(), token.getHost(), token.getBucketName());
            oss.initOSSClient();
            return oss;
        });
    }
}
