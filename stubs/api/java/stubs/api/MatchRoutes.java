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

final class MatchRoutes {
    /** Commentary lines per page (§3.1 page 0, §3.2 fileno 2, 3, ...). */
    static final int PAGE = 12;
    /** Overs in the latest-overs answer (§3.4). */
    static final int LATEST_OVERS = 6;
    /** The moment the stored start offsets count from (start times then fall on the hour): fixed for the run, so a match keeps one start time. */
    static final long ANCHOR = System.currentTimeMillis() / 60000 * 60;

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
                return d.liveMatches();
            case "/cbzandroid/2.0/homescreen.php":
                return d.home();
            case "/cbzandroid/2.0/archivematches.json":
                return d.archive();
            case "/cricbuzz-android/series/":
                return d.seriesList();
            case "/cbzandroid/1.0/fullComm.php":
                return d.commentaryPage(d.byId(query.get("matchPath")), toInt(query.get("fileno")));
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

    /** The store's records for one request, with the answers built from them. */
    private static final class Data {
        final long now = System.currentTimeMillis() / 1000;
        final Map<Integer, JsonObject> teams = new LinkedHashMap<>();
        final Map<Integer, JsonObject> players = new LinkedHashMap<>();
        final Map<Integer, JsonObject> series = new LinkedHashMap<>();
        final List<Match> matches = new ArrayList<>();
        final JsonArray inningsRecords;

        Data(Store store) {
            index(store.array("teams"), teams);
            index(store.array("players"), players);
            index(store.array("series"), series);
            inningsRecords = store.array("innings");
            for (JsonElement e : store.array("matches")) matches.add(new Match(e.getAsJsonObject()));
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
            JsonObject p = players.get(playerId);
            return p == null ? "" : str(p, "name");
        }

        String teamName(int teamId) {
            JsonObject t = teams.get(teamId);
            return t == null ? "" : str(t, "name");
        }

        String teamShort(int teamId) {
            JsonObject t = teams.get(teamId);
            return t == null ? "" : str(t, "sName");
        }

        // ---------------------------------------------------------------- §2 match lists

        /** §2.1: matches not finished, and those finished within the last day, live ones first. */
        String liveMatches() {
            JsonArray list = new JsonArray();
            for (int rank = 0; rank < 3; rank++)
                for (Match m : matches) if (m.listed() && m.rank() == rank) list.add(m.listEntry(true));
            JsonObject o = new JsonObject();
            o.add("matches", list);
            return o.toString();
        }

        /** §2.2: the featured matches: live, just finished and in preview (not yet announced ones). */
        String home() {
            JsonArray list = new JsonArray();
            for (int rank = 0; rank < 3; rank++)
                for (Match m : matches)
                    if (m.listed() && m.rank() == rank && !m.state.equals("Upcoming")) list.add(m.homeEntry(true));
            JsonObject o = new JsonObject();
            o.add("liveMatches", list);
            return o.toString();
        }

        /** §2.3: finished matches, latest first; a bare array. */
        String archive() {
            List<Match> done = new ArrayList<>();
            for (Match m : matches) if (m.finished()) done.add(m);
            done.sort((a, b) -> Long.compare(b.start, a.start));
            JsonArray list = new JsonArray();
            for (Match m : done) list.add(m.homeEntry(false));
            return list.toString();
        }

