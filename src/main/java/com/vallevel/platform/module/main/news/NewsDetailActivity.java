/*
 * Shows one news article, fetched by id through the presenter, and lets the user like it once.
 * initViews reads news_id from the intent before getData uses it. The presenter answers through
 * loadNewsDetail, which fills the header, the like state and the WebView body, and through
 * loadNewsLike after a like succeeds. When back is pressed, the browse count from the detail is
 * returned to the caller as the result.
 */
package com.vallevel.platform.module.main.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.news.NewsDetailBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.news.contract.NewsDetailContract;
import com.vallevel.platform.module.main.news.presenter.NewsDetailPresenter;
import com.vallevel.platform.utils.StatusBarUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NewsDetailActivity extends BaseActivity<NewsDetailContract.Presenter> implements NewsDetailContract.View {
    @BindView(R.id.wv)
    WebView mWebView;
    @BindView(com.vallevel.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_issue_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvLikeCount;
    @BindView(R.id.icon_like)
    ImageView iconLike;
    /**
     * Set to -1 when the intent carries no news_id.
     */
    private long newsId;
    private int browseAmount;
    /**
     * Like count from the last detail load; loadNewsLike shows this value plus one without
     * changing it.
     */
    private int likeCount;

    @Override
    protected NewsDetailContract.Presenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    /**
     * Started for a result with request code 10040, so the caller can read the browse count set in
     * onKeyDown.
     */
    public static void lunch(Activity activity, long id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news_id", id);
        activity.startActivityForResult(intent, 10040);
    }

    /**
     * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK. This path starts the screen without a
     * result.
     */
    public static void lunch(Context context, long id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("news_id", id);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_news_detail;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        newsId = getIntent().getLongExtra("news_id", -1L);
        //点击喜欢
        mPresenter.addDisposable(RxView.clicks(iconLike).throttleFirst(2, TimeUnit.SECONDS)
            .compose(bindToLife())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    mPresenter.addDisposable(disposable);
                }
            })
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Clickable is turned off once the article is liked, in loadNewsDetail or
                    // loadNewsLike, so later taps send nothing.
                    if (iconLike.isClickable()) {
                        mPresenter.newsLike(newsId);
                    }
                }
            }));
    }

    @Override
    protected void getData() {
        mPresenter.getNewsDetail(newsId);
    }

    @Override
    public void loadNewsDetail(NewsDetailBean data) {
        browseAmount = data.getBrowse_amount();
        likeCount = data.getLike_count();
        tvTitle.setText(data.getName());
        tvTime.setText(data.getCreate_date());
        tvLikeCount.setText(String.valueOf(data.getLike_count()));
        if (data.getIs_like() == 1) {
            iconLike.setImageResource(R.drawable.icon_like);
            iconLike.setClickable(false);
        }
        // Each img tag gets height and 100% width attributes so pictures scale to the WebView
        // width. The HTML is loaded with no base URL, so relative links have nothing to resolve
        // against.
        String content = data.getContent().replace("<img", "<img height=\"auto\"; width=\"100%\"");
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void loadNewsLike() {
        iconLike.setClickable(false);
        iconLike.setImageResource(R.drawable.icon_like);
        tvLikeCount.setText(String.valueOf(likeCount+1));
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, the browse amount from the last detail load is returned under "count"
        // with RESULT_OK before the screen finishes. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent();
            intent.putExtra("count",browseAmount);
            setResult(RESULT_OK,intent);
            finish();
        }
        return false;
    }

}
