/*
 * Inflates the settings layout and then wires it up: onCreateView calls init, which finds the
 * three switches and seven text entries, hands each switch with its preference key to setSwitch,
 * and makes the fragment the click listener of every entry. Switch state lives only in the user
 * defaults, so the fragment keeps no copy of it. The defaults are read once when the view is built
 * and written on every toggle. Clicks come back through onClick. Five entries open an activity;
 * the two record entries go through showRecords, which swaps a RecordsFragment into the activity's
 * frame.
 */
package fast.livecricketscore.livecrickettvmatch.smile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowsePlayerActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.BrowseSeriesActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.IccRankingActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.QuoteActivity;
import fast.livecricketscore.livecrickettvmatch.smile.activity.ScheduleMatchTypeActivity;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Constant;
import fast.livecricketscore.livecrickettvmatch.smile.utils.Utils;

/**
 * Settings tab of MainActivity: the score-alert switches read by AlarmReceiver, and the entries
 * that open schedules, series, players, rankings, records and quotes.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * The inflated root; init looks up every child through it, so it must be assigned before init
     * runs.
     */
    View view;
    SwitchCompat switchNotification, switchSound, switchVibration;
    TextView tvSchedules, tvSeries, tvPlayers, tvRanking, tvBattingRecords, tvBowlingRecords, tvQuotes;

    /**
     * Takes no arguments and sets none; the fragment reads nothing from getArguments.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Runs after the inflate above because init reads the view field; called earlier, view
        // would still be null and the first findViewById would throw.
        init();
        return view;
    }

    public void init() {
        switchNotification = (SwitchCompat) view.findViewById(R.id.switchNotification);
        switchSound = (SwitchCompat) view.findViewById(R.id.switchSound);
        switchVibration = (SwitchCompat) view.findViewById(R.id.switchVibration);
        tvSchedules = (TextView) view.findViewById(R.id.tvSchedules);
        tvSeries = (TextView) view.findViewById(R.id.tvSeries);
        tvPlayers = (TextView) view.findViewById(R.id.tvPlayers);
        tvRanking = (TextView) view.findViewById(R.id.tvRanking);
        tvBattingRecords = (TextView) view.findViewById(R.id.tvBattingRecords);
        tvBowlingRecords = (TextView) view.findViewById(R.id.tvBowlingRecords);
        tvQuotes = (TextView) view.findViewById(R.id.tvQuotes);

        // Each switch gets its own key, so the three settings are stored and read independently of
        // each other.
        setSwitch(switchNotification, Constant.ALLOW_NOTIFICATION);
        setSwitch(switchSound, Constant.ALLOW_SOUND);
        setSwitch(switchVibration, Constant.ALLOW_VIBRATION);

        tvSchedules.setOnClickListener(this);
        tvSeries.setOnClickListener(this);
        tvPlayers.setOnClickListener(this);
        tvRanking.setOnClickListener(this);
        tvBattingRecords.setOnClickListener(this);
        tvBowlingRecords.setOnClickListener(this);
        tvQuotes.setOnClickListener(this);
    }

    /**
     * Shows the stored state of the key (an empty value means on, as AlarmReceiver reads it) and
     * stores every change: on saves "", off saves "1". The state is set before the listener, so
     * showing it stores nothing.
     */
    private void setSwitch(SwitchCompat switchCompat, final String key) {
        switchCompat.setChecked(Utils.getFromUserDefaults(getActivity(), key).equals(""));
        // The anonymous listener reads key only when a toggle happens, which is why the parameter
        // is declared final.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.saveToUserDefaults(getActivity(), key, isChecked ? "" : "1");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // An id outside the seven wired in init reaches default and does nothing.
        switch (v.getId()) {
            case R.id.tvSchedules:
                startActivity(new Intent(getActivity(), ScheduleMatchTypeActivity.class));
                break;
            case R.id.tvSeries:
                startActivity(new Intent(getActivity(), BrowseSeriesActivity.class));
                break;
            case R.id.tvPlayers:
                startActivity(new Intent(getActivity(), BrowsePlayerActivity.class));
                break;
            case R.id.tvRanking:
                startActivity(new Intent(getActivity(), IccRankingActivity.class));
                break;
            case R.id.tvBattingRecords:
                // Both record entries share showRecords and differ only in the type string handed
                // to RecordsFragment.
                showRecords("0");
                break;
            case R.id.tvBowlingRecords:
                showRecords("1");
                break;
            case R.id.tvQuotes:
                startActivity(new Intent(getActivity(), QuoteActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the record categories ("0" batting, "1" bowling) in MainActivity's frame, on the back
     * stack so that back returns here.
     */
    private void showRecords(String type) {
        Bundle bundle = new Bundle();
        // RecordsFragment receives the record type under the key "type".
        bundle.putString("type", type);
        RecordsFragment fragment = new RecordsFragment();
        fragment.setArguments(bundle);
        // The activity's fragment manager is used, not the child one, so the replace swaps out
        // whatever occupies frame_layout, this fragment included.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
