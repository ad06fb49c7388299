/*
 * Collects the parts of one response into a serializable bean: a DataBean, a DataBeanX held as
 * lucky, a UserLoginInfoBean, a UserLoginLinkBean and four strings. Each accessor only reads or
 * assigns its field. The nested beans are held by reference, so changes made through a returned
 * bean show in this object.
 */
package com.welmenia.oilthankhd.bean.user;

import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.DataBeanX;

import java.io.Serializable;

/**
 * 输入卡号返回数据实体
 *
 */
public class UserLoginDataBean implements Serializable{
    private DataBean data;
    private UserLoginInfoBean info;
    private UserLoginLinkBean link;
    private String xnuid;
    private String settingid;
    /**
     * regulations_status and rule_status live here, while the matching regulations_info and
     * rule_info texts live in UserLoginLinkBean. The two are set separately, and nothing ties them
     * together.
     */
    private String regulations_status;
    private String rule_status;
    private DataBeanX lucky;

    public String getSettingid() {
        return settingid;
    }

    public void setSettingid(String settingid) {
        this.settingid = settingid;
    }

    public String getRegulations_status() {
        return regulations_status;
    }

    public void setRegulations_status(String regulations_status) {
        this.regulations_status = regulations_status;
    }

    public String getRule_status() {
        return rule_status;
    }

    public void setRule_status(String rule_status) {
        this.rule_status = rule_status;
    }

    public DataBeanX getLucky() {
        return lucky;
    }

    public void setLucky(DataBeanX lucky) {
        this.lucky = lucky;
    }

    public String getXnuid() {
        return xnuid;
    }

    public void setXnuid(String xnuid) {
        this.xnuid = xnuid;
    }

    public DataBean getData() {
        return data;
    }

    public UserLoginInfoBean getInfo() {
        return info;
    }

    public UserLoginLinkBean getLink() {
        return link;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setInfo(UserLoginInfoBean info) {
        this.info = info;
    }

    public void setLink(UserLoginLinkBean link) {
        this.link = link;
    }
}
