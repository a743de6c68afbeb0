/*
 * Static helpers that call three JSON-RPC methods, LanguageList, GetTranslations and
 * SendLanguageFeedback, on the servlet named by Config. Each call builds its own JsonRpcJavaClient
 * from the auth token and servlet URL. Results come back through callbacks. The two fetch methods
 * turn every failure into an error string: a transport JsonRpcException, a non-empty error field
 * in the response, a null result, or an exception while parsing. Feedback is sent without
 * reporting any outcome to the caller.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_LanguageList;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.Ws_Translations;
import com.sellarel.ws.obj.param.Ws_LanguageFeedbackParam;
import com.sellarel.ws.obj.param.Ws_ParamTranslation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorUtils {

    /**
     * Private so the class is reached only through its static methods.
     */
    private TranslatorUtils() {

    }

    public static void getLanguageList(Context context, final GetLanguageListCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        // LanguageList takes no parameters, so an empty JSON object is sent.
        client.call("LanguageList", new JSONObject(), new JsonRpcClient.Callback() {

            @Override
            public void onSuccess(final Object result) {

                if (result != null) {
                    try {
                        // Any exception while parsing the result or reading its fields is caught
                        // below and passed to onError as its message.
                        Ws_LanguageList languageList = GsonUtils.fromJson(result.toString(),
                                Ws_LanguageList.class);

                        // A non-empty error string wins over the payload; an empty string counts
                        // as no error, and then the language list is passed on even if it is null.
                        if (languageList.getError() != null && !"".equals(languageList.getError())) {
                            callback.onError(languageList.getError());
                        } else {
                            callback.onSuccess(languageList.getLanguages());
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Unknown error - data is null");
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                callback.onError(exception.getMessage());
            }
        });
    }

    public static void getTranslations(Context context, final List<Ws_Language> lngList, final GetTranslationsCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_ParamTranslation translationParam = new Ws_ParamTranslation();
            ArrayList<String> langListLocal = new ArrayList<>();

            // lngList must not be null; only each language's code is sent to the server.
            for (Ws_Language lang : lngList) {
                langListLocal.add(lang.getCode());
            }
            translationParam.setLanguages(langListLocal);

            JSONObject obj = new JSONObject();
            // The request carries the GsonUtils.toJson form of the parameter object under the
            // single key "params".
            obj.put("params", GsonUtils.toJson(translationParam));

            client.call("GetTranslations", obj, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(final Object result) {

                    if (result != null) {
                        try {
                            Ws_Translations translations = GsonUtils.fromJson(result.toString(),
                                    Ws_Translations.class);

                            if (translations.getError() != null && !"".equals(translations.getError())) {
                                callback.onError(translations.getError());
                            } else if (translations.getLanguageTranslations() == null) {
                                callback.onError("Unknown error - data is null");
                            } else {

                                // The server keys translations by language code, and this rebuilds
                                // the map keyed by the caller's own Ws_Language objects. For
                                // example, a response {"DE": [...], "XX": [...]} with lngList [EN,
                                // DE] yields a map holding only the DE object. Codes not in
                                // lngList are dropped, and the first matching language wins.
                                HashMap<Ws_Language, List<Ws_Translation>> langListLocal = new HashMap<>();

                                Iterator iterator = translations.getLanguageTranslations().entrySet().iterator();

                                while (iterator.hasNext()) {
                                    Map.Entry pair = (Map.Entry) iterator.next();

                                    for (int i = 0; i < lngList.size(); i++) {
                                        if (lngList.get(i).getCode().equals(pair.getKey())) {
                                            // The value is cast unchecked and stored as-is; a
                                            // value of another type is only found when the caller
                                            // reads the list.
                                            langListLocal.put(lngList.get(i), (List<Ws_Translation>) pair.getValue());
                                            break;
                                        }
                                    }
                                }
                                callback.onSuccess(langListLocal);
                            }

                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException exception) {
                    callback.onError(exception.getMessage());
                }
            });
        } catch (JSONException e) {
            // A JSONException here comes from building the request, so onError is reached before
            // any call is sent.
            callback.onError(e.getMessage());
            e.printStackTrace();

        }


    }

    public static void sendFeedback(Context context, final String langCode, final String phrase) {

        //checking for correct translation string
        //check if that is english, than do nothing
        if (langCode == null || "EN".equals(langCode) || phrase == null || phrase.isEmpty()) return;

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            JSONObject obj = new JSONObject();
            // Code and phrase are given to the constructor and then set again with the same
            // values.
            Ws_LanguageFeedbackParam param = new Ws_LanguageFeedbackParam(langCode, phrase);
            param.setCode(langCode);
            param.setPhrase(phrase);
            obj.put("params", GsonUtils.toJson(param));

            // The server's reply and any error are both discarded, so the caller cannot learn
            // whether the feedback arrived.
            client.call("SendLanguageFeedback", obj, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object result) {
                    //this is fire & forget invocation, do nothing
                }

                @Override
                public void onError(JsonRpcException exception) {
                    //this is fire & forget invocation, do nothing
                }
            });
        } catch (Exception e) {
            // Failures while building the request are only printed; nothing is sent and the caller
            // is not told.
            e.printStackTrace();
        }

    }

    /**
     * getLanguageList calls exactly one of these methods per request, and the error is always a
     * message string, never the exception.
     */
    public interface GetLanguageListCallback {
        public void onSuccess(final List<Ws_Language> langList);

        public void onError(final String error);
    }

    /**
     * getTranslations calls exactly one of these methods per request; the map on success may be
     * empty when no returned code matches a requested language.
     */
    public interface GetTranslationsCallback {
        public void onSuccess(Map<Ws_Language, List<Ws_Translation>> langTranslations);

        public void onError(final String error);
    }

}
