/*
 * Holds one player's statistics as plain String properties, each with a getter that returns the
 * field and a setter that assigns it unchanged. Nothing is validated, converted or defaulted, so
 * every field stays null until its setter is called. Several field names, such as Player_Name,
 * Club_Name, Position_Name, Points and Value, match keys that PlayerInfo reads from the
 * player-detail response. Numeric and flag values are kept as text, so any arithmetic or test is
 * left to callers.
 */
package com.pelvadex;

public class PlayerState {
	/**
	 * Key for this record. Nothing here ties it to Player_ID.
	 */
	private String pk;
	private String Assist;
	private String Best_Player;
	private String Clean_Sheet;
	private String Club_Abbreviation;
	private String Club_ID;
	private String Club_Name;
	private String Game_GK_Jersey;
	private String Game_Jersey;
	private String Goal;
	private String Goals_Conceded;
	/**
	 * The Is_ fields hold the text as given, not booleans, so callers must compare strings.
	 */
	private String Is_Banned;
	private String Is_Injured;
	private String Is_Suspended;
	private String Minutes_Played;
	private String Own_Goal;
	private String Penalty_Missed;
	private String Penalty_Saved;
	/**
	 * Kept as a String, matching how PlayerInfo sends Player_ID from an Intent string extra.
	 */
	private String Player_ID;
	private String Player_Name;
	private String Points;
	private String Points_Per_Game;
	private String Points_Per_Gameweek;
	private String Position_Abbreviation;
	private String Position_ID;
	private String Position_Name;
	private String Price_Fall;
	private String Price_Rise;
	private String Red_Card;
	private String Save;
	private String Transfers_In;
	private String Transfers_In_Gameweek;
	private String Transfers_Out;
	private String Transfers_Out_Gameweek;
	private String Value;
	private String Yellow_Card;
	/**
	 * Static and package-private, so one counter is shared by every instance, and it can be
	 * changed only by code in this package writing the field directly.
	 */
	static int count;
	/**
	 * Reads the shared static count, not anything stored per object.
	 */
	public static int getCount() {
		return count;
	}
	public String getPk() {
		return pk;
	}
	/**
	 * Accepts any value, null included, and replaces the previous key.
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}
	public String getAssist() {
		return Assist;
	}
	/**
	 * The parameter is lower-case and the field capitalised, so the names do not clash and the
	 * bare assignment writes the field without needing this.
	 */
	public void setAssist(String assist) {
		Assist = assist;
	}
	public String getBest_Player() {
		return Best_Player;
	}
	public void setBest_Player(String best_Player) {
		Best_Player = best_Player;
	}
	public String getClean_Sheet() {
		return Clean_Sheet;
	}
	public void setClean_Sheet(String clean_Sheet) {
		Clean_Sheet = clean_Sheet;
	}
	public String getClub_Abbreviation() {
		return Club_Abbreviation;
	}
	public void setClub_Abbreviation(String club_Abbreviation) {
		Club_Abbreviation = club_Abbreviation;
	}
	public String getClub_ID() {
		return Club_ID;
	}
	public void setClub_ID(String club_ID) {
		Club_ID = club_ID;
	}
	public String getClub_Name() {
		return Club_Name;
	}
	public void setClub_Name(String club_Name) {
		Club_Name = club_Name;
	}
	public String getGame_GK_Jersey() {
		return Game_GK_Jersey;
	}
	public void setGame_GK_Jersey(String game_GK_Jersey) {
		Game_GK_Jersey = game_GK_Jersey;
	}
	public String getGame_Jersey() {
		return Game_Jersey;
	}
	public void setGame_Jersey(String game_Jersey) {
		Game_Jersey = game_Jersey;
	}
	public String getGoal() {
		return Goal;
	}
	public void setGoal(String goal) {
		Goal = goal;
	}
	public String getGoals_Conceded() {
		return Goals_Conceded;
	}
	public void setGoals_Conceded(String goals_Conceded) {
		Goals_Conceded = goals_Conceded;
	}
	public String getIs_Banned() {
		return Is_Banned;
	}
	public void setIs_Banned(String is_Banned) {
		// Stores the flag text exactly as given. Any meaning of its value is decided by the
		// caller.
		Is_Banned = is_Banned;
	}
	public String getIs_Injured() {
		return Is_Injured;
	}
	public void setIs_Injured(String is_Injured) {
		Is_Injured = is_Injured;
	}
	public String getIs_Suspended() {
		return Is_Suspended;
	}
	public void setIs_Suspended(String is_Suspended) {
		Is_Suspended = is_Suspended;
	}
	public String getMinutes_Played() {
		return Minutes_Played;
	}
	public void setMinutes_Played(String minutes_Played) {
		Minutes_Played = minutes_Played;
	}
	public String getOwn_Goal() {
		return Own_Goal;
	}
	public void setOwn_Goal(String own_Goal) {
		Own_Goal = own_Goal;
	}
	public String getPenalty_Missed() {
		return Penalty_Missed;
	}
	public void setPenalty_Missed(String penalty_Missed) {
		Penalty_Missed = penalty_Missed;
	}
	public String getPenalty_Saved() {
		return Penalty_Saved;
	}
	public void setPenalty_Saved(String penalty_Saved) {
		Penalty_Saved = penalty_Saved;
	}
	public String getPlayer_ID() {
		return Player_ID;
	}
	public void setPlayer_ID(String player_ID) {
		Player_ID = player_ID;
	}
	public String getPlayer_Name() {
		return Player_Name;
	}
	public void setPlayer_Name(String player_Name) {
		Player_Name = player_Name;
	}
	public String getPoints() {
		return Points;
	}
	public void setPoints(String points) {
		// Points is text, so adding two values needs parsing first: "7" + "3" concatenates to
		// "73", not 10.
		Points = points;
	}
	public String getPoints_Per_Game() {
		return Points_Per_Game;
	}
	public void setPoints_Per_Game(String points_Per_Game) {
		Points_Per_Game = points_Per_Game;
	}
	public String getPoints_Per_Gameweek() {
		return Points_Per_Gameweek;
	}
	public void setPoints_Per_Gameweek(String points_Per_Gameweek) {
		Points_Per_Gameweek = points_Per_Gameweek;
	}
	public String getPosition_Abbreviation() {
		return Position_Abbreviation;
	}
	public void setPosition_Abbreviation(String position_Abbreviation) {
		Position_Abbreviation = position_Abbreviation;
	}
	public String getPosition_ID() {
		return Position_ID;
	}
	public void setPosition_ID(String position_ID) {
		Position_ID = position_ID;
	}
	public String getPosition_Name() {
		return Position_Name;
	}
	public void setPosition_Name(String position_Name) {
		Position_Name = position_Name;
	}
	public String getPrice_Fall() {
		return Price_Fall;
	}
	public void setPrice_Fall(String price_Fall) {
		Price_Fall = price_Fall;
	}
	public String getPrice_Rise() {
		return Price_Rise;
	}
	public void setPrice_Rise(String price_Rise) {
		Price_Rise = price_Rise;
	}
	public String getRed_Card() {
		return Red_Card;
	}
	public void setRed_Card(String red_Card) {
		Red_Card = red_Card;
	}
	public String getSave() {
		return Save;
	}
	public void setSave(String save) {
		Save = save;
	}
	public String getTransfers_In() {
		return Transfers_In;
	}
	public void setTransfers_In(String transfers_In) {
		Transfers_In = transfers_In;
	}
	public String getTransfers_In_Gameweek() {
		return Transfers_In_Gameweek;
	}
	public void setTransfers_In_Gameweek(String transfers_In_Gameweek) {
		Transfers_In_Gameweek = transfers_In_Gameweek;
	}
	public String getTransfers_Out() {
		return Transfers_Out;
	}
	public void setTransfers_Out(String transfers_Out) {
		Transfers_Out = transfers_Out;
	}
	public String getTransfers_Out_Gameweek() {
		return Transfers_Out_Gameweek;
	}
	public void setTransfers_Out_Gameweek(String transfers_Out_Gameweek) {
		Transfers_Out_Gameweek = transfers_Out_Gameweek;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		// Value is stored as text without parsing, so any formatting from the source is kept.
		Value = value;
	}
	public String getYellow_Card() {
		return Yellow_Card;
	}
	public void setYellow_Card(String yellow_Card) {
		// Like the other setters, this overwrites the field with no check or copy.
		Yellow_Card = yellow_Card;
	}
}
