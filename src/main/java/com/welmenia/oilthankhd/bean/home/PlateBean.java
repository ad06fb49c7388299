/*
 * Describes one plate section on the home page: name, description, two int ids, the see-more jump
 * settings and a list of PlateListBean items. Fields are only stored and returned, with no checks
 * between them.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆款类
 */
public class PlateBean implements Serializable {

    private String name;// 爆款名称
    private String descs;// 描述
    private int id;// id
    /**
     * Distinct from id; both default to 0 when never set.
     */
    private int plateId;// 版块id
    private String allType;// 查看更多是否跳转
    private String allRedirctUrl;// 跳转Url
    /**
     * Each item's homePlateId is a separate int, and nothing here checks that it matches plateId.
     */
    private ArrayList<PlateListBean> list;

    public String getAllRedirctUrl() {
        return allRedirctUrl;
    }

    public String getAllType() {
        return allType;
    }

    public String getDescs() {
        return descs;
    }

    public int getId() {
        return id;
    }

    public ArrayList<PlateListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getPlateId() {
        return plateId;
    }

    public void setAllRedirctUrl(String allRedirctUrl) {
        this.allRedirctUrl = allRedirctUrl;
    }

    public void setAllType(String allType) {
        this.allType = allType;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(ArrayList<PlateListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }
}
