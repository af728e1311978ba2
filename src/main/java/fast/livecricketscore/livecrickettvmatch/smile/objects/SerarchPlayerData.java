package fast.livecricketscore.livecrickettvmatch.smile.objects;

/**
 * A player suggested by the player search: the same fields as a popular player.
 */
public class SerarchPlayerData extends BrowsePlayerData {
}
