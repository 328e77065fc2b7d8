/*
 * Plays one product video in a full-screen player opened from a thumbnail, with the cover image as
 * a shared element. lunch passes the cover URL, video URL and item number as extras and logs the
 * click. initViews sets up the cover transition, the player options and the buttons, and getData
 * starts playback one second later after a Wi-Fi check that may ask the user first. Lifecycle
 * callbacks pause and resume the current player, and release it on destroy only if preparation
 * ever started.
 */
package com.vallevel.platform.module.main.home.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vallevel.platform.R;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.video.VideoSingleContract;
import com.vallevel.platform.module.main.video.presenter.VideoSinglePresenterImpl;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.vallevel.platform.widgets.video.SampleCoverVideo;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class VideoSingleActivity extends BaseActivity<VideoSingleContract.Presenter> implements VideoSingleContract.View {
    @BindView(R.id.video_view)
    SampleCoverVideo sampleCoverVideo;
    @BindView(R.id.tv_open_detail)
    TextView openDetailTv;
    @BindView(R.id.tv_download_video)
    TextView downloadTv;
    /**
     * Used as the player's play tag.
     */
    private String TAG = getClass().getName();
    private String product_itemnumber;
    private ImageView thumbImg;//封面
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private String url;
    /**
     * Set once the player starts preparing, and read in onDestroy to decide whether to release it.
     */
    private boolean isPlay = false;
    /**
     * Becomes true after the user accepts playing off Wi-Fi, so later checks in this activity skip
     * the prompt.
     */
    private boolean is4gPlayTip = false;

    /**
     * The shared-element animation casts the context to Activity, so a non-null view needs an
     * Activity context. A null view starts the screen without any transition.
     */
    public static void lunch(Context context, View view, String coverUrl, String videoUrl, String product_itemnumber) {
        Intent intent = new Intent(context, VideoSingleActivity.class);
        intent.putExtra("url", coverUrl);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("product_itemnumber", product_itemnumber);
        if (view != null) {
            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getString(R.string.transition_name_video_thumb)).toBundle());
        } else {
            context.startActivity(intent);
        }

        // The click is logged whether or not a transition is used.
        Map<String, Object> logData = new HashMap<>();
        logData.put("product_itemnumber", product_itemnumber);
        TkLogAgent.onClickEvent(context, "common_page", logData);
    }


    @Override
    protected VideoSingleContract.Presenter createPresenter() {
        return new VideoSinglePresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_single;
    }

    @Override
    protected void initViews() {
        thumbImg = sampleCoverVideo.getCoverImage();

        // On API 21 and above the enter transition waits until the cover is about to draw, then
        // the cover loads and the transition starts. Below API 21 this whole block, including the
        // cover load, is skipped.
        if (Build.VERSION.SDK_INT >= 21) {

            postponeEnterTransition();

            ViewCompat.setTransitionName(thumbImg, getString(R.string.transition_name_video_thumb));
            thumbImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes this body run for the first draw only.
                    thumbImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    GlideUtil.loadVideoColorBitmap(VideoSingleActivity.this, getIntent().getStringExtra("url"), thumbImg);
                    startPostponedEnterTransition();
                    return true;
                }
            });
        }

        product_itemnumber = getIntent().getStringExtra("product_itemnumber");

        url = getIntent().getStringExtra("video_url");

        //隐藏全屏按键
        sampleCoverVideo.getFullscreenButton().setVisibility(View.GONE);

        sampleCoverVideo.getBackButton().setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_close));
        sampleCoverVideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.dowanloadFile(url);
            }
        });

        //设置视频选项
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // Setup is lazy and looping is on, and the callback records the start of preparation in
        // isPlay.
        gsyVideoOptionBuilder.setCacheWithPlay(true)
                .setIsTouchWiget(false)
                .setUrl(url)
                .setSetUpLazy(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setLooping(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(true)
                .setNeedLockFull(true)
                .setBottomProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.custom_video_progress))
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                        isPlay = true;
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                })
                .build(sampleCoverVideo);

        // The detail button is shown only for an item number that is not blank after trimming.
        if (StringUtils.isTrimEmpty(product_itemnumber)) {
            openDetailTv.setVisibility(View.GONE);
        } else {
            openDetailTv.setVisibility(View.VISIBLE);
        }
        openDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.lunchProductDetail(VideoSingleActivity.this, product_itemnumber);
            }
        });
    }

    @Override
    protected void getData() {
        // Playback is attempted one second after getData, through the Wi-Fi check in
        // startPlayVideo, unless the screen is closed by then.
        sampleCoverVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    startPlayVideo(sampleCoverVideo);
                }
            }
        }, 1000);
    }

    /**
     * 视频播放
     */
    private void startPlayVideo(StandardGSYVideoPlayer gsyVideoPlayer) {

        // Plays at once on Wi-Fi or after an earlier approval. Otherwise it shows a confirm
        // dialog, and only its positive button starts playback and remembers the approval.
        if (NetworkUtils.isWifiConnected(VideoSingleActivity.this)) {

            gsyVideoPlayer.startPlayLogic();

        } else if (is4gPlayTip) {

            gsyVideoPlayer.startPlayLogic();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoSingleActivity.this);
            builder.setMessage(getResources().getString(R.string.tips_not_wifi));
            builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    is4gPlayTip = true;
                    if (gsyVideoPlayer != null) {
                        gsyVideoPlayer.startPlayLogic();
                    }
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // The event is logged each time the prompt is shown, before the user answers.
            Map<String, Object> map = new HashMap<>();
            map.put("product_itemnumber", product_itemnumber);
            TkLogAgent.onClickEvent(this, "app_play_video", map);
        }
    }

    @Override
    protected void onPause() {
        // Pausing and resuming act on the current player, which can differ from the view itself.
        sampleCoverVideo.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        sampleCoverVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Release is skipped when playback never reached preparation, for example when the Wi-Fi
        // prompt was declined.
        if (isPlay) {
            sampleCoverVideo.getCurrentPlayer().release();
        }
        super.onDestroy();
    }
}
