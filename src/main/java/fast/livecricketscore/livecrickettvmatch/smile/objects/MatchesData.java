package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * Parent of an expandable section of matches. matchesList is the working instance that
 * createMatchesList replaces with a new empty one.
 */
public class MatchesData {
    public MatchesList matchesList;

    public void createMatchesList() {
        matchesList = new MatchesList();
    }

    /**
     * Carries the title of one section, a series name or a date.
     */
    public class MatchesList {
        public String seriesName;

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }
    }
}
