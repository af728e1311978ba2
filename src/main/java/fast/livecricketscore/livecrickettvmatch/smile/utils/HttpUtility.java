package fast.livecricketscore.livecrickettvmatch.smile.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain GET requests through HttpURLConnection. The connection of the last request is kept in a
 * static field: callers send, read and disconnect in turn from their AsyncTask.
 */
public class HttpUtility {

    private static HttpURLConnection httpConn;

    /**
     * Opens a GET connection to the given URL and keeps it for the read. A failed request leaves
     * no connection behind, so the following read throws IOException.
     */
    public static HttpURLConnection sendGetRequest(String requestURL) throws IOException {
        httpConn = null;
        URL url = new URL(requestURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // false means this is a GET request
        connection.setDoOutput(false);
        httpConn = connection;
        return httpConn;
    }

    /**
     * Returns the response body of the kept connection, one entry per line, without line ends.
     */
    public static String[] readMultipleLinesRespone() throws IOException {
        if (httpConn == null) {
            throw new IOException("Connection is not established.");
        }
        InputStream inputStream = httpConn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> response = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        return response.toArray(new String[0]);
    }

    /**
     * Closes the kept connection, if any.
     */
    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
            httpConn = null;
        }
    }
}
