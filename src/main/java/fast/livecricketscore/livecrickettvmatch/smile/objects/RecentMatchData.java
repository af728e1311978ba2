package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One match of the recent (archive) list. The archive feed has the same keys as the featured
 * list, so the header, mini score and teams come from FeaturedMatchData; only the data path is
 * kept under its own name here.
 */
public class RecentMatchData extends FeaturedMatchData {
    public String data_path;

    public String getData_path() {
        return data_path;
    }

    public void setData_path(String data_path) {
        this.data_path = data_path;
    }
}
