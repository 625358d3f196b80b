/*
 * Holds one player's fields as Strings, with no checks. Name, jersey, position, id and status have
 * both getters and setters. Club name, points and club id can be set but have no getter in this
 * class.
 */
package com.jake.quiltview;

/** One squad player as loaded from the server. */
public class Players {

	private String playerName;
	private String jersey;
	private String position;
	private String playerID;
	private String status;
	private String clubName;
	private String points;
	private String clubId;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getJersey() {
		return jersey;
	}

	public void setJersey(String jersey) {
		this.jersey = jersey;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPlayerID() {
		return playerID;
	}

	public void setPlayerID(String playerID) {
		this.playerID = playerID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}
}
