/*
 * Carries a UserLoginBean to receivers as a BaseEvent, set once in the constructor.
 */
package com.welmenia.oilthankhd.event;

import com.welmenia.oilthankhd.bean.UserLoginBean;

public class UserLoginEvent extends BaseEvent {
	public UserLoginEvent(UserLoginBean bean) {
		this.userLoginBean = bean;
	}

	public UserLoginBean userLoginBean;
}
