/*
 * Gathers every home page section into one object: a status and message pair, then banner, icon,
 * notice, headline and special holders, plus lists of PlateBean and TemplatesBean. Each section is
 * only stored and returned, so any section left unset reads back as null and callers must check
 * before use. Nesting runs from each holder to its own item list, such as BannerBean to
 * BannerListBean.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfoBean implements Serializable {

    private String status;// 是否成功
    private String msg;// 失败原因
    private BannerBean banner;// 横幅类
    private IconBean icon;// 图标模块类
    private NoticeBean notice;// 通知模块(整个一条)
    private HeadlinesBean headlines;// 头条模块
    private SpecialBean special;// 特价
    /**
     * Unlike the other sections, plate and templates are lists of holders, each of which has its
     * own item list.
     */
    private ArrayList<PlateBean> plate;// 爆款类
    private ArrayList<TemplatesBean> templates;// 模板库

    public BannerBean getBanner() {
        return banner;
    }

    public HeadlinesBean getHeadlines() {
        return headlines;
    }

    public IconBean getIcon() {
        return icon;
    }

    public String getMsg() {
        return msg;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public ArrayList<PlateBean> getPlate() {
        return plate;
    }

    public SpecialBean getSpecial() {
        return special;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<TemplatesBean> getTemplates() {
        return templates;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setHeadlines(HeadlinesBean headlines) {
        this.headlines = headlines;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public void setPlate(ArrayList<PlateBean> plate) {
        this.plate = plate;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplates(ArrayList<TemplatesBean> templates) {
        this.templates = templates;
    }
}
