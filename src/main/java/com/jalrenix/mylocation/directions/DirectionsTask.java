/*
 * Makes an HTTP GET of the URL on AsyncTask's background thread, reads the whole body and turns
 * the first leg of the first route into a polyline. onPostExecute then runs on the main thread and
 * passes that line to the callback. Every failure (a bad status, a network error or unexpected
 * JSON) ends as null, which the callback never sees.
 */
package com.jalrenix.mylocation.directions;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a route from the directions server off the main thread, then hands its line to the
 * callback's dispatch. Where there is no route, it logs and hands on nothing.
 */
public class DirectionsTask extends AsyncTask<String, Void, PolylineOptions> {
    private static final String TAG = "DirectionsTask";
    private final Callback callback;

    public DirectionsTask(Callback callback) {
        this.callback = callback;
    }

    /** params: the URL, then the travel mode, which the URL already holds. */
    @Override
    protected PolylineOptions doInBackground(String... params) {
        try {
            // openConnection does not contact the server yet. getResponseCode makes the request
            // and throws IOException when nothing answers.
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Directions server answered " + connection.getResponseCode());
                    return null;
                }
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole body as one token.
                return readRoute(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } finally {
                // Runs on every path, including the returns and the exceptions above.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "No route from " + params[0], e);
            return null;
        }
    }

    /** The first route's line: its start, then the end of each step. */
    private static PolylineOptions readRoute(String json) throws JSONException {
        // An empty routes or legs array makes getJSONObject(0) throw JSONException, which
        // doInBackground turns into null.
        JSONObject leg = new JSONObject(json).getJSONArray("routes").getJSONObject(0)
                .getJSONArray("legs").getJSONObject(0);
        PolylineOptions line = new PolylineOptions().add(point(leg.getJSONObject("start_location")));
        JSONArray steps = leg.getJSONArray("steps");
        // Each step adds its end point, so n steps give n + 1 points. For example, two steps give
        // the start, the first step's end and the second step's end.
        for (int step = 0; step < steps.length(); step++) {
            line.add(point(steps.getJSONObject(step).getJSONObject("end_location")));
        }
        return line;
    }

    private static LatLng point(JSONObject location) throws JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    @Override
    protected void onPostExecute(PolylineOptions line) {
        if (line != null) {
            callback.dispatch(line);
        }
    }
}
