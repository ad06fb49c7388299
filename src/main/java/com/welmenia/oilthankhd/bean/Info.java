package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/**
 * Delivery address record. Implements Serializable without a serialVersionUID, so the id depends
 * on the field set.
 */
public class Info implements Serializable {
	public String orderId;//	订单号
	public String customerId;//	会员id
	public String realName;//	收货人
	public String cellPhone;//	收货人手机
	/**
	 * Written as province_Id with an underscore, unlike cityId and districtId.
	 */
	public String province_Id;//	省份ID
	public String cityId;//	城市id
	public String districtId;//	县市id
	public String postalCode;//	邮编
	public String phone;//	联系电话
	public String address;//	详细地址
	
}
