/*
 * Holds one featured match as text fields plus nested Header, Miniscore and Team objects. The
 * nested classes are inner, not static, so each instance keeps a hidden reference to the
 * FeaturedMatchData that created it. Serializing one therefore also serializes that outer object,
 * which works because the outer class is Serializable too. The create methods build the nested
 * instances with this as the enclosing object, after which the caller fills their public fields.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.io.Serializable;

/**
 * One match of the home screen's featured list: ids, series, the header, the mini score and both
 * teams. Serializable because the whole list is handed to each pager page in a Bundle. The header,
 * mini score and teams stay null until their create method is called.
 */
public class FeaturedMatchData implements Serializable {
    /**
     * 1 marks a match row and 2 an ad row.
     */
    public int type;
    /**
     * All kept as text exactly as set; status here is a field of its own, apart from
     * Header.status, so setting one leaves the other unchanged.
     */
    public String matchId, seriesId, seriesName, dataPath, isTournament, status;
    /**
     * Null until createHeader or setHeader runs, so reading header.status before then throws
     * NullPointerException.
     */
    public Header header;
    public Miniscore miniscoreObject;
    /**
     * team1Object and team2Object are separate instances; refilling one after createTeam1 or
     * createTeam2 never touches the other.
     */
    public Team team1Object, team2Object;

    public int getType() {
        return type;
    }

    /**
     * Nothing restricts the value to 1 or 2; any int is stored.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getIsTournament() {
        return isTournament;
    }

    public void setIsTournament(String isTournament) {
        this.isTournament = isTournament;
    }

    /**
     * Returns the outer status, not header.status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored object itself, so changes made through it change this match.
     */
    public FeaturedMatchData.Header getHeader() {
        return header;
    }

    /**
     * Also accepts a Header made by another FeaturedMatchData; that Header keeps its own enclosing
     * instance, and serializing it writes that other match too.
     */
    public void setHeader(FeaturedMatchData.Header header) {
        this.header = header;
    }

    /**
     * Null until CreateMiniscore or setMiniscoreObject runs.
     */
    public FeaturedMatchData.Miniscore getMiniscoreObject() {
        return miniscoreObject;
    }

    public void setMiniscoreObject(FeaturedMatchData.Miniscore miniscoreObject) {
        this.miniscoreObject = miniscoreObject;
    }

    public FeaturedMatchData.Team getTeam1Object() {
        return team1Object;
    }

    public void setTeam1Object(FeaturedMatchData.Team team1Object) {
        this.team1Object = team1Object;
    }

    /**
     * Null until createTeam2 or setTeam2Object runs.
     */
    public FeaturedMatchData.Team getTeam2Object() {
        return team2Object;
    }

    public void setTeam2Object(FeaturedMatchData.Team team2Object) {
        this.team2Object = team2Object;
    }

    /**
     * Each create method replaces the working instance with a new empty one, which the caller
     * then fills through the public field.
     */
    public void createHeader() {
        header = new Header();
    }

    public void CreateMiniscore() {
        miniscoreObject = new Miniscore();
    }

    public void createTeam1() {
        team1Object = new Team();
    }

    public void createTeam2() {
        team2Object = new Team();
    }

    /**
     * The match header. start_time is epoch seconds as a string.
     */
    public class Header implements Serializable {
        /**
         * Every value is text stored as given; nothing here parses or checks it, so
         * numeric-looking fields such as NoOfIngs or mnum stay strings.
         */
        public String start_time, end_time, timeDiff, startdt, stTme, stTmeGMT, mnum, type,
                mchDesc, mchState, TW, decisn, grnd, vzone, vcity, vcountry, status,
                addnStatus, MOM, NoOfIngs;

        /**
         * To build a java.util.Date, parse the value as a long and multiply by 1000: "60" becomes
         * 60000 ms.
         */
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

        public String getTimeDiff() {
            return timeDiff;
        }

        public void setTimeDiff(String timeDiff) {
            this.timeDiff = timeDiff;
        }

        public String getStartdt() {
            return startdt;
        }

        public void setStartdt(String startdt) {
            this.startdt = startdt;
        }

        public String getStTme() {
            return stTme;
        }

        public void setStTme(String stTme) {
            this.stTme = stTme;
        }

        public String getStTmeGMT() {
            return stTmeGMT;
        }

        public void setStTmeGMT(String stTmeGMT) {
            this.stTmeGMT = stTmeGMT;
        }

        public String getMnum() {
            return mnum;
        }

        public void setMnum(String mnum) {
            this.mnum = mnum;
        }

        public String getType() {
            return type;
        }

