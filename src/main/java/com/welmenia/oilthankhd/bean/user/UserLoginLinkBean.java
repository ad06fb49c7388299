/*
 * Holds three strings, regulations, regulations_info and rule_info, in a serializable bean. The
 * underscores carry into the accessor names, such as getRegulations_info, so the bean property
 * names keep them.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;

/**
 * link信息
 *
 *
 */
public class UserLoginLinkBean implements Serializable {
    private String regulations;
    private String regulations_info;
    private String rule_info;

    public String getRegulations() {
        return regulations;
    }

    public String getRegulations_info() {
        return regulations_info;
    }

    public String getRule_info() {
        return rule_info;
    }

    public void setRegulations(String regulations) {
        this.regulations = regulations;
    }

    public void setRegulations_info(String regulations_info) {
        this.regulations_info = regulations_info;
    }

    public void setRule_info(String rule_info) {
        this.rule_info = rule_info;
    }
}
