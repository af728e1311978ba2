/*
 * Carries one commentary row as an int kind plus text fields for every kind, with a getter and
 * setter per field. One class serves all four row kinds. Nothing here sets defaults or clears
 * fields, so a row holds null in whatever its kind doesn't use. Unlike FeaturedMatchData it is not
 * Serializable, so it cannot be put into a Bundle with putSerializable.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One row of the live commentary. type 0 stands for the batsmen/bowlers table, 1 is text without
 * a ball number, 2 an over summary (score, batsmen and bowler at the over's end) and 3 text with
 * a ball number.
 */
public class LiveCommData {
    /**
     * An int left unset is 0, so a row whose type was never assigned counts as the batsmen/bowlers
     * table.
     */
    public int type;
    /**
     * Figures are text, as received; the bat_s and bat_ns groups each hold a name, runs and balls,
     * and the bowl group holds name, overs, maidens, runs and wickets.
     */
    public String event, ballno, commtxt, score, wkts, o_no, o_summary, runs, bat_s_name,
            bat_s_runs, bat_s_balls, bat_ns_name, bat_ns_runs, bat_ns_balls, bowl_name,
            bowl_overs, bowl_maidens, bowl_runs, bowl_wickets;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getBallno() {
        return ballno;
    }

    public void setBallno(String ballno) {
        this.ballno = ballno;
    }

    public String getCommtxt() {
        return commtxt;
    }

    public void setCommtxt(String commtxt) {
        this.commtxt = commtxt;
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

    /**
     * o_no and o_summary go with the over summary rows of the kind list above; the class itself
     * does not enforce that.
     */
    public String getO_no() {
        return o_no;
    }

    public void setO_no(String o_no) {
        this.o_no = o_no;
    }

    public String getO_summary() {
        return o_summary;
    }

    public void setO_summary(String o_summary) {
        this.o_summary = o_summary;
    }

    /**
     * runs is separate from score; setting one never updates the other.
     */
    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBat_s_name() {
        return bat_s_name;
    }

    public void setBat_s_name(String bat_s_name) {
        this.bat_s_name = bat_s_name;
    }

    public String getBat_s_runs() {
        return bat_s_runs;
    }

    public void setBat_s_runs(String bat_s_runs) {
        this.bat_s_runs = bat_s_runs;
    }

    public String getBat_s_balls() {
        return bat_s_balls;
    }

    public void setBat_s_balls(String bat_s_balls) {
        this.bat_s_balls = bat_s_balls;
    }

    public String getBat_ns_name() {
        return bat_ns_name;
    }

    public void setBat_ns_name(String bat_ns_name) {
        this.bat_ns_name = bat_ns_name;
    }

    public String getBat_ns_runs() {
        return bat_ns_runs;
    }

    public void setBat_ns_runs(String bat_ns_runs) {
        this.bat_ns_runs = bat_ns_runs;
    }

    public String getBat_ns_balls() {
        return bat_ns_balls;
    }

    public void setBat_ns_balls(String bat_ns_balls) {
        this.bat_ns_balls = bat_ns_balls;
    }

    public String getBowl_name() {
        return bowl_name;
    }

    public void setBowl_name(String bowl_name) {
        this.bowl_name = bowl_name;
    }

    public String getBowl_overs() {
        return bowl_overs;
    }

    public void setBowl_overs(String bowl_overs) {
        this.bowl_overs = bowl_overs;
    }

    public String getBowl_maidens() {
        return bowl_maidens;
    }

    public void setBowl_maidens(String bowl_maidens) {
        this.bowl_maidens = bowl_maidens;
    }

    public String getBowl_runs() {
        return bowl_runs;
    }

    public void setBowl_runs(String bowl_runs) {
        this.bowl_runs = bowl_runs;
    }

    /**
     * Like every figure here this is text: summing wickets needs Integer.parseInt, where "2" gives
     * 2 and text that isn't a number throws NumberFormatException.
     */
    public String getBowl_wickets() {
        return bowl_wickets;
    }

    public void setBowl_wickets(String bowl_wickets) {
        this.bowl_wickets = bowl_wickets;
    }
}
