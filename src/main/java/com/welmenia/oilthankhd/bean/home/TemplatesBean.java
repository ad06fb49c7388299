/*
 * Describes one template section: name, two int ids, see-more jump settings, a goods id, a show
 * status string and a list of TemplatesListBean items. It mirrors PlateBean but adds goodId and
 * showStatus and has no descs field.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplatesBean implements Serializable {

    private String name;// 模板名称
    private int id;// id
    private int templatesId;// 版块id
    private String allType;// 查看更多是否跳转
    private String allRedirctUrl;// 跳转Url
    private String goodId;
    /**
     * Stored as a string with no values checked here, so callers read it as text.
     */
    private String showStatus;
    /**
     * Items carry their own homeTemplatesId; nothing here ties it to templatesId.
     */
    private ArrayList<TemplatesListBean> list;

    public String getAllRedirctUrl() {
        return allRedirctUrl;
    }

    public String getAllType() {
        return allType;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getId() {
        return id;
    }

    public ArrayList<TemplatesListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public int getTemplatesId() {
        return templatesId;
    }

    public void setAllRedirctUrl(String allRedirctUrl) {
        this.allRedirctUrl = allRedirctUrl;
    }

    public void setAllType(String allType) {
        this.allType = allType;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Shares the caller's list rather than copying it.
     */
    public void setList(ArrayList<TemplatesListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setTemplatesId(int templatesId) {
        this.templatesId = templatesId;
    }
}
