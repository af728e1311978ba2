/*
 * Supplies player-name suggestions for an auto-complete field: getView shows each player's full
 * name, and nameFilter matches the typed text against a copy of all players taken at construction.
 * performFiltering collects the matches, publishResults puts them into the adapter's list, and
 * convertResultToString puts the chosen player's full name in the field.
 */
package fast.livecricketscore.livecrickettvmatch.smile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.objects.SerarchPlayerData;

import java.util.ArrayList;

public class SearchPlayerAdpater extends ArrayAdapter<SerarchPlayerData> {

    Context context;
    int resource, textViewResourceId;

    /**
     * items is the list passed to ArrayAdapter, so clear and add in publishResults change it and
     * getView reads the current suggestions from it; tempItems keeps the full set and suggestions
     * holds the latest matches.
     */
    ArrayList<SerarchPlayerData> items, tempItems, suggestions;

    public SearchPlayerAdpater(Context context, int resource, int textViewResourceId, ArrayList<SerarchPlayerData> items) {
        super(context, resource, textViewResourceId, items);

        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<>(items); // full copy, so filtering always searches every player
        suggestions = new ArrayList<>();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_custom_edit, parent, false);
        }
        // The position indexes the filtered contents of items, not the full player list.
        SerarchPlayerData player = items.get(position);
        if (player != null) {
            TextView lblName = (TextView) view.findViewById(R.id.text1);
            if (lblName != null)
                lblName.setText(player.getFullName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((SerarchPlayerData) resultValue).getFullName();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults ignores.
            if (constraint == null) {
                return new FilterResults();
            } else {
                // A new suggestions list on each call, so the worker thread never changes the
                // list that publishResults is still copying on the UI thread.
                suggestions = new ArrayList<>();
                for (SerarchPlayerData player : tempItems) {
                    // Matching ignores case and accepts any substring, so "SMI" matches a full
                    // name containing "smi" anywhere.
                    if (player.getFullName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(player);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SerarchPlayerData> filterList = (ArrayList<SerarchPlayerData>) results.values;
            // The list is replaced only when there is at least one match, so text matching no
            // player leaves the earlier suggestions in place; notifyDataSetChanged runs once per
            // added player.
            if (results != null && results.count > 0) {
                clear();
                for (SerarchPlayerData player : filterList) {
                    add(player);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
