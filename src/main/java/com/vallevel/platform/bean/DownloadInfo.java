package com.vallevel.platform.bean;

/**
 * One download of DownloadManager: its URL, the file name it is saved under, the bytes written so
 * far and the total length.
 */
public class DownloadInfo {
    private String url;
    private String fileName;
    private long progress;
    private long total;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
