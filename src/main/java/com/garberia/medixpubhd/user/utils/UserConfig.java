/*
 * Holds a login IP and a User on top of GuidingPatientsConfig, each through plain getters and
 * setters.
 */
package com.garberia.medixpubhd.user.utils;

import com.garberia.medixpubhd.diagnose.util.GuidingPatientsConfig;
import com.garberia.medixpubhd.user.entity.User;

//存放额外的信息
public class UserConfig extends GuidingPatientsConfig{
	private String loginIp;
	private User user;
	
	public String getLoginIp() {
		return loginIp;
	}
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
	
	/**
	 * Returns the value stored by setUser.
	 */
	public User getUser_2() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
