/*
 * Part of the score-API stand-in (see ScoreApi): the match routes of shared/api.md §2.1-2.5 and
 * §3.1-3.6 (match lists, series matches, commentary pages, scorecard, overs). Every answer is built
 * at request time from the store's records: teams, players, series, matches (state, start offset,
 * toss, venue, officials, squads) and innings (batting order and each over's deliveries with their
 * commentary text). Scores, figures, fall of wickets, over summaries and commentary lines come from
 * replaying the deliveries. A delivery is "0".."6" (runs off the bat), "wd" (wide), "nb"/"nb4" (no
 * ball plus runs off the bat), "lb1"/"b1" (leg byes/byes), or "W:kind[:fielderId]" (kind b, lbw, c,
 * cb, st, ro), optionally followed by "|text".
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds every answer from the store's records rather than from real match data. Each call to
 * answer makes a fresh Data, which indexes teams, players and series by id and wraps each match
 * record. Each Match replays its innings from the stored deliveries the first time a route needs
 * them within that request. Because nothing is kept between requests, a change to the store shows
 * up on the next request.
 */
final class MatchRoutes {
    /** Commentary lines per page (§3.1 page 0, §3.2 fileno 2, 3, ...). */
    static final int PAGE = 12;
    /** Overs in the latest-overs answer (§3.4). */
    static final int LATEST_OVERS = 6;
    /** The moment the stored start offsets count from: fixed for the run, so a match keeps one start time. */
    static final long ANCHOR = System.currentTimeMillis() / 1000;

    private static final Pattern SERIES = Pattern.compile("/cricbuzz-android/series/([^/]+)");
    private static final Pattern COMMENTARY = Pattern.compile("/cbzandroid/3\\.0/match/(.*)commentary\\.json");
    private static final Pattern SCORECARD = Pattern.compile("/cbzandroid/3\\.0/match/(.*)scorecard\\.json");
    private static final Pattern MINI = Pattern.compile("/cbzios/match/([^/]+)/mini-commentary/");
    private static final Pattern MINI_OLDER = Pattern.compile("/cbzios/match/([^/]+)/mini-commentary/([^/]+)/([^/]+)");
    private static final Pattern OVER = Pattern.compile("/cbzios/match/([^/]+)/over-commentary/([^/]+)/([^/]+)");

    private MatchRoutes() {
    }

    /** The answer to a match path, or null when the path is not one of these routes. */
    static String answer(Store store, String path, Map<String, String> query) {
        if (path == null) return null;
        Data d = new Data(store);
        Matcher m;
        switch (path) {
            case "/cbzios/match/livematches":
                return obj("matches", d.list(true, false)).toString();
            case "/cbzandroid/2.0/homescreen.php":
                return obj("liveMatches", d.list(false, true)).toString();
            case "/cbzandroid/2.0/archivematches.json":
                return d.archive();
            case "/cricbuzz-android/series/":
                return d.seriesList();
            case "/cbzandroid/1.0/fullComm.php":
                Match match = d.byId(query.get("matchPath"));
                return obj("commlines", match == null ? new JsonArray() : match.page(toInt(query.get("fileno")))).toString();
        }
        if ((m = SERIES.matcher(path)).matches()) return d.seriesMatches(m.group(1));
        if ((m = COMMENTARY.matcher(path)).matches()) return d.commentary(d.byPath(m.group(1)));
        if ((m = SCORECARD.matcher(path)).matches()) return d.scorecard(d.byPath(m.group(1)));
        if ((m = MINI.matcher(path)).matches()) return d.latestOvers(d.byId(m.group(1)));
        if ((m = MINI_OLDER.matcher(path)).matches())
            return d.olderOvers(d.byId(m.group(1)), toInt(m.group(2)), toInt(m.group(3)));
        if ((m = OVER.matcher(path)).matches())
            return d.overDetail(d.byId(m.group(1)), toInt(m.group(2)), toInt(m.group(3)));
        return null;
    }

    /** The store's records for one request. */
    private static final class Data {
        final long now = System.currentTimeMillis() / 1000;
        final Map<Integer, JsonObject> teams, players, series;
        final List<Match> matches = new ArrayList<>();
        final JsonArray inningsRecords;

        Data(Store store) {
            teams = index(store.array("teams"));
            players = index(store.array("players"));
            series = index(store.array("series"));
            inningsRecords = store.array("innings");
            for (JsonElement e : store.array("matches")) matches.add(new Match(this, e.getAsJsonObject()));
        }

        Match byId(String id) {
            for (Match m : matches) if (String.valueOf(m.id).equals(id)) return m;
            return null;
        }

