/*
 * Stand-in for ExpandCollapseListener of the "expandablelib" library, which cannot be had here.
 * Written for this project from its callers: it is not the library itself and has only the
 * members the app uses.
 */
package iammert.com.expandablelib;

import android.view.View;

/**
 * Callbacks of an ExpandableLayout when a tap on a section's parent view shows or hides its
 * children. view is the parent view.
 */
public interface ExpandCollapseListener {

    interface ExpandListener<P> {
        void onExpanded(int parentIndex, P parent, View view);
    }

    interface CollapseListener<P> {
        void onCollapsed(int parentIndex, P parent, View view);
    }
}
