/*
 * Holds the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package fast.livecricketscore.livecrickettvmatch.smile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fast.livecricketscore.livecrickettvmatch.smile.permission.C2D_MESSAGE";
    }
}
