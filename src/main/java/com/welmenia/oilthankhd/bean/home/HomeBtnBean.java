/*
 * Carries a status and message string with a list of HomeBtnListBean button entries; the fields
 * are only stored and returned.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeBtnBean implements Serializable {

    private String status;// 是否成功
    private String msg;// 失败原因
    private List<HomeBtnListBean> list;

    public List<HomeBtnListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the reference, so the list stays shared with the caller.
     */
    public void setList(List<HomeBtnListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