        Match byPath(String datapath) {
            for (Match m : matches) if (m.datapath().equals(datapath)) return m;
            return null;
        }

        String name(int playerId) {
            return str(players.get(playerId), "name");
        }

        String teamName(int teamId) {
            return str(teams.get(teamId), "name");
        }

        /** §2.1 (list) and §2.2 (home): matches not finished and those finished within the last day, live ones first; home leaves out matches not yet in preview. */
        JsonArray list(boolean full, boolean home) {
            JsonArray a = new JsonArray();
            for (int rank = 0; rank < 3; rank++)
                for (Match m : matches)
                    if (m.rank() == rank && (!m.finished() || m.end >= now - 86400) && !(home && m.state.equals("Upcoming")))
                        a.add(home ? m.homeEntry(true) : m.listEntry(full));
            return a;
        }

        /** §2.3: finished matches, latest first; a bare array. */
        String archive() {
            List<Match> done = new ArrayList<>();
            for (Match m : matches) if (m.finished()) done.add(m);
            done.sort((a, b) -> Long.compare(b.start, a.start));
            JsonArray a = new JsonArray();
            for (Match m : done) a.add(m.homeEntry(false));
            return a.toString();
        }

        /** §2.4: every series. */
        String seriesList() {
            JsonArray a = new JsonArray();
            for (JsonObject s : series.values()) a.add(obj("name", str(s, "name"), "id", str(s, "id")));
            return obj("series", a).toString();
        }

        /** §2.5: the matches of one series; none for an unknown id. */
        String seriesMatches(String seriesId) {
            JsonArray a = new JsonArray();
            for (Match m : matches) if (String.valueOf(m.seriesId).equals(seriesId)) a.add(m.listEntry(false));
            return obj("matches", a).toString();
        }

        JsonArray players(Match m, boolean scorecard) {
            JsonArray a = new JsonArray();
            for (int id : m.squads()) {
                JsonObject p = players.get(id);
                if (p != null) a.add(scorecard ? obj("name", str(p, "name"), "fName", str(p, "fName"), "id", id, "role", str(p, "role"))
                        : obj("id", id, "fName", str(p, "fName"), "name", str(p, "name"), "role", str(p, "role")));
            }
            return a;
        }

        /** §3.1: match facts, the live score and the newest commentary lines; {} for an unknown match. */
        String commentary(Match m) {
            if (m == null) return "{}";
            JsonObject officials = m.rec.has("officials") ? m.rec.getAsJsonObject("officials") : new JsonObject(), off = new JsonObject();
            for (String k : new String[]{"umpire1", "umpire2", "umpire3", "referee"})
                off.add(k, officials.has(k) ? obj("name", str(officials, k)) : new JsonObject());
            JsonObject venue = new JsonObject();
            for (String k : new String[]{"city", "capacity", "ends", "homeTeam"})
                if (m.venue().has(k)) venue.addProperty(k, str(m.venue(), k));
            JsonObject o = obj("matchId", m.id, "srsid", m.seriesId, "srs", m.seriesName(),
                    "team1", m.teamWithSquad(m.team1, "squad1"), "team2", m.teamWithSquad(m.team2, "squad2"),
                    "players", players(m, false),
                    "header", obj("status", m.status(), "mchState", m.state, "startdt", m.local("MMM dd, yyyy"),
                            "stTme", m.local("hh:mm a"), "vcity", str(m.venue(), "city"), "vcountry", str(m.venue(), "country")),
                    "official", off, "venueInfo", venue);
            Inn last = m.last();
            if (last == null) return o.toString();
            Inn other = m.lastOf(last.bowl);
            o.add("miniscore", obj("batteamscore", last.score(), "bowlteamscore", other == null ? "" : other.score(), "crr", last.crr()));
            JsonArray bats = new JsonArray(), bowls = new JsonArray();
            for (Bat b : last.crease())
                bats.add(obj("batsmanId", b.id, "sName", name(b.id), "runs", b.runs, "ballsFaced", b.balls, "fours", b.fours, "sixes", b.sixes));
            for (Bowl b : last.attack())
                bowls.add(obj("bowlerId", b.id, "sName", name(b.id), "runs", b.runs, "overs", overs(b.legal), "maiden", b.maidens, "wkts", b.wkts));
            o.add("batsmen", bats);
            o.add("bowlers", bowls);
            o.add("commlines", m.page(1));
            return o.toString();
        }

        /** §3.3: the scorecard, one entry per innings under "Innings" keyed "1", "2"; {} for an unknown match. */
        String scorecard(Match m) {
            if (m == null) return "{}";
            JsonObject all = new JsonObject();
            for (Inn in : m.innings()) all.add(String.valueOf(in.no), in.card(m.format));
            return obj("header", obj("status", m.status(), "type", m.format), "players", players(m, true), "Innings", all).toString();
        }

