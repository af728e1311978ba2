/*
 * Models one innings of a scorecard as a tree: the top object holds the team name, innings id,
 * score line and an ExtraData, and owns a list of Child objects, each holding four tables. Child
 * and the four row classes are inner classes, built through create methods on their owner that
 * replace a working reference. A filler calls the create method, sets the entry's fields, then
 * adds the entry to the matching list before the next create call. ExtraData is the only static
 * nested class and is built directly by its constructor. No list is created here, so each must be
 * set before use.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.util.ArrayList;

/**
 * One innings of the scorecard: the batting team's name, the innings id, the score line, the
 * extras and one child holding the batting, bowling, fall-of-wickets and powerplay tables.
 */
public class ScoreCardData {
    /**
     * Kept as feed text; score is the whole score line, not a number.
     */
    public String teamName, inningsId, score;
    /**
     * Null until setExtraData runs; ExtraData has no setters, so its values come from the
     * constructor or direct field writes.
     */
    public ExtraData extraData;
    /**
     * The working child that createChildObject replaces with a new empty one.
     */
    public Child child;
    /**
     * Starts null; setChildArrayList must supply the list before children are added.
     */
    public ArrayList<Child> childArrayList;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getInningsId() {
        return inningsId;
    }

    public void setInningsId(String inningsId) {
        this.inningsId = inningsId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ScoreCardData.ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ScoreCardData.ExtraData extraData) {
        this.extraData = extraData;
    }

    public ArrayList<ScoreCardData.Child> getChildArrayList() {
        return childArrayList;
    }

    public void setChildArrayList(ArrayList<ScoreCardData.Child> childArrayList) {
        this.childArrayList = childArrayList;
    }

    /**
     * Replaces the working child without keeping the old one, so add it to childArrayList first or
     * it is lost; as an inner class, the new child is bound to this innings.
     */
    public void createChildObject() {
        child = new Child();
    }

    /**
     * The four tables of an innings. Each table has a working entry that its create method
     * replaces before the entry is filled and added to the table's list.
     */
    public class Child {
        /**
         * These four are working entries, each replaced by its create method; they hold only the
         * entry being filled and are separate from the lists below.
         */
        public bastmanData bastmanData;
        public bowlerData bowlerData;
        public wicketData wicketData;
        public powerPlayData powerPlayData;
        /**
         * The four lists start null and are only set through their setters, so each must be
         * supplied before rows are added.
         */
        public ArrayList<bastmanData> bastmanDataArrayList;
        public ArrayList<bowlerData> bowlerDataArrayList;
        public ArrayList<wicketData> wicketDataArrayList;
        public ArrayList<powerPlayData> powerPlayDataArrayList;

        /**
         * bastmanData is an inner class of ScoreCardData rather than of Child, and this still
         * compiles because the child's enclosing ScoreCardData supplies the outer instance.
         */
        public void createBatsObject() {
            bastmanData = new bastmanData();
        }

        public void createBowlsObject() {
            bowlerData = new bowlerData();
        }

        public void createWicketObject() {
            wicketData = new wicketData();
        }

        /**
         * As with the other three, a repeat call discards the entry built so far unless it was
         * already added to powerPlayDataArrayList.
         */
        public void createPwerplayObject() {
            powerPlayData = new powerPlayData();
        }

        public ArrayList<ScoreCardData.bastmanData> getBastmanDataArrayList() {
            return bastmanDataArrayList;
        }

        public void setBastmanDataArrayList(ArrayList<ScoreCardData.bastmanData> bastmanDataArrayList) {
            this.bastmanDataArrayList = bastmanDataArrayList;
        }

        public ArrayList<ScoreCardData.bowlerData> getBowlerDataArrayList() {
            return bowlerDataArrayList;
        }

        public void setBowlerDataArrayList(ArrayList<ScoreCardData.bowlerData> bowlerDataArrayList) {
            this.bowlerDataArrayList = bowlerDataArrayList;
        }

        public ArrayList<ScoreCardData.wicketData> getWicketDataArrayList() {
            return wicketDataArrayList;
        }

        public void setWicketDataArrayList(ArrayList<ScoreCardData.wicketData> wicketDataArrayList) {
            this.wicketDataArrayList = wicketDataArrayList;
        }

        public ArrayList<ScoreCardData.powerPlayData> getPowerPlayDataArrayList() {
            return powerPlayDataArrayList;
        }

        public void setPowerPlayDataArrayList(ArrayList<ScoreCardData.powerPlayData> powerPlayDataArrayList) {
            this.powerPlayDataArrayList = powerPlayDataArrayList;
        }
    }

    public class bastmanData {
        /**
         * All values are text; strikeRate is stored as given and not computed from runs and balls
         * here.
         */
        public String batId, batName, runs, balls, fours, sixes, strikeRate, outDesc;

