/*
 * Combines msg, status and url strings, an int points value and a list of ExpiredPointsListBean
 * entries in a serializable bean with plain accessors.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 *
 *
 * 积分信息实体bean
 */
public class PointInfoBean implements Serializable {
    private String msg;
    private String status;
    /**
     * points is an int, so an unset total reads as 0, while each expired amount in the list is
     * text.
     */
    private int points;
    private String url;

    /**
     * The setter keeps the given list reference and the getter returns it, so edits to the list
     * show through the bean. The field stays null, not empty, until it is set.
     */
    private List<ExpiredPointsListBean> expiredPointsList;

    public List<ExpiredPointsListBean> getExpiredPointsList() {
        return expiredPointsList;
    }

    public void setExpiredPointsList(
            List<ExpiredPointsListBean> expiredPointsList) {
        this.expiredPointsList = expiredPointsList;
    }


    public String getMsg() {
        return msg;
    }
    public String getStatus() {
        return status;
    }
    public int getPoints() {
        return points;
    }

    public String getUrl() {
        return url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setPoints(int points) {
        this.points = points;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