        /** §2.4: every series. */
        String seriesList() {
            JsonArray list = new JsonArray();
            for (JsonObject s : series.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(s, "name"));
                o.addProperty("id", str(s, "id"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("series", list);
            return o.toString();
        }

        /** §2.5: the matches of one series; none for an unknown id. */
        String seriesMatches(String seriesId) {
            JsonArray list = new JsonArray();
            for (Match m : matches) if (String.valueOf(m.seriesId).equals(seriesId)) list.add(m.listEntry(false));
            JsonObject o = new JsonObject();
            o.add("matches", list);
            return o.toString();
        }

        // ---------------------------------------------------------------- §3 match centre

        /** §3.1: match facts, the live score and the newest commentary lines; {} for an unknown match. */
        String commentary(Match m) {
            if (m == null) return "{}";
            JsonObject o = new JsonObject();
            o.addProperty("matchId", String.valueOf(m.id));
            o.addProperty("srsid", String.valueOf(m.seriesId));
            o.addProperty("srs", m.seriesName());
            o.add("team1", m.teamWithSquad(m.team1, "squad1"));
            o.add("team2", m.teamWithSquad(m.team2, "squad2"));
            JsonArray ps = new JsonArray();
            for (int id : m.squads()) {
                JsonObject p = players.get(id);
                if (p == null) continue;
                JsonObject q = new JsonObject();
                q.addProperty("id", String.valueOf(id));
                q.addProperty("fName", str(p, "fName"));
                q.addProperty("name", str(p, "name"));
                q.addProperty("role", str(p, "role"));
                ps.add(q);
            }
            o.add("players", ps);
            JsonObject h = new JsonObject();
            h.addProperty("status", m.status());
            h.addProperty("mchState", m.state);
            h.addProperty("startdt", m.local("MMM dd, yyyy"));
            h.addProperty("stTme", m.local("hh:mm a"));
            h.addProperty("vcity", str(m.venue(), "city"));
            h.addProperty("vcountry", str(m.venue(), "country"));
            o.add("header", h);
            JsonObject off = new JsonObject();
            JsonObject officials = m.rec.has("officials") ? m.rec.getAsJsonObject("officials") : new JsonObject();
            for (String k : new String[]{"umpire1", "umpire2", "umpire3", "referee"}) {
                JsonObject n = new JsonObject();
                if (officials.has(k)) n.addProperty("name", str(officials, k));
                off.add(k, n);
            }
            o.add("official", off);
            JsonObject v = new JsonObject();
            for (String k : new String[]{"city", "capacity", "ends", "homeTeam"})
                if (m.venue().has(k)) v.addProperty(k, str(m.venue(), k));
            o.add("venueInfo", v);
            List<Inn> inns = m.innings();
            if (!inns.isEmpty()) {
                Inn last = inns.get(inns.size() - 1);
                JsonObject mini = new JsonObject();
                mini.addProperty("batteamscore", last.score());
                Inn other = m.lastOf(last.bowl);
                mini.addProperty("bowlteamscore", other == null ? "" : other.score());
                mini.addProperty("crr", last.crr());
                o.add("miniscore", mini);
                JsonArray bats = new JsonArray();
                for (Bat b : last.crease()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("batsmanId", String.valueOf(b.id));
                    q.addProperty("sName", name(b.id));
                    q.addProperty("runs", String.valueOf(b.runs));
                    q.addProperty("ballsFaced", String.valueOf(b.balls));
                    q.addProperty("fours", String.valueOf(b.fours));
                    q.addProperty("sixes", String.valueOf(b.sixes));
                    bats.add(q);
                }
                o.add("batsmen", bats);
                JsonArray bowls = new JsonArray();
                for (Bowl b : last.attack()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("bowlerId", String.valueOf(b.id));
                    q.addProperty("sName", name(b.id));
                    q.addProperty("runs", String.valueOf(b.runs));
                    q.addProperty("overs", overs(b.legal));
                    q.addProperty("maiden", String.valueOf(b.maidens));
                    q.addProperty("wkts", String.valueOf(b.wkts));
                    bowls.add(q);
                }
                o.add("bowlers", bowls);
                o.add("commlines", page(m, 1));
            }
            return o.toString();
        }

        /** §3.2: page fileno (2, 3, ...) of the commentary, older lines on higher pages; empty past the end. */
        String commentaryPage(Match m, int fileno) {
            JsonObject o = new JsonObject();
            o.add("commlines", m == null ? new JsonArray() : page(m, fileno));
            return o.toString();
        }

        /** Commentary lines newest first, PAGE per page; page 1 is the one §3.1 carries. */
        JsonArray page(Match m, int page) {
            List<JsonObject> lines = m.lines();
            JsonArray a = new JsonArray();
            if (page < 1) return a;
            for (int i = (page - 1) * PAGE; i < Math.min(lines.size(), page * PAGE); i++) a.add(lines.get(i));
            return a;
        }

        /** §3.3: the scorecard, one entry per innings under "Innings" keyed "1", "2"; {} for an unknown match. */
        String scorecard(Match m) {
            if (m == null) return "{}";
            JsonObject o = new JsonObject();
            JsonObject h = new JsonObject();
            h.addProperty("status", m.status());
            h.addProperty("type", m.format);
            o.add("header", h);
            JsonArray ps = new JsonArray();
            for (int id : m.squads()) {
                JsonObject p = players.get(id);
                if (p == null) continue;
                JsonObject q = new JsonObject();
                q.addProperty("name", str(p, "name"));
                q.addProperty("fName", str(p, "fName"));
                q.addProperty("id", String.valueOf(id));
                q.addProperty("role", str(p, "role"));
                ps.add(q);
            }
            o.add("players", ps);
            JsonObject all = new JsonObject();
            for (Inn in : m.innings()) all.add(String.valueOf(in.no), in.card(m));
            o.add("Innings", all);
            return o.toString();
        }

        /** §3.4: the live figures and the latest overs; an empty body for an unknown or unstarted match. */
        String latestOvers(Match m) {
            if (m == null || m.innings().isEmpty()) return "";
            List<Inn> inns = m.innings();
            Inn last = inns.get(inns.size() - 1);
            JsonObject o = new JsonObject();
            JsonObject h = new JsonObject();
            h.addProperty("status", m.status());
            o.add("header", h);
            o.addProperty("prtshp", last.pRuns + "(" + last.pBalls + ")");
            o.addProperty("crr", last.crr());
            o.add("bat_team", m.sideScores(last.bat));
            o.add("bow_team", m.sideScores(last.bowl));
            JsonArray bats = new JsonArray();
            for (Bat b : last.crease()) {
                JsonObject q = new JsonObject();
                q.addProperty("name", name(b.id));
                q.addProperty("r", String.valueOf(b.runs));
                q.addProperty("b", String.valueOf(b.balls));
                q.addProperty("4s", String.valueOf(b.fours));
                q.addProperty("6s", String.valueOf(b.sixes));
                q.addProperty("strike", rate(b.runs * 100.0, b.balls));
                q.addProperty("id", String.valueOf(b.id));
                bats.add(q);
            }
            o.add("batsman", bats);
            JsonArray bowls = new JsonArray();
            for (Bowl b : last.attack()) {
                JsonObject q = new JsonObject();
                q.addProperty("name", name(b.id));
                q.addProperty("o", overs(b.legal));
                q.addProperty("m", String.valueOf(b.maidens));
                q.addProperty("r", String.valueOf(b.runs));
                q.addProperty("w", String.valueOf(b.wkts));
                q.addProperty("id", String.valueOf(b.id));
                bowls.add(q);
            }
            o.add("bowler", bowls);
            JsonArray lines = new JsonArray();
            for (int i = last.overs.size() - 1; i >= Math.max(0, last.overs.size() - LATEST_OVERS); i--)
                lines.add(last.overs.get(i).entry(last.no));
            o.add("comm_lines", lines);
            return o.toString();
        }

        /** §3.5: the overs N-19..N of one innings, newest first; a bare array, empty when none. */
        String olderOvers(Match m, int inningsId, int upTo) {
            JsonArray a = new JsonArray();
            Inn in = m == null ? null : m.inning(inningsId);
            if (in != null)
                for (int i = in.overs.size() - 1; i >= 0; i--) {
                    Over ov = in.overs.get(i);
                    if (ov.no <= upTo && ov.no > upTo - 20) a.add(ov.entry(in.no));
                }
            return a.toString();
        }

        /** §3.6: one over: its summary first (not shown by the app), then its deliveries newest first. */
        String overDetail(Match m, int inningsId, int overNo) {
            JsonArray a = new JsonArray();
            Inn in = m == null ? null : m.inning(inningsId);
            if (in == null || overNo < 1 || overNo > in.overs.size()) return a.toString();
            Over ov = in.overs.get(overNo - 1);
            a.add(ov.entry(in.no));
            for (int i = ov.balls.size() - 1; i >= 0; i--) {
                Ball b = ov.balls.get(i);
                JsonObject q = new JsonObject();
                q.addProperty("o_no", b.ballno);
                q.addProperty("comm", b.comm);
                q.addProperty("evt", b.event);
                a.add(q);
            }
            return a.toString();
        }

        // ---------------------------------------------------------------- records

        /** A match record with what the answers derive from it. */
        final class Match {
            final JsonObject rec;
            final int id, seriesId, team1, team2;
            final String state, format, desc;
            final long start, end;
            private List<Inn> innings;
            private List<JsonObject> lines;

            Match(JsonObject rec) {
                this.rec = rec;
                id = rec.get("id").getAsInt();
                seriesId = rec.get("seriesId").getAsInt();
                team1 = rec.get("team1").getAsInt();
                team2 = rec.get("team2").getAsInt();
                state = str(rec, "state");
                format = str(rec, "format");
                desc = str(rec, "desc");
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

            /** In the live list: not finished, or finished within the last day. */
            boolean listed() {
                return !finished() || end >= now - 86400;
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
                JsonObject s = series.get(seriesId);
                return s == null ? "" : str(s, "name");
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
                    for (JsonElement e : inningsRecords)
                        if (e.getAsJsonObject().get("match").getAsInt() == id) recs.add(e.getAsJsonObject());
                    recs.sort((a, b) -> a.get("inn").getAsInt() - b.get("inn").getAsInt());
                    innings = new ArrayList<>();
                    for (int i = 0; i < recs.size(); i++)
                        innings.add(new Inn(recs.get(i), live() && i == recs.size() - 1));
                }
                return innings;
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
                for (Inn in : innings())
                    if (in.bat == teamId) s.append(s.length() > 0 ? " & " : "").append(in.score());
                return s.toString();
            }

            /** Every commentary line of the match, newest first, innings after innings. */
            List<JsonObject> lines() {
                if (lines == null) {
                    lines = new ArrayList<>();
                    List<Inn> inns = innings();
                    for (int i = inns.size() - 1; i >= 0; i--) {
                        Inn in = inns.get(i);
                        for (int k = in.overs.size() - 1; k >= 0; k--) {
                            Over ov = in.overs.get(k);
                            if (ov.summary != null) lines.add(ov.summary);
                            for (int b = ov.balls.size() - 1; b >= 0; b--) {
                                Ball ball = ov.balls.get(b);
                                JsonObject q = new JsonObject();
                                q.addProperty("event", ball.event);
                                q.addProperty("commtxt", ball.comm);
                                q.addProperty("ballno", ball.ballno);
                                lines.add(q);
                            }
                        }
                    }
                }
                return lines;
            }

            String tossWinner() {
                return rec.has("toss") ? teamName(rec.getAsJsonObject("toss").get("winner").getAsInt()) : "";
            }

            String tossDecision() {
                return rec.has("toss") ? str(rec.getAsJsonObject("toss"), "decision") : "";
            }

            String toss() {
                return rec.has("toss") ? tossWinner() + " won the toss and opted to " + tossDecision() : "";
            }

            int day() {
                return (int) Math.max(1, (now - start) / 86400 + 1);
            }

            /** The status line, from the state and the innings. */
            String status() {
                List<Inn> inns = innings();
                if (!finished() && !live() || inns.isEmpty())
                    return "Match starts at " + local("hh:mm a") + " local time";
                Inn last = inns.get(inns.size() - 1);
                int batting = 0, other = 0;
                for (Inn in : inns) if (in.bat == last.bat) batting += in.runs; else other += in.runs;
                if (finished()) {
                    if (batting > other)
                        return teamName(last.bat) + " won by " + (10 - last.wkts) + " wkts";
                    if (batting < other) return teamName(last.bowl) + " won by " + (other - batting) + " runs";
                    return "Match tied";
                }
                Integer max = maxOvers();
                if (max == null) {
                    String lead = batting < other ? " trail by " + (other - batting) + " runs"
                            : batting > other ? " lead by " + (batting - other) + " runs" : " level the scores";
                    return "Day " + day() + ": " + teamShort(last.bat) + lead;
                }
                if (inns.size() < 2) return teamShort(last.bat) + " opt to bat";
                return teamShort(last.bat) + " need " + (other - batting + 1) + " runs in "
                        + (max * 6 - last.legal) + " balls";
            }

            /** The start time at the venue, in the given pattern. */
            String local(String pattern) {
                return time(start, venue().has("tz") ? venue().get("tz").getAsInt() : 0, pattern);
            }

            JsonObject teamWithSquad(int teamId, String squadKey) {
                JsonObject t = new JsonObject();
                t.addProperty("name", teamName(teamId));
                t.addProperty("id", String.valueOf(teamId));
                JsonArray squad = new JsonArray();
                if (rec.has(squadKey)) for (JsonElement e : rec.getAsJsonArray(squadKey)) squad.add(e.getAsString());
                t.add("squad", squad);
                return t;
            }

            /** {id, name, s_name, flag} (lists) or {id, name, fName, sName, flag} (home, archive). */
            JsonObject team(int teamId, boolean camel) {
                JsonObject t = new JsonObject();
                JsonObject rec = teams.containsKey(teamId) ? teams.get(teamId) : new JsonObject();
                t.addProperty("id", String.valueOf(teamId));
                t.addProperty("name", str(rec, "name"));
                if (camel) {
                    t.addProperty("fName", str(rec, "name"));
                    t.addProperty("sName", str(rec, "sName"));
                } else {
                    t.addProperty("s_name", str(rec, "sName"));
                }
                t.addProperty("flag", str(rec, "flag"));
                return t;
            }

            /** A side's innings for the list rows: {id, innings: [{id?, score, wkts, overs}]}. */
            JsonObject side(int teamId, boolean inningsIds) {
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(teamId));
                JsonArray a = new JsonArray();
                for (Inn in : innings()) {
                    if (in.bat != teamId) continue;
                    JsonObject q = new JsonObject();
                    if (inningsIds) q.addProperty("id", String.valueOf(in.no));
                    q.addProperty("score", String.valueOf(in.runs));
                    q.addProperty("wkts", String.valueOf(in.wkts));
                    q.addProperty("overs", overs(in.legal));
                    a.add(q);
                }
                t.add("innings", a);
                return t;
            }

            /** A side for §3.4: {name, innings: [{score, wkts}]}. */
            JsonObject sideScores(int teamId) {
                JsonObject t = new JsonObject();
                t.addProperty("name", teamName(teamId));
                JsonArray a = new JsonArray();
                for (Inn in : innings()) {
                    if (in.bat != teamId) continue;
                    JsonObject q = new JsonObject();
                    q.addProperty("score", String.valueOf(in.runs));
                    q.addProperty("wkts", String.valueOf(in.wkts));
                    a.add(q);
                }
                t.add("innings", a);
                return t;
            }

            /** An entry of §2.1 (full: with top-level start_time/state, toss and innings ids) or of §2.5. */
            JsonObject listEntry(boolean full) {
                JsonObject o = new JsonObject();
                o.addProperty("match_id", String.valueOf(id));
                o.addProperty("series_id", String.valueOf(seriesId));
                o.addProperty("series_name", seriesName());
                o.addProperty("data_path", datapath());
                if (full) {
                    o.addProperty("start_time", String.valueOf(start));
                    o.addProperty("state", state.toLowerCase(Locale.US));
                }
                JsonObject h = new JsonObject();
                h.addProperty("start_time", String.valueOf(start));
                h.addProperty("end_time", String.valueOf(end));
                h.addProperty("dn", Integer.parseInt(local("H")) >= 13 ? "Y" : "N");
                h.addProperty("state", state);
                h.addProperty("match_desc", desc);
                h.addProperty("state_title", live() ? "Live" : finished() ? "Result" : state.equals("preview") ? "Preview" : state);
                h.addProperty("type", format);
                if (full) h.addProperty("toss", toss());
                h.addProperty("status", status());
                o.add("header", h);
                List<Inn> inns = innings();
                if (!inns.isEmpty()) {
                    Inn last = inns.get(inns.size() - 1);
                    o.add("bat_team", side(last.bat, full));
                    o.add("bow_team", side(last.bowl, full));
                }
                o.add("team1", team(team1, false));
                o.add("team2", team(team2, false));
                return o;
            }

            /** An entry of §2.2 (with timeDiff) or of §2.3. */
            JsonObject homeEntry(boolean withTimeDiff) {
                JsonObject o = new JsonObject();
                o.addProperty("matchId", String.valueOf(id));
                o.addProperty("srsid", String.valueOf(seriesId));
                o.addProperty("srs", seriesName());
                o.addProperty("datapath", datapath());
                JsonObject h = new JsonObject();
                h.addProperty("start_time", String.valueOf(start));
                h.addProperty("end_time", String.valueOf(end));
                if (withTimeDiff) h.addProperty("timeDiff", String.valueOf(start - now));
                int tz = venue().has("tz") ? venue().get("tz").getAsInt() : 0;
                h.addProperty("vzone", String.format(Locale.US, "%s%02d:%02d", tz < 0 ? "-" : "+", Math.abs(tz) / 60, Math.abs(tz) % 60));
                h.addProperty("startdt", local("MMM dd, yyyy"));
                h.addProperty("stTme", local("hh:mm a"));
                h.addProperty("stTmeGMT", time(start, 0, "HH:mm"));
                h.addProperty("mnum", desc);
                h.addProperty("type", format);
                h.addProperty("mchDesc", desc);
                h.addProperty("mchState", state);
                h.addProperty("TW", tossWinner());
                h.addProperty("decisn", tossDecision().equals("bat") ? "Batting" : tossDecision().equals("bowl") ? "Bowling" : "");
                h.addProperty("grnd", str(venue(), "ground"));
                h.addProperty("vcity", str(venue(), "city"));
                h.addProperty("vcountry", str(venue(), "country"));
                h.addProperty("status", status());
                h.addProperty("addnStatus", live() && maxOvers() == null ? "Day " + day() : "");
                h.addProperty("MOM", rec.has("mom") ? name(rec.get("mom").getAsInt()) : "");
                h.addProperty("NoOfIngs", String.valueOf(innings().size()));
                o.add("header", h);
                List<Inn> inns = innings();
                if (!inns.isEmpty()) {
                    Inn last = inns.get(inns.size() - 1);
                    Inn other = lastOf(last.bowl);
                    JsonObject ms = new JsonObject();
                    ms.addProperty("batteamid", String.valueOf(last.bat));
                    ms.addProperty("batteamscore", teamScore(last.bat));
                    ms.addProperty("bowlteamid", String.valueOf(last.bowl));
                    ms.addProperty("bowlteamscore", other == null ? "0/0" : teamScore(last.bowl));
                    ms.addProperty("overs", overs(last.legal));
                    ms.addProperty("bowlteamovers", other == null ? "0.0" : overs(other.legal));
                    Integer max = maxOvers();
                    boolean chasing = max != null && live() && other != null;
                    int need = other == null ? 0 : other.runs + 1 - last.runs;
                    ms.addProperty("rrr", chasing ? rate(need * 6.0, max * 6 - last.legal) : "0.00");
                    ms.addProperty("crr", last.crr());
                    ms.addProperty("cprtshp", last.pRuns + "(" + last.pBalls + ")");
                    StringBuilder prev = new StringBuilder();
                    for (int i = Math.max(0, last.overs.size() - 2); i < last.overs.size(); i++)
                        prev.append(prev.length() > 0 ? " | " : "").append(String.join(" ", last.overs.get(i).labels));
                    ms.addProperty("prevOvers", prev.toString());
                    ms.addProperty("lWkt", last.lastWicket());
                    ms.addProperty("oversleft", max == null ? "0" : overs(Math.max(0, max * 6 - last.legal)));
                    o.add("miniscore", ms);
                }
                o.add("team1", team(team1, true));
                o.add("team2", team(team2, true));
                return o;
            }
        }

        /** One innings, replayed from its deliveries. */
        final class Inn {
            final int no, bat, bowl;
            final boolean live;
            int runs, wkts, legal, byes, legByes, wides, noBalls, striker, nonStriker, pRuns, pBalls;
            final Map<Integer, Bat> bats = new LinkedHashMap<>();
            final Map<Integer, Bowl> bowls = new LinkedHashMap<>();
            final List<JsonObject> fow = new ArrayList<>();
            final List<Over> overs = new ArrayList<>();
            final List<Integer> order = new ArrayList<>();

            Inn(JsonObject rec, boolean live) {
                this.live = live;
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
                        int bar = tok.indexOf('|');
                        if (bar >= 0) {
                            text = tok.substring(bar + 1);
                            tok = tok.substring(0, bar);
                        }
                        Bat s = batter(striker);
                        if (!ov.batsmen.contains(striker)) ov.batsmen.add(striker);
                        int before = s.runs, batRuns = 0, total, run = 0;
                        boolean isLegal = true, wicket = false;
                        String label, outcome;
                        if (tok.startsWith("W")) {
                            String[] p = tok.split(":");
                            String kind = p.length > 1 ? p[1] : "b";
                            int fielder = p.length > 2 ? toInt(p[2]) : 0;
                            total = 0;
                            s.balls++;
                            wkts++;
                            if (!kind.equals("ro")) bw.wkts++;
                            s.out = dismissal(kind, fielder, ov.bowler);
                            wicket = true;
                            label = "W";
                            outcome = "<b>out</b> " + phrase(kind, fielder) + " <b>" + name(s.id) + " " + s.out + " "
                                    + s.runs + "(" + s.balls + ") [4s-" + s.fours + " 6s-" + s.sixes + "]</b>";
                        } else if (tok.equals("wd")) {
                            total = 1;
                            wides++;
                            isLegal = false;
                            label = "Wd";
                            outcome = "wide";
                        } else if (tok.startsWith("nb")) {
                            batRuns = run = toInt(tok.length() > 2 ? tok.substring(2) : "0");
                            total = 1 + batRuns;
                            noBalls++;
                            isLegal = false;
                            s.balls++;
                            label = "N" + total;
                            outcome = "no ball" + (batRuns > 0 ? ", " + runsWord(batRuns) : "");
                        } else if (tok.startsWith("lb") || tok.startsWith("b")) {
                            boolean leg = tok.startsWith("lb");
                            run = toInt(tok.substring(leg ? 2 : 1));
                            total = run;
                            if (leg) legByes += run; else byes += run;
                            s.balls++;
                            label = (leg ? "L" : "B") + run;
                            outcome = (leg ? "leg byes, " : "byes, ") + runsWord(run);
                        } else {
                            batRuns = run = toInt(tok);
                            total = batRuns;
                            s.balls++;
                            label = String.valueOf(batRuns);
                            outcome = runsWord(batRuns);
                        }
                        s.runs += batRuns;
                        if (batRuns == 4) s.fours++;
                        if (batRuns == 6) s.sixes++;
                        if (!tok.startsWith("lb") && !tok.startsWith("b")) {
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
                            milestone = ", <b>HUNDRED</b> for " + name(s.id);
                        } else if (before < 50 && s.runs >= 50) {
                            ball.event = "fifty";
                            milestone = ", <b>FIFTY</b> for " + name(s.id);
                        } else ball.event = batRuns == 6 ? "six" : batRuns == 4 ? "four" : "none";
                        ball.comm = name(ov.bowler) + " to " + name(s.id) + ", " + outcome
                                + (text != null ? ", " + text : "") + milestone;
                        ov.balls.add(ball);
                        ov.labels.add(label);
                        if (wicket) {
                            JsonObject f = new JsonObject();
                            f.addProperty("outBatsmanId", String.valueOf(s.id));
                            f.addProperty("wicketnbr", String.valueOf(wkts));
                            f.addProperty("overnbr", overs(legal));
                            f.addProperty("run", String.valueOf(runs));
                            fow.add(f);
                            pRuns = 0;
                            pBalls = 0;
                            if (wkts < 10 && next < order.size()) {
                                striker = order.get(next++);
                                batter(striker);
                            }
                        } else if (run % 2 == 1) {
                            int t = striker;
                            striker = nonStriker;
                            nonStriker = t;
                        }
                    }
                    if (ov.legal == 6 && conceded == 0) bw.maidens++;
                    if (ov.legal == 6 || !live && i == recOvers.size() - 1) ov.summary = summary(ov, bw);
                    if (ov.legal == 6) {
                        int t = striker;
                        striker = nonStriker;
                        nonStriker = t;
                    }
                }
            }

