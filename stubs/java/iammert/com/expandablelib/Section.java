/*
 * Stand-in for Section of the "expandablelib" library, which cannot be had here. Written for this
 * project from its callers: it is not the library itself and has only the members the app uses.
 */
package iammert.com.expandablelib;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of an ExpandableLayout: a parent object, its child objects, and whether the
 * children are shown.
 */
public class Section<P, C> {

    public P parent;
    public List<C> children = new ArrayList<>();
    public boolean expanded;
}
