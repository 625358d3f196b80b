/*
 * Plain holder for a country's id and name, both kept as Strings and read or written only through
 * the getters and setters.
 */
package com.jake.quiltview;

/** A country: id and name. */
public class Countries {

	private String country_ID;
	private String country_NAME;

	public String getCountry_ID() {
		return country_ID;
	}

	public void setCountry_ID(String country_ID) {
		this.country_ID = country_ID;
	}

	public String getCountry_NAME() {
		return country_NAME;
	}

	public void setCountry_NAME(String country_NAME) {
		this.country_NAME = country_NAME;
	}
}