        /** §3.4: the live figures and the latest overs; an empty body for an unknown or unstarted match. */
        String latestOvers(Match m) {
            Inn last = m == null ? null : m.last();
            if (last == null) return "";
            JsonArray bats = new JsonArray(), bowls = new JsonArray(), lines = new JsonArray();
            for (Bat b : last.crease())
                bats.add(obj("name", name(b.id), "r", b.runs, "b", b.balls, "4s", b.fours, "6s", b.sixes,
                        "strike", rate(b.runs * 100.0, b.balls), "id", b.id));
            for (Bowl b : last.attack())
                bowls.add(obj("name", name(b.id), "o", overs(b.legal), "m", b.maidens, "r", b.runs, "w", b.wkts, "id", b.id));
            for (int i = last.overs.size() - 1; i >= Math.max(0, last.overs.size() - LATEST_OVERS); i--)
                lines.add(last.overs.get(i).entry(last.no));
            return obj("header", obj("status", m.status()), "prtshp", last.pRuns + "(" + last.pBalls + ")", "crr", last.crr(),
                    "bat_team", m.sideScores(last.bat), "bow_team", m.sideScores(last.bowl),
                    "batsman", bats, "bowler", bowls, "comm_lines", lines).toString();
        }

        /** §3.5: the overs N-19..N of one innings, newest first; a bare array, empty when none. */
        String olderOvers(Match m, int inningsId, int upTo) {
            JsonArray a = new JsonArray();
            Inn in = m == null ? null : m.inning(inningsId);
            if (in != null)
                for (int i = in.overs.size() - 1; i >= 0; i--)
                    if (in.overs.get(i).no <= upTo && in.overs.get(i).no > upTo - 20) a.add(in.overs.get(i).entry(in.no));
            return a.toString();
        }

        /** §3.6: one over: its summary first (the app skips it), then its deliveries newest first. */
        String overDetail(Match m, int inningsId, int overNo) {
            JsonArray a = new JsonArray();
            Inn in = m == null ? null : m.inning(inningsId);
            if (in == null || overNo < 1 || overNo > in.overs.size()) return a.toString();
            Over ov = in.overs.get(overNo - 1);
            a.add(ov.entry(in.no));
            for (int i = ov.balls.size() - 1; i >= 0; i--) {
                Ball b = ov.balls.get(i);
                a.add(obj("o_no", b.ballno, "comm", b.comm, "evt", b.event));
            }
            return a.toString();
        }
    }

    /** A match record with what the answers derive from it. */
    private static final class Match {
        final Data d;
        final JsonObject rec;
        final int id, seriesId, team1, team2;
        final String state, format, desc;
        final long start, end;
        private List<Inn> innings;
        private List<JsonObject> lines;

        Match(Data d, JsonObject rec) {
            this.d = d;
            this.rec = rec;
            id = rec.get("id").getAsInt();
            seriesId = rec.get("seriesId").getAsInt();
            team1 = rec.get("team1").getAsInt();
            team2 = rec.get("team2").getAsInt();
            state = str(rec, "state");
            format = str(rec, "format");
            desc = str(rec, "desc");
            // on the hour, so the start times read as scheduled ones
            start = (ANCHOR + Math.round(rec.get("startOffsetHours").getAsDouble() * 3600)) / 3600 * 3600;
            end = start + Math.round(rec.get("hours").getAsDouble() * 3600);
        }

        String datapath() {
            return seriesId + "/" + id + "/";
        }

        boolean finished() {
            return state.equalsIgnoreCase("Complete");
        }

        boolean live() {
            return state.equals("inprogress");
        }

        /** Order in the live lists: in progress, just finished, then the rest. */
        int rank() {
            return live() ? 0 : finished() ? 1 : 2;
        }

        Integer maxOvers() {
            return format.equals("ODI") ? Integer.valueOf(50) : format.equals("T20") ? Integer.valueOf(20) : null;
        }

        JsonObject venue() {
            return rec.has("venue") ? rec.getAsJsonObject("venue") : new JsonObject();
        }

        String seriesName() {
            return str(d.series.get(seriesId), "name");
        }

        List<Integer> squads() {
            List<Integer> ids = new ArrayList<>();
            for (String k : new String[]{"squad1", "squad2"})
                if (rec.has(k)) for (JsonElement e : rec.getAsJsonArray(k)) ids.add(e.getAsInt());
            return ids;
        }

