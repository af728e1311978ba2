package fast.livecricketscore.livecrickettvmatch.smile.utils;

/**
 * The heading of a group of matches: its name only.
 */
public class Parent {

    public String name;

    public Parent(String name) {
        this.name = name;
    }
}
