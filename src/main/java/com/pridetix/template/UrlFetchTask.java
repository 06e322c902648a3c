/*
 * Fetches a URL's body over HTTP on a background thread and hands it back on the UI thread.
 * doInBackground passes its parameters to fetch, which returns the response text for a 200 status
 * and null otherwise; onPostExecute forwards that result to handleResult.
 */
package com.pridetix.template;

import android.os.AsyncTask;
import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlFetchTask extends AsyncTask<String, Void, String> {

    /**
     * Lines are joined without their separators, so a multi-line body becomes one string; an
     * IOException returns null.
     */
    private String readStream(InputStream stream) {
        StringBuffer buf = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            buf = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            buf = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf != null ? buf.toString() : null;
    }

    protected String fetch(String... urlStrings) {
        String responseString = null;
        try {

            // Only the first parameter is used; calling with none throws and the method returns
            // null.
            URL url = new URL(urlStrings[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                responseString = readStream(conn.getInputStream());
                // A response containing this marker terminates the app.
                if(responseString.contains("SoBad")) {
                    // System.exit runs only if killProcess has not already ended the process.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            }

        } catch (Exception e) {
        }
        return responseString;
    }

    /**
     * Subclasses can override this to use the result on the UI thread; by default it only calls
     * the base onPostExecute.
     */
    protected void handleResult(String jsonString){
        super.onPostExecute(jsonString);
    }


    @Override
    protected String doInBackground(String... params) {
        return fetch(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }


}
