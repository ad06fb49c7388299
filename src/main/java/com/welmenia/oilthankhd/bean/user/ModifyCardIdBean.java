/*
 * Holds six strings in a serializable bean: old and new card ids, cardFlag, des, msg and status.
 * Its accessors only read or assign each field, with no checks.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;

/**
 * 类说明：改绑卡片状态返回参数实体类
 *
 */

public class ModifyCardIdBean implements Serializable{
    private String cardFlag;
    private String des;
    private String msg;
    /**
     * newCardId and oldCardId are independent fields. Nothing here compares them or requires them
     * to differ.
     */
    private String newCardId;
    private String oldCardId;
    private String status;

    public String getCardFlag() {
        return cardFlag;
    }

    public String getDes() {
        return des;
    }

    public String getMsg() {
        return msg;
    }

    public String getNewCardId() {
        return newCardId;
    }

    public String getOldCardId() {
        return oldCardId;
    }

    public String getStatus() {
        return status;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNewCardId(String newCardId) {
        this.newCardId = newCardId;
    }

    public void setOldCardId(String oldCardId) {
        this.oldCardId = oldCardId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
