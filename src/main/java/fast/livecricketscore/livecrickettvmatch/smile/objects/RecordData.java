package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.io.Serializable;

/**
 * One row of a record table, filled by key position. For bowling records innings, runs, avg and
 * hundreds hold overs, wickets, economy and best bowling. Serializable because each format's list
 * is handed to its page in a Bundle.
 */
public class RecordData implements Serializable {
    public String id, img, name, matches, innings, runs, avg, hundreds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getHundreds() {
        return hundreds;
    }

    public void setHundreds(String hundreds) {
        this.hundreds = hundreds;
    }
}
