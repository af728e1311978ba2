package fast.livecricketscore.livecrickettvmatch.smile.newcode;

import android.support.v4.app.Fragment;

/**
 * The common base of the match centre's INFO, LIVE and OVERS tabs.
 */
public class BaseFragment extends Fragment {
}
