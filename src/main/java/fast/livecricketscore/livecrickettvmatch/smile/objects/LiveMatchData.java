/*
 * Holds one parsed match as public fields with a getter and setter each, every value kept as text
 * except the int row type. Header, TeamScore, innings and Team are inner (non-static) classes, so
 * each instance is tied to an enclosing LiveMatchData, and the create methods build them through
 * this match. A filler must call the matching create method before setting any nested value, since
 * every nested reference starts null. Each TeamScore keeps one working innings entry plus a list
 * of entries, and nothing here creates that list, so it has to be set before entries are added.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.util.ArrayList;

/**
 * One match of the live list (and of a series' match list). The header, the batting and bowling
 * sides and both teams stay null until their create method is called.
 */
public class LiveMatchData {
    /**
     * 1 marks a match row and 2 an ad row.
     */
    public int type;
    /**
     * All four start null and are stored exactly as given; nothing here checks or derives them.
     */
    public String match_id, series_id, series_name, data_path;
    public Header header;
    /**
     * Both sides share the TeamScore shape, so only the field a value sits in tells batting from
     * bowling.
     */
    public TeamScore batTeam, bow_team;
    public Team team1Object, team2Object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getData_path() {
        return data_path;
    }

    public void setData_path(String data_path) {
        this.data_path = data_path;
    }

    public LiveMatchData.Header getHeader() {
        return header;
    }

    public void setHeader(LiveMatchData.Header header) {
        this.header = header;
    }

    public LiveMatchData.TeamScore getBatTeam() {
        return batTeam;
    }

    public void setBatTeam(LiveMatchData.TeamScore batTeam) {
        this.batTeam = batTeam;
    }

    public LiveMatchData.TeamScore getBow_team() {
        return bow_team;
    }

    public void setBow_team(LiveMatchData.TeamScore bow_team) {
        this.bow_team = bow_team;
    }

    public LiveMatchData.Team getTeam1Object() {
        return team1Object;
    }

    public void setTeam1Object(LiveMatchData.Team team1Object) {
        this.team1Object = team1Object;
    }

    public LiveMatchData.Team getTeam2Object() {
        return team2Object;
    }

    public void setTeam2Object(LiveMatchData.Team team2Object) {
        this.team2Object = team2Object;
    }

    /**
     * Replaces header with a fresh empty one on every call, so a second call drops the earlier
     * header and every value set on it; outside code would otherwise need match.new Header() to
     * build one.
     */
    public void createHeader() {
        header = new Header();
    }

    /**
     * Same pattern as createHeader for the batting side; a repeat call discards its id, working
     * innings and innings list.
     */
    public void createbatTeam() {
        batTeam = new TeamScore();
    }

    /**
     * Counterpart of createbatTeam for bow_team, with the same loss of earlier values on a repeat
     * call.
     */
    public void createbowTeam() {
        bow_team = new TeamScore();
    }

    /**
     * Each team is created on its own; calling only createTeam1 leaves team2Object null.
     */
    public void createTeam1() {
        team1Object = new Team();
    }

    public void createTeam2() {
        team2Object = new Team();
    }

    /**
     * The match header. state is "preview", "inprogress", "complete" and so on; start_time is
     * epoch seconds as a string.
     */
    public class Header {
        /**
         * Every header value is a string, and this type field is separate from the outer class's
         * int type that marks match or ad rows.
         */
        public String start_time, end_time, state, dn, match_desc, state_title, type, toss,
                status;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getMatch_desc() {
            return match_desc;
        }

        public void setMatch_desc(String match_desc) {
            this.match_desc = match_desc;
        }

        public String getState_title() {
            return state_title;
        }

        public void setState_title(String state_title) {
            this.state_title = state_title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToss() {
            return toss;
        }

        public void setToss(String toss) {
            this.toss = toss;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * A side's id and its innings. innings is the working instance that creatInning replaces
     * before each entry is filled and added to the list.
     */
    public class TeamScore {
        public String id;
        /**
         * The working entry, a field whose type shares its name; Java allows this because fields
         * and types live in separate namespaces.
         */
        public innings innings;
        /**
         * Starts null and is never created in this class, so setInningsArrayList must run before
         * anything is added.
         */
        public ArrayList<innings> inningsArrayList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public LiveMatchData.innings getInnings() {
            return innings;
        }

        public void setInnings(LiveMatchData.innings innings) {
            this.innings = innings;
        }

        public ArrayList<LiveMatchData.innings> getInningsArrayList() {
            return inningsArrayList;
        }

        public void setInningsArrayList(ArrayList<LiveMatchData.innings> inningsArrayList) {
            this.inningsArrayList = inningsArrayList;
        }

        /**
         * Replaces the working entry without storing the old one, so the previous entry survives
         * only if it was already added to inningsArrayList.
         */
        public void creatInning() {
            innings = new innings();
        }
    }

    public class innings {
        /**
         * All four are feed text; any arithmetic on score, wickets or overs needs parsing first.
         */
        public String id, score, wkts, overs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWkts() {
            return wkts;
        }

        public void setWkts(String wkts) {
            this.wkts = wkts;
        }

        public String getOvers() {
            return overs;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }
    }

    public class Team {
        /**
         * All four stay null until set; a Team is built through createTeam1 or createTeam2 on its
         * match.
         */
        public String id, name, sName, flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getsName() {
            return sName;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
