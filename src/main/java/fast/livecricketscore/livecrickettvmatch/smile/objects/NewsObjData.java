/*
 * Holds one news story as seven text fields plus an int row type, each with a getter and setter
 * and no other logic.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One news story. type 1 is a story row and 2 the ad slot after the first story. publishTime
 * holds the feed's timestamp and imageUrl its image path.
 */
public class NewsObjData {
    /**
     * Stays 0 until set, a value that is neither the story value 1 nor the ad value 2.
     */
    public int type;
    /**
     * All seven start null; publishTime and imageUrl are stored as given, with no parsing of the
     * time or building of the image address here.
     */
    public String id, headline, intro, publishTime, storyType, source, imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
