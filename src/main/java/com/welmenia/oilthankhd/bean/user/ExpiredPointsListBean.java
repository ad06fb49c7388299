/*
 * Pairs a date string with an expired-points string in a serializable bean. Neither is parsed, so
 * the points amount stays text and both stay null until set.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;

public class ExpiredPointsListBean implements Serializable {
    private String date;
    private String expiredPoints;
    public String getDate() {
        return date;
    }
    public String getExpiredPoints() {
        return expiredPoints;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setExpiredPoints(String expiredPoints) {
        this.expiredPoints = expiredPoints;
    }

}
