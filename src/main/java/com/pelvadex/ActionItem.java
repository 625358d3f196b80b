/*
 * The popup row's id is set as an int or as a String, depending on the constructor; the other id
 * stays at 0 or null.
 */
package com.pelvadex;

/**
 * One row of a QuickAction popup: its title and the id handed back when it is picked, an int
 * or a String.
 */
public class ActionItem {
	String title;
	int actionId;
	String stringActionId;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public ActionItem(String actionId, String title) {
		this.stringActionId = actionId;
		this.title = title;
	}
}