        List<Inn> innings() {
            if (innings == null) {
                List<JsonObject> recs = new ArrayList<>();
                for (JsonElement e : d.inningsRecords)
                    if (e.getAsJsonObject().get("match").getAsInt() == id) recs.add(e.getAsJsonObject());
                recs.sort((a, b) -> a.get("inn").getAsInt() - b.get("inn").getAsInt());
                innings = new ArrayList<>();
                for (int i = 0; i < recs.size(); i++) innings.add(new Inn(d, recs.get(i), live() && i == recs.size() - 1));
            }
            return innings;
        }

        /** The latest innings, or null before the start. */
        Inn last() {
            return innings().isEmpty() ? null : innings().get(innings().size() - 1);
        }

        Inn inning(int no) {
            for (Inn in : innings()) if (in.no == no) return in;
            return null;
        }

        /** The latest innings batted by a team, or null. */
        Inn lastOf(int teamId) {
            Inn found = null;
            for (Inn in : innings()) if (in.bat == teamId) found = in;
            return found;
        }

        /** A team's innings joined, e.g. "262/10 & 48/2". */
        String teamScore(int teamId) {
            StringBuilder s = new StringBuilder();
            for (Inn in : innings()) if (in.bat == teamId) s.append(s.length() > 0 ? " & " : "").append(in.score());
            return s.toString();
        }

        /** Page n of the commentary, PAGE lines a page, newest first over all innings; page 1 is the one §3.1 carries. */
        JsonArray page(int n) {
            if (lines == null) {
                lines = new ArrayList<>();
                for (int i = innings().size() - 1; i >= 0; i--) {
                    List<Over> overs = innings().get(i).overs;
                    for (int k = overs.size() - 1; k >= 0; k--) {
                        Over ov = overs.get(k);
                        if (ov.summary != null) lines.add(ov.summary);
                        for (int b = ov.balls.size() - 1; b >= 0; b--) {
                            Ball ball = ov.balls.get(b);
                            lines.add(obj("event", ball.event, "commtxt", ball.comm, "ballno", ball.ballno));
                        }
                    }
                }
            }
            JsonArray a = new JsonArray();
            for (int i = Math.max(0, (n - 1) * PAGE); n > 0 && i < Math.min(lines.size(), n * PAGE); i++) a.add(lines.get(i));
            return a;
        }

        String tossWinner() {
            return rec.has("toss") ? d.teamName(rec.getAsJsonObject("toss").get("winner").getAsInt()) : "";
        }

        String tossDecision() {
            return rec.has("toss") ? str(rec.getAsJsonObject("toss"), "decision") : "";
        }

        int day() {
            return (int) Math.max(1, (d.now - start) / 86400 + 1);
        }

        /** The status line, from the state and the innings. */
        String status() {
            Inn last = last();
            if (!finished() && !live() || last == null) return "Match starts at " + local("hh:mm a") + " local time";
            int batting = 0, other = 0;
            for (Inn in : innings()) if (in.bat == last.bat) batting += in.runs; else other += in.runs;
            String team = str(d.teams.get(last.bat), "sName");
            if (finished())
                return batting > other ? d.teamName(last.bat) + " won by " + (10 - last.wkts) + " wkts"
                        : batting < other ? d.teamName(last.bowl) + " won by " + (other - batting) + " runs" : "Match tied";
            Integer max = maxOvers();
            if (max == null)
                return "Day " + day() + ": " + team + (batting < other ? " trail by " + (other - batting) + " runs"
                        : batting > other ? " lead by " + (batting - other) + " runs" : " level the scores");
            if (innings().size() < 2) return team + " opt to bat";
            return team + " need " + (other - batting + 1) + " runs in " + (max * 6 - last.legal) + " balls";
        }

        /** The start time at the venue, in the given pattern. */
        String local(String pattern) {
            return time(start, venue().has("tz") ? venue().get("tz").getAsInt() : 0, pattern);
        }

        JsonObject teamWithSquad(int teamId, String squadKey) {
            JsonArray squad = new JsonArray();
            if (rec.has(squadKey)) for (JsonElement e : rec.getAsJsonArray(squadKey)) squad.add(e.getAsString());
            return obj("name", d.teamName(teamId), "id", teamId, "squad", squad);
        }

        /** {id, name, s_name, flag} (§2.1, §2.5) or {id, name, fName, sName, flag} (§2.2, §2.3). */
        JsonObject team(int teamId, boolean camel) {
            JsonObject t = d.teams.get(teamId);
            return camel ? obj("id", teamId, "name", str(t, "name"), "fName", str(t, "name"), "sName", str(t, "sName"), "flag", str(t, "flag"))
                    : obj("id", teamId, "name", str(t, "name"), "s_name", str(t, "sName"), "flag", str(t, "flag"));
        }

