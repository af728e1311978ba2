/*
 * Holds shared constants: address prefixes for the remote cricket data service, key strings, and
 * one email-format check. Most URL fields end in a slash, a path segment or an open query
 * parameter, so callers build a full request by appending an id or value to them. Every field
 * except BASE_URL and SHARED_PREFS is a non-final static, so any code can reassign it at run time,
 * and the new value is then seen by every reader of that field.
 */
package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.util.Patterns;

public class Constant {

    /**
     * DATA_REFRESH, TIMESTAMP, MATCH_ID and SERIES_ID are plain key names, not addresses.
     */
    public static String DATA_REFRESH = "data_refresh";
    public static String TIMESTAMP = "timestamp";
    /**
     * LIVE_MATCH_INFO, INFO_HIGHLIGHTS, INFO_OVERS, INFO_TEAM_DETAIL and LIVE_COMMENTRY hold
     * identical strings but are separate fields, so reassigning one leaves the others unchanged.
     */
    public static String LIVE_MATCH_INFO = "https://api2.cricbuzz.com/a/mcenter/v1/";
    public static String INFO_HIGHLIGHTS = "https://api2.cricbuzz.com/a/mcenter/v1/";
    public static String INFO_OVERS = "https://api2.cricbuzz.com/a/mcenter/v1/";
    public static String INFO_TEAM_DETAIL = "https://api2.cricbuzz.com/a/mcenter/v1/";
    public static String MATCH_SERIES = "https://api2.cricbuzz.com/a/series/v1/";
    /**
     * The four rankings prefixes end with "formatType=" and an empty value, so the format is
     * appended directly: BATSMAN + x requests batsmen rankings for format x.
     */
    public static String BATSMAN = "https://api2.cricbuzz.com/a/stats/v1/rankings/batsmen?formatType=";
    public static String BOWLER = "https://api2.cricbuzz.com/a/stats/v1/rankings/bowlers?formatType=";
    public static String ALL_ROUNDERES = "https://api2.cricbuzz.com/a/stats/v1/rankings/allrounders?formatType=";
    public static String TEAMS = "https://api2.cricbuzz.com/a/stats/v1/rankings/teams?formatType=";
    public static String POINT_TABLE = "https://api2.cricbuzz.com/a/stats/v1/series/";
    public static String NEWS_TOPICS = "https://api2.cricbuzz.com/a/news/v1/topics";
    public static String NEWS_SCHEDULE = "https://api2.cricbuzz.com/a/news/v1/series/";
    /**
     * NEWS_DETAIL_SCHEDULE, NEWS_DETAIL_PLAYER and NEWS_DETAIL share one value, as do
     * NEWS_SCHEDULE and NEWS, so an id appended to any of them gives the same address.
     */
    public static String NEWS_DETAIL_SCHEDULE = "https://api2.cricbuzz.com/a/news/v1/detail/";
    public static String NEWS_DETAIL_PLAYER = "https://api2.cricbuzz.com/a/news/v1/detail/";
    public static String NEWS_PLAYER = "https://api2.cricbuzz.com/a/news/v1/player/";
    public static String NEWS_CATEGORIES = "https://api2.cricbuzz.com/a/news/v1/cat";
    public static String NEWS_DETAIL = "https://api2.cricbuzz.com/a/news/v1/detail/";
    public static String NEWS = "https://api2.cricbuzz.com/a/news/v1/series/";
    public static String BROWSE_LEAGUE = "https://api2.cricbuzz.com/a/series/v1/league";
    public static String BROWSE_DOMESTIC = "https://api2.cricbuzz.com/a/series/v1/Domestic";
    public static String BROWSE_WOMEN = "https://api2.cricbuzz.com/a/series/v1/women";
    public static String BROWSE_SERIES = "https://api2.cricbuzz.com/a/series/v1/International";
    public static String BROWSE_PLAYER = "https://api2.cricbuzz.com/a/stats/v1/player/trending";
    /**
     * BASE_URL is final and is the only field holding just the host root with no path.
     */
    public static final String BASE_URL = "https://api2.cricbuzz.com/";
    public static String SQUAD_DETAIL = "https://api2.cricbuzz.com/a/series/v1/";
    public static String SQUAD = "https://api2.cricbuzz.com/a/series/v1/";
    public static String TEAM_LEAGUE = "https://api2.cricbuzz.com/a/teams/v1/league";
    public static String TEAM_DOMESTIC = "https://api2.cricbuzz.com/a/teams/v1/Domestic";
    public static String TEAM_WOMEN = "https://api2.cricbuzz.com/a/teams/v1/women";
    public static String TEAM_SERIES = "https://api2.cricbuzz.com/a/teams/v1/International";
    /**
     * BROWSE_RECORD and RECORD_FILTER use plain http on a different host from the api2 addresses.
     */
    public static String BROWSE_RECORD = "http://m.cricbuzz.com/cbzandroid/top-stats";
    public static String RECORD_FILTER = "http://m.cricbuzz.com/cbzandroid/topStatistics/";
    public static String STAT_DETAIL = "https://api2.cricbuzz.com/a/stats/v1/series/";
    public static String STATS = "https://api2.cricbuzz.com/a/stats/v1/series/";
    public static String PLAYER_STATS = "https://api2.cricbuzz.com/a/stats/v1/team/";
    /**
     * SEARCH_PLAYER ends in an open query parameter, so the searched name is appended as its
     * value.
     */
    public static String SEARCH_PLAYER = "https://api2.cricbuzz.com/a/stats/v1/player/search?plrN=";
    public static String CAREER = "https://api2.cricbuzz.com/a/stats/v1/player/";
    public static String BATTING = "https://api2.cricbuzz.com/a/stats/v1/player/";
    /**
     * HOMEAPI has all of its query parameters fixed inside the string, unlike the prefix fields.
     */
    public static String HOMEAPI = "http://mapps2.cricbuzz.com/cbzandroid/2.0/homescreen.php?deviceapi=22&appver=3.2.5&country=INDIA";
    public static String SCHEDULE_LEAGUE = "https://api2.cricbuzz.com/a/schedule/v1/league";
    public static String SCHEDULE_WOMEN = "https://api2.cricbuzz.com/a/schedule/v1/women";
    public static String SCHEDULE_SERIES = "https://api2.cricbuzz.com/a/schedule/v1/International";
    public static String SCHEDULE_DOMESTIC = "https://api2.cricbuzz.com/a/schedule/v1/Domestic";
    public static String PLAYER_SCHEDULE = "https://api2.cricbuzz.com/a/teams/v1/";
    public static String VENUE = "https://api2.cricbuzz.com/a/series/v1/";
    public static String QUOTE = "http://m.cricbuzz.com/cricbuzz-android/quotes";
    public static String RECENT_MATCH = "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json";
    public static String UPCOMING_MATCH = "https://api2.cricbuzz.com/a/matches/v1/upcoming";
    public static String LIVE_MATCH = "http://mapps.cricbuzz.com/cbzios/match/livematches";
    public static String LIVE_COMMENTRY = "https://api2.cricbuzz.com/a/mcenter/v1/";
    public static String MATCH_ID="match_id";
    public static String SERIES_ID="series_id";
    /**
     * SHARED_PREFS is a preferences file name; the three ALLOW_ strings below are key names.
     */
    public static final String SHARED_PREFS="cricketPreference";
    public static String ALLOW_NOTIFICATION="allow_notification";
    public static String ALLOW_SOUND="allow_sound";
    public static String ALLOW_VIBRATION="allow_vibration";

    /**
     * Matches the whole string against the platform's email pattern, so extra text around an
     * address gives false; a null argument throws NullPointerException from matcher().
     */
    public static boolean isValidEmailAddress(String emailAddress) {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }


}
