/*
 * Pairs a status and message string with one Homepic value; the three fields are stored and
 * returned with no checks.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class HomepicBean implements Serializable {
    private String status;//{“status”:”是否成功”,”msg”:”失败原因,如：参数错误”,”homepic”:{}}
    private String msg;
    private Homepic homepic;

    public Homepic getHomepic() {
        return homepic;
    }

    /**
     * Keeps the given reference; null is accepted and read back as null.
     */
    public void setHomepic(Homepic homepic) {
        this.homepic = homepic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