        /**
         * A String, unrelated to the outer class's int type that marks match or ad rows.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getMchDesc() {
            return mchDesc;
        }

        public void setMchDesc(String mchDesc) {
            this.mchDesc = mchDesc;
        }

        public String getMchState() {
            return mchState;
        }

        public void setMchState(String mchState) {
            this.mchState = mchState;
        }

        public String getTW() {
            return TW;
        }

        public void setTW(String TW) {
            this.TW = TW;
        }

        public String getDecisn() {
            return decisn;
        }

        public void setDecisn(String decisn) {
            this.decisn = decisn;
        }

        public String getGrnd() {
            return grnd;
        }

        public void setGrnd(String grnd) {
            this.grnd = grnd;
        }

        public String getVzone() {
            return vzone;
        }

        public void setVzone(String vzone) {
            this.vzone = vzone;
        }

        public String getVcity() {
            return vcity;
        }

        public void setVcity(String vcity) {
            this.vcity = vcity;
        }

        public String getVcountry() {
            return vcountry;
        }

        public void setVcountry(String vcountry) {
            this.vcountry = vcountry;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * addnStatus is a field apart from status; nothing here combines the two.
         */
        public String getAddnStatus() {
            return addnStatus;
        }

        public void setAddnStatus(String addnStatus) {
            this.addnStatus = addnStatus;
        }

        public String getMOM() {
            return MOM;
        }

        public void setMOM(String MOM) {
            this.MOM = MOM;
        }

        public String getNoOfIngs() {
            return NoOfIngs;
        }

        public void setNoOfIngs(String NoOfIngs) {
            this.NoOfIngs = NoOfIngs;
        }
    }

    /**
     * Scores of the batting and bowling sides, matched to the teams by id.
     */
    public class Miniscore implements Serializable {
        /**
         * Scores, overs and rates are all text; rrr and crr are stored as given, never computed
         * here from runs and overs.
         */
        public String batteamid, batteamscore, bowlteamid, bowlteamscore, overs,
                bowlteamovers, rrr, crr, cprtshp, prevOvers, lWkt, oversleft;

        /**
         * Compare with team1Object.id and team2Object.id to find the batting side: if batteamid
         * equals team2Object.id, team2 is batting and batteamscore is its score.
         */
        public String getBatteamid() {
            return batteamid;
        }

        public void setBatteamid(String batteamid) {
            this.batteamid = batteamid;
        }

        public String getBatteamscore() {
            return batteamscore;
        }

        public void setBatteamscore(String batteamscore) {
            this.batteamscore = batteamscore;
        }

        public String getBowlteamid() {
            return bowlteamid;
        }

        public void setBowlteamid(String bowlteamid) {
            this.bowlteamid = bowlteamid;
        }

        /**
         * Pairs with bowlteamid as batteamscore does with batteamid; both stay null until set.
         */
        public String getBowlteamscore() {
            return bowlteamscore;
        }

        public void setBowlteamscore(String bowlteamscore) {
            this.bowlteamscore = bowlteamscore;
        }

        public String getOvers() {
            return overs;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public String getBowlteamovers() {
            return bowlteamovers;
        }

        public void setBowlteamovers(String bowlteamovers) {
            this.bowlteamovers = bowlteamovers;
        }

        /**
         * Returned as text; turning it into a number needs Double.parseDouble, which throws
         * NumberFormatException on text that isn't a number.
         */
        public String getRrr() {
            return rrr;
        }

        public void setRrr(String rrr) {
            this.rrr = rrr;
        }

        public String getCrr() {
            return crr;
        }

        public void setCrr(String crr) {
            this.crr = crr;
        }

        public String getCprtshp() {
            return cprtshp;
        }

        public void setCprtshp(String cprtshp) {
            this.cprtshp = cprtshp;
        }

        public String getPrevOvers() {
            return prevOvers;
        }

        public void setPrevOvers(String prevOvers) {
            this.prevOvers = prevOvers;
        }

        public String getlWkt() {
            return lWkt;
        }

        public void setlWkt(String lWkt) {
            this.lWkt = lWkt;
        }

        /**
         * Kept as given and not derived from overs.
         */
        public String getOversleft() {
            return oversleft;
        }

        public void setOversleft(String oversleft) {
            this.oversleft = oversleft;
        }
    }

    /**
     * One side of the match. Its id is the value the Miniscore team ids are matched against; name,
     * fName and sName are separate strings, and none falls back to another when null.
     */
    public class Team implements Serializable {
        public String id, name, fName, sName, flag;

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

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public String getsName() {
            return sName;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        /**
         * Returned as stored, with no lookup or formatting.
         */
        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
