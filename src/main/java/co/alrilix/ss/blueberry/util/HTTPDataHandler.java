/*
 * Each call opens a new HttpURLConnection and sets its headers. PostHTTPData then writes the UTF-8
 * JSON body, and both methods hand the connection to readResponse, which checks the status before
 * reading. The finally block disconnects whether the method returns a body, returns null or
 * catches an exception.
 */
package co.alrilix.ss.blueberry.util;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends JSON requests to the backend over HttpURLConnection. Every request carries the API key
 * from AppDelegate in the X-Api-Key header. Both methods return the response body, or null when
 * the request fails or the server answers with a status outside 2xx.
 */
public class HTTPDataHandler {

    /**
     * This is fetched when the handler is built, and getApiKey is called on it again for each
     * request.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    public HTTPDataHandler() {
    }

    public String GetHTTPData(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("X-Api-Key", appDelegate.getApiKey());
            urlConnection.setRequestProperty("Accept", "application/json");
            return readResponse(urlConnection);
        } catch (IOException e) {
            e.printStackTrace();
            // MalformedURLException and ProtocolException are IOExceptions too, so a bad URL or
            // method ends here just like a connection or read failure.
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends body as JSON with the given method (AppDelegate.getPostMethod or getPutMethod).
     */
    public String PostHTTPData(String urlString, JSONObject body, String method) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The method string is passed as it is; a name HttpURLConnection does not support
            // throws ProtocolException, and the call returns null.
            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("X-Api-Key", appDelegate.getApiKey());
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // This must come before getOutputStream, which otherwise throws.
            urlConnection.setDoOutput(true);
            // A null body is sent as an empty JSON object. The text is encoded as UTF-8 to match
            // the charset given in Content-Type.
            byte[] bytes = (body != null ? body.toString() : "{}").getBytes(StandardCharsets.UTF_8);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            return readResponse(urlConnection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private String readResponse(HttpURLConnection urlConnection) throws IOException {
        // getResponseCode sends the request if needed and waits for the status. Outside 2xx the
        // body is never read, so 404 gives null, while 204 gives an empty string.
        int responseCode = urlConnection.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            return null;
        }
        InputStream inputStream = urlConnection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line endings, so each line gets '\n' back: "a\r\nb" becomes "a\nb\n",
            // and any non-empty result ends in '\n'.
            stringBuilder.append(line).append('\n');
        }
        reader.close();
        return stringBuilder.toString();
    }
}
