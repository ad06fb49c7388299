package com.welmenia.oilthankhd.adapter;

/**
 * Supplies the text and the selected index for a wheel view.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取选中Index
     */
    int getIndex();
}
