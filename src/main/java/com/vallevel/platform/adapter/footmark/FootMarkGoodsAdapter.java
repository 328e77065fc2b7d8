/*
 * Binds one product cell in a footmark grid: price text, a square image, and a collect toggle
 * whose icon follows the item's is_collect flag, where 1 means collected. A tap on the toggle
 * sends a user who is not logged in to login. Otherwise it calls the model to collect or uncollect
 * by item number, showing progress on the view and registering the subscription with the
 * presenter. On success the icon and the item's flag are both updated, so a later rebind of the
 * same bean shows the new state; on failure only a message is shown.
 */
package com.vallevel.platform.adapter.footmark;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.footmark.ProductListBean;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.my.footmark.contract.FootMarkContract;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.utils.LabelColorUtil;
import com.vallevel.platform.utils.MyStringUtils;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class FootMarkGoodsAdapter extends BaseQuickAdapter<ProductListBean, BaseViewHolder> {

    /**
     * Image edge in pixels. It stays 0 until the first bind sets it, and FootMarkContentAdapter
     * reads it to size detail thumbnails.
     */
    private int mImageSize = 0;

    private Context mContext;
    private FootMarkContract.FootMarkModel mModel;
    private FootMarkContract.View mView;
    private FootMarkContract.Presenter mPresenter;

    /**
     * Package-private, so only classes in this package, such as FootMarkContentAdapter, can create
     * it.
     */
    FootMarkGoodsAdapter(Context context, List<ProductListBean> data, FootMarkContract.FootMarkModel model, FootMarkContract.View view, FootMarkContract.Presenter presenter) {
        super(R.layout.tk_recycle_item_footmark_goods, data);
        this.mContext = context;
        this.mModel = model;
        this.mView = view;
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductListBean item) {
        if (item != null) {
            TextView mTextPrice = helper.getView(R.id.tvGoodsPrice);
            // The toggle is enabled only for a logged-in user who is not a visitor. It is set on
            // every bind because holders are recycled and the login state may change between
            // binds.
            if (CommonUtil.getInstance().isLogin() && !CommonUtil.getInstance().isVisitor()) {
                helper.getView(R.id.flCollect).setEnabled(true);
            } else {
                helper.getView(R.id.flCollect).setEnabled(false);
            }
            MyStringUtils.setNotNullText(mTextPrice, LabelColorUtil.INSTANCE.formatPriceTextColorSpannable(mContext, DecimalUtil.getInstance().formatDecimal(mContext, item.getProduct_price())));

            ImageView ivImage = helper.getView(R.id.ivGoodsImage);

            // Computed once on the first bind and reused for every cell; for example, 123 dp
            // becomes 369 px on a screen with density 3.
            if (mImageSize == 0) {
                mImageSize = ConvertUtils.dp2px(123);
            }

            GlideUtil.loadRectImage(mContext, item.getProduct_img_url(), ivImage, mImageSize);

            int isCollected = item.getIs_collect();

            ImageView ivCollectState = helper.getView(R.id.ivCollectState);

            // Any value other than 1, including 0, shows the unselected icon.
            if (1 == isCollected) {
                ivCollectState.setImageResource(R.drawable.tkui_collection_icon_selected);
            } else {
                ivCollectState.setImageResource(R.drawable.icon_collect_unselect);
            }

            helper.getView(R.id.flCollect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到登录界面
                    if (!CommonUtil.getInstance().isLogin()) {
                        // When not logged in, this opens login and returns without sending any
                        // request.
                        LoginActivityKt.Companion.lunch(mContext);
                        return;
                    }

                    String product_itemnumber = item.getProduct_itemnumber();

                    final ImageView ivCollectState = helper.getView(R.id.ivCollectState);

                    // The flag is reread here instead of using the bind-time value, since an
                    // earlier tap may have flipped it after this cell was bound.
                    int isCollected = item.getIs_collect();

                    // 取消收藏
                    if (1 == isCollected) {
                        // bindToLife ties the request to the view's lifecycle. doOnSubscribe shows
                        // progress before the call runs and hands the disposable to the presenter,
                        // when there is one, so it can be disposed along with it.
                        mModel.doCancelCollect(product_itemnumber)
                                .compose(mView.bindToLife())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        mView.showProgress();
                                        if (mPresenter != null){
                                            mPresenter.addDisposable(disposable);
                                        }
                                    }
                                }).subscribe(new MySubscriber<String>() {
                            @Override
                            public void _onError(ExceptionHandle.ResponseThrowable ex) {
                                // On failure the icon and flag are left unchanged, so a failed
                                // request leaves the cell as it was.
                                mView.showMessage(ex.message);
                                mView.hideProgress();
                            }

                            @Override
                            public void _onNext(String string) {
                                LogUtils.e("取消收藏返回的结果..." + string);
                                mView.showMessage("取消收藏成功");
                                mView.hideProgress();

                                ivCollectState.setImageResource(R.drawable.icon_collect_unselect);

                                // Writing the flag back to the bean keeps the next tap and any
                                // rebind in step with the new icon; the next tap takes the collect
                                // branch.
                                item.setIs_collect(0);
                            }
                        });

                    } else {

                        mModel.doGoodsCollectd(product_itemnumber)
                                .compose(mView.bindToLife())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        mView.showProgress();
                                        if (mPresenter != null){
                                            mPresenter.addDisposable(disposable);
                                        }
                                    }
                                }).subscribe(new MySubscriber<String>() {
                            @Override
                            public void _onError(ExceptionHandle.ResponseThrowable ex) {
                                mView.showMessage(ex.message);
                                mView.hideProgress();
                            }

                            @Override
                            public void _onNext(String string) {
                                LogUtils.e("收藏返回的结果..." + string);
                                mView.showMessage("收藏成功");
                                mView.hideProgress();

                                ivCollectState.setImageResource(R.drawable.tkui_collection_icon_selected);

                                // Marks the bean collected, so the next tap takes the cancel
                                // branch.
                                item.setIs_collect(1);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Returns 0 if no cell has been bound yet.
     */
    public int getImageSize(){
        return mImageSize;
    }
}
