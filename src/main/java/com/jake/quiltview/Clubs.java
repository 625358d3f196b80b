/*
 * Plain holder for a club's id and name, both kept as Strings, with no checks, so either stays
 * null until it is set.
 */
package com.jake.quiltview;

/** A club: id and name. */
public class Clubs {

	private String club_ID;
	private String club_NAME;

	public String getClub_ID() {
		return club_ID;
	}

	public void setClub_ID(String club_ID) {
		this.club_ID = club_ID;
	}

	public String getClub_NAME() {
		return club_NAME;
	}

	public void setClub_NAME(String club_NAME) {
		this.club_NAME = club_NAME;
	}
}
