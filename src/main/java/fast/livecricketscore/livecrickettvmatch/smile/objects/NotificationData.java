/*
 * Carries the details of one match notification as strings plus an int notifyId, with accessors
 * for each field. Equality and hashing rest only on MatchId, seriesId and starttm_stamp. That lets
 * collections treat two notifications for the same match start as duplicates even when their
 * notifyId, url or original_Stamp differ.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.util.Arrays;

public class NotificationData {

    public String MatchId, match_name, teamaName, teambName, seriesName, seriesId;
    public String starttm_stamp, original_Stamp;
    /**
     * Defaults to 0 until setNotifyId is called, since it is a primitive int.
     */
    public int notifyId;
    public String url;

    /**
     * Leaves every String field null and notifyId at 0; the setters fill them in afterwards.
     */
    public NotificationData() {
    }

    public String getMatchId() {
        return MatchId;
    }

    public void setMatchId(String matchId) {
        MatchId = matchId;
    }

    public String getMatch_name() {
        return match_name;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public String getTeamaName() {
        return teamaName;
    }

    public void setTeamaName(String teamaName) {
        this.teamaName = teamaName;
    }

    public String getTeambName() {
        return teambName;
    }

    public void setTeambName(String teambName) {
        this.teambName = teambName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getStarttm_stamp() {
        return starttm_stamp;
    }

    public void setStarttm_stamp(String starttm_stamp) {
        this.starttm_stamp = starttm_stamp;
    }

    @Override
    public String toString() {
        // Prints all ten fields, including the three that equals ignores, so two equal entries can
        // print differently.
        return "NotificationData{" +
                "MatchId='" + MatchId + '\'' +
                ", match_name='" + match_name + '\'' +
                ", teamaName='" + teamaName + '\'' +
                ", teambName='" + teambName + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", seriesId='" + seriesId + '\'' +
                ", starttm_stamp='" + starttm_stamp + '\'' +
                ", original_Stamp='" + original_Stamp + '\'' +
                ", notifyId=" + notifyId +
                ", url='" + url + '\'' +
                '}';
    }

    public String getOriginal_Stamp() {
        return original_Stamp;
    }

    public void setOriginal_Stamp(String original_Stamp) {
        this.original_Stamp = original_Stamp;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj != null && obj instanceof NotificationData) {
            // An empty MatchId makes the object unequal to everything but itself.
            if (!(this.getMatchId().equals("")))
                if (this.getMatchId().equals(((NotificationData) obj).getMatchId())&&this.getSeriesId().equals(((NotificationData) obj).getSeriesId()))
                    return this.getStarttm_stamp().equals(((NotificationData) obj).getStarttm_stamp());


        }
        // Reached for null, for other types, for an empty MatchId, or when MatchId or seriesId
        // differ.
        return false;
    }

    /**
     * Built from the same fields as equals, so equal entries hash alike.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{MatchId, seriesId, starttm_stamp});
    }

}
