/*
 * Stand-in for ExpandableLayout of the "expandablelib" library, which cannot be had here. Written
 * for this project from its callers: it is not the library itself and has only the members the
 * app uses. The parent and child row layouts come from the XML attributes app:parentLayout and
 * app:childLayout (declared in res/values/attrs_expandablelib.xml).
 */
package iammert.com.expandablelib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import fast.livecricketscore.livecrickettvmatch.smile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections. Each section shows its parent view, inflated from parentLayout,
 * and under it one view per child, inflated from childLayout; the Renderer fills them. A tap on
 * the parent view hides or shows the children and tells the collapse or expand listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExpandableLayout extends LinearLayout {

    /**
     * Fills a section's parent view and its child views.
     */
    public interface Renderer<P, C> {
        void renderParent(View view, P model, boolean isExpanded, int parentPosition);

        void renderChild(View view, C model, int parentPosition, int childPosition);
    }

    private int parentLayout;
    private int childLayout;
    private Renderer renderer;
    private ExpandCollapseListener.ExpandListener expandListener;
    private ExpandCollapseListener.CollapseListener collapseListener;
    private List<Section> sections = new ArrayList<>();

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        parentLayout = a.getResourceId(R.styleable.ExpandableLayout_parentLayout, 0);
        childLayout = a.getResourceId(R.styleable.ExpandableLayout_childLayout, 0);
        a.recycle();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setExpandListener(ExpandCollapseListener.ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setCollapseListener(ExpandCollapseListener.CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    /**
     * Adds the section at the end and shows it; its children are visible when section.expanded.
     */
    public void addSection(final Section section) {
        sections.add(section);
        final int parentIndex = sections.size() - 1;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        LinearLayout sectionLayout = new LinearLayout(getContext());
        sectionLayout.setOrientation(VERTICAL);
        sectionLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final View parentView = inflater.inflate(parentLayout, sectionLayout, false);
        renderer.renderParent(parentView, section.parent, section.expanded, parentIndex);
        sectionLayout.addView(parentView);

        final List<View> childViews = new ArrayList<>();
        for (int i = 0; i < section.children.size(); i++) {
            View childView = inflater.inflate(childLayout, sectionLayout, false);
            renderer.renderChild(childView, section.children.get(i), parentIndex, i);
            childView.setVisibility(section.expanded ? VISIBLE : GONE);
            sectionLayout.addView(childView);
            childViews.add(childView);
        }

        parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                section.expanded = !section.expanded;
                for (View childView : childViews) {
                    childView.setVisibility(section.expanded ? VISIBLE : GONE);
                }
                if (section.expanded) {
                    if (expandListener != null)
                        expandListener.onExpanded(parentIndex, section.parent, parentView);
                } else {
                    if (collapseListener != null)
                        collapseListener.onCollapsed(parentIndex, section.parent, parentView);
                }
            }
        });
        addView(sectionLayout);
    }

    /**
     * Removes the shown sections together with their views.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        sections.clear();
    }
}
