/*
 * Holds one coupon definition: ids, key, type, prefix, quantities, validity times, description,
 * status, receive counts, picture, name, sort order, and links for PC and WAP pages. Most values
 * are strings, so any numeric or flag use needs parsing by the caller; five values are typed
 * Object. Each field has a plain getter and setter that store or return the reference with no
 * checks, and every field is null until set.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/**
 * @Package com.welmenia.oilthankhd.bean
 * @Description: 电子券Bean
 */
public class CpDataBean implements Serializable {

	/**
	 * Counts such as cpns_gen_quantity, memc_used_nums and give_away_num are held as text.
	 * Integer.parseInt on one that is null or not numeric throws NumberFormatException, so parse
	 * defensively.
	 */
	private String rule_id, cpns_id, cpns_key, cpns_type, cpns_prefix, cpns_gen_quantity, from_time, to_time, desc, status, memc_used_nums, stop_rules_processing_all, is_receive, cpns_receive, give_away_num, cpns_pic, cpns_name, sort, cpns_status, cpns_link_code, cpns_link, cpns_url_wap, is_short_code, cpns_max_receive_num, cpns_url_pc;
	/**
	 * Declared as Object, so these fields hold whatever was stored, for example a Double or a
	 * String. Check the type with instanceof before casting, since a wrong cast throws
	 * ClassCastException. Because the class is Serializable, any value stored here must itself be
	 * serializable, or writing the object fails with NotSerializableException.
	 */
	private Object discount, pmt_id,cpns_point, cpns_max_num, cpns_end_time_day;

	public Object getCpns_end_time_day() {
		return cpns_end_time_day;
	}

	public String getCpns_gen_quantity() {
		return cpns_gen_quantity;
	}

	public String getCpns_id() {
		return cpns_id;
	}

	public String getCpns_key() {
		return cpns_key;
	}

	public String getCpns_link() {
		return cpns_link;
	}

	public String getCpns_link_code() {
		return cpns_link_code;
	}

	public Object getCpns_max_num() {
		return cpns_max_num;
	}

	public String getCpns_max_receive_num() {
		return cpns_max_receive_num;
	}

	public String getCpns_name() {
		return cpns_name;
	}

	public String getCpns_pic() {
		return cpns_pic;
	}

	public Object getCpns_point() {
		return cpns_point;
	}

	public String getCpns_prefix() {
		return cpns_prefix;
	}

	public String getCpns_receive() {
		return cpns_receive;
	}

	public String getCpns_status() {
		return cpns_status;
	}

	public String getCpns_type() {
		return cpns_type;
	}

	public String getCpns_url_pc() {
		return cpns_url_pc;
	}

	public String getCpns_url_wap() {
		return cpns_url_wap;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Returns the stored object unchanged; null means no discount value was set.
	 */
	public Object getDiscount() {
		return discount;
	}

	/**
	 * from_time and to_time are plain strings. Nothing here parses them or checks their order, so
	 * a to_time earlier than from_time is accepted.
	 */
	public String getFrom_time() {
		return from_time;
	}

	public String getGive_away_num() {
		return give_away_num;
	}

	public String getIs_receive() {
		return is_receive;
	}

	public String getIs_short_code() {
		return is_short_code;
	}

	public String getMemc_used_nums() {
		return memc_used_nums;
	}

	public Object getPmt_id() {
		return pmt_id;
	}

	public String getRule_id() {
		return rule_id;
	}

	public String getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getStop_rules_processing_all() {
		return stop_rules_processing_all;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setCpns_end_time_day(Object cpns_end_time_day) {
		this.cpns_end_time_day = cpns_end_time_day;
	}

	public void setCpns_gen_quantity(String cpns_gen_quantity) {
		this.cpns_gen_quantity = cpns_gen_quantity;
	}

	public void setCpns_id(String cpns_id) {
		this.cpns_id = cpns_id;
	}

	public void setCpns_key(String cpns_key) {
		this.cpns_key = cpns_key;
	}

	public void setCpns_link(String cpns_link) {
		this.cpns_link = cpns_link;
	}

	public void setCpns_link_code(String cpns_link_code) {
		this.cpns_link_code = cpns_link_code;
	}

	/**
	 * Accepts any object, so a string and a number are each kept exactly as given.
	 */
	public void setCpns_max_num(Object cpns_max_num) {
		this.cpns_max_num = cpns_max_num;
	}

	public void setCpns_max_receive_num(String cpns_max_receive_num) {
		this.cpns_max_receive_num = cpns_max_receive_num;
	}

	public void setCpns_name(String cpns_name) {
		this.cpns_name = cpns_name;
	}

	public void setCpns_pic(String cpns_pic) {
		this.cpns_pic = cpns_pic;
	}

	/**
	 * As with the other Object setters, no conversion happens here; a later reader must match
	 * whatever type was passed in.
	 */
	public void setCpns_point(Object cpns_point) {
		this.cpns_point = cpns_point;
	}

	public void setCpns_prefix(String cpns_prefix) {
		this.cpns_prefix = cpns_prefix;
	}

	public void setCpns_receive(String cpns_receive) {
		this.cpns_receive = cpns_receive;
	}

	public void setCpns_status(String cpns_status) {
		this.cpns_status = cpns_status;
	}

	public void setCpns_type(String cpns_type) {
		this.cpns_type = cpns_type;
	}

	public void setCpns_url_pc(String cpns_url_pc) {
		this.cpns_url_pc = cpns_url_pc;
	}

	public void setCpns_url_wap(String cpns_url_wap) {
		this.cpns_url_wap = cpns_url_wap;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDiscount(Object discount) {
		this.discount = discount;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public void setGive_away_num(String give_away_num) {
		this.give_away_num = give_away_num;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	public void setIs_short_code(String is_short_code) {
		this.is_short_code = is_short_code;
	}

	public void setMemc_used_nums(String memc_used_nums) {
		this.memc_used_nums = memc_used_nums;
	}

	public void setPmt_id(Object pmt_id) {
		this.pmt_id = pmt_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStop_rules_processing_all(String stop_rules_processing_all) {
		this.stop_rules_processing_all = stop_rules_processing_all;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

}
