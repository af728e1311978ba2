/*
 * Holds one schedule entry as twenty string fields, each with a getter and setter and no logic, so
 * any date, time or flag handling happens in callers.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One match of the schedule calendar. seriesid holds the series name once it is resolved.
 */
public class SettingScheduleData {
    /**
     * Every value, including the date and time fields and flags such as alert and isTest, is text;
     * nothing here parses or checks them.
     */
    public String matchid, seriesid, nxt_day, team1, team2, desc, tr, dom, strttm, strtdt, dt,
            ddt, ddtcode, daycode, vnu, mnth_yr, alert, result, isTest, matchTypeId;

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    /**
     * Stores any string, so the field can hold an id before resolution and a name afterwards;
     * readers cannot tell which from the type.
     */
    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getNxt_day() {
        return nxt_day;
    }

    public void setNxt_day(String nxt_day) {
        this.nxt_day = nxt_day;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getDom() {
        return dom;
    }

    public void setDom(String dom) {
        this.dom = dom;
    }

    public String getStrttm() {
        return strttm;
    }

    public void setStrttm(String strttm) {
        this.strttm = strttm;
    }

    public String getStrtdt() {
        return strtdt;
    }

    public void setStrtdt(String strtdt) {
        this.strtdt = strtdt;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDdt() {
        return ddt;
    }

    public void setDdt(String ddt) {
        this.ddt = ddt;
    }

    public String getDdtcode() {
        return ddtcode;
    }

    public void setDdtcode(String ddtcode) {
        this.ddtcode = ddtcode;
    }

    public String getDaycode() {
        return daycode;
    }

    public void setDaycode(String daycode) {
        this.daycode = daycode;
    }

    public String getVnu() {
        return vnu;
    }

    public void setVnu(String vnu) {
        this.vnu = vnu;
    }

    public String getMnth_yr() {
        return mnth_yr;
    }

    public void setMnth_yr(String mnth_yr) {
        this.mnth_yr = mnth_yr;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    /**
     * result stays null until setResult runs; nothing here fills it.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns text, not a boolean; a check must compare strings and allow for null before
     * setIsTest runs.
     */
    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    /**
     * matchTypeId is text too, stored exactly as given.
     */
    public String getMatchTypeId() {
        return matchTypeId;
    }

    public void setMatchTypeId(String matchTypeId) {
        this.matchTypeId = matchTypeId;
    }
}
