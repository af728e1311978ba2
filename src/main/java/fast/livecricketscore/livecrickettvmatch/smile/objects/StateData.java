package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * A stats or record category: header is its label and value its type key for the request.
 */
public class StateData {
    public String value, header;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