        /** A side's innings for the list rows: {id, innings: [{id (§2.1 only), score, wkts, overs}]}. */
        JsonObject side(int teamId, boolean inningsIds) {
            JsonArray a = new JsonArray();
            for (Inn in : innings())
                if (in.bat == teamId) {
                    JsonObject q = obj("score", in.runs, "wkts", in.wkts, "overs", overs(in.legal));
                    if (inningsIds) q.addProperty("id", String.valueOf(in.no));
                    a.add(q);
                }
            return obj("id", teamId, "innings", a);
        }

        /** A side for §3.4: {name, innings: [{score, wkts}]}. */
        JsonObject sideScores(int teamId) {
            JsonArray a = new JsonArray();
            for (Inn in : innings()) if (in.bat == teamId) a.add(obj("score", in.runs, "wkts", in.wkts));
            return obj("name", d.teamName(teamId), "innings", a);
        }

        /** An entry of §2.1 (full: with the top-level start_time and state AlarmReceiver reads, toss, innings ids) or of §2.5. */
        JsonObject listEntry(boolean full) {
            JsonObject h = obj("start_time", start, "end_time", end, "dn", Integer.parseInt(local("H")) >= 13 ? "Y" : "N",
                    "state", state, "match_desc", desc,
                    "state_title", live() ? "Live" : finished() ? "Result" : state.equals("preview") ? "Preview" : state,
                    "type", format);
            if (full) h.addProperty("toss", rec.has("toss") ? tossWinner() + " won the toss and opted to " + tossDecision() : "");
            h.addProperty("status", status());
            JsonObject o = obj("match_id", id, "series_id", seriesId, "series_name", seriesName(), "data_path", datapath());
            if (full) {
                o.addProperty("start_time", String.valueOf(start));
                o.addProperty("state", state.toLowerCase(Locale.US));
            }
            o.add("header", h);
            Inn last = last();
            if (last != null) {
                o.add("bat_team", side(last.bat, full));
                o.add("bow_team", side(last.bowl, full));
            }
            o.add("team1", team(team1, false));
            o.add("team2", team(team2, false));
            return o;
        }

        /** An entry of §2.2 (with timeDiff) or of §2.3. */
        JsonObject homeEntry(boolean withTimeDiff) {
            int tz = venue().has("tz") ? venue().get("tz").getAsInt() : 0;
            String decision = tossDecision().equals("bat") ? "Batting" : tossDecision().equals("bowl") ? "Bowling" : "";
            JsonObject h = obj("start_time", start, "end_time", end,
                    "vzone", String.format(Locale.US, "%s%02d:%02d", tz < 0 ? "-" : "+", Math.abs(tz) / 60, Math.abs(tz) % 60),
                    "startdt", local("MMM dd, yyyy"), "stTme", local("hh:mm a"), "stTmeGMT", time(start, 0, "HH:mm"),
                    "mnum", desc, "type", format, "mchDesc", desc, "mchState", state, "TW", tossWinner(), "decisn", decision,
                    "grnd", str(venue(), "ground"), "vcity", str(venue(), "city"), "vcountry", str(venue(), "country"),
                    "status", status(), "addnStatus", live() && maxOvers() == null ? "Day " + day() : "",
                    "MOM", rec.has("mom") ? d.name(rec.get("mom").getAsInt()) : "", "NoOfIngs", innings().size());
            if (withTimeDiff) h.addProperty("timeDiff", String.valueOf(start - d.now));
            JsonObject o = obj("matchId", id, "srsid", seriesId, "srs", seriesName(), "datapath", datapath(), "header", h);
            Inn last = last();
            if (last != null) {
                Inn other = lastOf(last.bowl);
                Integer max = maxOvers();
                boolean chasing = max != null && live() && other != null;
                StringBuilder prev = new StringBuilder();
                for (int i = Math.max(0, last.overs.size() - 2); i < last.overs.size(); i++)
                    prev.append(prev.length() > 0 ? " | " : "").append(String.join(" ", last.overs.get(i).labels));
                o.add("miniscore", obj("batteamid", last.bat, "batteamscore", teamScore(last.bat),
                        "bowlteamid", last.bowl, "bowlteamscore", other == null ? "0/0" : teamScore(last.bowl),
                        "overs", overs(last.legal), "bowlteamovers", other == null ? "0.0" : overs(other.legal),
                        "rrr", chasing ? rate((other.runs + 1 - last.runs) * 6.0, max * 6 - last.legal) : "0.00",
                        "crr", last.crr(), "cprtshp", last.pRuns + "(" + last.pBalls + ")", "prevOvers", prev.toString(),
                        "lWkt", last.lastWicket(), "oversleft", max == null ? "0" : overs(Math.max(0, max * 6 - last.legal))));
            }
            o.add("team1", team(team1, true));
            o.add("team2", team(team2, true));
            return o;
        }
    }

