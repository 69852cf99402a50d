// Stand-in for the outside downloader library's task (com.downloader, not served): one running
// download and its state (DownloadReceiver reads 3 as paused).
package com.downloader.task;

public class DownloadTask {
    private int state;

    public DownloadTask(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
