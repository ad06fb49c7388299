package com.frame.utils;

/**
 * Holds the preferences of the start flow; WelAty creates one and calls nothing on it.
 */
public class FlowControl {

    private final PrefsHelper prefs;

    public FlowControl(PrefsHelper prefs) {
        this.prefs = prefs;
    }
}
