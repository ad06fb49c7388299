/*
 * Lets a pull container ask its content whether a pull down or pull up may start.
 */
package com.welmenia.oilthankhd.pullToRefresh;

/**
 * 接口：是否是可以下拉刷新的
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