    /** One innings, replayed from its deliveries. */
    private static final class Inn {
        final Data d;
        final int no, bat, bowl;
        int runs, wkts, legal, byes, legByes, wides, noBalls, striker, nonStriker, pRuns, pBalls;
        final Map<Integer, Bat> bats = new LinkedHashMap<>();
        final Map<Integer, Bowl> bowls = new LinkedHashMap<>();
        final List<JsonObject> fow = new ArrayList<>();
        final List<Over> overs = new ArrayList<>();
        final List<Integer> order = new ArrayList<>();

        Inn(Data d, JsonObject rec, boolean live) {
            this.d = d;
            no = rec.get("inn").getAsInt();
            bat = rec.get("bat").getAsInt();
            bowl = rec.get("bowl").getAsInt();
            for (JsonElement e : rec.getAsJsonArray("order")) order.add(e.getAsInt());
            int next = 2;
            striker = order.get(0);
            nonStriker = order.get(1);
            batter(striker);
            batter(nonStriker);
            JsonArray recOvers = rec.getAsJsonArray("overs");
            for (int i = 0; i < recOvers.size(); i++) {
                JsonObject o = recOvers.get(i).getAsJsonObject();
                Over ov = new Over(i + 1, o.get("b").getAsInt());
                overs.add(ov);
                Bowl bw = bowls.computeIfAbsent(ov.bowler, Bowl::new);
                int conceded = 0;
                for (JsonElement e : o.getAsJsonArray("d")) {
                    String tok = e.getAsString(), text = null;
                    if (tok.indexOf('|') >= 0) {
                        text = tok.substring(tok.indexOf('|') + 1);
                        tok = tok.substring(0, tok.indexOf('|'));
                    }
                    Bat s = batter(striker);
                    if (!ov.batsmen.contains(striker)) ov.batsmen.add(striker);
                    int before = s.runs, batRuns = 0, extra = 0;
                    boolean isLegal = true, wicket = tok.startsWith("W"), byeRuns = tok.startsWith("lb") || tok.startsWith("b");
                    String label, outcome;
                    if (wicket) {
                        String[] p = tok.split(":");
                        String kind = p.length > 1 ? p[1] : "b";
                        int fielder = p.length > 2 ? toInt(p[2]) : 0;
                        s.balls++;
                        wkts++;
                        if (!kind.equals("ro")) bw.wkts++;
                        s.out = dismissal(kind, fielder, ov.bowler);
                        label = "W";
                        outcome = "<b>out</b> " + phrase(kind, fielder) + " <b>" + d.name(s.id) + " " + s.out + " "
                                + s.runs + "(" + s.balls + ") [4s-" + s.fours + " 6s-" + s.sixes + "]</b>";
                    } else if (tok.equals("wd")) {
                        extra = 1;
                        wides++;
                        isLegal = false;
                        label = "Wd";
                        outcome = "wide";
                    } else if (tok.startsWith("nb")) {
                        batRuns = toInt(tok.length() > 2 ? tok.substring(2) : "0");
                        extra = 1;
                        noBalls++;
                        isLegal = false;
                        s.balls++;
                        label = "N" + (1 + batRuns);
                        outcome = "no ball" + (batRuns > 0 ? ", " + runsWord(batRuns) : "");
                    } else if (byeRuns) {
                        boolean leg = tok.startsWith("lb");
                        extra = toInt(tok.substring(leg ? 2 : 1));
                        if (leg) legByes += extra; else byes += extra;
                        s.balls++;
                        label = (leg ? "L" : "B") + extra;
                        outcome = (leg ? "leg byes, " : "byes, ") + runsWord(extra);
                    } else {
                        batRuns = toInt(tok);
                        s.balls++;
                        label = String.valueOf(batRuns);
                        outcome = runsWord(batRuns);
                    }
                    int total = batRuns + extra, ran = byeRuns ? extra : batRuns;
                    s.runs += batRuns;
                    if (batRuns == 4) s.fours++;
                    if (batRuns == 6) s.sixes++;
                    if (!byeRuns) {
                        bw.runs += total;
                        conceded += total;
                    }
                    runs += total;
                    ov.runs += total;
                    pRuns += total;
                    if (isLegal) {
                        legal++;
                        ov.legal++;
                        bw.legal++;
                        pBalls++;
                    }
                    Ball ball = new Ball();
                    ball.ballno = (ov.no - 1) + "." + (isLegal ? ov.legal : ov.legal + 1);
                    String milestone = "";
                    if (wicket) ball.event = "wicket";
                    else if (before < 100 && s.runs >= 100) {
                        ball.event = "hundred";
                        milestone = ", <b>HUNDRED</b> for " + d.name(s.id);
                    } else if (before < 50 && s.runs >= 50) {
                        ball.event = "fifty";
                        milestone = ", <b>FIFTY</b> for " + d.name(s.id);
                    } else ball.event = batRuns == 6 ? "six" : batRuns == 4 ? "four" : "none";
                    ball.comm = d.name(ov.bowler) + " to " + d.name(s.id) + ", " + outcome + (text != null ? ", " + text : "") + milestone;
                    ov.balls.add(ball);
                    ov.labels.add(label);
                    if (wicket) {
                        fow.add(obj("outBatsmanId", s.id, "wicketnbr", wkts, "overnbr", overs(legal), "run", runs));
                        pRuns = 0;
                        pBalls = 0;
                        if (wkts < 10 && next < order.size()) striker = batter(order.get(next++)).id;
                    } else if (ran % 2 == 1) {
                        swap();
                    }
                }
                if (ov.legal == 6 && conceded == 0) bw.maidens++;
                if (ov.legal == 6 || !live && i == recOvers.size() - 1) ov.summary = summary(ov, bw);
                if (ov.legal == 6) swap();
            }
        }

