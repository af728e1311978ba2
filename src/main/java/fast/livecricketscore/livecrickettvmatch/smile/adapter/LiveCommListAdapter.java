/*
 * Adapts a list of live cricket commentary entries into a RecyclerView with five row kinds: a
 * partnership table, plain commentary, an end-of-over summary, a single ball with an optional
 * event badge, and a loading spinner. getItemViewType turns each entry's type code into a view
 * type, with a null entry giving the spinner. onCreateViewHolder inflates the layout and holder
 * class for that view type, and onBindViewHolder picks its binding code by holder class. The
 * adapter keeps the caller's lists by reference, so their contents are what getItemCount and
 * binding read at draw time.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.LiveCommData;
import fast.livecricketscore.livecrickettvmatch.smile.objects.PartnershipData;
import fast.livecricketscore.livecrickettvmatch.smile.utils.CircularTextView;
import fast.livecricketscore.livecrickettvmatch.smile.utils.ConnectionDetector;

import java.util.ArrayList;

public class LiveCommListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_COMMENTARY = 1;
    /**
     * Codes 0 to 2 are compared with each entry's getType() value; any other non-null entry
     * becomes TYPE_BALL.
     */
    private static final int TYPE_OVER_SEPARATOR = 2;
    private static final int TYPE_BALL = 3;
    private static final int TYPE_FOOTER = 4;  // A null list entry is shown as the loading footer
    ArrayList<LiveCommData> mList = new ArrayList<>();
    /**
     * Partnership rows drawn into each header row; every header position draws this whole list.
     */
    ArrayList<PartnershipData> data;
    Activity mContext;
    /**
     * Set once in the constructor and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Forwarded to the player detail screen when a partnership row is tapped.
     */
    String seriesid;

    public LiveCommListAdapter(Activity mContext, ArrayList<LiveCommData> mList, ArrayList<PartnershipData> data, String seriesid) {

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        this.mContext = mContext;
        // Holds the caller's list itself, so entries added or removed by the caller show up here
        // once the RecyclerView is told of the change.
        this.mList = mList;
        this.data = data;
        this.seriesid = seriesid;
    }

    /**
     * For example, a null entry gives TYPE_FOOTER before getType() is ever called, and an entry
     * with type 5 gives TYPE_BALL.
     */
    @Override
    public int getItemViewType(int position) {
        // Any type other than 0, 1 or 2 falls through to TYPE_BALL, so onCreateViewHolder never
        // reaches its exception branch.
        return mList.get(position) == null ? TYPE_FOOTER : mList.get(position).getType() == TYPE_HEADER ? TYPE_HEADER : mList.get(position).getType() == TYPE_COMMENTARY ? TYPE_COMMENTARY : mList.get(position).getType() == TYPE_OVER_SEPARATOR ? TYPE_OVER_SEPARATOR : TYPE_BALL;
    }

    //Below first we override the method onCreateViewHolder which is called when the ViewHolder is
    //Created, In this method we inflate the layout matching the viewType
    // and pass it to the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder class chosen here decides which instanceof branch of onBindViewHolder fills
        // the row, so a view type and its holder class must stay paired.
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_FOOTER) {
            vh = new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false));
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_partner_table, viewGroup, false);
            vh = new HeaderViewHolder(v);
        } else if (viewType == TYPE_COMMENTARY) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_comm_contex, viewGroup, false);
            vh = new ItemViewHolder(v);
        } else if (viewType == TYPE_OVER_SEPARATOR) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_over_seaprator, viewGroup, false);
            vh = new OverSeparatorViewHolder(v);
        } else if (viewType == TYPE_BALL) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_comm_overs, viewGroup, false);
            vh = new BallViewHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " +
                    viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    //Next we override a method which is called when the item in a row is needed to be displayed,
    // here the int position Tells us item at which position is being constructed to be displayed and the
    //holder id of the holder Object tell us which view type is being recycled
    //here we check which view type the holder is and set the data accordingly
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class rather than on getItemViewType, so it relies on
        // onCreateViewHolder's pairing.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder loadingViewHolder = (FooterViewHolder) holder;
            Log.e("progressbar", "true");
            loadingViewHolder.progressBar.setIndeterminate(true);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder itemHolder = (HeaderViewHolder) holder;
            itemHolder.tvFirstTitle.setText("P'SHIP");
            // Holders are recycled, so table rows from an earlier binding are cleared first;
            // without this the rows would pile up on each rebind.
            itemHolder.tabInfo.removeAllViews();
            // The first row reuses the data row layout to show the column labels.
            TableRow row = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_bowler_over_table, null);
            ((TextView) row.findViewById(R.id.tvHeader)).setText("Batsman");
            ((TextView) row.findViewById(R.id.tvR)).setText("R");
            ((TextView) row.findViewById(R.id.tvB)).setText("B");
            ((TextView) row.findViewById(R.id.tv4S)).setText("4s");
            ((TextView) row.findViewById(R.id.tv6S)).setText("6s");
            ((TextView) row.findViewById(R.id.tvSR)).setText("SR");
            itemHolder.tabInfo.addView(row);
            // Each partnership entry adds one data row below the label row.
            for (int i = 0; i < data.size(); i++) {
                row = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.list_item_bowler_over_table, null);
                ((TextView) row.findViewById(R.id.tvHeader)).setText(data.get(i).getsName());

                // An entry whose batsman id is "B" keeps the default text colour and gets no click
                // handler; any other id gets the highlight colour.
                if (!data.get(i).getBatsmanId().equals("B")) {
                    ((TextView) row.findViewById(R.id.tvHeader)).setTextColor(mContext.getResources().getColor(R.color.recent_status_color));

                }
                ((TextView) row.findViewById(R.id.tvR)).setText(data.get(i).getRuns());
                ((TextView) row.findViewById(R.id.tvB)).setText(data.get(i).getBallsFaced());
                ((TextView) row.findViewById(R.id.tv4S)).setText(data.get(i).getFours());
                ((TextView) row.findViewById(R.id.tv6S)).setText(data.get(i).getSixes());
                ((TextView) row.findViewById(R.id.tvSR)).setText("" + data.get(i).getSr());
                if (!data.get(i).getBatsmanId().equals("B")) {
                    // The id must parse as an int here, and this branch has no try, so a
                    // non-numeric id throws out of onBindViewHolder; the parsed value becomes the
                    // row's view id.
                    row.setId(Integer.parseInt(data.get(i).getBatsmanId()));

                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                            intent.putExtra("seriesId", "" + seriesid);
                            // The player id is read back from the tapped view's id, e.g. batsman
                            // id "1234" becomes view id 1234 and then the extra "1234".
                            intent.putExtra("playerId", "" + v.getId());
                            // The series name extra is always the literal "name".
                            intent.putExtra("seriesName", "name");
                            mContext.startActivity(intent);
                        }
                    });
                }
                itemHolder.tabInfo.addView(row);
            }


        } else if (holder instanceof ItemViewHolder) {
            // Any exception while binding is printed, and the row keeps whatever text its recycled
            // view last showed.
            try {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.tvContext.setText(Html.fromHtml(mList.get(position).getCommtxt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof OverSeparatorViewHolder) {
            try {
                OverSeparatorViewHolder itemHolder = (OverSeparatorViewHolder) holder;
                // Shows the runs scored in the over named by this entry.
                itemHolder.tvOverheader.setText(" RUNS - " + mList.get(position).getRuns());
                // A summary that is exactly one space shows as empty; any other summary is wrapped
                // in parentheses.
                if (mList.get(position).getO_summary().equals(" ")) {
                    itemHolder.tvruns.setText("");
                } else {
                    itemHolder.tvruns.setText("(" + mList.get(position).getO_summary() + ")");
                }
                itemHolder.tvteamrun.setText("over no. " + mList.get(position).getO_no());
                // Team score as score/wickets, e.g. 120/3.
                itemHolder.tvteamname.setText(mList.get(position).getScore() + "/" + mList.get(position).getWkts());
                itemHolder.tvbatnonStriker.setText(mList.get(position).getBat_ns_name());
                itemHolder.tvbatStricker.setText(mList.get(position).getBat_s_name());
                itemHolder.tvbowler.setText(mList.get(position).getBowl_name());
                // Each batsman's figures read as runs(balls), e.g. 45(30).
                itemHolder.tvbatnonStrikerrun.setText(mList.get(position).getBat_ns_runs() + "(" + mList.get(position).getBat_ns_balls() + ")");
                itemHolder.tvbatStrickerrun.setText(mList.get(position).getBat_s_runs() + "(" + mList.get(position).getBat_s_balls() + ")");
                // Bowler figures in overs-maidens-runs-wickets order, e.g. 4-0-32-2.
                itemHolder.tvbowlerrun.setText(mList.get(position).getBowl_overs() + "-" + mList.get(position).getBowl_maidens() + "-" + mList.get(position).getBowl_runs() + "-" + mList.get(position).getBowl_wickets());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof BallViewHolder) {
            try {
                BallViewHolder itemHolder = (BallViewHolder) holder;
                String event;
                // The commentary text may carry HTML markup, which Html.fromHtml renders as styled
                // text.
                itemHolder.tvdesc.setText(Html.fromHtml(mList.get(position).getCommtxt()));
                itemHolder.tvOver.setText(mList.get(position).getBallno());

                // An empty event hides the badge; a null event throws, and the catch below handles
                // it, with the badge of a recycled holder already hidden here.
                itemHolder.tvhighlights.setVisibility(View.GONE);
                if (mList.get(position).getEvent().length() > 0) {
                    // getEvent reduces the event description to a short badge label.
                    event = getEvent(mList.get(position).getEvent());
                    Log.e("event", "" + event);
                    // "1" is getEvent's no-highlight result, so the badge stays hidden.
                    if (event.equals("1")) {
                        itemHolder.tvhighlights.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvhighlights.setVisibility(View.VISIBLE);
                        itemHolder.tvhighlights.setText(event);

                        // getEvent only returns W, 4, 6, 50 or 1, so every visible badge gets one
                        // of these four colour sets and never keeps a recycled holder's old
                        // colours.
                        if (event.equals("W")) {
                            itemHolder.tvhighlights.setStrokeWidth(1);
                            itemHolder.tvhighlights.setStrokeColor("#EA4335");
                            itemHolder.tvhighlights.setSolidColor("#EA4335");
                        } else if (event.equals("4")) {
                            itemHolder.tvhighlights.setStrokeWidth(1);
                            itemHolder.tvhighlights.setStrokeColor("#4285F4");
                            itemHolder.tvhighlights.setSolidColor("#4285F4");
                        } else if (event.equals("6")) {
                            itemHolder.tvhighlights.setStrokeWidth(1);
                            itemHolder.tvhighlights.setStrokeColor("#34A853");
                            itemHolder.tvhighlights.setSolidColor("#34A853");
                        } else if (event.equals("50")) {
                            itemHolder.tvhighlights.setStrokeWidth(1);
                            itemHolder.tvhighlights.setStrokeColor("#FBBC05");
                            itemHolder.tvhighlights.setSolidColor("#FBBC05");
                        }
                    }
                } else {
                    // An empty event string hides the badge.
                    itemHolder.tvhighlights.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        // The count includes a trailing null entry, so the loading footer takes one position of
        // its own.
        return mList.size();
    }

    // Maps an event description to the highlight label; "1" means no highlight
    public String getEvent(String event) {
        Log.e("value", "" + event);
        // Checks run top to bottom and the first match wins, so a description holding both
        // "wicket" and "fifty" gives "W". contains() is case-sensitive, so "Four" matches nothing
        // and falls to "1".
        if (event.contains("wicket")) {
            return "W";
        } else if (event.contains("four")) {
            return "4";
        } else if (event.contains("droped")) {
            // These explicit "1" branches return the same value as the final else.
            return "1";
        } else if (event.contains("six")) {
            return "6";
        } else if (event.contains("fifty")) {
            return "50";
        } else if (event.contains("runout_miss")) {
            return "1";
        } else if (event.contains("partnership")) {
            return "1";
        } else if (event.contains("udrs")) {
            return "1";
        } else if (event.contains("milestone")) {
            return "1";
        } else {
            return "1";
        }
    }

    /**
     * Holds the single text view for plain commentary rows, which onBindViewHolder fills from
     * HTML.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvContext;

        public ItemViewHolder(View v) {
            super(v);
            tvContext = (TextView) v.findViewById(R.id.tvContext);
        }
    }

    /**
     * Holds the ball number, the description and the circular event badge for ball rows.
     */
    public class BallViewHolder extends RecyclerView.ViewHolder {
        TextView tvdesc, tvOver;
        CircularTextView tvhighlights;

        public BallViewHolder(View v) {
            super(v);
            tvdesc = (TextView) v.findViewById(R.id.tvdesc);
            tvOver = (TextView) v.findViewById(R.id.tvOver);
            tvhighlights = (CircularTextView) v.findViewById(R.id.tvhighlights);

        }
    }

    /**
     * Looks up every view of the end-of-over layout; onBindViewHolder fills the over header,
     * summary, score and player figure views.
     */
    public class OverSeparatorViewHolder extends RecyclerView.ViewHolder {
        TextView tvdesc, tvOver, tvOverheader, tvruns, tvteamname, tvteamrun, tvbatnonStriker, tvbatStricker, tvbowler, tvbatnonStrikerrun, tvbatStrickerrun, tvbowlerrun;
        CircularTextView tvhighlights;

        public OverSeparatorViewHolder(View v) {
            super(v);
            tvdesc = (TextView) v.findViewById(R.id.tvdesc);
            tvOver = (TextView) v.findViewById(R.id.tvOver);
            tvOverheader = (TextView) v.findViewById(R.id.tvOverheader);
            tvruns = (TextView) v.findViewById(R.id.tvruns);
            tvteamname = (TextView) v.findViewById(R.id.tvteamname);
            tvteamrun = (TextView) v.findViewById(R.id.tvteamrun);
            tvbatnonStriker = (TextView) v.findViewById(R.id.tvbatnonStriker);
            tvbatStricker = (TextView) v.findViewById(R.id.tvbatStricker);
            tvbowler = (TextView) v.findViewById(R.id.tvbowler);
            tvbatnonStrikerrun = (TextView) v.findViewById(R.id.tvbatnonStrikerrun);
            tvbatStrickerrun = (TextView) v.findViewById(R.id.tvbatStrickerrun);
            tvbowlerrun = (TextView) v.findViewById(R.id.tvbowlerrun);
            tvhighlights = (CircularTextView) v.findViewById(R.id.tvhighlights);

        }
    }

    /**
     * Holds the title and the table that onBindViewHolder rebuilds from the partnership list on
     * each binding.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvFirstTitle;
        TableLayout tabInfo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tabInfo = (TableLayout) itemView.findViewById(R.id.tabInfo);
            tvFirstTitle = (TextView) itemView.findViewById(R.id.tvFirstTitle);
        }
    }

    /**
     * Holds the progress bar that is set spinning while more entries load.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}
