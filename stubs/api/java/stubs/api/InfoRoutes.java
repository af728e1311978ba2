/*
 * Part of the score-API stand-in (see ScoreApi): the player, news, series table, schedule, ranking,
 * record and quote paths of shared/api.md (sections 4 to 10). Each answer is built at request time
 * from the store's records (profiles, news, pointstable, schedule, rankings, records, quotes), with
 * player, team and series names read from the store's players, teams and series, and series
 * records summed from the scorecards that MatchRoutes gives for the series' matches.
 */
package stubs.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class InfoRoutes {
    static final String[] FORMATS = {"test", "odi", "t20"};
    static final String[] RANK_FORMATS = {"TEST", "ODI", "T20"};
    static final String[] ROLES = {"batting", "bowling", "allrounder"};
    /** Rows of the player's BATTING and BOWLING tabs: stat key, row label. */
    static final String[][] BAT_ROWS = {{"matches", "Matches"}, {"innings", "Innings"}, {"notouts", "Not Outs"},
            {"runs", "Runs"}, {"highest", "Highest"}, {"average", "Average"}, {"strikerate", "Strike Rate"},
            {"hundreds", "100s"}, {"fifties", "50s"}, {"fours", "4s"}, {"sixes", "6s"}};
    static final String[][] BOWL_ROWS = {{"matches", "Matches"}, {"balls", "Balls"}, {"runs", "Runs"},
            {"wickets", "Wickets"}, {"best", "Best"}, {"average", "Average"}, {"economy", "Economy"},
            {"strikerate", "Strike Rate"}, {"fivewickets", "5W"}};
    static final int NEWS_PAGE = 5, TOP = 10;

    /** The body for path, or null when the path is none of these routes. "" is the empty answer. */
    static String answer(Store store, String path, Map<String, String> query) {
        JsonElement body;
        if (path.startsWith("/cricbuzz-android/stats/player/")) body = profile(store, number(tail(path, 4)));
        else if (path.equals("/android/profiles/popular/json")) body = popular(store);
        else if (path.equals("/android/profiles/search")) body = search(store, query.get("ipstrng"));
        else if (path.startsWith("/cbzios/news/index/page/")) body = newsPage(store, number(tail(path, 5)));
        else if (path.startsWith("/cricbuzz-android/news/details-html/")) body = newsDetail(store, number(tail(path, 4)));
        else if (path.startsWith("/cricbuzz-android/pointstable/series/")) return pointsTable(store, number(tail(path, 4)));
        else if (path.equals("/cbzandroid/series-stats")) body = seriesStats(store);
        else if (path.equals("/cbzandroid/2.0/sch_calendar.json")) body = calendar(store);
        else if (path.startsWith("/statistics/android/rankings/json")) body = rankings(store, path.substring("/statistics/android/rankings/json".length()));
        else if (path.equals("/cbzandroid/top-stats")) body = topStats(store);
        else if (path.startsWith("/cbzandroid/topStatistics/")) body = topStatistics(store, path.substring("/cbzandroid/topStatistics/".length()));
        else if (path.equals("/cricbuzz-android/quotes")) body = quotes(store);
        else return null;
        return body == null ? "" : json(body);
    }

    // ---------------------------------------------------------------- players (4.1, 4.2, 4.3)

    /** 4.1: the profile of a player of the store; its stats, career and rankings come from profiles and rankings. */
    static JsonObject profile(Store store, Integer id) {
        JsonObject player = byId(store.array("players"), id);
        if (player == null) return null;
        JsonObject rec = profileRecord(store, id);
        JsonObject info = new JsonObject();
        info.addProperty("name", fullName(player));
        info.addProperty("nationality", teamName(store, intOf(player, "teamId")));
        info.addProperty("DoB", rec == null ? "" : str(rec, "born"));
        info.addProperty("birth_place", rec == null ? "" : str(rec, "place"));
        info.addProperty("role", str(player, "role"));
        JsonArray teams = new JsonArray();
        teams.add(teamName(store, intOf(player, "teamId")));
        if (rec != null && rec.has("teams")) teams.addAll(arr(rec, "teams"));
        info.add("teams", teams);
        JsonObject style = new JsonObject();
        style.addProperty("bat", str(player, "bat"));
        style.addProperty("bowl", str(player, "bowl"));
        info.add("style", style);
        JsonObject out = new JsonObject();
        out.add("info", info);
        JsonObject rankings = new JsonObject();
        for (int r = 0; r < 2; r++) {
            JsonObject role = new JsonObject();
            for (int f = 0; f < FORMATS.length; f++) {
                JsonObject current = new JsonObject();
                int rank = rankOf(store, RANK_FORMATS[f], ROLES[r], id);
                current.addProperty("current", rank > 0 ? String.valueOf(rank) : "");
                role.add(FORMATS[f], current);
            }
            rankings.add(ROLES[r], role);
        }
        out.add("rankings", rankings);
        out.add("title", strings("Test", "ODI", "T20"));
        out.add("order", strings(FORMATS));
        out.add("batting", statsSection(rec, BAT_ROWS, true));
        out.add("bowling", statsSection(rec, BOWL_ROWS, false));
        if (rec != null && rec.has("debut")) {
            out.add("debut", career(store, rec.getAsJsonObject("debut")));
            out.add("last_played", career(store, rec.getAsJsonObject("last")));
        }
        return out;
    }

    /** A BATTING or BOWLING section: stats per format derived from the compact career line, row labels, stat keys. */
    static JsonObject statsSection(JsonObject rec, String[][] rows, boolean batting) {
        JsonObject section = new JsonObject();
        if (rec == null) return section;
        JsonObject stats = new JsonObject();
        for (String format : FORMATS) {
            Line l = Line.career(0, formatOf(rec, format));
            JsonObject s = new JsonObject();
            if (batting) {
                s.addProperty("matches", l.matches);
                s.addProperty("innings", l.innings);
                s.addProperty("notouts", l.notOuts);
                s.addProperty("runs", l.runs);
                s.addProperty("highest", l.highest);
                s.addProperty("average", ratio(l.runs, l.innings - l.notOuts, 1));
                s.addProperty("strikerate", ratio(l.runs * 100, l.ballsFaced, 1));
                s.addProperty("hundreds", l.hundreds);
                s.addProperty("fifties", l.fifties);
                s.addProperty("fours", l.fours);
                s.addProperty("sixes", l.sixes);
            } else {
                s.addProperty("matches", l.matches);
                s.addProperty("balls", l.balls);
                s.addProperty("runs", l.conceded);
                s.addProperty("wickets", l.wickets);
                s.addProperty("best", l.best);
                s.addProperty("average", ratio(l.conceded, l.wickets, 1));
                s.addProperty("economy", ratio(l.conceded * 6, l.balls, 1));
                s.addProperty("strikerate", ratio(l.balls, l.wickets, 1));
                s.addProperty("fivewickets", l.fiveWickets);
            }
            stats.add(format, s);
        }
        section.add("stats", stats);
        JsonArray title = new JsonArray(), header = new JsonArray();
        for (String[] row : rows) {
            header.add(row[0]);
            title.add(row[1]);
        }
        section.add("title", title);
        section.add("header", header);
        return section;
    }

    /** Debut or last match per format from [opponent team id, date, venue]; an unplayed format (null) has against "". */
    static JsonObject career(Store store, JsonObject matches) {
        JsonObject out = new JsonObject();
        for (String format : FORMATS) {
            JsonArray m = formatOf(matches, format);
            JsonObject o = new JsonObject();
            o.addProperty("against", m == null ? "" : teamName(store, m.get(0).getAsInt()));
            o.addProperty("date", m == null ? "" : m.get(1).getAsString());
            o.addProperty("at", m == null ? "" : m.get(2).getAsString());
            out.add(format, o);
        }
        return out;
    }

    /** 4.2: the popular players, in the stored order. */
    static JsonObject popular(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(store.object("profiles"), "popular")) {
            JsonObject player = byId(store.array("players"), e.getAsInt());
            if (player != null) list.add(playerEntry(store, player));
        }
        JsonObject out = new JsonObject();
        out.add("popular", list);
        return out;
    }

    /** 4.3: the players whose name or full name contains the text, ignoring case. */
    static JsonObject search(Store store, String text) {
        JsonArray list = new JsonArray();
        String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty()) {
            for (JsonElement e : store.array("players")) {
                JsonObject player = e.getAsJsonObject();
                if (str(player, "name").toLowerCase(Locale.ROOT).contains(q) || fullName(player).toLowerCase(Locale.ROOT).contains(q))
                    list.add(playerEntry(store, player));
            }
        }
        JsonObject out = new JsonObject();
        out.add("responseResults", list);
        return out;
    }

    static JsonObject playerEntry(Store store, JsonObject player) {
        JsonObject o = new JsonObject();
        o.addProperty("id", intOf(player, "id"));
        o.addProperty("fullName", fullName(player));
        o.addProperty("teamName", teamName(store, intOf(player, "teamId")));
        o.addProperty("teamId", intOf(player, "teamId"));
        return o;
    }

    // ---------------------------------------------------------------- news (5.1, 5.2)

    /** 5.1: the stories newest first, NEWS_PAGE a page; a page past the last one is empty. */
    static JsonObject newsPage(Store store, Integer page) {
        List<JsonObject> stories = objects(store.array("news"));
        stories.sort(Comparator.comparingLong((JsonObject s) -> s.get("time").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        int from = page == null || page < 1 || page > stories.size() ? stories.size() : Math.min(stories.size(), (page - 1) * NEWS_PAGE);
        for (int i = from; i < Math.min(stories.size(), from + NEWS_PAGE); i++) {
            JsonObject s = stories.get(i), o = new JsonObject();
            o.addProperty("id", intOf(s, "id"));
            o.addProperty("headline", str(s, "headline"));
            o.addProperty("summary", str(s, "summary"));
            o.addProperty("timestamp", String.valueOf(s.get("time").getAsLong()));
            o.addProperty("story_type", str(s, "type"));
            o.addProperty("source", str(s, "source"));
            o.addProperty("image", str(s, "image"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("news_list", list);
        return out;
    }

    /** 5.2: one story by id: headline, place and paragraphs. */
    static JsonObject newsDetail(Store store, Integer id) {
        JsonObject s = byId(store.array("news"), id);
        if (s == null) return null;
        JsonObject out = new JsonObject(), header = new JsonObject();
        out.addProperty("hline", str(s, "headline"));
        header.addProperty("location", str(s, "location"));
        out.add("header", header);
        out.add("story", arr(s, "story"));
        return out;
    }

    // ---------------------------------------------------------------- series pages (6.1, 6.2)

    /** 6.1: a series' standings by group, best first; "[]" for a series with no table. */
    static String pointsTable(Store store, Integer seriesId) {
        JsonObject table = seriesId == null || !store.object("pointstable").has(String.valueOf(seriesId)) ? null : store.object("pointstable").getAsJsonObject(String.valueOf(seriesId));
        if (table == null || table.getAsJsonObject("groups").size() == 0) return "[]";
        JsonObject groups = new JsonObject();
        for (Map.Entry<String, JsonElement> g : table.getAsJsonObject("groups").entrySet()) {
            List<JsonObject> teams = new ArrayList<>();
            for (JsonObject t : objects(g.getValue().getAsJsonArray())) {
                int won = intOf(t, "won"), lost = intOf(t, "lost"), tie = intOf(t, "tie"), nr = intOf(t, "noresults"), draw = intOf(t, "draw");
                int forRuns = intOf(t, "forRuns"), forBalls = intOf(t, "forBalls"), agRuns = intOf(t, "againstRuns"), agBalls = intOf(t, "againstBalls");
                double nrr = (forBalls == 0 ? 0 : forRuns * 6.0 / forBalls) - (agBalls == 0 ? 0 : agRuns * 6.0 / agBalls);
                JsonObject o = new JsonObject();
                o.addProperty("teamName", teamName(store, intOf(t, "teamId")));
                o.addProperty("teamId", intOf(t, "teamId"));
                o.addProperty("played", won + lost + tie + nr + draw);
                o.addProperty("won", won);
                o.addProperty("lost", lost);
                o.addProperty("tie", tie);
                o.addProperty("noresults", nr);
                o.addProperty("pointsscored", 2 * won + tie + nr);
                o.addProperty("runrate", String.format(Locale.US, "%+.3f", nrr));
                o.addProperty("draw", draw);
                o.addProperty("quotient", forBalls == 0 || agRuns == 0 ? "-" : String.format(Locale.US, "%.3f", (forRuns / (double) forBalls) / (agRuns / (double) agBalls)));
                o.addProperty("forValue", forRuns + "/" + overs(forBalls));
                o.addProperty("againstValue", agRuns + "/" + overs(agBalls));
                teams.add(o);
            }
            teams.sort(Comparator.comparingInt((JsonObject o) -> o.get("pointsscored").getAsInt())
                    .thenComparingDouble(o -> Double.parseDouble(o.get("runrate").getAsString())).reversed());
            JsonArray list = new JsonArray();
            teams.forEach(list::add);
            groups.add(g.getKey(), list);
        }
        JsonObject out = new JsonObject();
        out.addProperty("seriesId", seriesId);
        out.addProperty("seriesName", seriesName(store, seriesId));
        out.add("group", groups);
        return json(out);
    }

    /** 6.2: the stat types a series page lists: the batting record categories, as its tables have batting columns. */
    static JsonObject seriesStats(Store store) {
        JsonObject stats = new JsonObject(), out = new JsonObject();
        stats.add("statsType", arr(store.object("records"), "battingStats"));
        out.add("series-stats", stats);
        return out;
    }

    // ---------------------------------------------------------------- schedule (7.1)

    /**
     * 7.1: the calendar. Each stored fixture is dated by its day offset from today, so the Month
     * filter (current month to December) always finds this month's and next month's matches.
     * A match is listed under its series and under the countries of both its teams. Its and its
     * series' srs_category is the series id, or the list stored with the fixture or series.
     */
    static JsonObject calendar(Store store) {
        JsonObject sch = store.object("schedule");
        Map<JsonObject, Long> starts = new HashMap<>();
        List<Integer> seriesIds = new ArrayList<>(), countries = new ArrayList<>();
        for (JsonObject f : objects(arr(sch, "fixtures"))) {
            // A fixture that is a match of the store starts when that match does (its start offset, to the hour).
            JsonObject match = byId(store.array("matches"), intOf(f, "matchId"));
            ZonedDateTime start = match != null && match.has("startOffsetHours")
                    ? ZonedDateTime.now().plusMinutes(Math.round(match.get("startOffsetHours").getAsDouble() * 60)).truncatedTo(ChronoUnit.HOURS)
                    : LocalDate.now().plusDays(intOf(f, "day")).atTime(LocalTime.parse(str(f, "time"))).atZone(ZoneId.systemDefault());
            LocalDate day = start.toLocalDate();
            int seriesId = intOf(f, "seriesId"), type = Arrays.asList(RANK_FORMATS).indexOf(str(f, "format")) + 1;
            if (!seriesIds.contains(seriesId)) seriesIds.add(seriesId);
            JsonArray country = new JsonArray();
            for (String team : new String[]{"team1", "team2"}) {
                if (teamName(store, intOf(f, team)).isEmpty()) continue;
                country.add(intOf(f, team));
                if (!countries.contains(intOf(f, team))) countries.add(intOf(f, team));
            }
            JsonObject m = new JsonObject();
            m.addProperty("matchid", intOf(f, "matchId"));
            m.addProperty("seriesid", seriesId);
            m.addProperty("nxt_day", type == 1 ? 4 : 0);
            m.addProperty("team1", teamName(store, intOf(f, "team1")).isEmpty() ? "TBC" : teamName(store, intOf(f, "team1")));
            m.addProperty("team2", teamName(store, intOf(f, "team2")).isEmpty() ? "TBC" : teamName(store, intOf(f, "team2")));
            m.addProperty("desc", str(f, "desc"));
            m.addProperty("tr", start.withZoneSameInstant(ZoneId.of("GMT")).format(DateTimeFormatter.ofPattern("HH:mm")) + " GMT");
            m.addProperty("dom", day.getDayOfMonth());
            m.addProperty("strttm", start.format(DateTimeFormatter.ofPattern("HH:mm")));
            m.addProperty("strtdt", day.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)));
            m.addProperty("dt", day.format(DateTimeFormatter.ofPattern("MMM dd", Locale.US)));
            m.addProperty("ddt", day.format(DateTimeFormatter.ofPattern("EEEE, MMM dd yyyy", Locale.US)));
            m.addProperty("ddtcode", day.toString());
            m.addProperty("daycode", day.format(DateTimeFormatter.ofPattern("EEE", Locale.US)));
            m.addProperty("vnu", str(f, "venue"));
            m.addProperty("mnth_yr", day.format(DateTimeFormatter.ofPattern("MMM", Locale.US)) + "," + day.getYear());
            m.addProperty("alert", str(f, "result").isEmpty() ? 1 : 0);
            m.addProperty("result", str(f, "result"));
            m.addProperty("isTest", type == 1 ? 1 : 0);
            m.addProperty("matchTypeId", type);
            m.add("srs_category", f.has("srs_category") ? f.get("srs_category") : ints(seriesId));
            m.add("country", country);
            starts.put(m, start.toEpochSecond());
        }
        // The schedule screen shows the list reversed, so the latest match comes first here.
        List<JsonObject> matches = new ArrayList<>(starts.keySet());
        matches.sort(Comparator.comparingLong((JsonObject m) -> starts.get(m)).reversed());
        JsonArray list = new JsonArray(), series = new JsonArray(), country = new JsonArray();
        matches.forEach(list::add);
        for (int id : seriesIds) {
            JsonObject s = new JsonObject();
            JsonObject own = byId(arr(sch, "series"), id);
            s.addProperty("id", id);
            s.addProperty("name", own != null ? str(own, "name") : seriesName(store, id));
            s.add("srs_category", own != null && own.has("srs_category") ? own.get("srs_category") : ints(id));
            series.add(s);
        }
        for (int id : countries) {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", teamName(store, id));
            country.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("schedule_category", arr(sch, "categories"));
        out.add("filter_desc", arr(sch, "filters"));
        out.add("matches", list);
        out.add("series", series);
        out.add("country", country);
        return out;
    }

    // ---------------------------------------------------------------- rankings (8.1)

    /** 8.1: the ranking lists of one role (the path suffix) for every format. */
    static JsonObject rankings(Store store, String role) {
        if (!Arrays.asList(ROLES).contains(role)) return null;
        JsonObject formats = new JsonObject();
        for (int f = 0; f < RANK_FORMATS.length; f++) {
            JsonArray list = new JsonArray();
            List<JsonArray> entries = rankList(store, RANK_FORMATS[f], role);
            for (int i = 0; i < entries.size(); i++) {
                JsonArray e = entries.get(i);
                int id = e.get(0).getAsInt(), rank = i + 1, previous = e.get(3).getAsInt();
                JsonObject player = byId(store.array("players"), id);
                if (player == null) continue;
                Line l = Line.career(id, formatOf(profileRecord(store, id), FORMATS[f]));
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("name", fullName(player));
                o.addProperty("country", teamName(store, intOf(player, "teamId")));
                o.addProperty("currentRank", rank);
                o.addProperty("currentRating", e.get(1).getAsInt());
                o.addProperty("matchTypeId", f + 1);
                o.addProperty("avg", role.equals("bowling") ? ratio(l.conceded, l.wickets, 1) : ratio(l.runs, l.innings - l.notOuts, 1));
                o.addProperty("difference", Math.abs(previous - rank));
                o.addProperty("trend", previous > rank ? "Up" : previous < rank ? "Down" : "Flat");
                o.addProperty("highestRank", Math.min(rank, e.get(2).getAsInt()));
                list.add(o);
            }
            JsonObject ranks = new JsonObject(), roleObject = new JsonObject();
            ranks.add("playerCurrentRanks", list);
            roleObject.add(role, ranks);
            formats.add(RANK_FORMATS[f], roleObject);
        }
        JsonObject out = new JsonObject();
        out.add("Player", formats);
        return out;
    }

    /** Stored entries [player id, rating, best rank, previous rank] in rank order. */
    static List<JsonArray> rankList(Store store, String format, String role) {
        List<JsonArray> list = new ArrayList<>();
        JsonObject f = store.object("rankings").getAsJsonObject(format);
        if (f != null) for (JsonElement e : arr(f, role)) list.add(e.getAsJsonArray());
        return list;
    }

    static int rankOf(Store store, String format, String role, int id) {
        List<JsonArray> list = rankList(store, format, role);
        for (int i = 0; i < list.size(); i++) if (list.get(i).get(0).getAsInt() == id) return i + 1;
        return 0;
    }

    // ---------------------------------------------------------------- records (9.1, 9.2, 9.3)

    /** 9.1: the record categories. */
    static JsonObject topStats(Store store) {
        JsonObject top = new JsonObject(), out = new JsonObject();
        top.add("battingStats", arr(store.object("records"), "battingStats"));
        top.add("bowlingStats", arr(store.object("records"), "bowlingStats"));
        out.add("top-stats", top);
        return out;
    }

    /**
     * 9.2 / 9.3: the leaders of one category per format, over whole careers ("overallseasons/all",
     * from the profiles) or over one series (from the scorecards of its matches).
     */
    static JsonObject topStatistics(Store store, String rest) {
        int slash = rest.indexOf('/');
        if (slash < 0) return null;
        String type = rest.substring(0, slash), scope = rest.substring(slash + 1);
        Boolean batting = categoryKind(store.object("records"), type);
        Integer seriesId = number(scope);
        if (batting == null || (seriesId == null && !scope.equals("overallseasons/all"))) return null;
        List<List<Line>> byFormat = new ArrayList<>();
        for (String format : FORMATS) byFormat.add(new ArrayList<>());
        if (seriesId == null) {
            JsonObject profiles = store.object("profiles").has("players") ? store.object("profiles").getAsJsonObject("players") : new JsonObject();
            for (Map.Entry<String, JsonElement> p : profiles.entrySet())
                for (int f = 0; f < FORMATS.length; f++)
                    byFormat.get(f).add(Line.career(Integer.parseInt(p.getKey()), formatOf(p.getValue().getAsJsonObject(), FORMATS[f])));
        } else {
            seriesLines(store, seriesId, byFormat);
        }
        JsonObject stats = new JsonObject();
        JsonArray related = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("seriesId", "overallseasons/all");
        all.addProperty("seriesName", "All Seasons");
        related.add(all);
        for (JsonObject s : objects(store.array("series"))) {
            JsonObject r = new JsonObject();
            r.addProperty("seriesId", intOf(s, "id"));
            r.addProperty("seriesName", str(s, "name"));
            related.add(r);
        }
        stats.add("relatedSeries", related);
        String[] keys = {"Test", "Odi", "T20"};
        for (int f = 0; f < FORMATS.length; f++) {
            JsonArray rows = new JsonArray();
            for (Line l : leaders(byFormat.get(f), type)) {
                JsonObject player = byId(store.array("players"), l.playerId);
                if (player == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("playerId", l.playerId);
                row.addProperty("faceImageId", l.playerId);
                row.addProperty("playerName", fullName(player));
                row.addProperty("matches", l.matches);
                if (batting) {
                    row.addProperty("innings", l.innings);
                    row.addProperty("runs", l.runs);
                    row.addProperty("average", ratio(l.runs, l.innings - l.notOuts, 2));
                    row.addProperty("strikeRate", ratio(l.runs * 100, l.ballsFaced, 2));
                } else {
                    row.addProperty("overs", overs(l.balls));
                    row.addProperty("wickets", l.wickets);
                    row.addProperty("economy", ratio(l.conceded * 6, l.balls, 2));
                    row.addProperty("bestBowling", l.best);
                }
                rows.add(row);
                if (rows.size() == TOP) break;
            }
            stats.add(keys[f], rows);
        }
        JsonObject out = new JsonObject();
        out.add("series-stats", stats);
        return out;
    }

    /** True for a batting category, false for a bowling one, null for an unknown type. */
    static Boolean categoryKind(JsonObject records, String type) {
        for (String kind : new String[]{"battingStats", "bowlingStats"})
            for (JsonObject c : objects(arr(records, kind)))
                if (str(c, "type").equals(type)) return kind.equals("battingStats");
        return null;
    }

    /** The lines that qualify for a category, best first. */
    static List<Line> leaders(List<Line> lines, String type) {
        Predicate<Line> keep;
        Comparator<Line> order;
        switch (type) {
            case "mostRuns": keep = l -> l.runs > 0; order = Comparator.comparingDouble(l -> -l.runs); break;
            case "highestAvg": keep = l -> l.innings > l.notOuts; order = Comparator.comparingDouble(l -> -l.runs / (double) (l.innings - l.notOuts)); break;
            case "highestSr": keep = l -> l.runs > 0 && l.ballsFaced > 0; order = Comparator.comparingDouble(l -> -l.runs / (double) l.ballsFaced); break;
            case "mostHundreds": keep = l -> l.hundreds > 0; order = Comparator.<Line>comparingDouble(l -> -l.hundreds).thenComparingDouble(l -> -l.runs); break;
            case "mostWickets": keep = l -> l.wickets > 0; order = Comparator.<Line>comparingDouble(l -> -l.wickets).thenComparingDouble(l -> l.conceded / (double) l.balls); break;
            case "lowestAvg": keep = l -> l.wickets > 0; order = Comparator.comparingDouble(l -> l.conceded / (double) l.wickets); break;
            case "lowestEcon": keep = l -> l.balls >= 24; order = Comparator.comparingDouble(l -> l.conceded / (double) l.balls); break;
            default: return new ArrayList<>();
        }
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (keep.test(l)) out.add(l);
        out.sort(order);
        return out;
    }

    /** One player's figures in one format, over a career or a series. */
    static class Line {
        int playerId, matches, innings, notOuts, runs, ballsFaced, hundreds, fifties, fours, sixes, balls, conceded, wickets, fiveWickets;
        String highest = "-", best = "-";

        Line(int playerId) {
            this.playerId = playerId;
        }

        /** From a profile's compact line [M, I, NO, R, HS, 100, 50, BF, 4s, 6s, balls, runs conceded, W, best, 5W]; null = not played. */
        static Line career(int playerId, JsonArray a) {
            Line l = new Line(playerId);
            if (a == null) return l;
            l.matches = a.get(0).getAsInt(); l.innings = a.get(1).getAsInt(); l.notOuts = a.get(2).getAsInt();
            l.runs = a.get(3).getAsInt(); l.highest = a.get(4).getAsString(); l.hundreds = a.get(5).getAsInt();
            l.fifties = a.get(6).getAsInt(); l.ballsFaced = a.get(7).getAsInt(); l.fours = a.get(8).getAsInt();
            l.sixes = a.get(9).getAsInt(); l.balls = a.get(10).getAsInt(); l.conceded = a.get(11).getAsInt();
            l.wickets = a.get(12).getAsInt(); l.best = a.get(13).getAsString(); l.fiveWickets = a.get(14).getAsInt();
            return l;
        }
    }

    /**
     * Each player's figures over one series, per format, summed from the scorecards the match
     * routes give for the series' matches (innings with no dismissal text were not batted).
     */
    static void seriesLines(Store store, int seriesId, List<List<Line>> byFormat) {
        List<Map<Integer, Line>> lines = new ArrayList<>();
        for (String format : FORMATS) lines.add(new LinkedHashMap<>());
        for (JsonObject m : objects(store.array("matches"))) {
            if (intOf(m, "seriesId") != seriesId) continue;
            String body = MatchRoutes.answer(store, "/cbzandroid/3.0/match/" + seriesId + "/" + intOf(m, "id") + "/scorecard.json", new HashMap<>());
            JsonObject card = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!card.has("Innings")) continue;
            Map<Integer, Line> format = lines.get(Math.max(0, Arrays.asList(RANK_FORMATS).indexOf(str(card.getAsJsonObject("header"), "type"))));
            Set<Line> played = new HashSet<>();
            for (Map.Entry<String, JsonElement> e : card.getAsJsonObject("Innings").entrySet()) {
                JsonObject inn = e.getValue().getAsJsonObject();
                for (JsonObject b : objects(arr(inn, "batsmen"))) {
                    if (str(b, "outdescription").isEmpty()) continue;
                    Line l = format.computeIfAbsent(intOf(b, "batsmanId"), Line::new);
                    played.add(l);
                    l.innings++;
                    if (str(b, "outdescription").equals("not out")) l.notOuts++;
                    l.runs += intOf(b, "run");
                    l.ballsFaced += intOf(b, "ball");
                    if (intOf(b, "run") >= 100) l.hundreds++;
                }
                for (JsonObject b : objects(arr(inn, "bowlers"))) {
                    Line l = format.computeIfAbsent(intOf(b, "bowlerId"), Line::new);
                    played.add(l);
                    String[] o = str(b, "over").split("\\.");
                    l.balls += Integer.parseInt(o[0]) * 6 + (o.length > 1 ? Integer.parseInt(o[1]) : 0);
                    l.conceded += intOf(b, "run");
                    l.wickets += intOf(b, "wicket");
                    String[] best = l.best.split("/");
                    if (best.length < 2 || intOf(b, "wicket") > Integer.parseInt(best[0])
                            || intOf(b, "wicket") == Integer.parseInt(best[0]) && intOf(b, "run") < Integer.parseInt(best[1]))
                        l.best = intOf(b, "wicket") + "/" + intOf(b, "run");
                }
            }
            for (Line l : played) l.matches++;
        }
        for (int f = 0; f < FORMATS.length; f++) byFormat.get(f).addAll(lines.get(f).values());
    }

    // ---------------------------------------------------------------- quotes (10.1)

    /** 10.1: the quotes, each with its speaker and occasion. */
    static JsonObject quotes(Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject q : objects(store.array("quotes"))) {
            JsonObject player = byId(store.array("players"), intOf(q, "playerId"));
            JsonObject o = new JsonObject();
            o.addProperty("comment", str(q, "text"));
            o.addProperty("context", (player == null ? "" : fullName(player) + ", ") + str(q, "occasion"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("quotes", list);
        return out;
    }

    // ---------------------------------------------------------------- lookups

    static String json(JsonElement body) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(body);
    }

    static JsonObject profileRecord(Store store, Integer id) {
        JsonObject players = store.object("profiles").getAsJsonObject("players");
        return players == null || id == null || !players.has(String.valueOf(id)) ? null : players.getAsJsonObject(String.valueOf(id));
    }

    /** A profile's line (or debut/last match) for one format, or null when it is not played. */
    static JsonArray formatOf(JsonObject rec, String format) {
        return rec == null || !rec.has(format) || rec.get(format).isJsonNull() ? null : rec.getAsJsonArray(format);
    }

    /** The array under key, or an empty one. */
    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject byId(JsonArray list, Integer id) {
        if (id == null) return null;
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String teamName(Store store, int id) {
        JsonObject team = byId(store.array("teams"), id);
        return team == null ? "" : str(team, "name");
    }

    static String seriesName(Store store, int id) {
        JsonObject series = byId(store.array("series"), id);
        return series == null ? "" : str(series, "name");
    }

    static String fullName(JsonObject player) {
        return player.has("fName") ? str(player, "fName") : str(player, "name");
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    /** The n-th segment of a path ("/a/b/c" has segments 1..3), or "". */
    static String tail(String path, int n) {
        String[] parts = path.split("/");
        return parts.length == n + 1 ? parts[n] : "";
    }

    /** A plain decimal id, or null. */
    static Integer number(String text) {
        return text.matches("[0-9]{1,9}") ? Integer.valueOf(text) : null;
    }

    /** a / b with the given decimals, or "-" when b is 0. */
    static String ratio(int a, int b, int decimals) {
        return b <= 0 ? "-" : String.format(Locale.US, "%." + decimals + "f", a / (double) b);
    }

    /** Balls as overs "O.B". */
    static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }
}
