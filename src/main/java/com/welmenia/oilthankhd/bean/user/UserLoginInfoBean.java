/*
 * Holds nine account strings in a serializable bean: accountType, bigCustomerFlag, cardId, codeId,
 * corporate, customerId, loginName, name and provinceId. Its accessors only read or assign each
 * field.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;

/**
 * info信息 实体bean
 */
public class UserLoginInfoBean implements Serializable{
    private String accountType;
    /**
     * bigCustomerFlag and accountType are strings, so readers compare their values as text. No
     * allowed values are enforced here.
     */
    private String bigCustomerFlag;
    /**
     * cardId, customerId and provinceId are strings too. That keeps leading zeros and cannot
     * overflow, but no numeric or format checks happen here.
     */
    private String cardId;
    private String codeId;
    private String corporate;
    private String customerId;
    private String loginName;
    private String name;
    private String provinceId;

    public String getAccountType() {
        return accountType;
    }

    public String getBigCustomerFlag() {
        return bigCustomerFlag;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getCorporate() {
        return corporate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBigCustomerFlag(String bigCustomerFlag) {
        this.bigCustomerFlag = bigCustomerFlag;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCorporate(String corporate) {
        this.corporate = corporate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
