/*
 * Holds one customer account profile as public string fields: contact details, card number,
 * balance, and the province, city and district both as names and as ids. It is Serializable, so a
 * whole profile can be passed or stored as one object, and toString gives a readable dump for
 * logging.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class AccountBeanInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String accountflag;
	public String accountnotice;//消息
	public String address;//详细地址
	public String balance;
	public String birthday;//生日
	public String cardflag;
	public String cardid;//卡号CARD_ID
	public String cityname;//城市名称
	public String customertype;// 客户类型
	public String districtname;//县
	public String email;
	public String gender;//M,F
	public String grade;
	public String loginname;//客户登陆账号
	public String mobile;//手机号
	public String name;//姓名
	public String newaddress;
	public String newinfoflag;
	public String newmobile;
	public String newphone;
	public String phone;//联系电话
	public String postcode;
	public String provincename;//省
	public String realname;
	public String used;
	public String provinceId;//省Id
	public String cityId;//城市Id
	public String districtId;//乡县Id


	@Override
	public String toString() {
		// Builds the text by plain concatenation, so unset fields print as "null". Birthday,
		// email, gender and the new-prefixed fields are not included in the output.
		return "AccountBeanInfo [accountflag=" + accountflag + ", accountnotice=" + accountnotice + ", address=" + address + ", balance=" + balance + ", cardflag=" + cardflag + ", cardid=" + cardid
				+ ", cityname=" + cityname + ", customertype=" + customertype + ", districtname=" + districtname + ", grade=" + grade + ", loginname=" + loginname + ", mobile=" + mobile + ", name=" + name
				+ ", phone=" + phone + ", postcode=" + postcode + ", provincename=" + provincename + ", realname=" + realname + ", used=" + used + ", provinceId=" + provinceId + ", cityId=" + cityId
				+ ", districtId=" + districtId + "]";
	}
}
