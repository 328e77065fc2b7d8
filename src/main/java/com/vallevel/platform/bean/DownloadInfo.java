package com.vallevel.platform.bean;

/** One file download: its URL, the local file name, and the bytes done of the total. */
public class DownloadInfo {
    private final String url;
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
