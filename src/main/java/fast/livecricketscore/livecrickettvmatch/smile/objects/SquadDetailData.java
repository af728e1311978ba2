package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * One row of a squad list (or of the quotes list). isHeader is "" on a player row and holds
 * the group name on a header row.
 */
public class SquadDetailData {
    public String id, name, role, isHeader;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(String isHeader) {
        this.isHeader = isHeader;
    }
}
