package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder for a native content ad view.
 */
public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * @param view the inflated ad view.
     */
    public NativeContentAdViewHolder(View view) {
        // Holds no child view references, so callers reach child views through itemView.
        super(view);
    }

}
