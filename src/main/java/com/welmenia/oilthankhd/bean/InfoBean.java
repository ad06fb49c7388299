/*
 * Holds a member's profile as thirty-one private strings covering card, contact, account, address
 * and status data, each with a plain setter and getter that store and return the value without
 * checks. Every field starts as null and keeps whatever the last setter call gave it. Address data
 * is held both as names and as ids, and address, phone and mobile each have a new-prefixed
 * counterpart, all set independently of one another.
 */
package com.welmenia.oilthankhd.bean;

/**
 * Does not implement Serializable, so an instance cannot be written with ObjectOutputStream,
 * either directly or as a field of a serialized bean.
 */
public class InfoBean {
    private String cardid;
    private String mobile;
    private String email;
    private String loginname;
    /**
     * balance is a string, so arithmetic on it needs parsing by the caller, and nothing here
     * checks that it is numeric.
     */
    private String balance;
    /**
     * accountflag, cardflag and the other flag-like fields are kept as raw strings, and their
     * values are not interpreted or restricted here.
     */
    private String accountflag;
    private String accountnotice;
    private String phone;
    private String grade;
    /**
     * Province, city and district names are stored apart from provinceid, cityid and districtid,
     * so nothing here keeps a name consistent with its id.
     */
    private String provincename;
    private String customertype;
    private String districtid;
    private String postcode;
    private String name;
    private String address;
    private String districtname;
    private String cityname;
    private String ctype;
    /**
     * birthday is raw text with no date parsing or format check.
     */
    private String birthday;
    private String used;
    private String realname;
    private String provinceid;
    /**
     * newaddress, newphone and newmobile are separate from address, phone and mobile; setting one
     * never changes the other, and choosing which to show is left to the caller.
     */
    private String newaddress;
    private String newphone;
    private String newmobile;
    private String cityid;
    private String cardflag;
    private String gender;
    private String yjhgStatus;
    private String yjhgCardType;
    /**
     * newinfoflag is a plain string set on its own; nothing here derives it from the new-prefixed
     * fields.
     */
    private String newinfoflag;

    /**
     * Setters assign the argument directly and accept null or empty values, so each getter returns
     * exactly what was last set.
     */
    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setAccountflag(String accountflag) {
        this.accountflag = accountflag;
    }

    public void setAccountnotice(String accountnotice) {
        this.accountnotice = accountnotice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setNewaddress(String newaddress) {
        this.newaddress = newaddress;
    }

    public void setNewphone(String newphone) {
        this.newphone = newphone;
    }

    public void setNewmobile(String newmobile) {
        this.newmobile = newmobile;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCardflag(String cardflag) {
        this.cardflag = cardflag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setYjhgStatus(String yjhgStatus) {
        this.yjhgStatus = yjhgStatus;
    }

    public void setYjhgCardType(String yjhgCardType) {
        this.yjhgCardType = yjhgCardType;
    }

    public void setNewinfoflag(String newinfoflag) {
        this.newinfoflag = newinfoflag;
    }

    /**
     * Getters return null for any field that was never set, so callers must null-check before
     * string operations.
     */
    public String getCardid() {
        return cardid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getBalance() {
        return balance;
    }

    public String getAccountflag() {
        return accountflag;
    }

    public String getAccountnotice() {
        return accountnotice;
    }

    public String getPhone() {
        return phone;
    }

    public String getGrade() {
        return grade;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCustomertype() {
        return customertype;
    }

    public String getDistrictid() {
        return districtid;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrictname() {
        return districtname;
    }

    public String getCityname() {
        return cityname;
    }

    public String getCtype() {
        return ctype;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUsed() {
        return used;
    }

    public String getRealname() {
        return realname;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getNewaddress() {
        return newaddress;
    }

    public String getNewphone() {
        return newphone;
    }

    public String getNewmobile() {
        return newmobile;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCardflag() {
        return cardflag;
    }

    public String getGender() {
        return gender;
    }

    public String getYjhgStatus() {
        return yjhgStatus;
    }

    public String getYjhgCardType() {
        return yjhgCardType;
    }

    public String getNewinfoflag() {
        return newinfoflag;
    }
}