            Bat batter(int id) {
                return bats.computeIfAbsent(id, Bat::new);
            }

            /** The over-summary commentary line (commtxt ""), with the figures at the end of the over. */
            JsonObject summary(Over ov, Bowl bw) {
                Bat s = batter(striker), ns = batter(nonStriker);
                JsonObject q = new JsonObject();
                q.addProperty("event", "none");
                q.addProperty("commtxt", "");
                q.addProperty("score", String.valueOf(runs));
                q.addProperty("wkts", String.valueOf(wkts));
                q.addProperty("o_no", String.valueOf(ov.no));
                q.addProperty("o_summary", String.join(" ", ov.labels));
                q.addProperty("runs", String.valueOf(ov.runs));
                q.addProperty("bat_s_name", name(s.id));
                q.addProperty("bat_s_runs", String.valueOf(s.runs));
                q.addProperty("bat_s_balls", String.valueOf(s.balls));
                q.addProperty("bat_ns_name", name(ns.id));
                q.addProperty("bat_ns_runs", String.valueOf(ns.runs));
                q.addProperty("bat_ns_balls", String.valueOf(ns.balls));
                q.addProperty("bowl_name", name(bw.id));
                q.addProperty("bowl_overs", overs(bw.legal));
                q.addProperty("bowl_maidens", String.valueOf(bw.maidens));
                q.addProperty("bowl_runs", String.valueOf(bw.runs));
                q.addProperty("bowl_wickets", String.valueOf(bw.wkts));
                return q;
            }

