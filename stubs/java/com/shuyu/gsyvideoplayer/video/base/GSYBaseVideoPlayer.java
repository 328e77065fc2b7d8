/*
 * Stand-in for GSYVideoPlayer (not served by any registry here). Nothing is decoded: the player
 * keeps its URL and play state (normal, preparing, playing, paused), shows its cover and
 * controls, tells the callbacks when it starts preparing and when it is prepared, and is the one
 * playing player of GSYVideoManager. The controls come from getLayoutId() when it names a layout
 * (views "thumb", "start", "back", "fullscreen", "layout_top"), else they are built in code, under
 * those ids.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mOriginUrl;
    protected boolean mCache;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    private GSYBaseVideoPlayer fullPlayer;
    private GSYBaseVideoPlayer smallPlayer;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        mThumbImageViewLayout = find("thumb", new FrameLayout(context), Gravity.FILL);
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = find("start", start, Gravity.CENTER);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mBackButton = find("back", back, Gravity.TOP | Gravity.START);
        ImageView full = new ImageView(context);
        full.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton = find("fullscreen", full, Gravity.BOTTOM | Gravity.END);
        mStartButton.setOnClickListener(v -> clickStart());
        mBackButton.setOnClickListener(v -> {
            if (smallPlayer != null) {
                exitFullscreen();
            }
        });
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        find("layout_top", new FrameLayout(context), Gravity.TOP);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name, T fallback, int gravity) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View found = id == 0 ? null : findViewById(id);
        if (found != null) {
            return (T) found;
        }
        fallback.setId(id == 0 ? View.NO_ID : id);
        int size = gravity == Gravity.FILL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(fallback, gravity == Gravity.FILL ? 0 : getChildCount(), new LayoutParams(size, size, gravity));
        return fallback;
    }

    public void setUp(String url, boolean cacheWithPlay) {
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        initUIState();
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    protected void initUIState() {
        mCurrentState = CURRENT_STATE_NORMAL;
        updateViews();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** No frames are decoded here, so no surface is ever updated. */
    protected void onSurfaceUpdated(Surface surface) {
    }

    /** Asks before playing on a network other than Wi-Fi. */
    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("Not on Wi-Fi: play over mobile data?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startPlayLogic())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mNeedShowWifiTip && mUrl != null && !mUrl.startsWith("file")
                && !NetworkUtils.isWifiConnected(getContext())) {
            showWifiDialog();
        } else {
            startPlayLogic();
        }
    }

    public void startPlayLogic() {
        GSYBaseVideoPlayer last = getGSYVideoManager().lastListener();
        if (last != null && last != this) {
            last.release();
        }
        getGSYVideoManager().setLastListener(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        updateViews();
        if (mVideoAllCallBack != null) {
            // These callbacks get only the URL and this player, so objects[0] is the player. The
            // library passes the title first and the player after it.
            mVideoAllCallBack.onStartPrepared(mOriginUrl, this);
        }
        post(() -> {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                mCurrentState = CURRENT_STATE_PLAYING;
                updateViews();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mOriginUrl, this);
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            updateViews();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored here and resuming only flips the state back to playing. In the
     * library, true seeks to the saved position before playback starts again.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            updateViews();
        }
    }

    public void release() {
        if (getGSYVideoManager().lastListener() == this) {
            getGSYVideoManager().setLastListener(null);
        }
        initUIState();
    }

    private void updateViews() {
        boolean idle = mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING;
        setViewShowState(mStartButton, idle ? VISIBLE : INVISIBLE);
        setViewShowState(mThumbImageViewLayout, mCurrentState == CURRENT_STATE_NORMAL ? VISIBLE : INVISIBLE);
    }

    /** Shows a new player of this class over the whole activity, carrying on this one's state. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar have no effect here. The library hides the action bar and the
        // status bar when they are true.
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return this;
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(c, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setUp(mUrl, mCache);
        full.mOriginUrl = mOriginUrl;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mNeedShowWifiTip = mNeedShowWifiTip;
        full.mCurrentState = mCurrentState;
        full.updateViews();
        full.smallPlayer = this;
        fullPlayer = full;
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getGSYVideoManager().lastListener() == this) {
            getGSYVideoManager().setLastListener(full);
        }
        return full;
    }

    private void exitFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        smallPlayer.fullPlayer = null;
        smallPlayer.mCurrentState = mCurrentState;
        smallPlayer.updateViews();
        if (getGSYVideoManager().lastListener() == this) {
            getGSYVideoManager().setLastListener(smallPlayer);
        }
        smallPlayer = null;
    }
}
