/*
 * Plain holder for a city's id and name, both kept as Strings, with no checks, so either stays
 * null until it is set.
 */
package com.jake.quiltview;

/** A city: id and name. */
public class Cities {

	private String city_ID;
	private String city_NAME;

	public String getCity_ID() {
		return city_ID;
	}

	public void setCity_ID(String city_ID) {
		this.city_ID = city_ID;
	}

	public String getCity_NAME() {
		return city_NAME;
	}

	public void setCity_NAME(String city_NAME) {
		this.city_NAME = city_NAME;
	}
}
