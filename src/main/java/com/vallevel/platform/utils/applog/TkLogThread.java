/*
 * Background worker that uploads queued log batches one request at a time. Its loop polls the
 * queue shared with TkLogControlCenter and waits on sync when the queue is empty, until notifyRun
 * or quit wakes it. Each polled batch is either sent or, while a request is in flight, parked in
 * mCacheSendQueue. When a request finishes or fails, the callback resets the status, returns
 * parked batches to the shared queue and wakes the loop; on success the batch's rows are deleted
 * from the database first.
 */
package com.vallevel.platform.utils.applog;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.RxResultCompat;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

class TkLogThread extends Thread {
    /**
     * Values of mSendLogStatusCode; it starts at 0, which is neither, so the first batch is sent
     * straight away.
     */
    public static final int SENDING = 10001;
    public static final int FINISH = 10002;



    /**
     * sync guards the poll-and-wait loop and its wake-ups; sendSync guards the send status and the
     * parked queue, which network callbacks touch from other threads.
     */
    private final Object sync = new Object();
    private final Object sendSync = new Object();

    private volatile boolean mIsRun = true;
    /**
     * True while the loop is polling or sending, letting notifyRun skip a notify the loop does not
     * need.
     */
    private volatile boolean mIsWorking;
    private volatile int mSendLogStatusCode;
    private ConcurrentLinkedQueue<TkLogPostModel> mCacheLogQueue;
    /**
     * Holds batches that arrived while a request was in flight; they go back to the main queue
     * when it ends.
     */
    private ConcurrentLinkedQueue<TkLogPostModel> mCacheSendQueue = new  ConcurrentLinkedQueue<>();


    TkLogThread(ConcurrentLinkedQueue<TkLogPostModel> cacheLogQueue) {
        mCacheLogQueue = cacheLogQueue;
    }

    void notifyRun() {
        if (mIsWorking) {
            return ;
        }

        synchronized (sync) {
            sync.notify();
        }
    }

    void quit() {
        // The loop stops at its next check of mIsRun; a notify is sent only when it is idle.
        mIsRun = false;
        if (mIsWorking) {
            return ;
        }

        synchronized (sync) {
            sync.notify();
        }
    }

    @Override
    public void run() {
        super.run();

        while (mIsRun) {
            synchronized (sync) {
                mIsWorking = true;
                try {
                    TkLogPostModel postModel = mCacheLogQueue.poll();
                    if (null == postModel) {
                        //无日志发送,停止运行
                        mIsWorking = false;
                        // Checking again after mIsWorking is cleared catches batches added while
                        // notifyRun was skipping its notify; wait releases sync so notifyRun can
                        // enter.
                        if (mCacheLogQueue.isEmpty()) {
                            sync.wait();
                        }
                        //被唤醒,进行开始工作,等待数据
                        mIsWorking = true;
                    } else {
                        LogUtils.d("sendAction");
                        sendAction(postModel);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends this wait; the loop carries on while mIsRun is true.
                    e.printStackTrace();
                    mIsWorking = false;
                }
            }
        }
    }


    private void sendAction(TkLogPostModel model) {
        if (null == model) {
            return ;
        }
        if (model.getLog_list().isEmpty()) {
            return ;
        }
        // Holding sendSync makes the status check and the parking atomic with respect to the
        // callbacks that reset them.
        synchronized (sendSync) {
            //有数据尝试发送
            if (mSendLogStatusCode == SENDING) {
                //发送线程繁忙,缓存发送队列
                mCacheSendQueue.add(model);
                    LogUtils.d("add model");
            } else {

                    LogUtils.d("doSendLog2Net");

                //空闲状态,进行数据发送
                doSendLog2Net(model);

            }
        }
    }

    private void doSendLog2Net(TkLogPostModel model) {
        // Set before the request starts so sendAction parks later batches until a callback resets
        // it.
        mSendLogStatusCode = SENDING;
        // The request and the delete run on RxJava io threads and the callbacks arrive there too,
        // which is why they take sendSync before touching shared state.
        LogHttpService.createService(TkAppLogService.class)
                .updateLog(ParamsUtil.getRequestBody(model))
                .compose(RxResultCompat.<String>handleResult())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String result) throws Exception {
                        // Rows are deleted only after the server result passes handleResult, so a
                        // failed upload leaves them in the database for the next send.
                        LogUtils.d(result);

                        //数据请求成功,进行数据删除
                        return  DataBaseHelper.Companion.getInstance()
                                .deleteLogData(model.getLog_list());

                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.single())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        LogUtils.d(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 发送失败也要恢复空闲状态,否则后续日志只会一直缓存
                        synchronized (sendSync) {
                            mSendLogStatusCode = FINISH;
                            mCacheLogQueue.addAll(mCacheSendQueue);
                            mCacheSendQueue.clear();
                        }
                        notifyRun();
                    }

                    @Override
                    public void onComplete() {
                        synchronized (sendSync) {
                            mSendLogStatusCode = FINISH;
                            // Parked batches return to the main queue and the loop is woken so
                            // they go out next.
                            mCacheLogQueue.addAll(mCacheSendQueue);
                            mCacheSendQueue.clear();
                        }
                        notifyRun();
                    }
                });
    }
}