        public String getBatId() {
            return batId;
        }

        public void setBatId(String batId) {
            this.batId = batId;
        }

        public String getBatName() {
            return batName;
        }

        public void setBatName(String batName) {
            this.batName = batName;
        }

        public String getRuns() {
            return runs;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return balls;
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getFours() {
            return fours;
        }

        public void setFours(String fours) {
            this.fours = fours;
        }

        public String getSixes() {
            return sixes;
        }

        public void setSixes(String sixes) {
            this.sixes = sixes;
        }

        public String getStrikeRate() {
            return strikeRate;
        }

        public void setStrikeRate(String strikeRate) {
            this.strikeRate = strikeRate;
        }

        public String getOutDesc() {
            return outDesc;
        }

        public void setOutDesc(String outDesc) {
            this.outDesc = outDesc;
        }
    }

    /**
     * economy holds the bowler's "sr" value from the feed.
     */
    public class bowlerData {
        /**
         * Every value is text and none is derived from another, so economy is never recomputed
         * from runs and overs.
         */
        public String bowlerId, bowlName, overs, maidens, runs, wickets, economy;

        public String getBowlerId() {
            return bowlerId;
        }

        public void setBowlerId(String bowlerId) {
            this.bowlerId = bowlerId;
        }

        public String getBowlName() {
            return bowlName;
        }

        public void setBowlName(String bowlName) {
            this.bowlName = bowlName;
        }

        public String getOvers() {
            return overs;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public String getMaidens() {
            return maidens;
        }

        public void setMaidens(String maidens) {
            this.maidens = maidens;
        }

        public String getRuns() {
            return runs;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getWickets() {
            return wickets;
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        public String getEconomy() {
            return economy;
        }

        public void setEconomy(String economy) {
            this.economy = economy;
        }
    }

    public class wicketData {
        /**
         * Rows keep the order they were added in; nothing here sorts them by wicket number.
         */
        public String batId, batName, wktNbr, wktOver, wktRuns;

        public String getBatId() {
            return batId;
        }

        public void setBatId(String batId) {
            this.batId = batId;
        }

        public String getBatName() {
            return batName;
        }

        public void setBatName(String batName) {
            this.batName = batName;
        }

        public String getWktNbr() {
            return wktNbr;
        }

        public void setWktNbr(String wktNbr) {
            this.wktNbr = wktNbr;
        }

        public String getWktOver() {
            return wktOver;
        }

        public void setWktOver(String wktOver) {
            this.wktOver = wktOver;
        }

        public String getWktRuns() {
            return wktRuns;
        }

        public void setWktRuns(String wktRuns) {
            this.wktRuns = wktRuns;
        }
    }

    public class powerPlayData {
        /**
         * ppOversFrom and ppOversTo are text, so a range or overlap check needs parsing first;
         * runsScored is stored, not summed from other rows.
         */
        public String ppId, ppOversFrom, ppOversTo, ppType, runsScored;

        public String getPpId() {
            return ppId;
        }

        public void setPpId(String ppId) {
            this.ppId = ppId;
        }

        public String getPpOversFrom() {
            return ppOversFrom;
        }

        public void setPpOversFrom(String ppOversFrom) {
            this.ppOversFrom = ppOversFrom;
        }

        public String getPpOversTo() {
            return ppOversTo;
        }

        public void setPpOversTo(String ppOversTo) {
            this.ppOversTo = ppOversTo;
        }

        public String getPpType() {
            return ppType;
        }

        public void setPpType(String ppType) {
            this.ppType = ppType;
        }

        public String getRunsScored() {
            return runsScored;
        }

        public void setRunsScored(String runsScored) {
            this.runsScored = runsScored;
        }
    }

    /**
     * Static, so callers build it directly from the six extras values.
     */
    public static class ExtraData {
        /**
         * The fields are public and not final, so code can still reassign them directly despite
         * the getter-only interface.
         */
        public String total, byes, legByes, wides, noBalls, penalty;

        /**
         * Takes the six values by position, all strings, so swapping two arguments still compiles.
         */
        public ExtraData(String total, String byes, String legByes, String wides, String noBalls, String penalty) {
            this.total = total;
            this.byes = byes;
            this.legByes = legByes;
            this.wides = wides;
            this.noBalls = noBalls;
            this.penalty = penalty;
        }

        public String getTotal() {
            return total;
        }

        public String getByes() {
            return byes;
        }

        public String getLegByes() {
            return legByes;
        }

        public String getWides() {
            return wides;
        }

        public String getNoBalls() {
            return noBalls;
        }

        public String getPenalty() {
            return penalty;
        }
    }
}
