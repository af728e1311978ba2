/*
 * Builds a stats table by hand from a serialized RecordData list passed in the fragment arguments,
 * with a header row whose titles depend on recordType. Each data row carries its record's id as
 * its view id, and tapping a row opens PlayerDetailActivity with that id as playerId. onCreate
 * must read the arguments before onCreateView calls init, which uses both recordType and
 * recordDataArrayList.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.PlayerDetailActivity;
import fast.livecricketscore.livecrickettvmatch.smile.objects.RecordData;

import java.util.ArrayList;

public class RecordMatchFragment extends Fragment implements View.OnClickListener {

    TableLayout tabInfo;
    View view;
    ArrayList<String> Titles;
    ArrayList<RecordData> recordDataArrayList;
    String recordType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init dereferences recordType and the list, so the arguments must carry "recordType" and
        // a serializable list under "type".
        if (getArguments() != null) {

            recordType = getArguments().getString("recordType");
            recordDataArrayList = (ArrayList<RecordData>) getArguments().getSerializable("type");


        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record_match, container, false);
        init();
        return view;
    }

    public void init() {
        Titles = new ArrayList<>();
        // Only "0" selects the batting titles. Any other value selects the bowling titles.
        if (recordType.equals("0")) {
            Titles.add("Batsmen");
            Titles.add("M");
            Titles.add("I");
            Titles.add("R");
            Titles.add("Avg");
            Titles.add("SR");
        }else {
            Titles.add("Bowler");
            Titles.add("M");
            Titles.add("O");
            Titles.add("W");
            Titles.add("Eco");
            Titles.add("BBw");
        }

        TableRow row;
        TextView tv;
        tabInfo = (TableLayout) view.findViewById(R.id.tabInfo);
        row = new TableRow(getActivity());
        row.setPadding(15, 15, 15, 15);
        row.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));
        for (int j = 0; j < Titles.size(); j++) {
            // After its normal drawing, each cell draws a 2-pixel white stroke around its visible
            // area, which gives the table its grid lines.
            tv = new TextView(getActivity()) {
                @Override
                public void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    Rect rect = new Rect();
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(2);
                    getLocalVisibleRect(rect);

                    canvas.drawRect(rect, paint);

                }
            };
            tv.setText(Titles.get(j));
            // Column 1 (M) is the only column with the status color, both here and in every data
            // row.
            if (j == 1)
                tv.setTextColor(getActivity().getResources().getColor(R.color.recent_status_color));
            else
                tv.setTextColor(getActivity().getResources().getColor(R.color.black));

            tv.setTextSize(14);
            row.addView(tv);
        }
        tabInfo.addView(row);

        for (int i = 0; i < recordDataArrayList.size(); i++) {
            row = new TableRow(getActivity());
            // All rows share this fragment as their listener, so onClick tells them apart only by
            // view id.
            row.setOnClickListener(this);
            row.setPadding(15, 20, 20, 15);
            row.setBackgroundColor(getResources().getColor(R.color.white));
            for (int l = 0; l < Titles.size(); l++) {
                tv = new TextView(getActivity()) {
                    @Override
                    public void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Rect rect = new Rect();
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(Color.WHITE);
                        paint.setStrokeWidth(2);
                        getLocalVisibleRect(rect);

                        canvas.drawRect(rect, paint);

                    }
                };
                // Cells are filled by column index: 0 name, 1 matches, 2 innings, 3 runs, 4 avg, 5
                // hundreds. Both title sets have six entries, so every index is reached.
                if (l == 0) {
                    tv.setText(recordDataArrayList.get(i).getName());
                } else if (l == 1) {
                    tv.setText(recordDataArrayList.get(i).getMatches());
                } else if (l == 2) {
                    tv.setText(recordDataArrayList.get(i).getInnings());
                } else if (l == 3) {
                    tv.setText(recordDataArrayList.get(i).getRuns());
                } else if (l == 4) {
                    tv.setText(recordDataArrayList.get(i).getAvg());
                } else if (l == 5) {
                    tv.setText(recordDataArrayList.get(i).getHundreds());
                }

                if (l == 1) {
                    tv.setTextColor(getActivity().getResources().getColor(R.color.recent_status_color));
                } else {
                    tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
                }

                tv.setTextSize(14);
                row.addView(tv);
                // The record id becomes the row's view id through String.valueOf and
                // Integer.parseInt. It must therefore be a decimal that fits in an int, or
                // parseInt throws NumberFormatException.
                row.setId(Integer.parseInt(String.valueOf(recordDataArrayList.get(i).getId())));
            }
            tabInfo.addView(row);
        }


    }

    @Override
    public void onClick(View v) {
        // Reads back the id set on the row. For example, a record with id 57 gives the extra
        // playerId "57".
        int clicked_id = v.getId();

        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        intent.putExtra("seriesId", "123");
        intent.putExtra("playerId", "" + clicked_id);
        intent.putExtra("seriesName", "name");
        startActivity(intent);
    }
}
