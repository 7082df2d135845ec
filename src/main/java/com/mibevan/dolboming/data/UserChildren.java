/*
 * A child record mapped by Gson: JSON key sex fills gender and age fills monthOfAge. The empty
 * constructor leaves gender null and monthOfAge 0.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

public class UserChildren {

	@SerializedName("sex")
	String gender;

	@SerializedName("age")
	int monthOfAge;

	public UserChildren() {}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getMonthOfAge() {
		return monthOfAge;
	}

	public void setMonthOfAge(int monthOfAge) {
		this.monthOfAge = monthOfAge;
	}
}
