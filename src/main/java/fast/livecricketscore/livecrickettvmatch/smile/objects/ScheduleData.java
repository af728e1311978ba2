package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A schedule category with its filters. Serializable because the filter list is handed to
 * ScheduleFilterActivity in the Intent. filterObject is the working filter that createFilter
 * replaces with a new empty one.
 */
public class ScheduleData implements Serializable {
    public String id, title, desc;
    public filter filterObject;
    public ArrayList<filter> filterArrayList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<ScheduleData.filter> getFilterArrayList() {
        return filterArrayList;
    }

    public void setFilterArrayList(ArrayList<ScheduleData.filter> filterArrayList) {
        this.filterArrayList = filterArrayList;
    }

    public void createFilter() {
        filterObject = new filter();
    }

    public class filter implements Serializable {
        public String id, title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
