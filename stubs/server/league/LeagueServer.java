// Stand-in for the league's server, used by the tests and by the start command. It is not the
// real game server: it answers the app's POSTs on http://localhost:18089/<R.string name> from the
// small data file stubs/server/league/data.json and from what the app sent before (registrations,
// squads, captain and bench, transfers, reminders, profiles), all kept in memory.
// Every reply is {"d": "<inner JSON as text>"}; the inner object holds success ("0"/"-1"...),
// message and responseobject with the keys the app parses.
package league;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * All state lives in this one object, and handle is synchronized, so requests are served one at a
 * time and every call reads or changes the users' JSONObjects in place.
 */
public class LeagueServer {
	public static final int PORT = 18089;
	/**
	 * A relative path is resolved against the working directory, so the server must be started
	 * from the folder that holds stubs.
	 */
	static final String DATA = "stubs/server/league/data.json";
	/**
	 * Every image URL handed to the app points back here, where handle answers any img/ path with
	 * PNG.
	 */
	static final String IMG = "http://localhost:" + PORT + "/img/";
	static final ZoneId KUWAIT = ZoneId.of("Asia/Kuwait");
	/**
	 * Deadlines and match times go out in this month/day/year, 12-hour form, with US English AM/PM
	 * markers.
	 */
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm:ss a", Locale.US);
	/**
	 * A position's index here is its code throughout (0 keeper, 1 defender, 2 midfielder, 3
	 * forward), and it indexes POS_NAME and the four-slot count arrays, so every player's pos in
	 * the data file must be one of these.
	 */
	static final List<String> POS = List.of("GK", "DF", "MF", "FW");
	static final String[] POS_NAME = {"Goalkeeper", "Defender", "Midfielder", "Forward"};
	/**
	 * The order fixes the slots of the arrays that stats and points return: 0 minutes, 1 goals, 2
	 * assists, 3 clean sheet, 4 conceded, 5 own goals, 6 and 7 penalties saved and missed, 8 and 9
	 * cards, 10 saves, 11 bonus; pointRows prints ACTION[i] as the label of slot i.
	 */
	static final String[] ACTION = {"Minutes played", "Goals scored", "Assists", "Clean sheet", "Goals conceded",
			"Own goals", "Penalties saved", "Penalties missed", "Yellow cards", "Red cards", "Saves", "Bonus"};
	/**
	 * These are the values of an event's t field; stats maps the index to an ACTION slot, and
	 * scoring sends the index plus one as Event_ID.
	 */
	static final String[] EVENT = {"goal", "own", "yellow", "red", "pensave", "penmiss"};
	/**
	 * The one image body sent for every img/ request, whatever file it names.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final HttpServer http;
	/**
	 * Fixed at start-up: deadlines, open, current and live kick-off times are all reckoned from
	 * this instant, so gameweeks never open or close while the server runs.
	 */
	private final ZonedDateTime now = ZonedDateTime.now(KUWAIT).truncatedTo(ChronoUnit.SECONDS);
	/**
	 * Insertion order is kept, so lists come out in data-file order, with registered users after
	 * the preset ones.
	 */
	private final Map<Integer, JSONObject> clubs = new LinkedHashMap<>(), players = new LinkedHashMap<>(),
			users = new LinkedHashMap<>();
	private final JSONArray gameweeks, matches, countries, leagues;
	/**
	 * Added to a gameweek number to make the Gameweek_ID the app sees, and subtracted from ids it
	 * sends back; with a base of 100, gameweek 3 goes out as "103".
	 */
	private final int base;
	/**
	 * Gameweeks are numbered from 1, and open stays 0 once every deadline has passed.
	 */
	private int open, current; // the gameweek open for changes, the latest closed one (0: none)

