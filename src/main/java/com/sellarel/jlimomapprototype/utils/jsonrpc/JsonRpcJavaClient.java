/*
 * Sends JSON-RPC requests signed with a JWT and delivers their results on the main thread.
 * callBatch builds the request body from the first Call, signs it with generateToken and starts a
 * NetworkTask. The task's provideCall POSTs the body and turns the reply or failure into a Result,
 * and onPostExecute routes that Result to the BatchCallback. call wraps a single Call into this
 * batch path. Result keys results and errors by call index, with -1 reserved for failures of the
 * whole request.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.common.hash.Hashing;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PrivateKeyHelper;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;

import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/////////////////////////////////////////////////////////////////
////////   JsonRpc Client
//////////////////////////////////

public class JsonRpcJavaClient implements JsonRpcClient {

	public final static boolean DEBUG = true;
    public final static String TAG = JsonRpcJavaClient.class.getSimpleName();

    private final String rpcUrl;
    private final String authToken;
    private final String debugSource;
    private final int connectionTimeout;
    private final PrivateKey privateKey;

    /**
     * Handed to DeviceUtils.executeAsyncTask for each request; it defaults to false.
     */
    private boolean serialExecution = false;

    /**
     * Constructor
     * connectionTimeout=2000
     * retryCount=0
     * debugSource = null
     * */
    public JsonRpcJavaClient(String authToken, String jsonRpcServer) {
        this(authToken, jsonRpcServer, 2000, 0);
    }

    public JsonRpcJavaClient(String authToken, String jsonRpcServer, String debugSource) {
        this(authToken, jsonRpcServer, 2000, 0, debugSource);
    }

    public JsonRpcJavaClient(String authToken, String jsonRpcServer, int connectionTimeout, int retryCount) {
        this(authToken, jsonRpcServer, connectionTimeout, retryCount, null);
    }

    public JsonRpcJavaClient(String authToken, String jsonRpcServer, int connectionTimeout, int retryCount, String debugSource) {
        this.rpcUrl = jsonRpcServer;
        this.authToken = authToken;
        this.debugSource = debugSource;
        this.connectionTimeout = connectionTimeout;

        // Loaded once per client and used by generateToken to sign every request.
        PrivateKeyHelper privateKeyHelper = new PrivateKeyHelper();
        privateKey = privateKeyHelper.getPrivateKey();
    }

    @Override
    public void call(String methodName, Object params, final Callback callback) {
        callBatch(Arrays.asList(new Call(methodName, params)), new BatchCallback() {
            @Override
            public void onError(int code, JsonRpcException e) {
                callback.onError(e);
            }

            @Override
            public void onData(Object[] data) {
                // A server error for the call is first reported through onError(0, e) and leaves
                // data[0] null. This check keeps onSuccess from also firing for that same call.
                if(data[0] != null) {
                    callback.onSuccess(data[0]);
                }
            }
        });
    }

    public boolean getSerialExecution() {
        return serialExecution;
    }

    public void setSerialExecution(boolean serialExecution) {
        this.serialExecution = serialExecution;
    }

	/**
	 * Execute func in async task
	 * */
    @Override
    public void callBatch(List<Call> calls, BatchCallback callback) {

        JSONObject requestObject = new JSONObject();
        JSONArray jsonCalls = new JSONArray();
        try {
            // Only the first Call is serialized, so calls must hold at least one element (an empty
            // list throws) and any further calls are not sent. Params must be a JSONObject, and
            // its keys are copied flat into the call object next to method: {id:5} gives
            // {method:..., id:5}.
            int index = 0;
            JSONObject pars;

            JSONObject call = new JSONObject();
            call.put("method", calls.get(index).getMethodName());
            if (calls.get(index).getParams() != null) {
                pars = (JSONObject)calls.get(index).getParams();
                Iterator<String> keys =  pars.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    call.put(key, pars.get(key));
                }
            }
            jsonCalls.put(index, call);

            requestObject.put("calls", jsonCalls);
            if (authToken != null && !authToken.isEmpty()) {
                requestObject.put("authToken", authToken);
            }
            if (AppState.getVersionName() != null){
                requestObject.put("clientVersion", AppState.getVersionName());
            }

            requestObject.put("client", "android");

            // The token's request claim is the body as built so far, so every field added before
            // this line is signed. A field added after it would not be covered by the claim.
            requestObject.put("jwt", generateToken(requestObject.toString()));


            if (DEBUG) {
                // Credentials are left out of the logged copy
                JSONObject logObject = new JSONObject(requestObject.toString());
                logObject.remove("authToken");
                logObject.remove("jwt");
                Logger.print(TAG, (debugSource != null ? "Source = "+ debugSource+ " " : "")+ "POST request: " + logObject.toString());
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the task below still sends whatever was put into
            // requestObject before it.
            e.printStackTrace();
        }

        // Only calls.get(0) goes to the task, which uses its method name when building a server
        // error.
        DeviceUtils.executeAsyncTask(new NetworkTask(requestObject.toString(), calls.get(0), callback), serialExecution, new Void[]{null});
    }


	/* Generate token from JSON request
	 *
	 * */
    public String generateToken(String jsonString) {

        Date rightNow = new Date();

        // The kid header is the hex SHA-1 of the jwt_public_key string resource, hashed with the
        // platform default charset.
        String apiKey = Hashing.sha1().hashString(JLimoMapPrototype.getContext().getString(R.string.jwt_public_key), Charset.defaultCharset()).toString();

        // The token expires 300000 ms (five minutes) after it is issued and carries the whole
        // request JSON as its request claim.
        return Jwts.builder()
				.setHeaderParam("kid", apiKey)
                .setIssuer("Northwind Software")
                .setIssuedAt( rightNow )
                .setExpiration( new Date(rightNow.getTime() + 300000) )
                .setAudience("JlimoWSJson")
                .claim("request", jsonString )
                .signWith( privateKey)
                .compact();
    }


    private class NetworkTask extends AsyncTask<Void, Void, Result> {

        private String requestJson;
        private Call call;
        private BatchCallback callback;

        NetworkTask(String requestJson, Call call, BatchCallback callback) {
            this.call = call;
            this.callback = callback;
            this.requestJson = requestJson;
        }

        @Override
        protected Result doInBackground(Void... voids) {
            return provideCall(rpcUrl, requestJson, call);
        }

        @Override
        public void onPostExecute(Result result) {


            // A missing Result, or a request-level failure at index -1, ends with onError(-1,
            // ...), and onData is not called.
            if (result == null) {
                callback.onError(-1, new JsonRpcException(-1, "Unknown error: "));
                return;
            }

            if(result.getException(-1) != null) {
                callback.onError(-1, result.getException(-1));
                return;
            }

            // Per-call errors are reported first. onData then always receives the full array, with
            // null in the slots that failed.
            Object[] data = result.getResultData();
            for(int i = 0; i < data.length; i++) {
                if(data[i] == null) {
                    JsonRpcException e = result.getException(i);
                    if(e != null) {
                        callback.onError(i, e);
                    }
                }
            }



            callback.onData(data);
        }


		/** Provide result of remote call
		 * Forget about index here
		 * Param jsonData - used as an arg for call func on the remote server
		 * */
        private Result provideCall(String url, String jsonData, Call call) {
            // Size 1 matches the single call sent by callBatch; only index 0 or -1 is ever filled
            // here.
            Result result = new Result(1);
            NetworkUtils.HttpNetworkResponse networkResult;
            try {
                networkResult = NetworkUtils.sendPost(url, jsonData, connectionTimeout, true, debugSource);
                // Only 2xx replies are parsed; any other status becomes a -1 request-level error.
                if (networkResult.getResponseCode() >= 200 && networkResult.getResponseCode() < 300) {
					JSONTokener tokener = new JSONTokener(networkResult.getResponse());
					JSONObject jsonObject = new JSONObject(tokener);
					JSONArray jsonResults = jsonObject.getJSONArray("results");

					JSONObject jsonResult;
					try {
						jsonResult = jsonResults.getJSONObject(0);
					} catch (Exception e) {
						Logger.print(TAG, jsonResults.toString());
						throw e;
					}

                    // An error entry becomes a per-call exception with the server's error code,
                    // the call's method name and its message, and a null result. A comps entry
                    // returns the whole result object. Otherwise the data value is the result, and
                    // a reply without data throws and ends as a -1 error below.
                    if ( jsonResult.has("error")) {
                        result.addException(0, new JsonRpcException(jsonResult.getInt("error"), call.getMethodName(), jsonResult.getString("message")));
                        result.addResult(0, null );
                    } else if (jsonResult.has("comps")) {
                        result.addResult(0, jsonResult);
                    } else {
                        result.addResult(0, jsonResult.get("data") );
                    }

                } else {
                    result.addException(-1, new JsonRpcException(-1, "No connection to server. Try again."));
                }
            } catch (IOException e) {
                // Timeouts map to code -3 and other I/O failures to -4. Both are stored at index
                // -1, so onPostExecute treats them as request-level.
                if (e instanceof SocketTimeoutException){
                    result.addException(-1, new JsonRpcException(-3, "No connection to server. Try again."));
                } else {
                    result.addException(-1, new JsonRpcException(-4, "No connection to server. Try again."));
                }

                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as a malformed body or a missing results array, maps to
                // code -1.
                result.addException(-1, new JsonRpcException(-1, "No connection to server. Try again."));
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Holds per-index results and exceptions in SparseArrays, with -1 used for failures of the
     * whole request. mSize fixes the length of the array that getResultData returns.
     */
    class Result {

        private SparseArray<Object> mResultData;
        private SparseArray<JsonRpcException> mExceptions;
        private int mSize;

        Result(int size) {
            mResultData = new SparseArray<>();
            mExceptions = new SparseArray<>();
            mSize = size;
        }

        void addResult(int index, Object result) {
            mResultData.put(index, result);
        }

        void addException(int index, JsonRpcException exception) {
            mExceptions.put(index, exception);
        }

        /**
         * Slots with no stored result come back as null; for example, size 1 with only an
         * exception at -1 yields [null].
         */
        Object[] getResultData() {
            Object[] result = new Object[mSize];
            for(int i = 0; i < mSize; i++) {
                result[i] = mResultData.get(i, null);
            }
            return result;
        }

        JsonRpcException getException(int index) {
            return mExceptions.get(index, null);
        }
    }

}
