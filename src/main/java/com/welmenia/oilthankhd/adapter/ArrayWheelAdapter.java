/*
 * Exposes an array to a wheel as strings via toString, with an optional preset index that defaults
 * to -1; out-of-range lookups return null instead of throwing.
 */
package com.welmenia.oilthankhd.adapter;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    private int index;

    public ArrayWheelAdapter(T[] items) {
        this(items, -1);
    }

    public ArrayWheelAdapter(T[] items, int current) {
        this.items = items;
        index = current;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item.toString();
        }
        return null;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