            String score() {
                return runs + "/" + wkts;
            }

            String crr() {
                return rate(runs * 6.0, legal);
            }

            /** The batsmen at the crease (or last there) who have faced a ball: no 0-ball rows, whose strike rate is 0/0. */
            List<Bat> crease() {
                List<Bat> l = new ArrayList<>();
                for (int id : new int[]{striker, nonStriker}) {
                    Bat b = bats.get(id);
                    if (b != null && b.balls > 0 && (b.out == null || wkts == 10)) l.add(b);
                }
                return l;
            }

            /** The bowlers of the last two overs, with a ball bowled (no runs over 0 balls). */
            List<Bowl> attack() {
                List<Bowl> l = new ArrayList<>();
                for (int i = overs.size() - 1; i >= Math.max(0, overs.size() - 2); i--) {
                    Bowl b = bowls.get(overs.get(i).bowler);
                    if (b != null && b.legal > 0 && !l.contains(b)) l.add(b);
                }
                return l;
            }

            String lastWicket() {
                if (fow.isEmpty()) return "";
                Bat b = bats.get(fow.get(fow.size() - 1).get("outBatsmanId").getAsInt());
                return b == null ? "" : name(b.id) + " " + b.runs + "(" + b.balls + ")";
            }

            /** The §3.3 innings entry. */
            JsonObject card(Match m) {
                JsonObject o = new JsonObject();
                o.addProperty("battingteam", teamName(bat));
                o.addProperty("battingteamid", String.valueOf(bat));
                o.addProperty("runs", String.valueOf(runs));
                o.addProperty("wickets", String.valueOf(wkts));
                o.addProperty("overs", overs(legal));
                JsonObject x = new JsonObject();
                x.addProperty("total", String.valueOf(byes + legByes + wides + noBalls));
                x.addProperty("byes", String.valueOf(byes));
                x.addProperty("legByes", String.valueOf(legByes));
                x.addProperty("wideBalls", String.valueOf(wides));
                x.addProperty("noBalls", String.valueOf(noBalls));
                x.addProperty("penalty", "0");
                o.add("extras", x);
                JsonArray batsmen = new JsonArray();
                for (int id : order) {
                    Bat b = bats.get(id);
                    JsonObject q = new JsonObject();
                    q.addProperty("batsmanId", String.valueOf(id));
                    q.addProperty("run", String.valueOf(b == null ? 0 : b.runs));
                    q.addProperty("ball", String.valueOf(b == null ? 0 : b.balls));
                    q.addProperty("four", String.valueOf(b == null ? 0 : b.fours));
                    q.addProperty("six", String.valueOf(b == null ? 0 : b.sixes));
                    q.addProperty("sr", b == null ? "0.00" : rate(b.runs * 100.0, b.balls));
                    q.addProperty("outdescription", b == null ? "" : b.out == null ? "not out" : b.out);
                    batsmen.add(q);
                }
                o.add("batsmen", batsmen);
                JsonArray bowlers = new JsonArray();
                for (Bowl b : bowls.values()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("bowlerId", String.valueOf(b.id));
                    q.addProperty("over", overs(b.legal));
                    q.addProperty("maiden", String.valueOf(b.maidens));
                    q.addProperty("run", String.valueOf(b.runs));
                    q.addProperty("wicket", String.valueOf(b.wkts));
                    q.addProperty("sr", rate(b.runs * 6.0, b.legal));
                    bowlers.add(q);
                }
                o.add("bowlers", bowlers);
                JsonArray f = new JsonArray();
                for (JsonObject w : fow) f.add(w);
                o.add("fow", f);
                JsonArray pp = new JsonArray();
                int[][] plays = m.format.equals("T20") ? new int[][]{{1, 6}}
                        : m.format.equals("ODI") ? new int[][]{{1, 10}, {11, 40}, {41, 50}} : new int[0][];
                String[] types = {"mandatory", "P2", "P3"};
                for (int k = 0; k < plays.length; k++) {
                    if (overs.size() < plays[k][0]) break;
                    int r = 0, balls = 0;
                    for (Over ov : overs)
                        if (ov.no >= plays[k][0] && ov.no <= plays[k][1]) {
                            r += ov.runs;
                            balls += ov.legal;
                        }
                    JsonObject q = new JsonObject();
                    q.addProperty("Runs", String.valueOf(r));
                    q.addProperty("OverFrom", (plays[k][0] - 1) + ".1");
                    q.addProperty("OverTo", overs((plays[k][0] - 1) * 6 + balls));
                    q.addProperty("type", types[k]);
                    pp.add(q);
                }
                o.add("powerPlays", pp);
                return o;
            }

