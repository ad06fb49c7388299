/*
 * Holds a parsed reply with status and msg strings plus a nested DataBean of four strings. Nothing
 * in either class sets a field, so each value comes from whatever fills the fields directly, and
 * every getter returns null until then.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the cancellation info query: status, msg and the account text. */
public class FindLoginCardIdBean implements Serializable {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested payload; getData can be null, so callers check it before reading cardId, showMsg,
     * title or content.
     */
    public static class DataBean implements Serializable {

        private String cardId;
        private String showMsg;
        private String title;
        private String content;

        public String getCardId() {
            return cardId;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
