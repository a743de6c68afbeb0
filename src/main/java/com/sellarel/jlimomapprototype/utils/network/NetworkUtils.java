/*
 * Sends blocking HTTP GET and JSON POST requests and returns the status code with the body as
 * text. Both methods follow the same path: open the connection, optionally apply a connect timeout
 * and log the request, then read the body only for 2xx codes, joining its lines with newlines. Any
 * other code yields an empty body, and I/O failures propagate as IOException.
 */
package com.sellarel.jlimomapprototype.utils.network;

import com.sellarel.jlimomapprototype.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getCanonicalName();

    public static HttpNetworkResponse sendGet(String urlStr, int timeout,
            boolean logRequest, String originMethod) throws IOException {

        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();

        // Only the connect timeout is set; zero or a negative value leaves the connection's
        // default, and no read timeout is set here.
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
        }

        if (logRequest) {
            String requestInfo = "";
            if (originMethod != null) {
                requestInfo += "Source = " + originMethod + " ";
            }
            requestInfo += "GET request to " + urlStr;
            Logger.print(TAG, requestInfo);
        }

        HttpNetworkResponse response;

        // The first getResponseCode call sends the request and waits for the status line; later
        // calls return the stored code.
        if (200 <= connection.getResponseCode()
                && connection.getResponseCode() < 300) {
            InputStreamReader in = new InputStreamReader(
                    connection.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(in, 8192);

            String line = null;
            StringBuilder responseStringBuilder = new StringBuilder();
            // readLine strips line endings and each line gets \n back, so "a\r\nb" becomes
            // "a\nb\n", and a non-empty body always ends with a newline.
            while ((line = bufferedReader.readLine()) != null) {
                responseStringBuilder.append(line + "\n");
            }

            if (logRequest) {
                String responseInfo = "";
                if (originMethod != null) {
                    responseInfo += "Source = " + originMethod + " ";
                }
                responseInfo += "GET response: "
                        + responseStringBuilder.toString();
                Logger.print(TAG, responseInfo);
            }

            bufferedReader.close();
            in.close();

            response = new HttpNetworkResponse(connection.getResponseCode(),
                    responseStringBuilder.toString());
        } else {
            // Non-2xx answers return the code with an empty body, and the error stream is not
            // read.
            response = new HttpNetworkResponse(connection.getResponseCode(), "");
        }
        connection.disconnect();

        return response;

    }

    public static HttpNetworkResponse sendPost(String urlStr, String content,
            int timeout, boolean logRequest, String originMethod)
            throws IOException {

        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is always sent as UTF-8 JSON, so callers pass an already serialized string.
        connection.setRequestProperty("Content-type", "application/json; charset=utf-8");

        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
        }

        if (logRequest) {
            String requestInfo = "";
            if (originMethod != null) {
                requestInfo += "Source = " + originMethod + " ";
            }
            // When logging is on, the request body is logged in full.
            requestInfo += "POST request to " + urlStr + " : " + content;
            Logger.print(TAG, requestInfo);
        }

        OutputStreamWriter out;
        // getOutputStream opens the connection, so the method, headers and timeout must all be set
        // before this line.
        out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
        out.write(content);
        out.flush();

        HttpNetworkResponse response;

        // Reading the code completes the exchange after the body has been flushed.
        if (200 <= connection.getResponseCode()
                && connection.getResponseCode() < 300) {
            InputStreamReader in = new InputStreamReader(
                    connection.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(in, 8192);

            String line = null;
            StringBuilder responseStringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                responseStringBuilder.append(line + "\n");
            }

            if (logRequest) {
                String responseInfo = "";
                if (originMethod != null) {
                    responseInfo += "Source = " + originMethod + " ";
                }
                responseInfo += "POST response: "
                        + responseStringBuilder.toString();
                Logger.print(TAG, responseInfo);
            }

            bufferedReader.close();
            in.close();

            response = new HttpNetworkResponse(connection.getResponseCode(),
                    responseStringBuilder.toString());
        } else {
            response = new HttpNetworkResponse(connection.getResponseCode(), "");
        }
        // The writer is closed only after the response has been read.
        out.close();

        connection.disconnect();

        return response;
    }

    public static class HttpNetworkResponse {

        private final int responseCode;
        private final String response;

        /**
         * Package-private, so only code in this package, such as the two send methods, creates
         * responses.
         */
        HttpNetworkResponse(int responseCode, String response) {
            this.responseCode = responseCode;
            this.response = response;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponse() {
            return response;
        }
    }
}
