package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.io.Serializable;

/**
 * A player of a match. Serializable because player lists travel in Bundles. Two players are equal
 * when their ids are equal, so a probe holding only an id finds the full entry with contains and
 * indexOf.
 */
public class Player implements Serializable {
    public String id, fName, name, role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Player))
            return false;
        return id != null && id.equals(((Player) obj).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Player{" +
                "id='" + id + '\'' +
                ", fName='" + fName + '\'' +
                ", name='" + name + '\'' +
                ", role='" + role + '\'' +
                '}';
    }
}