            String dismissal(String kind, int fielder, int bowler) {
                switch (kind) {
                    case "c":
                        return fielder == bowler ? "c & b " + name(bowler) : "c " + name(fielder) + " b " + name(bowler);
                    case "cb":
                        return "c & b " + name(bowler);
                    case "lbw":
                        return "lbw b " + name(bowler);
                    case "st":
                        return "st " + name(fielder) + " b " + name(bowler);
                    case "ro":
                        return "run out (" + name(fielder) + ")";
                    default:
                        return "b " + name(bowler);
                }
            }

            String phrase(String kind, int fielder) {
                switch (kind) {
                    case "c":
                        return "Caught by " + name(fielder) + "!!";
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

    /** One over: its deliveries, labels ("4", "W", "Wd", "L1", ...) and summary line. */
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
            JsonObject q = new JsonObject();
            q.addProperty("o_no", String.valueOf(no));
            q.addProperty("i_id", String.valueOf(inningsId));
            q.addProperty("runs", String.valueOf(runs));
            JsonArray b = new JsonArray();
            b.add(String.valueOf(bowler));
            q.add("bowler", b);
            JsonArray bats = new JsonArray();
            for (int id : batsmen) bats.add(String.valueOf(id));
            q.add("batsman", bats);
            JsonArray l = new JsonArray();
            for (String s : labels) l.add(s);
            q.add("o_summary", l);
            return q;
        }
    }

    private static void index(JsonArray a, Map<Integer, JsonObject> into) {
        for (JsonElement e : a) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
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
