/*
 * Downloads a URL over OkHttp into the DCIM/Camera folder on external storage, appending to any
 * partial file and emitting a DownloadInfo progress update after each chunk read. Each download is
 * an Rx chain. A filter drops URLs already present in downCalls. createDownInfo then issues a GET
 * to learn the size and builds a time-stamped file name. getRealFileName picks the file and the
 * byte offset to resume from. DownloadSubscribe finally sends the ranged request and writes the
 * bytes. downCalls maps a URL to its in-flight Call; the chain, cancel and the task's cleanup
 * share it, and every access locks on it.
 */
package com.vallevel.platform.utils.http.download;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.platform.AppApplication;
import com.vallevel.platform.bean.DownloadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    /**
     * getInstance loops on compareAndSet, so concurrent first calls may each build an instance.
     * Only the one that wins the set is returned to all callers, and the others are discarded.
     */
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<DownloadManager>();
    /**
     * Fixed once, when the class loads, from the external storage root.
     */
    public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    /**
     * Keyed by URL. An entry exists from just before the request executes until it finishes, fails
     * or is cancelled, and while it exists the filter in download skips that URL.
     */
    private HashMap<String, Call> downCalls;    //用来存放各个下载的请求
    private OkHttpClient mClient;

    public static DownloadManager getInstance() {
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadManager() {
        downCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * Subscribes the given observer itself: the work runs on the io scheduler and progress arrives
     * on the main thread. If the URL is already registered, the filter emits nothing and the
     * observer receives only onComplete.
     */
    public void download(String url, DownLoadObserver downLoadObserver) {
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // Locks on the same map that cancel and the download task use.
                        synchronized (downCalls) {
                            return !downCalls.containsKey(s);
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        // The URL is percent-decoded here, so the file name and the map key used
                        // later are the decoded form. URLDecoder.decode throws on a malformed
                        // escape, which ends the stream with an error.
                        return Observable.just(createDownInfo(URLDecoder.decode(s, "utf-8")));
                    }
                })
                .map(new Function<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(DownloadInfo downloadInfo) {
                        return getRealFileName(downloadInfo);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    /**
     * Builds the same chain as the observer overload but returns it cold. Nothing is requested
     * until the caller subscribes, and the caller owns the subscription.
     */
    public Observable<DownloadInfo> download(String url) {
        return Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        synchronized (downCalls) {
                            return !downCalls.containsKey(s);
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        return Observable.just(createDownInfo(URLDecoder.decode(s, "utf-8")));
                    }
                })
                .map(new Function<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(DownloadInfo downloadInfo) {
                        return getRealFileName(downloadInfo);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * @param url 停止下载
     */
    public void cancel(String url) {
        // Cancelling the Call makes the blocking execute or read in DownloadSubscribe throw, which
        // ends that stream with an error. The map entry is removed even when no call was
        // registered.
        synchronized (downCalls) {
            Call call = downCalls.get(url);
            if (call != null)
                call.cancel();  //取消
            downCalls.remove(url);
        }
    }

    /**
     * Runs one download for a prepared DownloadInfo each time it is subscribed, on the io thread
     * chosen by the chain's subscribeOn.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();    //已经下载好的长度
            long contentLength = downloadInfo.getTotal();   //文件的总长度
            //初始进度信息
            emitter.onNext(downloadInfo);
            // The range runs from the bytes already on disk to the total length. For example, 4096
            // bytes saved of 10000 sends "bytes=4096-10000".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                    .url(url)
                    .build();
            Call call = mClient.newCall(request);
            synchronized (downCalls) {
                // Registered before execute, so cancel(url) can reach a call that is still
                // connecting.
                downCalls.put(url, call);   //把这个添加到call里,方便取消
            }
            File file = new File(filePath, downloadInfo.getFileName());

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                Response response = call.execute();
                // A non-2xx reply closes the response and fails the stream with an IOException
                // naming the status code.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response.code());
                }
                is = response.body().byteStream();
                // Append mode continues writing after the part already on disk, matching the start
                // of the requested range.
                fos = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    // The same DownloadInfo instance is emitted after every read of at most 2048
                    // bytes, so subscribers hold a mutable object whose progress keeps changing.
                    emitter.onNext(downloadInfo);
                }

                fos.flush();
                //下载完成

            } finally {
                synchronized (downCalls) {
                    // Removes the entry only if it still maps to this call, so a newer download
                    // registered under the same URL stays in place.
                    if (downCalls.get(url) == call)
                        downCalls.remove(url);
                }
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            }
            // Reached only when the copy loop ends normally. Any exception skips it, and Rx
            // delivers that exception as the stream's error.
            emitter.onComplete();
        }
    }

    /**
     * 创建DownInfo
     *
     * @param url 请求网址
     * @return DownInfo
     */
    private DownloadInfo createDownInfo(String url) {
        // The total comes from a separate request. The name is the current milliseconds plus the
        // last URL segment, so ".../a/pic.jpg" at time T becomes "T_pic.jpg". Because the time
        // changes between calls, a fresh name usually matches no existing file, and the download
        // starts from 0.
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        // The substring keeps the leading slash, which the replace two lines down strips together
        // with any other slash.
        String fileName = url.substring(url.lastIndexOf("/"));
        fileName = TimeUtils.getNowMills() + "_" + fileName;
        fileName = fileName.replace("/", "");
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * 确定实际文件名及已下载长度
     */

    private DownloadInfo getRealFileName(DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        // The resume offset starts at 0 and becomes the length of an existing file with the same
        // name.
        long downloadLength = 0, contentLength = downloadInfo.getTotal();
        // Makes sure the target directory exists before any file length is read.
        boolean isCreate = FileUtils.createOrExistsDir(filePath);
        if (isCreate)
            System.out.println("vallevel_download_file_文件目录创建成");

        File file = new File(filePath, fileName);
        if (file.exists()) {
            //找到了文件,代表已经下载过,则获取其长度
            downloadLength = file.length();
        }
        //之前下载过,需要重新来一个文件
        int i = 1;
        // While the candidate file already holds at least the full size, the loop tries numbered
        // names inserted before the extension. For example, a complete "T_pic.jpg" leads to
        // "T_pic(1).jpg", then "T_pic(2).jpg". A missing file has length 0 and ends the loop. When
        // the total is unknown (-1), the loop is skipped and resuming uses whatever is on disk.
        while (contentLength > 0 && downloadLength >= contentLength) {
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex)
                        + "(" + i + ")" + fileName.substring(dotIndex);
            }
            File newFile = new File(filePath, fileNameOther);
            file = newFile;
            downloadLength = newFile.length();
            i++;
        }
        //设置改变过的文件名/大小
        downloadInfo.setProgress(downloadLength);
        downloadInfo.setFileName(file.getName());
        return downloadInfo;
    }

    /**
     * 更新媒体库启动文件
     */
    public void updateImageLocal(String imgPath) {
        // For an existing file, rewrites the EXIF date tags with the current time when the path
        // contains .jpg, .jpeg or .png. It then broadcasts a media-scanner intent for the file's
        // URI so the media library picks it up. A path that is not a file is ignored.
        if (FileUtils.isFile(imgPath)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgPath);
            Uri uri = Uri.fromFile(file);
            ExifInterface exifInterface = getExif(imgPath);
            if (exifInterface != null && (imgPath.contains(".jpg") || imgPath.contains(".jpeg") || imgPath.contains(".png"))) {
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, TimeUtils.getNowString());
                exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, TimeUtils.getNowString());
                // The digitized and original date tags are written only on API level 24 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, TimeUtils.getNowString());
                    exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, TimeUtils.getNowString());
                }
                try {
                    exifInterface.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            intent.setData(uri);
            AppApplication.getInstance().sendBroadcast(intent);
        }

    }


    /**
     * Returns null on any failure to open the file, and updateImageLocal then skips EXIF editing.
     */
    public static ExifInterface getExif(String path) {
        try {
            return new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a full GET only to read the Content-Length, then closes the response without reading
     * the body. The identity Accept-Encoding stops OkHttp from adding gzip itself, since
     * transparent decompression would hide the length.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .header("Accept-Encoding", "identity") //使用此header取消okhttp请求时自动添加的header Accept-Encoding:gzip
                .url(downloadUrl)
                .build();
        long contentLength = -1L;
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                contentLength = response.body().contentLength();
                response.close();
                // Zero is mapped to -1, so callers see either a positive size or -1. Request
                // failures and non-2xx replies also yield -1.
                if (contentLength != 0L) {
                    return contentLength;
                } else {
                    return -1L;
                }
            }
            if (response != null)
                response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1L;
    }
}
