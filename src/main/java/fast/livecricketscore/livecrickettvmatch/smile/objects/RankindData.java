/*
 * Holds one ranking row as ten string fields with a getter and setter each and no other logic.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One player of a ranking table. Every value, rank and rating included, is kept as text.
 */
public class RankindData {
    /**
     * Because rank and rating are text, sorting by them needs parsing first: compared as strings,
     * "10" comes before "9". difference and trend are stored as given, not worked out from other
     * fields.
     */
    public String id, name, country, currentRank, currentRating, matchTypeId, avg, difference,
            trend, highestRank;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public void setCurrentRating(String currentRating) {
        this.currentRating = currentRating;
    }

    public String getMatchTypeId() {
        return matchTypeId;
    }

    public void setMatchTypeId(String matchTypeId) {
        this.matchTypeId = matchTypeId;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    /**
     * highestRank is kept apart from currentRank, and nothing here keeps the two consistent.
     */
    public String getHighestRank() {
        return highestRank;
    }

    public void setHighestRank(String highestRank) {
        this.highestRank = highestRank;
    }
}
