/*
 * Shows a cricket scorecard as a RecyclerView list with one row per entry of mList, each row
 * holding an ExpandableLayout. onBindViewHolder installs a renderer on that layout and adds one
 * section built by getSection. The section's parent shows the team name and score, and its child
 * fills the batting, bowling, fall-of-wicket and powerplay tables by inflating TableRows. The
 * renderer reads score and extras from mList at the bound adapter position, and reads the player
 * tables from the section's child. boundPositions is shared across binds and checked through
 * iscontains before a section is added, and tapping a player row opens PlayerDetailActivity for
 * that player.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.ScoreCardData;

import iammert.com.expandablelib.ExpandCollapseListener;
import iammert.com.expandablelib.ExpandableLayout;
import iammert.com.expandablelib.Section;

import java.util.ArrayList;

public class ScoreCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate every table row, to resolve row colours and to start PlayerDetailActivity
     * from row clicks, so it must stay valid while rows are shown.
     */
    Activity mContext;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Sent as the "seriesId" extra on every player click; because it is joined to "" there, a null
     * value arrives as the text "null".
     */
    String seriesid;
    /**
     * Picks the parent label in renderParent: an empty string or any value other than "TEST" shows
     * the team name alone, and "TEST" may add an innings suffix.
     */
    String matchFormat;

    /**
     * Positions, stored as decimal strings, that have been given a section; iscontains scans this
     * list and onBindViewHolder adds to and removes from it.
     */
    ArrayList<String> boundPositions = new ArrayList<>();
    /**
     * One entry per adapter row; the constructor keeps the list passed in rather than a copy, so
     * getItemCount follows that list's size.
     */
    ArrayList<ScoreCardData> mList = new ArrayList<>();
    String[] month = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    String[] weekOfDay = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};

    public ScoreCardListAdapter(Activity mContext, ArrayList<ScoreCardData> mList, String seriesid, String matchFormat) {
        this.mContext = mContext;
        this.mList = mList;
        this.seriesid = seriesid;
        this.matchFormat = matchFormat;

    }

    /**
     * Every position reports TYPE_ITEM, so each row is inflated from list_item_scorecard as an
     * ItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Maps a view type to a holder: 1 gives an ItemViewHolder and 0 a HeaderViewHolder, each
     * inflated without attaching to the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_scorecard, viewGroup, false));
        } else if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.header_featured_match, viewGroup, false));
        } else {
            // Any view type other than 0 or 1 stops with a RuntimeException.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * Rebuilds the expandable section of an item row for its position. A HeaderViewHolder gets
     * nothing, and any exception in the item branch is printed, leaving the row as far as it was
     * built.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            // headers have nothing to bind
        } else if (holder instanceof ItemViewHolder) {
            try {


                final ItemViewHolder viewholder = (ItemViewHolder) holder;

                // A recycled holder still carries the section of the position it showed before, so
                // all of its views are dropped before the renderer and new section are set.
                viewholder.expandableLayout.removeAllViews();
                viewholder.expandableLayout.setRenderer(new ExpandableLayout.Renderer<ScoreCardData, ScoreCardData.Child>() {
                    @Override
                    public void renderParent(View view, ScoreCardData model, boolean isExpanded, final int parentPosition) {

                        // Label choice, traced: an empty format gives "India"; format "TEST" with
                        // four entries and innings id "3" gives "India 2nd inn"; "TEST" with two
                        // or fewer entries gives just "India".
                        if (matchFormat.equals("")) {
                            ((TextView) view.findViewById(R.id.tvParent)).setText(model.getTeamName());
                        } else {

                            if (matchFormat.equals("TEST")) {
                                if (mList.size() <= 2) {
                                    ((TextView) view.findViewById(R.id.tvParent)).setText(model.getTeamName());
                                } else {
                                    // Innings ids "1" and "2" count as a first innings and every
                                    // other id as a second; this reads the entry at the bound
                                    // position, not the model passed in.
                                    if (mList.get(position).getInningsId().equals("1") || mList.get(position).getInningsId().equals("2")) {
                                        ((TextView) view.findViewById(R.id.tvParent)).setText(model.getTeamName() + " 1st inn");
                                    } else {
                                        ((TextView) view.findViewById(R.id.tvParent)).setText(model.getTeamName() + " 2nd inn");
                                    }
                                }
                            } else {

                                ((TextView) view.findViewById(R.id.tvParent)).setText(model.getTeamName());
                            }
                        }

                        ((TextView) view.findViewById(R.id.tvScore)).setText(mList.get(position).getScore());
                        // The arrow matches the expanded state at render time; the expand and
                        // collapse listeners set below swap the same two drawables later.
                        view.findViewById(R.id.arrow).setBackgroundResource(isExpanded
                                ? R.drawable.iv_white_down
                                : R.drawable.iv_white_right);
                    }

                    @Override
                    public void renderChild(View view, ScoreCardData.Child model, int parentPosition, int childPosition) {

                        // The total and extras come from mList at the bound position, while the
                        // player lists come from the child model.
                        TextView tvextrasValue = (TextView) view.findViewById(R.id.tvextrasValue);

                        ((TextView) view.findViewById(R.id.tvTotal)).setText(mList.get(position).getScore());
                        // Example: total 12, byes 1, leg byes 2, wides 6, no-balls 3, penalty 0
                        // gives "12 b 1, lb 2, w 6, nb 3, p 0".
                        tvextrasValue.setText(mList.get(position).getExtraData().getTotal() + " b " + mList.get(position).getExtraData().getByes()
                                + ", lb " + mList.get(position).getExtraData().getLegByes() + ", w " + mList.get(position).getExtraData().getWides()
                                + ", nb " + mList.get(position).getExtraData().getNoBalls() + ", p " +
                                mList.get(position).getExtraData().getPenalty());


                        TableLayout tabInfo = (TableLayout) view.findViewById(R.id.tabbatsman);
                        // Clearing first means rendering the same child again rebuilds the table
                        // instead of appending a second copy of every row.
                        tabInfo.removeAllViews();
                        // The header reuses the player-row layout, so its six column labels line
                        // up with the values each batsman row puts in the same text views.
                        TableRow columnTR = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_over_table, null);
                        columnTR.setBackgroundColor(mContext.getResources().getColor(R.color.live_match_header));

                        ((TextView) columnTR.findViewById(R.id.tvHeader)).setText("Batsman");
                        ((TextView) columnTR.findViewById(R.id.tvR)).setText("R");
                        ((TextView) columnTR.findViewById(R.id.tvB)).setText("B");
                        ((TextView) columnTR.findViewById(R.id.tv4S)).setText("4s");
                        ((TextView) columnTR.findViewById(R.id.tv6S)).setText("6s");
                        ((TextView) columnTR.findViewById(R.id.tvSR)).setText("SR");
                        tabInfo.addView(columnTR);
                        // Each batsman adds three rows in order: figures, dismissal text,
                        // separator; an empty list leaves only the header row.
                        for (int j = 0; j < model.getBastmanDataArrayList().size(); j++) {
                            LayoutInflater inflater_top = LayoutInflater.from(mContext);

                            TableRow tableRow = (TableRow) inflater_top.inflate(R.layout.list_item_over_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(model.getBastmanDataArrayList().get(j).getBatName());
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(mContext.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvR)).setText(model.getBastmanDataArrayList().get(j).getRuns());
                            ((TextView) tableRow.findViewById(R.id.tvB)).setText(model.getBastmanDataArrayList().get(j).getBalls());
                            ((TextView) tableRow.findViewById(R.id.tv4S)).setText(model.getBastmanDataArrayList().get(j).getFours());
                            ((TextView) tableRow.findViewById(R.id.tv6S)).setText(model.getBastmanDataArrayList().get(j).getSixes());
                            ((TextView) tableRow.findViewById(R.id.tvSR)).setText(model.getBastmanDataArrayList().get(j).getStrikeRate());
                            // The batsman id is kept as the row's view id so the click handler can
                            // read it back; an id that is not a decimal integer makes
                            // Integer.parseInt throw NumberFormatException.
                            tableRow.setId(Integer.parseInt(model.getBastmanDataArrayList().get(j).getBatId()));
                            tableRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    // The player id comes from the clicked view's id, not from the
                                    // loop variable, because j has moved on by the time the row is
                                    // tapped.
                                    Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                                    intent.putExtra("seriesId", "" + seriesid);
                                    intent.putExtra("playerId", "" + view1.getId());
                                    // The series name extra is always the literal "name".
                                    intent.putExtra("seriesName", "name");
                                    mContext.startActivity(intent);
                                }
                            });
                            tabInfo.addView(tableRow);



                            // dismissal description spanning the whole row
                            TableRow dismissalRow = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_score, null);
                            // The dismissal text sits in a single cell that spans all six columns
                            // of the batting table.
                            TableRow.LayoutParams params1 = (TableRow.LayoutParams) ((TextView) dismissalRow.findViewById(R.id.tvHeader)).getLayoutParams();
                            params1.span = 6;
                            dismissalRow.findViewById(R.id.tvHeader).setLayoutParams(params1);
                            ((TextView) dismissalRow.findViewById(R.id.tvHeader)).setText(model.getBastmanDataArrayList().get(j).getOutDesc().trim().replace("       ", " "));

                            tabInfo.addView(dismissalRow);


                            TableRow separatorRow = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_seaprator, null);

                            // The separator line also spans the six columns, closing each
                            // batsman's block.
                            TableRow.LayoutParams params = (TableRow.LayoutParams) separatorRow.findViewById(R.id.separator).getLayoutParams();
                            params.span = 6;
                            separatorRow.findViewById(R.id.separator).setLayoutParams(params);
                            tabInfo.addView(separatorRow);

                        }

                        TableLayout tabbowlerman = (TableLayout) view.findViewById(R.id.tabbowlerman);
                        // Cleared for the same reason as the batting table, so a re-render does
                        // not duplicate bowler rows.
                        tabbowlerman.removeAllViews();
                        // The bowler layout reuses the batting ids: tvR holds overs, tvB maidens,
                        // tv4S runs, tv6S wickets and tvSR economy, and the header labels follow
                        // that mapping.
                        TableRow columnTRBowler = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_bowler_over_table, null);
                        columnTRBowler.setBackgroundColor(mContext.getResources().getColor(R.color.live_match_header));

                        ((TextView) columnTRBowler.findViewById(R.id.tvHeader)).setText("Bowler");
                        ((TextView) columnTRBowler.findViewById(R.id.tvR)).setText("O");
                        ((TextView) columnTRBowler.findViewById(R.id.tvB)).setText("M");
                        ((TextView) columnTRBowler.findViewById(R.id.tv4S)).setText("R");
                        ((TextView) columnTRBowler.findViewById(R.id.tv6S)).setText("W");
                        ((TextView) columnTRBowler.findViewById(R.id.tvSR)).setText("ER");
                        tabbowlerman.addView(columnTRBowler);
                        for (int k = 0; k < model.getBowlerDataArrayList().size(); k++) {
                            LayoutInflater inflater_top = LayoutInflater.from(mContext);

                            TableRow tableRow = (TableRow) inflater_top.inflate(R.layout.list_item_bowler_over_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(model.getBowlerDataArrayList().get(k).getBowlName());
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(mContext.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvR)).setText(model.getBowlerDataArrayList().get(k).getOvers());
                            ((TextView) tableRow.findViewById(R.id.tvB)).setText(model.getBowlerDataArrayList().get(k).getMaidens());
                            ((TextView) tableRow.findViewById(R.id.tv4S)).setText(model.getBowlerDataArrayList().get(k).getRuns());
                            ((TextView) tableRow.findViewById(R.id.tv6S)).setText(model.getBowlerDataArrayList().get(k).getWickets());
                            ((TextView) tableRow.findViewById(R.id.tvSR)).setText(model.getBowlerDataArrayList().get(k).getEconomy());
                            // The bowler id becomes the row id so the click sends that bowler as
                            // the player id; a non-numeric id throws as in the batting table.
                            tableRow.setId(Integer.parseInt(model.getBowlerDataArrayList().get(k).getBowlerId()));
                            tableRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                                    intent.putExtra("seriesId", "" + seriesid);
                                    intent.putExtra("playerId", "" + view1.getId());
                                    intent.putExtra("seriesName", "name");
                                    mContext.startActivity(intent);

                                }
                            });
                            tabbowlerman.addView(tableRow);

                        }
                        TableLayout tableWicket = (TableLayout) view.findViewById(R.id.tableWicket);
                        // Cleared so repeated renders show each fall of wicket once.
                        tableWicket.removeAllViews();
                        TableRow firstRowTab = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_wicket_table, null);
                        firstRowTab.setBackgroundColor(mContext.getResources().getColor(R.color.live_match_header));
                        ((TextView) firstRowTab.findViewById(R.id.tvHeader)).setText("Fall of Wickets");
                        ((TextView) firstRowTab.findViewById(R.id.tvScore)).setText("Score");
                        ((TextView) firstRowTab.findViewById(R.id.tvOver)).setText("Over");
                        tableWicket.addView(firstRowTab);

                        for (int l = 0; l < model.getWicketDataArrayList().size(); l++) {

                            LayoutInflater inflater_top = LayoutInflater.from(mContext);

                            // The score cell joins runs and wicket number, so 45 runs at wicket 2
                            // shows "45-2".
                            TableRow tableRow = (TableRow) inflater_top.inflate(R.layout.list_item_wicket_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(model.getWicketDataArrayList().get(l).getBatName());
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(mContext.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvScore)).setText(model.getWicketDataArrayList().get(l).getWktRuns() + "-" + model.getWicketDataArrayList().get(l).getWktNbr());
                            ((TextView) tableRow.findViewById(R.id.tvOver)).setText(model.getWicketDataArrayList().get(l).getWktOver());

                            // The dismissed batsman's id becomes the row id, so tapping a
                            // fall-of-wicket row opens that batsman's details.
                            tableRow.setId(Integer.parseInt(model.getWicketDataArrayList().get(l).getBatId()));
                            tableRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                                    intent.putExtra("seriesId", "" + seriesid);
                                    intent.putExtra("playerId", "" + view1.getId());
                                    intent.putExtra("seriesName", "name");
                                    mContext.startActivity(intent);

                                }
                            });
                            tableWicket.addView(tableRow);
                        }

                        // The powerplay table is filled only when the list exists and has entries;
                        // otherwise this whole block is skipped, including the removeAllViews
                        // call.
                        if (model.getPowerPlayDataArrayList() != null && model.getPowerPlayDataArrayList().size() > 0) {
                            TableLayout tablePowerPlay = (TableLayout) view.findViewById(R.id.tablePowerPlay);
                            tablePowerPlay.removeAllViews();
                            // The wicket-table layout is reused: tvScore holds the over range and
                            // tvOver the runs, so the labels "Over" and "Runs" are set in that
                            // crossed order to match the rows.
                            TableRow firstPowerRowTab = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_wicket_table, null);
                            firstPowerRowTab.setBackgroundColor(mContext.getResources().getColor(R.color.live_match_header));
                            ((TextView) firstPowerRowTab.findViewById(R.id.tvHeader)).setText("Powerplay");
                            ((TextView) firstPowerRowTab.findViewById(R.id.tvScore)).setText("Over");
                            ((TextView) firstPowerRowTab.findViewById(R.id.tvOver)).setText("Runs");
                            tablePowerPlay.addView(firstPowerRowTab);
                            for (int m = 0; m < model.getPowerPlayDataArrayList().size(); m++) {
                                LayoutInflater inflater_top = LayoutInflater.from(mContext);

                                // The over range is written as from-to, so overs 1 to 6 show
                                // "1-6".
                                TableRow tableRow = (TableRow) inflater_top.inflate(R.layout.list_item_wicket_table, null);
                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(model.getPowerPlayDataArrayList().get(m).getPpType());
                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(mContext.getResources().getColor(R.color.recent_status_color));
                                ((TextView) tableRow.findViewById(R.id.tvScore)).setText(model.getPowerPlayDataArrayList().get(m).getPpOversFrom() + "-" + model.getPowerPlayDataArrayList().get(m).getPpOversTo());
                                ((TextView) tableRow.findViewById(R.id.tvOver)).setText(model.getPowerPlayDataArrayList().get(m).getRunsScored());
                                tablePowerPlay.addView(tableRow);
                            }

                        }

                    }
                });
                // A section is added for this position only when iscontains does not report it.
                // The position is then recorded in boundPositions. Its sections were removed
                // above, so its earlier record is dropped first and a rebound row is filled again.
                boundPositions.remove("" + position);
                // The loop makes up to mList.size() passes, but the first pass records this
                // position, so iscontains stops every later pass from adding another section.
                for (int m = 0; m < mList.size(); m++) {

                    if (!iscontains("" + position)) {
                        Log.e("TAG", "onBindViewHolder:>>>> " + position);
                        // The section's parent carries only the team name, its children are this
                        // entry's child list, and the position decides whether it starts expanded.
                        viewholder.expandableLayout.addSection(getSection(mList.get(position).getTeamName(), mList.get(position).getChildArrayList(), position));
                        boundPositions.add("" + position);
                    }
                }
                // Turns the arrow down when the user expands the section.
                viewholder.expandableLayout.setExpandListener(new ExpandCollapseListener.ExpandListener<ScoreCardData>() {
                    @Override
                    public void onExpanded(int parentIndex, ScoreCardData parent, View view) {
                        view.findViewById(R.id.arrow).setBackgroundResource(R.drawable.iv_white_down);
                    }
                });

                // Turns the arrow right when the user collapses the section.
                viewholder.expandableLayout.setCollapseListener(new ExpandCollapseListener.CollapseListener<ScoreCardData>() {
                    @Override
                    public void onCollapsed(int parentIndex, ScoreCardData parent, View view) {
                        view.findViewById(R.id.arrow).setBackgroundResource(R.drawable.iv_white_right);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the ExpandableLayout found once at creation, so each bind reuses it without another
     * view lookup.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ExpandableLayout expandableLayout;

        public ItemViewHolder(View v) {
            super(v);
            expandableLayout = (ExpandableLayout) v.findViewById(R.id.expandableLayout);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Builds the section for one innings. The parent is a new ScoreCardData holding only the name
     * passed in as teamName. The children are copied one by one from childArrayList. The section at
     * position 0 starts collapsed, and every other position starts expanded.
     */
    public Section<ScoreCardData, ScoreCardData.Child> getSection(String teamName, ArrayList<ScoreCardData.Child> childArrayList, int pos) {
        Section<ScoreCardData, ScoreCardData.Child> section = new Section<>();
        // Children are added in list order; an empty list gives a section whose parent has no
        // child rows.
        for (int i = 0; i < childArrayList.size(); i++) {
            section.children.add(childArrayList.get(i));
        }
        ScoreCardData parent = new ScoreCardData();
        parent.setTeamName(teamName);
        section.parent = parent;
        if (pos == 0)
            section.expanded = false;
        else
            section.expanded = true;

        return section;
    }


    /**
     * Scans boundPositions and returns true on the first entry equal to text, false when none
     * match or the list is empty; for example ["0", "2"] with "2" gives true.
     */
    public boolean iscontains(String text) {
        boolean valid = false;
        for (int m = 0; m < boundPositions.size(); m++) {
            if (boundPositions.get(m).equals(text)) {
                valid = true;
                break;
            } else {
                valid = false;
            }
        }
        return valid;
    }
}
