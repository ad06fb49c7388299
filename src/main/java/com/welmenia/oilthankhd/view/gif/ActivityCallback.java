package com.welmenia.oilthankhd.view.gif;

/**
 * Lets a page animation tell its host activity about page changes, full-screen requests and
 * state changes.
 */
public interface ActivityCallback {

    /**
     * One-way notices: no method here returns anything to the page animation.
     */
    void onPageChanged(int curPage);

    void setFullScreen();

    void onStateChanged(int state);
}