        void swap() {
            int t = striker;
            striker = nonStriker;
            nonStriker = t;
        }

        Bat batter(int id) {
            return bats.computeIfAbsent(id, Bat::new);
        }

        /** The over-summary commentary line (commtxt ""), with the figures at the end of the over. */
        JsonObject summary(Over ov, Bowl bw) {
            Bat s = batter(striker), ns = batter(nonStriker);
            return obj("event", "none", "commtxt", "", "score", runs, "wkts", wkts, "o_no", ov.no,
                    "o_summary", String.join(" ", ov.labels), "runs", ov.runs,
                    "bat_s_name", d.name(s.id), "bat_s_runs", s.runs, "bat_s_balls", s.balls,
                    "bat_ns_name", d.name(ns.id), "bat_ns_runs", ns.runs, "bat_ns_balls", ns.balls,
                    "bowl_name", d.name(bw.id), "bowl_overs", overs(bw.legal), "bowl_maidens", bw.maidens,
                    "bowl_runs", bw.runs, "bowl_wickets", bw.wkts);
        }

        String score() {
            return runs + "/" + wkts;
        }

        String crr() {
            return rate(runs * 6.0, legal);
        }

        /** The batsmen at the crease (or last there) who have faced a ball: no 0-ball rows, whose strike rate would be 0/0. */
        List<Bat> crease() {
            List<Bat> l = new ArrayList<>();
            for (int id : new int[]{striker, nonStriker}) {
                Bat b = bats.get(id);
                if (b != null && b.balls > 0 && (b.out == null || wkts == 10)) l.add(b);
            }
            return l;
        }

        /** The bowlers of the last two overs who have bowled a legal ball (no runs over 0 balls). */
        List<Bowl> attack() {
            List<Bowl> l = new ArrayList<>();
            for (int i = overs.size() - 1; i >= Math.max(0, overs.size() - 2); i--) {
                Bowl b = bowls.get(overs.get(i).bowler);
                if (b.legal > 0 && !l.contains(b)) l.add(b);
            }
            return l;
        }

        String lastWicket() {
            if (fow.isEmpty()) return "";
            Bat b = bats.get(fow.get(fow.size() - 1).get("outBatsmanId").getAsInt());
            return d.name(b.id) + " " + b.runs + "(" + b.balls + ")";
        }

