/*
 * Plain mutable holder for one download: its task id, source URL, target file name and path, and
 * how much has arrived against the full size. The class adds no logic, so whatever code drives the
 * download keeps these fields current through the setters.
 */
package com.dh.hhreader.appversionmanager.download;

/**
 * One file download: where it comes from, where it goes and how far it has got.
 */
public class SQLDownLoadInfo {
    private String taskID;
    private String url;
    private String fileName;
    private String filePath;
    /**
     * Both sizes start at 0, and fileSize stays 0 until set, so a progress ratio built from these
     * two must not divide by it first.
     */
    private long downloadSize;
    private long fileSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
