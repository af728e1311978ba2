/*
 * Callback receiving a ScrollViewExt's new and previous scroll offsets.
 */
package fast.livecricketscore.livecrickettvmatch.smile.utils;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldx, int oldy);
}