        /** The §3.3 innings entry; batsmen yet to bat carry outdescription "". */
        JsonObject card(String format) {
            JsonArray batsmen = new JsonArray(), bowlers = new JsonArray(), fall = new JsonArray(), pp = new JsonArray();
            for (int id : order) {
                Bat b = bats.containsKey(id) ? bats.get(id) : new Bat(id);
                batsmen.add(obj("batsmanId", id, "run", b.runs, "ball", b.balls, "four", b.fours, "six", b.sixes,
                        "sr", rate(b.runs * 100.0, b.balls), "outdescription", !bats.containsKey(id) ? "" : b.out == null ? "not out" : b.out));
            }
            for (Bowl b : bowls.values())
                bowlers.add(obj("bowlerId", b.id, "over", overs(b.legal), "maiden", b.maidens, "run", b.runs, "wicket", b.wkts,
                        "sr", rate(b.runs * 6.0, b.legal)));
            for (JsonObject w : fow) fall.add(w);
            int[][] plays = format.equals("T20") ? new int[][]{{1, 6}} : format.equals("ODI") ? new int[][]{{1, 10}, {11, 40}, {41, 50}} : new int[0][];
            String[] types = {"mandatory", "P2", "P3"};
            for (int k = 0; k < plays.length && overs.size() >= plays[k][0]; k++) {
                int r = 0, balls = 0;
                for (Over ov : overs)
                    if (ov.no >= plays[k][0] && ov.no <= plays[k][1]) {
                        r += ov.runs;
                        balls += ov.legal;
                    }
                pp.add(obj("Runs", r, "OverFrom", (plays[k][0] - 1) + ".1", "OverTo", overs((plays[k][0] - 1) * 6 + balls), "type", types[k]));
            }
            return obj("battingteam", d.teamName(bat), "battingteamid", bat, "runs", runs, "wickets", wkts, "overs", overs(legal),
                    "extras", obj("total", byes + legByes + wides + noBalls, "byes", byes, "legByes", legByes,
                            "wideBalls", wides, "noBalls", noBalls, "penalty", 0),
                    "batsmen", batsmen, "bowlers", bowlers, "fow", fall, "powerPlays", pp);
        }

        String dismissal(String kind, int fielder, int bowler) {
            switch (kind) {
                case "c":
                    return fielder == bowler ? "c & b " + d.name(bowler) : "c " + d.name(fielder) + " b " + d.name(bowler);
                case "cb":
                    return "c & b " + d.name(bowler);
                case "lbw":
                    return "lbw b " + d.name(bowler);
                case "st":
                    return "st " + d.name(fielder) + " b " + d.name(bowler);
                case "ro":
                    return "run out (" + d.name(fielder) + ")";
                default:
                    return "b " + d.name(bowler);
            }
        }

        String phrase(String kind, int fielder) {
            switch (kind) {
                case "c":
                    return "Caught by " + d.name(fielder) + "!!";
                case "cb":
                    return "Caught and Bowled!!";
                case "lbw":
                    return "Lbw!!";
                case "st":
                    return "Stumped!!";
                case "ro":
                    return "Run Out!!";
                default:
                    return "Bowled!!";
            }
        }
    }

    /** A batsman's figures in one innings. */
    private static final class Bat {
        final int id;
        int runs, balls, fours, sixes;
        String out;

        Bat(int id) {
            this.id = id;
        }
    }

    /** A bowler's figures in one innings. */
    private static final class Bowl {
        final int id;
        int legal, runs, wkts, maidens;

        Bowl(int id) {
            this.id = id;
        }
    }

    /** One delivery with its commentary line. */
    private static final class Ball {
        String ballno, event, comm;
    }

    /** One over: its deliveries, labels ("4", "W", "Wd", "L1", ...), the strikers who faced it and its summary line. */
    private static final class Over {
        final int no, bowler;
        int runs, legal;
        final List<Ball> balls = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final List<Integer> batsmen = new ArrayList<>();
        JsonObject summary;

        Over(int no, int bowler) {
            this.no = no;
            this.bowler = bowler;
        }

        /** The over row of §3.4/§3.5 and element 0 of §3.6. */
        JsonObject entry(int inningsId) {
            JsonArray bowlerIds = new JsonArray(), bats = new JsonArray(), l = new JsonArray();
            bowlerIds.add(String.valueOf(bowler));
            for (int id : batsmen) bats.add(String.valueOf(id));
            for (String s : labels) l.add(s);
            return obj("o_no", no, "i_id", inningsId, "runs", runs, "bowler", bowlerIds, "batsman", bats, "o_summary", l);
        }
    }

    /** A JSON object of key/value pairs: JSON values as they are, anything else as its text. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    /** The records of an array by their "id". */
    private static Map<Integer, JsonObject> index(JsonArray a) {
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : a) map.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A decimal int, or -1 for anything else (a missing or non-numeric part of a request). */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Balls as overs "O.B". */
    static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    /** amount / balls with two decimals; "0.00" with no balls. */
    static String rate(double amount, int balls) {
        return balls <= 0 ? "0.00" : String.format(Locale.US, "%.2f", amount / balls);
    }

    static String runsWord(int r) {
        return r == 0 ? "no run" : r == 4 ? "<b>FOUR</b>" : r == 6 ? "<b>SIX</b>" : r == 1 ? "1 run" : r + " runs";
    }

    static String time(long epochSeconds, int tzMinutes, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(new SimpleTimeZone(tzMinutes * 60000, "venue"));
        return f.format(new Date(epochSeconds * 1000));
    }
}
