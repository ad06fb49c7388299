package com.welmenia.oilthankhd.bean;

/** Progress of a download: bytes done and total. */
public class TaskInfo {

    private long completedLen;
    /**
     * For a percentage use completedLen * 100 / contentLen, e.g. 512 of 2048 gives 25; check for a
     * contentLen of 0 first.
     */
    private long contentLen;

    public long getCompletedLen() {
        return completedLen;
    }

    public long getContentLen() {
        return contentLen;
    }
}
