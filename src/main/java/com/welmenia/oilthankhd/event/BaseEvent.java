/*
 * Empty common supertype that the fragment, string and login events extend, so they can be handled
 * as one type.
 */
package com.welmenia.oilthankhd.event;

public class BaseEvent {
}