	private LeagueServer() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		base = data.getInt("gameweekIdBase");
		gameweeks = data.getJSONArray("gameweeks");
		matches = data.getJSONArray("matches");
		countries = data.getJSONArray("countries");
		leagues = data.getJSONArray("leagues");
		for (JSONObject c : objects(data.getJSONArray("clubs"))) clubs.put(c.getInt("id"), c);
		for (JSONObject p : objects(data.getJSONArray("players"))) players.put(p.getInt("id"), p);
		// Deadlines are taken to rise with g: each passed deadline moves current up, and the first
		// one still ahead sets open. With days -7, 0 and 7 and the server started at 20:00,
		// gameweek 2's 18:00 deadline has passed, so current is 2 and open is 3; started at 17:00,
		// current is 1 and open is 2.
		for (int g = 1; g <= gameweeks.length(); g++) {
			if (!deadline(g).isAfter(now)) current = g;
			else if (open == 0) open = g;
		}
		for (JSONObject u : objects(data.getJSONArray("users"))) {
			users.put(u.getInt("id"), u);
			// Users without preset players have no squad until createusersquad, and managers()
			// leaves them out.
			if (!u.has("players")) continue;
			// The ids are put in position order first, because lineup needs them in GK, DF, MF, FW
			// order to fill the 4-4-2.
			JSONObject s = lineup(byPosition(ints(u.getJSONArray("players"))), u.getInt("captain"), u.getInt("vice"));
			// The bank is what is left of the 100 budget; snap holds one squad per closed
			// gameweek, which squadAt reads for scoring.
			u.put("squad", s).put("bank", 100 - value(s)).put("snap", new JSONObject());
			// Each gameweek from joined through current gets its own copy, made by reparsing the
			// text, so later edits to squad leave the history unchanged.
			for (int g = u.getInt("joined"); g <= current; g++) u.getJSONObject("snap").put("" + g, new JSONObject(s.toString()));
		}
		// The server is bound to the loopback address only; a backlog of 0 lets the system choose.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		// A single context catches every path, so handle does all the routing.
		http.createContext("/", this::handle);
	}

	/**
	 * Reading the data file or binding the port can throw IOException, which is rethrown
	 * unchecked; a malformed data file becomes an IllegalStateException naming DATA.
	 */
	public static LeagueServer start() {
		try {
			LeagueServer server = new LeagueServer();
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad " + DATA, e);
		}
	}

	public void stop() {
		// Stops at once, with no delay for exchanges still in progress.
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		// The call name is the path without its leading slash: /getallclubs gives getallclubs.
		String name = ex.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (name.startsWith("img/")) {
			body = PNG;
			type = "image/png";
		} else {
			// ISO-8859-1 turns each byte into one char, so decoding never fails; a blank body
			// counts as an empty object.
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			try {
				JSONObject out;
				try {
					out = answer(name, text.isBlank() ? new JSONObject() : new JSONObject(text));
				} catch (JSONException e) {
					out = fail("-1", "Bad request: " + e.getMessage());
				}
				// answer returns null only for a name it does not know.
				if (out == null) {
					status = 404;
					out = fail("-1", "Unknown call " + name);
				}
				// The inner reply travels as a string under d, so the app parses twice.
				JSONObject env = new JSONObject().put("d", out.toString());
				if (name.equals("update")) env.put("success", out.getString("success")); // read at top level
				body = env.toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// The content length is the exact byte count, so the body is not chunked.
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private JSONObject answer(String name, JSONObject in) throws JSONException {
		// The caller is looked up for every call, from Data_UserID, User_ID or Squad_ID; s is null
		// when no user matches or the user has no squad yet.
		JSONObject u = user(in);
		JSONObject s = u == null ? null : u.optJSONObject("squad");
		JSONArray list = new JSONArray();
		switch (name) {
		case "getopenweek":
			// With no open gameweek (every deadline passed) the list stays empty.
			if (open > 0) list.put(new JSONObject().put("Gameweek_ID", "" + (base + open))
					.put("Gameweek_Name", gwName(open)).put("Deadline", DATE.format(deadline(open))));
			return ok(list);
		case "getclosedweek":
			// The list stays empty until the first deadline has passed.
			if (current > 0) list.put(new JSONObject().put("Gameweek_Name", gwName(current))
					.put("Deadline", DATE.format(deadline(current))));
			return ok(list);
		case "login1":
			// The e-mail address is matched without regard to case; the password must match
			// exactly.
			u = byEmail(in.optString("EmailID"));
			if (u == null || !u.optString("password").equals(in.optString("Password")))
				return fail("-1", "Incorrect e-mail or password");
			return ok(list.put(new JSONObject().put("User_ID", "" + u.getInt("id")).put("Squad_ID", "" + u.getInt("squadId"))
					.put("Is_Squad_Created", u.has("squad") ? "True" : "False")));
		case "forgotpassword":
			u = byEmail(in.optString("EmailID"));
			if (u == null) return fail("-1", "No account is registered with the e-mail address " + in.optString("EmailID"));
			// This only confirms the address; nothing is sent from here.
			return reply("0", "Your password has been sent to " + u.getString("email"), list);
		case "getplayerstats":
			// A missing or 0 Player_ID lists every player.
			for (JSONObject p : players.values())
				if (num(in, "Player_ID") == 0 || num(in, "Player_ID") == p.getInt("id")) list.put(playerStats(p));
			return ok(list);
		case "getallcountries":
			for (JSONObject c : objects(countries))
				list.put(new JSONObject().put("Country_ID", "" + c.getInt("id")).put("Country_Name", c.getString("name")));
			return ok(list);
		case "getallcities":
			// An unknown country gives an empty list rather than a failure.
			for (JSONObject c : objects(countries))
				if (c.getInt("id") == num(in, "Country_ID"))
					for (JSONObject t : objects(c.getJSONArray("cities")))
						list.put(new JSONObject().put("City_ID", "" + t.getInt("id")).put("City_Name", t.getString("name")));
			return ok(list);
		case "getallclubs":
			for (JSONObject c : clubs.values())
				list.put(new JSONObject().put("Club_ID", "" + c.getInt("id")).put("Club_Name", c.getString("name")));
			return ok(list);
		case "doregistration":
			// Call_From "3" edits the profile of the user named in the request; any other value
			// registers a new account.
			return in.optString("Call_From").equals("3") ? updateProfile(u, in) : register(in);
		case "getuserdetails":
			if (u == null) return fail("-1", "Unknown user");
			return ok(list.put(userDetails(u)));
		case "createusersquad":
			return createSquad(u, in);
		case "team":
			if (s == null) return fail("-1", "No squad yet");
			// Ids go out as strings, as do most numbers in these replies.
			JSONObject team = new JSONObject().put("captain_ID", "" + s.getInt("captain")).put("ViceCaptain_ID", "" + s.getInt("vice"));
			// Starters are grouped by each player's position; bench players go out in stored
			// order, keeper first.
			for (String pos : POS) team.put("Players_" + pos, teamPlayers(ints(s.getJSONArray("xi")), pos));
			return ok(team.put("Players_SUB", teamPlayers(ints(s.getJSONArray("subs")), null)));
		case "update":
			return updateTeam(u, s, in);
		case "ranking":
			return u == null ? fail("-1", "Unknown user") : ok(ranking(u));
		case "playerdetails":
			// An unknown id gives null from players, which playerDetails turns into a failure.
			return playerDetails(players.get(num(in, "Player_ID")));
		case "transfer":
			return transferSquad(u, s);
		case "checkTransfer":
		case "saveConfirmTransfer":
		case "SaveWildCardTransfer":
			// The three calls share one check and differ only in whether they save and whether the
			// wildcard is played.
			return transfers(name, u, in.optString("InOutPlayer"));
		case "transferhistory":
			if (u == null) return fail("-1", "Unknown user");
			// Moves are listed in the order they were made; a user with none has no tx array, and
			// objects turns the null into an empty list.
			for (JSONObject t : objects(u.optJSONArray("tx")))
				list.put(new JSONObject().put("Gameweek_ID", "" + (base + t.getInt("gw"))).put("GameWeekName", gwName(t.getInt("gw")))
						.put("Player_Out", players.get(t.getInt("out")).getString("name"))
						.put("Player_In", players.get(t.getInt("in")).getString("name")));
			return ok(list);
		case "latestpoints":
			// The app sends Gameweek_ID with base added; a missing one gives 0 minus base, for
			// which no squad exists.
			return latestPoints(u, num(in, "Gameweek_ID") - base);
		case "gameweekhistory":
			if (u == null) return fail("-1", "Unknown user");
			// One row per gameweek, from the one the user joined through the latest closed one; g
			// is copied into a final variable for the lambda.
			for (int k = u.getInt("joined"); k <= current; k++) {
				final int g = k;
				// Each row ranks every manager by that gameweek's net points, recomputing all
				// their scores.
				list.put(new JSONObject().put("Gameweek_ID", "" + (base + g)).put("GameWeekName", gwName(g))
						.put("GWPoint", "" + net(u, g)).put("GWRank", "" + rank(u, managers(), v -> net(v, g))));
			}
			return ok(list);
		case "detailedgameweekhistory":
			return gameweekDetails(u, num(in, "FromGameweekID") - base);
		case "leagueboard":
			// A user without a squad gets success with a null responseobject.
			return s == null ? ok(null) : ok(leagueBoard(u));
		case "publicleagueurl":
		case "privateleagueurl":
			return leaguePage(name.startsWith("private"), in);
		case "leaguetable":
			return ok(leagueTable(num(in, "Club_ID")));
		case "playerstats":
			// NoOfRecords defaults to 20 rows when absent.
			return ok(playerStatsTable(in.optString("Filter"), in.has("NoOfRecords") ? num(in, "NoOfRecords") : 20));
		case "getreminder":
			if (u == null) return fail("-1", "Unknown user");
			JSONObject r = u.optJSONObject("reminders");
			StringBuilder ids = new StringBuilder();
			// Club ids are joined with ", ", giving an empty string when none are set.
			for (int id : ints(r == null ? null : r.optJSONArray("clubs"))) ids.append(ids.length() > 0 ? ", " : "").append(id);
			return ok(list.put(new JSONObject().put("Club_IDs", ids.toString())
					.put("GW1HrBefore", r != null && r.optBoolean("hour") ? "true" : "false")));
		case "setreminder":
			if (u == null) return fail("-1", "Unknown user");
			// Ids not in clubs are dropped, and list becomes the stored array.
			for (int id : ids(in.optString("Club_IDs"))) if (clubs.containsKey(id)) list.put(id);
			// Only "true", in any case, turns the hour-before reminder on; the new settings
			// replace the old ones entirely.
			u.put("reminders", new JSONObject().put("clubs", list).put("hour", in.optString("GW1HrBefore").equalsIgnoreCase("true")));
			return ok(null);
		case "livescores":
			// The latest closed gameweek's matches are listed, or the open one's before any has
			// closed.
			for (JSONObject m : objects(matches)) if (m.getInt("gw") == (current > 0 ? current : open)) list.put(liveRow(m));
			return ok(list);
		case "scoring":
		case "fantacy_pts":
			JSONObject m = match(num(in, "Match_ID"));
			if (m == null) return fail("-1", "Unknown match");
			// Both calls take Match_ID and differ only in the body built.
			return ok(name.equals("scoring") ? scoring(m) : fantasy(m));
		default:
			// Returning null makes handle answer 404.
			return null;
		}
	}

	// ---- replies

	private static JSONObject reply(String success, String message, Object ro) throws JSONException {
		// success is "0" when done and "-1" on failure, and transfers add "-2" to "-4"; a null
		// object goes out as JSON null, so the key is still present.
		return new JSONObject().put("success", success).put("message", message).put("responseobject", ro == null ? JSONObject.NULL : ro);
	}

	private static JSONObject ok(Object ro) throws JSONException {
		return reply("0", "", ro);
	}

	private static JSONObject fail(String code, String message) throws JSONException {
		return reply(code, message, null);
	}

	// ---- users, registration, profile

	private JSONObject user(JSONObject in) {
		// Data_UserID wins over User_ID; when neither names a user, the last user whose squadId
		// equals Squad_ID is taken, and a request with no ids at all reads 0 for each.
		JSONObject u = users.get(num(in, in.has("Data_UserID") ? "Data_UserID" : "User_ID"));
		if (u == null) for (JSONObject v : users.values()) if (v.optInt("squadId") == num(in, "Squad_ID")) u = v;
		return u;
	}

	private JSONObject byEmail(String email) {
		// The stored address is compared untrimmed and the asked one trimmed, with case ignored.
		for (JSONObject u : users.values()) if (u.optString("email").equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	/**
	 * The new id is one above the highest in use, or 1 when there are none: with users 1, 2 and 5
	 * it is 6, and the squad id is 1006. joined is the open gameweek, or the one after current
	 * once every deadline has passed, so no closed gameweek counts for the newcomer.
	 */
	private JSONObject register(JSONObject in) throws JSONException {
		String email = in.optString("EmailID").trim();
		if (email.isEmpty() || in.optString("Password").isEmpty()) return fail("-1", "E-mail and password are required");
		if (byEmail(email) != null) return fail("-1", "The e-mail address " + email + " is already registered");
		int id = 1;
		for (int k : users.keySet()) id = Math.max(id, k + 1);
		JSONObject u = new JSONObject().put("id", id).put("squadId", 1000 + id).put("email", email)
				.put("password", in.optString("Password")).put("joined", open > 0 ? open : current + 1);
		users.put(id, profile(u, in));
		// No squad is made here; the reply only hands back the ids.
		return ok(new JSONArray().put(new JSONObject().put("User_ID", "" + id).put("Squad_ID", "" + (1000 + id)).put("next_action", "3")));
	}

	private JSONObject updateProfile(JSONObject u, JSONObject in) throws JSONException {
		if (u == null) return fail("-1", "Unknown user");
		profile(u, in);
		return ok(new JSONArray().put(new JSONObject().put("Popup_Message", "Your profile has been updated")));
	}

	/**
	 * Every field is overwritten from the request, so one left out becomes "" or 0; only a blank
	 * Squad_Name keeps the old name.
	 */
	private JSONObject profile(JSONObject u, JSONObject in) throws JSONException {
		u.put("first", in.optString("First_Name")).put("last", in.optString("Last_Name")).put("dob", in.optString("Date_Of_Birth"))
				.put("gender", num(in, "Gender")).put("country", num(in, "Country_ID")).put("city", num(in, "City_ID"))
				.put("club", num(in, "Club_ID")).put("operator", in.optString("Mobile_Operator"))
				.put("mobile", in.optString("Mobile_Number"));
		if (!in.optString("Squad_Name").isBlank()) u.put("squadName", in.optString("Squad_Name"));
		return u;
	}

	private JSONObject userDetails(JSONObject u) throws JSONException {
		// An unknown country or city gives empty names, though Country_ID still echoes the stored
		// number.
		JSONObject country = null, city = null;
		for (JSONObject c : objects(countries))
			if (c.getInt("id") == u.optInt("country")) {
				country = c;
				for (JSONObject t : objects(c.getJSONArray("cities"))) if (t.getInt("id") == u.optInt("city")) city = t;
			}
		JSONObject club = clubs.get(u.optInt("club"));
		// Gender 1 reads as F, and anything else as M.
		return new JSONObject().put("User_ID", "" + u.getInt("id")).put("EmailID", u.getString("email"))
				.put("First_Name", u.optString("first")).put("Last_Name", u.optString("last"))
				.put("Date_Of_Birth", u.optString("dob")).put("Gender", u.optInt("gender") == 1 ? "F" : "M")
				.put("City_ID", city == null ? "" : "" + city.getInt("id")).put("City_Name", city == null ? "" : city.getString("name"))
				.put("Country_ID", "" + u.optInt("country")).put("Country_Name", country == null ? "" : country.getString("name"))
				.put("Mobile_Number", u.optString("mobile")).put("Mobile_Operator", u.optString("operator"))
				.put("Club_ID", "" + u.optInt("club")).put("funclubName", club == null ? "" : club.getString("name"))
				.put("Squad_Name", u.optString("squadName"));
	}

	// ---- squads

	// Default line-up of 15 players sorted GK, DF, MF, FW: 4-4-2, bench keeper first.
	private JSONObject lineup(List<Integer> ids, int captain, int vice) throws JSONException {
		// Starters per position are 1, 4, 4 and 2; seen counts how many of each position have come
		// so far.
		JSONArray xi = new JSONArray(), subs = new JSONArray();
		int[] starters = {1, 4, 4, 2}, seen = new int[4];
		// With a 2/5/5/3 squad in position order, the first keeper, four defenders, four
		// midfielders and two forwards start, and the bench becomes keeper, defender, midfielder,
		// forward.
		for (int id : ids) (seen[pos(id)]++ < starters[pos(id)] ? xi : subs).put(id);
		return new JSONObject().put("players", new JSONArray(ids)).put("xi", xi).put("subs", subs)
				.put("captain", captain).put("vice", vice);
	}

	/**
	 * A squad can be created only once per user; the player ids come comma-separated in
	 * Player_IDs.
	 */
	private JSONObject createSquad(JSONObject u, JSONObject in) throws JSONException {
		if (u == null) return fail("-1", "Unknown user");
		if (u.has("squad")) return fail("-1", "Your squad has already been created");
		List<Integer> ids = ids(in.optString("Player_IDs"));
		String error = squadError(ids);
		if (error != null) return fail("-1", error);
		// The ids are sorted by position so that lineup fills the formation in order.
		ids = byPosition(ids);
		List<Integer> xi = ints(lineup(ids, 0, 0).getJSONArray("xi"));
		// The two dearest starters become captain and vice; the sort is stable, so equal prices
		// keep position order.
		xi.sort(Comparator.comparingDouble(id -> -price(id)));
		JSONObject s = lineup(ids, xi.get(0), xi.get(1));
		u.put("squad", s).put("bank", 100 - value(s));
		return ok(null);
	}

	/**
	 * Returns null when the squad is valid. Checks run in order: unknown ids, then a fifth player
	 * from one club (reported as soon as it is seen), then 15 distinct ids split 2/5/5/3, then a
	 * cost above 100; exactly 100.0 is allowed.
	 */
	private String squadError(List<Integer> ids) {
		int[] count = new int[4];
		Map<Integer, Integer> perClub = new HashMap<>();
		for (int id : ids) {
			if (!players.containsKey(id)) return "Unknown player " + id;
			count[pos(id)]++;
			if (perClub.merge(club(id), 1, Integer::sum) > 4) return "Select at most 4 players from " + clubs.get(club(id)).optString("name");
		}
		// A duplicate id shrinks the set below 15, so duplicates fail here.
		if (new HashSet<>(ids).size() != 15 || count[0] != 2 || count[1] != 5 || count[2] != 5 || count[3] != 3)
			return "Pick 15 different players: 2 goalkeepers, 5 defenders, 5 midfielders and 3 forwards";
		double cost = 0;
		for (int id : ids) cost += price(id);
		return cost > 100 ? "The squad costs " + money(cost) + ", more than the budget of 100.0" : null;
	}

	private JSONArray teamPlayers(List<Integer> ids, String pos) throws JSONException {
		JSONArray a = new JSONArray();
		// A null pos takes every player, as used for the bench; status is the player's fs value,
		// or 0 when absent.
		for (int id : ids)
			if (pos == null || POS.get(pos(id)).equals(pos))
				a.put(new JSONObject().put("Player_Name", name(id)).put("Jersey", jersey(id)).put("Position", POS.get(pos(id)))
						.put("Player_ID", "" + id).put("status", "" + players.get(id).optInt("fs")));
		return a;
	}

	/**
	 * The app sends the starters split over Players_GK to Players_FW; each starter's real
	 * position, not the list he came in, decides the formation check.
	 */
	private JSONObject updateTeam(JSONObject u, JSONObject s, JSONObject in) throws JSONException {
		if (s == null) return fail("-1", "No squad yet");
		List<Integer> xi = new ArrayList<>();
		for (String pos : POS) xi.addAll(ids(in.optString("Players_" + pos)));
		List<Integer> bench = ids(in.optString("Players_SUB")), priority = ids(in.optString("Priority_sub"));
		// Priority_sub sets the bench order only when it holds exactly the same four players.
		if (priority.size() == 4 && new HashSet<>(priority).equals(new HashSet<>(bench))) bench = priority;
		HashSet<Integer> all = new HashSet<>(xi);
		all.addAll(bench);
		int[] n = new int[4];
		for (int id : xi) n[pos(id)]++;
		// The 15 must be the squad's own players, each once: with 11 plus 4 ids, a duplicate
		// leaves the union short of the 15-player set. The formation needs one keeper, 3 to 5
		// defenders, 2 to 5 midfielders and 1 to 3 forwards.
		if (xi.size() != 11 || bench.size() != 4 || !all.equals(new HashSet<>(ints(s.getJSONArray("players"))))
				|| n[0] != 1 || n[1] < 3 || n[1] > 5 || n[2] < 2 || n[2] > 5 || n[3] < 1 || n[3] > 3)
			return fail("-1", "Invalid team");
		// false sorts before true and the sort is stable, so the outfield order from the request
		// is kept.
		bench.sort(Comparator.comparing(id -> pos(id) != 0)); // the bench keeper first, the rest in priority order
		xi.sort(Comparator.comparingInt(this::pos));
		// The captain is picked first with nothing barred, then the vice with the captain barred,
		// so the two always differ.
		int captain = pick(xi, num(in, "captain_id"), s.getInt("captain"), 0);
		int vice = pick(xi, num(in, "vice_captain_id"), s.getInt("vice"), captain);
		s.put("xi", new JSONArray(xi)).put("subs", new JSONArray(bench)).put("captain", captain).put("vice", vice);
		return ok(null);
	}

	// The asked player if he starts, else the old one, else the dearest starter (never `not`).
	private int pick(List<Integer> xi, int asked, int old, int not) {
		if (xi.contains(asked) && asked != not) return asked;
		if (xi.contains(old) && old != not) return old;
		List<Integer> sorted = new ArrayList<>(xi);
		sorted.sort(Comparator.comparingDouble(id -> -price(id)));
		// With 11 starters, sorted.get(1) always exists.
		return sorted.get(0) != not ? sorted.get(0) : sorted.get(1);
	}

	// ---- transfers

	private JSONObject transferSquad(JSONObject u, JSONObject s) throws JSONException {
		if (s == null) return fail("-1", "Squad Transfer Data Not Available for Current GameWeek.");
		JSONObject r = new JSONObject().put("TransferMessage", "Free transfers left: " + free(u) + "|Deadline: "
				+ (open > 0 ? DATE.format(deadline(open)) : "-") + "|Each extra transfer costs 4 points");
		for (int k = 0; k < 4; k++) {
			JSONArray a = new JSONArray();
			// Each price is wrapped in # marks so the regex in the return can find it and unquote
			// it.
			for (int id : ints(s.getJSONArray("players")))
				if (pos(id) == k)
					a.put(new JSONObject().put("player_name", name(id)).put("Jersey", jersey(id)).put("PO", POS.get(k))
							.put("player_id", "" + id).put("club_name", clubs.get(club(id)).getString("name"))
							.put("CP", "#" + money(price(id)) + "#").put("Price", "#" + money(price(id)) + "#")
							.put("club_id", "" + club(id)).put("FStatus", "" + players.get(id).optInt("fs")));
			r.put("players_" + (k + 1) + "_u", a);
		}
		r.put("team_details", new JSONArray().put(new JSONObject().put("Money_Remaining", money(u.getDouble("bank")))));
		// The app wraps this text in braces itself and casts CP and Price to Double, so they go as
		// numbers written with a decimal point, which org.json would print as "7" for 7.0.
		return ok(inner(r).replaceAll("\"#(-?\\d+\\.\\d)#\"", "$1"));
	}

	/**
	 * Strips the braces from the object text; transferSquad then turns each "#7.5#" into a bare
	 * 7.5, which works because money always writes one decimal.
	 */
	private static String inner(JSONObject o) {
		String t = o.toString();
		return t.substring(1, t.length() - 1);
	}

	// Applies "<in>_<out>~<in>_<out>..." in order to a copy of the squad. Codes as ConfirmTransfer
	// shows them: -1 not possible, -2 money, -3 player already in the team, -4 more than 4 of a club.
	private JSONObject transfers(String call, JSONObject u, String pairs) throws JSONException {
		JSONObject s = u == null ? null : u.optJSONObject("squad");
		if (s == null || open == 0) return fail("-1", "Squad Transfer Data Not Available for Current GameWeek.");
		// The squad is copied by reparsing, so any failure below leaves the saved squad and bank
		// unchanged; only the end of this method stores next.
		JSONObject next = new JSONObject(s.toString());
		double bank = u.getDouble("bank");
		// Pairs are separated by ~, and blank pieces are skipped, so an empty string makes no
		// moves and fails below.
		for (String pair : pairs.split("~")) {
			if (pair.isBlank()) continue;
			// "12_34" becomes [12, 34]: player 12 comes in for player 34.
			List<Integer> io = ids(pair.replace('_', ','));
			if (io.size() != 2 || !players.containsKey(io.get(0)) || !ints(next.getJSONArray("players")).contains(io.get(1)))
				return fail("-1", "Transfer " + pair + " does not match your squad");
			int in = io.get(0), out = io.get(1);
			if (pos(in) != pos(out)) return fail("-1", name(in) + " does not play in the position of " + name(out));
			// Checked against the squad as changed so far, after the position check.
			if (ints(next.getJSONArray("players")).contains(in)) return fail("-3", name(in) + " is already in your team");
			for (String k : new String[] {"players", "xi", "subs"}) {
				List<Integer> l = ints(next.getJSONArray(k));
				// The incoming player takes the outgoing one's slot in each list, so starters stay
				// starters and the order is kept.
				if (l.contains(out)) l.set(l.indexOf(out), in);
				next.put(k, new JSONArray(l));
			}
			// An outgoing captain or vice passes the role to his replacement.
			for (String k : new String[] {"captain", "vice"}) if (next.getInt(k) == out) next.put(k, in);
			// Players are sold and bought at list price: out at 7.5 and in at 6.0 adds 1.5 to the
			// bank.
			bank += price(out) - price(in);
		}
		// A swap keeps the slot, so the slots that differ are the transfers made, chains counted once.
		JSONArray moves = new JSONArray();
		List<Integer> was = ints(s.getJSONArray("players")), after = ints(next.getJSONArray("players"));
		// Out A in B, then out B in C, leaves A's slot holding C, which is one move; swapping A
		// back in leaves no difference at all.
		for (int i = 0; i < was.size(); i++)
			if (!was.get(i).equals(after.get(i))) moves.put(new JSONObject().put("gw", open).put("out", was.get(i)).put("in", after.get(i)));
		if (moves.length() == 0) return fail("-1", "No transfers to confirm");
		// A margin of 0.01 absorbs floating-point error in the summed prices.
		if (bank < -0.01) return fail("-2", "These transfers cost " + money(-bank) + " more than you have in the bank");
		Map<Integer, Integer> perClub = new HashMap<>();
		// The four-per-club rule is checked on the whole new squad.
		for (int id : ints(next.getJSONArray("players")))
			if (perClub.merge(club(id), 1, Integer::sum) > 4) return fail("-4", "Select at most 4 players from " + clubs.get(club(id)).getString("name"));
		int count = moves.length(), made = made(u);
		boolean wildcard = u.optInt("wildcard") == open, canWildcard = u.optInt("wildcard") == 0;
		// Only the first transfer of the open gameweek is free, so this charges 4 points for each
		// new transfer beyond that: made 0 and count 3 costs 8, made 1 and count 2 costs 8, and
		// made 2 and count 1 costs 4. An active wildcard costs nothing.
		int cost = wildcard ? 0 : 4 * (Math.max(0, made + count - 1) - Math.max(0, made - 1));
		// A preview: it reports and returns before anything is saved.
		if (call.equals("checkTransfer")) {
			JSONObject r = new JSONObject().put("ConfirmButton_Visible", "true")
					.put("WildCardButton_Visible", canWildcard && cost > 0 ? "true" : "false")
					.put("ConfirmTransferMessage", "You are making " + count + " transfer(s).<br />Free transfers left: " + free(u)
							+ ".<br />Points deducted: " + cost + ".")
					.put("TransferWildCardMessage", count + " transfer(s) cost " + cost + " points. Confirm to pay them,"
							+ " or play your wildcard to make every transfer of this gameweek free.");
			return ok(inner(r));
		}
		if (call.equals("SaveWildCardTransfer")) {
			// Playing the wildcard again in the same gameweek is allowed.
			if (!canWildcard && !wildcard) return fail("-1", "Your wildcard has already been used");
			u.put("wildcard", open);
			cost = 0;
			// Wipes the points already charged in this gameweek.
			deductions(u).put("" + open, 0);
		}
		JSONArray tx = u.optJSONArray("tx");
		if (tx == null) u.put("tx", tx = new JSONArray());
		for (JSONObject m : objects(moves)) tx.put(m);
		// Charges accumulate per gameweek across confirmations.
		deductions(u).put("" + open, deductions(u).optInt("" + open) + cost);
		// The bank is rounded to one decimal; snap is not touched, so the open gameweek scores the
		// live squad through squadAt.
		u.put("squad", next).put("bank", Math.round(bank * 10) / 10.0);
		return ok(null);
	}

	/**
	 * Counts the transfers logged for the open gameweek.
	 */
	private int made(JSONObject u) {
		int n = 0;
		for (JSONObject t : objects(u.optJSONArray("tx"))) if (t.optInt("gw") == open) n++;
		return n;
	}

	private String free(JSONObject u) {
		// One free transfer per gameweek, and 0 left after the first; an active wildcard reads as
		// unlimited.
		return u.optInt("wildcard") == open ? "unlimited (wildcard)" : "" + Math.max(0, 1 - made(u));
	}

	private JSONObject deductions(JSONObject u) throws JSONException {
		// The map is created on first use; its keys are gameweek numbers as strings.
		if (!u.has("deducted")) u.put("deducted", new JSONObject());
		return u.getJSONObject("deducted");
	}

	// ---- points

	// A player's counts in gameweek g, in the order of ACTION, from his club's match and its events.
	private int[] stats(int id, int g) {
		int[] st = new int[ACTION.length];
		JSONObject p = players.get(id), m = null;
		// If a club has two matches in a gameweek, the last one counts.
		for (JSONObject x : objects(matches))
			if (x.optInt("gw") == g && (x.optInt("home") == club(id) || x.optInt("away") == club(id))) m = x;
		// No match, or one still scheduled (status 1), gives all zeros.
		if (m == null || m.optInt("status") == 1) return st;
		JSONObject min = p.optJSONObject("min");
		// Minutes default to 90 unless min holds this gameweek, and are capped by the match
		// minute: 90 planned minutes in a match live at minute 35 give 35.
		st[0] = Math.min(min == null ? 90 : min.optInt("" + g, 90), m.optInt("minute", 90));
		// A player who did not play gets nothing, not even goals conceded.
		if (st[0] == 0) return st;
		for (JSONObject e : objects(m.optJSONArray("events"))) {
			int kind = List.of(EVENT).indexOf(e.optString("t"));
			// goal, own, yellow, red, pensave and penmiss land in slots 1, 5, 8, 9, 6 and 7; an
			// unknown t is ignored, but an assist counts on any event.
			if (e.optInt("p") == id && kind >= 0) st[new int[] {1, 5, 8, 9, 6, 7}[kind]]++;
			if (e.optInt("a") == id) st[2]++;
		}
		// Goals conceded are the other side's score.
		st[4] = score(m)[m.optInt("home") == club(id) ? 1 : 0];
		// A clean sheet needs 60 minutes or more and nothing conceded.
		st[3] = st[0] >= 60 && st[4] == 0 ? 1 : 0;
		st[10] = opt(p, "saves", g);
		st[11] = opt(p, "bonus", g);
		return st;
	}

	/**
	 * Gives the points per ACTION slot for position pos, where pos < 2 means keeper or defender.
	 * Appearance 1, or 2 from 60 minutes; goals 6, 6, 5 or 4 by position; assists 3; clean sheet
	 * 4, 4, 1 or 0; -1 per two conceded for keepers and defenders (3 conceded gives -1); own goal
	 * -2; penalty saved 5, missed -2; yellow -1, red -3; 1 per three saves; bonus as given. A
	 * defender with 90 minutes, one goal and a clean sheet gets 2 + 6 + 4 = 12.
	 */
	private static int[] points(int pos, int[] st) {
		boolean back = pos < 2;
		return new int[] {st[0] == 0 ? 0 : st[0] >= 60 ? 2 : 1, st[1] * (back ? 6 : pos == 2 ? 5 : 4), 3 * st[2],
				st[3] * (back ? 4 : pos == 2 ? 1 : 0), back ? -(st[4] / 2) : 0, -2 * st[5], 5 * st[6], -2 * st[7],
				-st[8], -3 * st[9], st[10] / 3, st[11]};
	}

	private int pts(int id, int g) {
		int sum = 0;
		for (int x : points(pos(id), stats(id, g))) sum += x;
		return sum;
	}

	// Rows {Player_ID, Activity_Action, Value, Points} for every action that scored.
	private JSONArray pointRows(int id, int g) throws JSONException {
		JSONArray rows = new JSONArray();
		int[] st = stats(id, g), pt = points(pos(id), st);
		// st and pt share slots, so Value is the count and Points is what it earned; slots earning
		// 0 are left out.
		for (int i = 0; i < st.length; i++)
			if (pt[i] != 0) rows.put(new JSONObject().put("Player_ID", "" + id).put("Activity_Action", ACTION[i])
					.put("Value", "" + st[i]).put("Points", "" + pt[i]));
		return rows;
	}

	// {points, id of the doubled player}: a starter whose match is over without him gives way to the
	// first bench player of his kind (keeper for keeper) who played; the captain counts twice, or the
	// vice-captain when the captain did not play.
	private int[] squadPoints(JSONObject s, int g, List<String[]> autoSubs) {
		// These are fresh lists, so substitutions only change this calculation, never the stored
		// squad.
		List<Integer> xi = ints(s.optJSONArray("xi")), bench = ints(s.optJSONArray("subs"));
		for (int i = 0; i < xi.size(); i++) {
			int p = xi.get(i);
			// Only a starter with no minutes whose club's match has finished is replaced.
			if (stats(p, g)[0] > 0 || !finished(club(p), g)) continue;
			// Bench order decides; keepers only swap with keepers, and no formation limits are
			// checked for outfield players.
			for (Integer b : bench)
				if ((pos(b) == 0) == (pos(p) == 0) && stats(b, g)[0] > 0) {
					xi.set(i, b);
					// The bench player is removed so that one bench player fills only one gap.
					bench.remove(b);
					if (autoSubs != null) autoSubs.add(new String[] {name(b), name(p)});
					break;
				}
		}
		int sum = 0, doubled = 0;
		for (int p : xi) sum += pts(p, g);
		// The vice is checked first, then the captain, so the captain wins when both played; the
		// doubled player's points are added once more.
		for (int c : new int[] {s.optInt("vice"), s.optInt("captain")})
			if (xi.contains(c) && stats(c, g)[0] > 0) doubled = c;
		return new int[] {sum + (doubled == 0 ? 0 : pts(doubled, g)), doubled};
	}

	/**
	 * Status 3 marks a finished match; a club with no match in g counts as finished for closed
	 * gameweeks.
	 */
	private boolean finished(int club, int g) {
		for (JSONObject m : objects(matches))
			if (m.optInt("gw") == g && (m.optInt("home") == club || m.optInt("away") == club)) return m.optInt("status") == 3;
		return g <= current;
	}

	/**
	 * Snapshots exist only for gameweeks up to current at start-up, and the live squad stands for
	 * the open and later gameweeks; any other gameweek, such as closed ones before joining, has no
	 * squad and scores 0.
	 */
	private JSONObject squadAt(JSONObject u, int g) {
		JSONObject snap = u.optJSONObject("snap");
		if (snap != null && snap.has("" + g)) return snap.optJSONObject("" + g);
		return open > 0 && g >= open ? u.optJSONObject("squad") : null;
	}

	// Points of gameweek g less the transfer cost charged in it.
	private int net(JSONObject u, int g) {
		JSONObject s = squadAt(u, g);
		// The squad's points include auto-substitutes and the captain's double, less the transfer
		// charges.
		return s == null ? 0 : squadPoints(s, g, null)[0] - deducted(u, g);
	}

	/**
	 * Sums net points over gameweeks 1 to g; gameweeks without a squad add 0.
	 */
	private int total(JSONObject u, int g) {
		int sum = 0;
		for (int k = 1; k <= g; k++) sum += net(u, k);
		return sum;
	}

	/**
	 * Users with a squad, in users order.
	 */
	private List<JSONObject> managers() {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : users.values()) if (u.has("squad")) l.add(u);
		return l;
	}

	/**
	 * The rank is 1 plus the number of others strictly ahead, so ties share a rank: scores 50, 50
	 * and 40 rank 1, 1 and 3. u need not be in among.
	 */
	private static int rank(JSONObject u, List<JSONObject> among, ToIntFunction<JSONObject> score) {
		int r = 1, mine = score.applyAsInt(u);
		for (JSONObject v : among) if (score.applyAsInt(v) > mine) r++;
		return r;
	}

	// How many places u rose in the overall ranking with the latest gameweek.
	private int rankDiff(JSONObject u, List<JSONObject> among) {
		// Rank after the previous gameweek minus rank now, so 5 then 2 gives 3; it is 0 until two
		// gameweeks have closed.
		return current < 2 ? 0 : rank(u, among, v -> total(v, current - 1)) - rank(u, among, v -> total(v, current));
	}

	/**
	 * Sums the charges across every gameweek. The wildcard reads Available when unplayed, Active
	 * in the open gameweek it was played in, and Used otherwise. A user without a squad shows a
	 * team value of 0.0 and a bank of 100.0.
	 */
	private JSONObject ranking(JSONObject u) throws JSONException {
		JSONObject s = u.optJSONObject("squad");
		int deducted = 0;
		for (int g = 1; g <= gameweeks.length(); g++) deducted += deducted(u, g);
		String wildcard = u.optInt("wildcard") == 0 ? "Available" : u.optInt("wildcard") == open ? "Active" : "Used";
		return new JSONObject().put("Manager", u.optString("first") + " " + u.optString("last"))
				.put("TotalPlayers", "" + managers().size()).put("Overall_Points", "" + total(u, current))
				.put("Gamweek_Points", "" + net(u, current)).put("Overall_Rank", "" + rank(u, managers(), v -> total(v, current)))
				.put("Gameweek_Rank", "" + rank(u, managers(), v -> net(v, current)))
				.put("TeamValue", money(s == null ? 0 : value(s))).put("InTheBank", money(u.optDouble("bank", 100)))
				.put("Complete", "" + made(u)).put("Available", free(u))
				.put("WildCard", wildcard).put("PointsDeducted", "" + deducted)
				.put("JoinedGameweekName", gwName(u.optInt("joined", 1)));
	}

	/**
	 * Lists the squad as picked, before auto-substitution; the doubled player's points show twice
	 * over, and the point rows cover the bench too.
	 */
	private JSONObject latestPoints(JSONObject u, int g) throws JSONException {
		JSONObject s = u == null ? null : squadAt(u, g);
		if (s == null) return fail("-1", "No squad for this gameweek");
		List<String[]> autoSubs = new ArrayList<>();
		int[] result = squadPoints(s, g, autoSubs);
		JSONObject r = new JSONObject();
		JSONArray rows = new JSONArray();
		for (String k : new String[] {"GK", "DF", "MF", "FW", "SUB"}) {
			JSONArray a = new JSONArray();
			for (int id : ints(s.getJSONArray(k.equals("SUB") ? "subs" : "xi"))) {
				if (!k.equals("SUB") && !POS.get(pos(id)).equals(k)) continue;
				a.put(new JSONObject().put("Player_Name", name(id)).put("Points", "" + pts(id, g) * (id == result[1] ? 2 : 1))
						.put("Jersey", jersey(id)).put("Position", POS.get(pos(id))).put("Player_ID", "" + id)
						.put("Player_Image", IMG + "players/" + id + ".png").put("Club_Name", clubs.get(club(id)).getString("name"))
						.put("Club_ID", "" + club(id)).put("Is_Captain", id == s.getInt("captain") ? "1" : "0")
						.put("Is_ViceCaptian", id == s.getInt("vice") ? "1" : "0"));
				for (JSONObject row : objects(pointRows(id, g))) rows.put(row);
			}
			r.put(k.equals("SUB") ? "Squad_Players_SUB" : "Squad_Players_11_" + k, a);
		}
		// The average and highest come from every user with a squad in g, before transfer charges,
		// as Squad_Points does.
		int sum = 0, n = 0, high = 0;
		for (JSONObject v : users.values())
			if (squadAt(v, g) != null) {
				int p = squadPoints(squadAt(v, g), g, null)[0];
				sum += p;
				n++;
				high = Math.max(high, p);
			}
		// The average is rounded to the nearest point; the divisor is at least 1, so the average
		// is 0 when nobody has a squad.
		r.put("Squad_Points_Details", new JSONArray().put(new JSONObject().put("Squad_Points", "" + result[0])
				.put("Average_Points", "" + Math.round((float) sum / Math.max(1, n)))
				.put("Points_Deducted", "" + deducted(u, g))
				.put("Highest_Points", "" + high)));
		r.put("Squad_Players_Points_Details", rows);
		JSONArray subs = new JSONArray();
		for (String[] x : autoSubs) subs.put(new JSONObject().put("In_Player_Name", x[0]).put("Out_Player_Name", x[1]));
		return ok(r.put("Squad_Auto_Substitute", subs));
	}

	/**
	 * Transfers counts the moves logged for g, and Value is the cost of that gameweek's squad.
	 */
	private JSONObject gameweekDetails(JSONObject u, int g) throws JSONException {
		JSONObject s = u == null ? null : squadAt(u, g);
		if (s == null) return fail("-1", "No squad for this gameweek");
		int transfers = 0;
		for (JSONObject t : objects(u.optJSONArray("tx"))) if (t.optInt("gw") == g) transfers++;
		return ok(new JSONObject().put("SquadName", u.optString("squadName")).put("GWDetails", new JSONArray().put(new JSONObject()
				.put("GameweekName", gwName(g)).put("Gwpoint", "" + net(u, g)).put("Gwrank", "" + rank(u, managers(), v -> net(v, g)))
				.put("Transfers", "" + transfers).put("TransferCosts", "" + deducted(u, g))
				.put("OverallPoints", "" + total(u, g)).put("Value", money(value(s)))
				.put("OverallRank", "" + rank(u, managers(), v -> total(v, g))))));
	}

	// ---- leagues

	private JSONObject leagueBoard(JSONObject u) throws JSONException {
		// Lists the private leagues that include u's id, with u's rank among the members who have
		// squads.
		JSONArray priv = new JSONArray();
		for (JSONObject l : objects(leagues))
			if (ints(l.getJSONArray("members")).contains(u.getInt("id")))
				priv.put(new JSONObject().put("LeagueName", l.getString("name")).put("LeagueID", "" + l.getInt("id"))
						.put("LeagueRank", "" + rank(u, members(l), v -> total(v, current))));
		// The public tables cover every manager, managers of the same country, and fans of the
		// same club.
		List<JSONObject> all = managers(), country = filter("country", u.optInt("country")), fans = filter("club", u.optInt("club"));
		String countryName = "";
		for (JSONObject c : objects(countries)) if (c.getInt("id") == u.optInt("country")) countryName = c.getString("name");
		JSONObject pub = new JSONObject().put("GlobalRank", "" + rank(u, all, v -> total(v, current)))
				.put("GameweekGlobalRankDiff", "" + rankDiff(u, all))
				.put("CountryName", countryName).put("CountryID", "" + u.optInt("country"))
				.put("CountryRank", "" + rank(u, country, v -> total(v, current))).put("CountryRankDiff", "" + rankDiff(u, country))
				.put("ClubName", clubs.containsKey(u.optInt("club")) ? clubs.get(u.optInt("club")).getString("name") : "")
				.put("ClubID", "" + u.optInt("club")).put("FanRank", "" + rank(u, fans, v -> total(v, current)))
				.put("FanRankDiff", "" + rankDiff(u, fans));
		return new JSONObject().put("PrivateLeague", priv).put("PublicLeague", new JSONArray().put(pub));
	}

	/**
	 * Only managers are included, in users order, so members without a squad are left out.
	 */
	private List<JSONObject> members(JSONObject league) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : managers()) if (ints(league.optJSONArray("members")).contains(u.optInt("id"))) l.add(u);
		return l;
	}

	private List<JSONObject> filter(String key, int value) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : managers()) if (u.optInt(key) == value) l.add(u);
		return l;
	}

	/**
	 * Type CO takes one country, FC one club's fans, and anything else every manager; a private
	 * page takes the members of league ID, or nobody when that league does not exist.
	 */
	private JSONObject leaguePage(boolean priv, JSONObject in) throws JSONException {
		String type = in.optString("Type");
		int id = num(in, "ID");
		List<JSONObject> among = type.equals("CO") ? filter("country", id) : type.equals("FC") ? filter("club", id) : managers();
		if (priv) {
			among = new ArrayList<>();
			for (JSONObject l : objects(leagues)) if (l.getInt("id") == id) among = members(l);
		}
		// Highest total first, ties broken by squad name; managers and filter return new lists, so
		// sorting does not touch users.
		among.sort(Comparator.comparingInt((JSONObject v) -> -total(v, current)).thenComparing(v -> v.optString("squadName")));
		// PageSize defaults to 20 and PageNo to 1, both at least 1: page 2 with size 20 covers
		// indexes 20 to 39.
		int size = in.has("PageSize") ? Math.max(1, num(in, "PageSize")) : 20, page = Math.max(1, num(in, "PageNo"));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * size; i < among.size() && i < page * size; i++) {
			JSONObject v = among.get(i);
			// The rank is recomputed, so tied managers share it even though they sit on separate
			// rows.
			String rank = "" + rank(v, among, x -> total(x, current)), manager = v.optString("first") + " " + v.optString("last");
			String gw = "" + net(v, current), tot = "" + total(v, current), diff = "" + rankDiff(v, among);
			// Private and public pages name the same fields differently, and the wrapping key is
			// data or Data.
			rows.put(priv ? new JSONObject().put("Rank", rank).put("TEAM", v.optString("squadName")).put("Manager", manager)
					.put("GW", gw).put("TOT", tot).put("RankDif", diff)
					: new JSONObject().put("Rank", rank).put("SquadName", v.optString("squadName")).put("ManagerName", manager)
							.put("GWPoints", gw).put("TotalPoints", tot).put("RankDiff", diff));
		}
		return ok(new JSONObject().put(priv ? "data" : "Data", rows));
	}

	// The football league table from the finished matches; Club_ID 0 gives every club.
	private JSONArray leagueTable(int only) throws JSONException {
		Map<Integer, int[]> t = new LinkedHashMap<>(); // won, drawn, lost, for, against: home 0-4, away 5-9
		for (int c : clubs.keySet()) t.put(c, new int[10]);
		for (JSONObject m : objects(matches)) {
			// Only finished matches count.
			if (m.getInt("status") != 3) continue;
			int[] sc = score(m);
			for (int side = 0; side < 2; side++) {
				int[] row = t.get(m.getInt(side == 0 ? "home" : "away"));
				// Side 0 is home at offset 0 and side 1 away at offset 5; f and a are that side's
				// goals for and against.
				int f = sc[side], a = sc[1 - side], o = side * 5;
				// A 2-1 home win adds a home win (row[0]) with 2 for and 1 against, and gives the
				// away side an away defeat (row[7]) with 1 for and 2 against.
				row[o + (f > a ? 0 : f == a ? 1 : 2)]++;
				row[o + 3] += f;
				row[o + 4] += a;
			}
		}
		ToIntFunction<int[]> points = r -> 3 * (r[0] + r[5]) + r[1] + r[6], gd = r -> r[3] + r[8] - r[4] - r[9];
		List<Integer> order = new ArrayList<>(t.keySet());
		// Clubs are ordered by points, then goal difference, then goals scored, all descending,
		// then by name.
		order.sort(Comparator.comparingInt((Integer c) -> -points.applyAsInt(t.get(c))).thenComparingInt(c -> -gd.applyAsInt(t.get(c)))
				.thenComparingInt(c -> -(t.get(c)[3] + t.get(c)[8])).thenComparing(c -> clubs.get(c).optString("name")));
		JSONArray a = new JSONArray();
		for (int i = 0; i < order.size(); i++) {
			int c = order.get(i);
			int[] r = t.get(c);
			// The filter comes after the rank is taken, so a single club keeps its place in the
			// full table.
			if (only != 0 && only != c) continue;
			a.put(new JSONObject().put("ClubID", "" + c).put("ClubLogo", logo(c)).put("ClubName", clubs.get(c).getString("name"))
					.put("Rank", "" + (i + 1)).put("Played", "" + (r[0] + r[1] + r[2] + r[5] + r[6] + r[7]))
					.put("HomeWon", "" + r[0]).put("HomeDrawn", "" + r[1]).put("HomeLost", "" + r[2])
					.put("HGoalsFor", "" + r[3]).put("HGoalsAgainst", "" + r[4])
					.put("AwayWon", "" + r[5]).put("AwayDrawn", "" + r[6]).put("AwayLost", "" + r[7])
					.put("AGoalsFor", "" + r[8]).put("AGoalsAgainst", "" + r[9])
					.put("GoalDifference", "" + gd.applyAsInt(r)).put("Points", "" + points.applyAsInt(r)));
		}
		return a;
	}

	// ---- players

	private int[] seasonStats(int id) {
		int[] sum = new int[ACTION.length];
		for (int g = 1; g <= current; g++) {
			int[] st = stats(id, g);
			for (int i = 0; i < st.length; i++) sum[i] += st[i];
		}
		return sum;
	}

	private int seasonPoints(int id) {
		int sum = 0;
		for (int g = 1; g <= current; g++) sum += pts(id, g);
		return sum;
	}

	private int[] transferCounts(int id) {
		int[] n = new int[4]; // in, in this gameweek, out, out this gameweek
		for (JSONObject u : users.values())
			for (JSONObject t : objects(u.optJSONArray("tx"))) {
				if (t.optInt("in") == id) n[t.optInt("gw") == open ? 1 : 0]++;
				if (t.optInt("out") == id) n[t.optInt("gw") == open ? 3 : 2]++;
			}
		// The totals include this gameweek's: 2 transfers in earlier and 1 now give In 3 and
		// In_Gameweek 1.
		n[0] += n[1];
		n[2] += n[3];
		return n;
	}

	/**
	 * apps counts closed gameweeks with minutes. Points_Per_Game and Points_Per_Gameweek use
	 * integer division by at least 1, so 25 points in 4 appearances give 6. fs 2 is read as
	 * injured, and price changes, bans and suspensions are always 0.
	 */
	private JSONObject playerStats(JSONObject p) throws JSONException {
		int id = p.getInt("id"), apps = 0, fs = p.optInt("fs");
		for (int g = 1; g <= current; g++) if (stats(id, g)[0] > 0) apps++;
		int[] st = seasonStats(id), tr = transferCounts(id);
		int points = seasonPoints(id);
		JSONObject club = clubs.get(club(id));
		return new JSONObject().put("Assist", "" + st[2]).put("Best_Player", "" + st[11]).put("Clean_Sheet", "" + st[3])
				.put("Club_Abbreviation", club.getString("abbr")).put("Club_ID", "" + club(id)).put("Club_Name", club.getString("name"))
				.put("Game_GK_Jersey", IMG + "clubs/" + club.getString("abbr") + "_gk.png")
				.put("Game_Jersey", IMG + "clubs/" + club.getString("abbr") + ".png")
				.put("Goal", "" + st[1]).put("Goals_Conceded", "" + st[4]).put("Is_Banned", "0")
				.put("Is_Injured", fs == 2 ? "1" : "0").put("Is_Suspended", "0").put("Minutes_Played", "" + st[0])
				.put("Own_Goal", "" + st[5]).put("Penalty_Missed", "" + st[7]).put("Penalty_Saved", "" + st[6])
				.put("Player_ID", "" + id).put("Player_Name", p.getString("name")).put("Points", "" + points)
				.put("Points_Per_Game", "" + points / Math.max(1, apps)).put("Points_Per_Gameweek", "" + points / Math.max(1, current))
				.put("Position_Abbreviation", POS.get(pos(id))).put("Position_ID", "" + (pos(id) + 1))
				.put("Position_Name", POS_NAME[pos(id)]).put("Price_Fall", "0").put("Price_Rise", "0")
				.put("Red_Card", "" + st[9]).put("Save", "" + st[10]).put("Transfers_In", "" + tr[0])
				.put("Transfers_In_Gameweek", "" + tr[1]).put("Transfers_Out", "" + tr[2]).put("Transfers_Out_Gameweek", "" + tr[3])
				.put("Value", money(price(id))).put("Yellow_Card", "" + st[8]).put("FStatus", "" + fs);
	}

	// PlayerStats' filters: the stat each one counts, and which positions take part.
	private JSONArray playerStatsTable(String filter, int limit) throws JSONException {
		// TS counts goals, TA assists, CS clean sheets for keepers and defenders, GC goals
		// conceded and TSGK saves for keepers only, and YC and RC cards; an unknown filter gives k
		// -1, which falls back to goals for everyone.
		int k = List.of("TS", "TA", "CS", "GC", "YC", "RC", "TSGK").indexOf(filter);
		int stat = new int[] {1, 2, 3, 4, 8, 9, 10}[Math.max(0, k)];
		List<Integer> ids = new ArrayList<>();
		// Players with a count of 0 are left out.
		for (int id : players.keySet())
			if (seasonStats(id)[stat] > 0 && (k == 2 ? pos(id) < 2 : k == 3 || k == 6 ? pos(id) == 0 : true)) ids.add(id);
		// Highest count first, ties broken by name; seasonStats is recomputed for every
		// comparison.
		ids.sort(Comparator.comparingInt((Integer id) -> -seasonStats(id)[stat]).thenComparing(this::name));
		JSONArray a = new JSONArray();
		// A negative limit gives no rows.
		for (int id : ids.subList(0, Math.min(ids.size(), Math.max(0, limit))))
			a.put(new JSONObject().put("Jersey", jersey(id)).put("cid", "" + club(id)).put("pname", name(id))
					.put("pos", POS.get(pos(id))).put("Count", "" + seasonStats(id)[stat]));
		return a;
	}

	/**
	 * Teams_Selected counts the managers whose live squad holds the player, and the percent is
	 * rounded over at least 1 manager; the per-gameweek points run newest first.
	 */
	private JSONObject playerDetails(JSONObject p) throws JSONException {
		if (p == null) return fail("-1", "Unknown player");
		int id = p.getInt("id"), selected = 0;
		for (JSONObject u : managers()) if (ints(u.getJSONObject("squad").getJSONArray("players")).contains(id)) selected++;
		int[] tr = transferCounts(id);
		JSONArray gws = new JSONArray();
		for (int g = current; g >= 1; g--) gws.put(new JSONObject().put("Gameweek_Name", gwName(g)).put("Points", "" + pts(id, g)));
		return ok(new JSONObject().put("PlayerProfile", new JSONArray().put(new JSONObject().put("Player_Name", name(id))
				.put("Club_Name", clubs.get(club(id)).getString("name")).put("Position_Name", POS_NAME[pos(id)])
				.put("Teams_Selected", "" + selected).put("Teams_Selected_Percent", "" + Math.round(100f * selected / Math.max(1, managers().size())))
				.put("Net_Transfer", "" + (tr[0] - tr[2])).put("Value", money(price(id))).put("Points", "" + seasonPoints(id))
				.put("Player_Image", IMG + "players/" + id + ".png"))).put("PlayerProfileGameweekPoints", gws));
	}

	// ---- matches

	private JSONObject match(int id) {
		for (JSONObject m : objects(matches)) if (m.optInt("id") == id) return m;
		return null;
	}

	/**
	 * Builds the score from the events. A player not of the home club, or an unknown one, counts
	 * as away: his goal adds to the away score and his own goal to the home score.
	 */
	private int[] score(JSONObject m) {
		int[] sc = new int[2];
		for (JSONObject e : objects(m.optJSONArray("events"))) {
			boolean home = club(e.optInt("p")) == m.optInt("home");
			if (e.optString("t").equals("goal")) sc[home ? 0 : 1]++;
			if (e.optString("t").equals("own")) sc[home ? 1 : 0]++;
		}
		return sc;
	}

	/**
	 * A live match (status 2) kicked off as many minutes before now as it has been played, to the
	 * minute; any other match starts at hours after its gameweek's deadline.
	 */
	private String schedule(JSONObject m) {
		ZonedDateTime t = m.optInt("status") == 2 ? now.minusMinutes(m.optInt("minute")).truncatedTo(ChronoUnit.MINUTES) : deadline(m.optInt("gw")).plusHours(m.optInt("at"));
		return DATE.format(t);
	}

	/**
	 * Scheduled matches (status 1) show blank scores; minutes played are the live minute, 90 at
	 * full time, and otherwise 0.
	 */
	private JSONObject liveRow(JSONObject m) throws JSONException {
		int[] sc = score(m);
		int status = m.getInt("status");
		return new JSONObject().put("matchid", "" + m.getInt("id"))
				.put("homeclub", clubs.get(m.getInt("home")).getString("name")).put("awayclub", clubs.get(m.getInt("away")).getString("name"))
				.put("homelogo", logo(m.getInt("home"))).put("awaylogo", logo(m.getInt("away")))
				.put("homescore", status == 1 ? "" : "" + sc[0]).put("awayscore", status == 1 ? "" : "" + sc[1])
				.put("status", "" + status).put("minutesplayed", "" + (status == 2 ? m.getInt("minute") : status == 3 ? 90 : 0))
				.put("schedule", schedule(m));
	}

	/**
	 * Any status other than 1 or 2 reads as Full time; the stadium is the home club's.
	 */
	private JSONArray matchDetails(JSONObject m) throws JSONException {
		int[] sc = score(m);
		int status = m.getInt("status"), home = m.getInt("home"), away = m.getInt("away");
		return new JSONArray().put(new JSONObject().put("Home_Club_Score", status == 1 ? "" : "" + sc[0])
				.put("Away_Club_Score", status == 1 ? "" : "" + sc[1]).put("Schedule", schedule(m))
				.put("Status_Desc", status == 1 ? "Scheduled" : status == 2 ? "Live " + m.getInt("minute") + "'" : "Full time")
				.put("Home_Club_Name", clubs.get(home).getString("name")).put("Away_Club_Name", clubs.get(away).getString("name"))
				.put("Stadium_Name", clubs.get(home).getString("stadium")).put("Home_Club_Logo", logo(home)).put("Away_Club_Logo", logo(away)));
	}

	// Match events, newest first; Event_ID is the kind: 1 goal, 2 own goal, 3 yellow, 4 red,
	// 5 penalty saved, 6 penalty missed.
	private JSONObject scoring(JSONObject m) throws JSONException {
		String[] says = {"Goal! %s", "Own goal by %s", "Yellow card for %s", "Red card for %s", "Penalty saved by %s", "Penalty missed by %s"};
		JSONArray events = new JSONArray();
		List<JSONObject> list = objects(m.optJSONArray("events"));
		// Walks from the end, so events stored in time order come out newest first.
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject e = list.get(i);
			int kind = List.of(EVENT).indexOf(e.getString("t"));
			int p = e.getInt("p");
			String text = String.format(says[kind], name(p) + " (" + clubs.get(club(p)).getString("name") + ")");
			// Any event with an a field names an assister, and Extra_Time is x, or 0 when absent.
			if (e.has("a")) text += ", assisted by " + name(e.getInt("a"));
			events.put(new JSONObject().put("Commentary", text).put("Extra_Time", "" + e.optInt("x"))
					.put("Time", "" + e.getInt("m")).put("Event_ID", "" + (kind + 1)));
		}
		return new JSONObject().put("Match_Details", matchDetails(m)).put("Match_Event_Details", events);
	}

	/**
	 * Lists the players of each club who played, with their total points, and puts the point rows
	 * of all of them in one list.
	 */
	private JSONObject fantasy(JSONObject m) throws JSONException {
		JSONObject r = new JSONObject().put("Match_Details", matchDetails(m));
		JSONArray rows = new JSONArray();
		int g = m.getInt("gw");
		for (String side : new String[] {"home", "away"}) {
			JSONArray a = new JSONArray();
			for (int id : players.keySet())
				if (club(id) == m.getInt(side) && stats(id, g)[0] > 0) {
					a.put(new JSONObject().put("Player_Name", name(id)).put("Points", "" + pts(id, g))
							.put("Position_Abbreviation", POS.get(pos(id))).put("Player_ID", "" + id)
							.put("Player_Image", IMG + "players/" + id + ".png"));
					for (JSONObject row : objects(pointRows(id, g))) rows.put(row);
				}
			r.put(side.equals("home") ? "Match_Home_Club_Details" : "Match_Away_Club_Details", a);
		}
		return r.put("Match_Player_Points_Details", rows);
	}

	// ---- small helpers

	private ZonedDateTime deadline(int g) {
		int days = 0;
		for (JSONObject w : objects(gameweeks)) if (w.optInt("n") == g) days = w.optInt("days");
		return now.toLocalDate().atTime(18, 0).atZone(KUWAIT).plusDays(days);
	}

	private static String gwName(int g) {
		return "Gameweek " + g;
	}

	/**
	 * Returns -1 for a pos not in POS.
	 */
	private int pos(int id) {
		return POS.indexOf(players.get(id).optString("pos"));
	}

	/**
	 * Returns 0 for an unknown id, so events of unknown players match no club.
	 */
	private int club(int id) {
		JSONObject p = players.get(id);
		return p == null ? 0 : p.optInt("club");
	}

	private double price(int id) {
		return players.get(id).optDouble("price");
	}

	private String name(int id) {
		return players.get(id).optString("name");
	}

	/**
	 * Keepers get the _gk kit.
	 */
	private String jersey(int id) {
		return IMG + "clubs/" + clubs.get(club(id)).optString("abbr") + (pos(id) == 0 ? "_gk" : "") + ".png";
	}

	private String logo(int club) {
		return IMG + "clubs/" + clubs.get(club).optString("abbr") + "_logo.png";
	}

	/**
	 * Sums the prices of all 15 players, bench included.
	 */
	private double value(JSONObject s) {
		double v = 0;
		for (int id : ints(s.optJSONArray("players"))) v += price(id);
		return v;
	}

	/**
	 * The sort is stable, so players keep their order within a position.
	 */
	private List<Integer> byPosition(List<Integer> ids) {
		List<Integer> l = new ArrayList<>(ids);
		l.sort(Comparator.comparingInt(this::pos));
		return l;
	}

	/**
	 * Always one decimal with a point, whatever the default locale; the price regex in
	 * transferSquad relies on this.
	 */
	private static String money(double v) {
		return String.format(Locale.US, "%.1f", v);
	}

	/**
	 * Per-gameweek maps are keyed by the gameweek number as text; a missing map or key gives 0.
	 */
	private static int opt(JSONObject o, String key, int g) {
		JSONObject m = o.optJSONObject(key);
		return m == null ? 0 : m.optInt("" + g);
	}

	// A request value read leniently: an int, or a numeric string; anything else is 0.
	private static int num(JSONObject in, String key) {
		try {
			// " 7 " gives 7; "7.5" or 7.5 fail parseInt and give 7 through optDouble; a missing
			// key fails both and gives 0.
			return Integer.parseInt(in.optString(key).trim());
		} catch (NumberFormatException e) {
			double d = in.optDouble(key, 0);
			return Double.isNaN(d) ? 0 : (int) d;
		}
	}

	/**
	 * "3, x,,5" gives [3, 5], and an empty string gives an empty list.
	 */
	private static List<Integer> ids(String csv) {
		List<Integer> l = new ArrayList<>();
		for (String x : csv.split(","))
			try {
				l.add(Integer.parseInt(x.trim()));
			} catch (NumberFormatException e) {
				// blanks and stray text are skipped
			}
		return l;
	}

	/**
	 * A null array gives an empty list; entries that are not numbers read as 0.
	 */
	private static List<Integer> ints(JSONArray a) {
		List<Integer> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optInt(i));
		return l;
	}

	/**
	 * A null array gives an empty list; entries that are not objects come through as null.
	 */
	private static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	/**
	 * Transfer points charged in gameweek g, or 0 when there are none.
	 */
	private static int deducted(JSONObject u, int g) {
		return opt(u, "deducted", g);
	}
}
