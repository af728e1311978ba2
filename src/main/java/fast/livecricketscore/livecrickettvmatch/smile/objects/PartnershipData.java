/*
 * Holds one batsman's figures in seven String fields, with a getter and setter for each. The runs,
 * ballsFaced, fours, sixes and sr values stay as text, so any arithmetic or sorting needs the
 * caller to parse them first.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

public class PartnershipData {
    /**
     * All are null until set; being public, they can also be read or written without the
     * accessors.
     */
    public String runs, ballsFaced, fours, sixes, sName, batsmanId, sr;

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getBallsFaced() {
        return ballsFaced;
    }

    public void setBallsFaced(String ballsFaced) {
        this.ballsFaced = ballsFaced;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getBatsmanId() {
        return batsmanId;
    }

    public void setBatsmanId(String batsmanId) {
        this.batsmanId = batsmanId;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }
}
