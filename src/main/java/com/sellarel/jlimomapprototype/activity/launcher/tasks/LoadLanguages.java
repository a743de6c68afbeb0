/*
 * Launcher step that brings stored translations up to date. It fetches the server's language list
 * and compares each entry by code and version with the languages in the local database. It then
 * requests translations only for new or newer languages and writes each returned set through
 * DbProvider.updateTranslation. Every outcome, including a failure of either request, reports
 * onSuccess(null), so this step never calls onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.TranslatorUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadLanguages extends LauncherTask {
    public LoadLanguages(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        TranslatorUtils.getLanguageList(getContext(), new TranslatorUtils.GetLanguageListCallback() {
            @Override
            public void onSuccess(List<Ws_Language> list) {
                DbProvider dbProvider = new DbProvider(getContext());
                List<Ws_Language> dbLanguages = dbProvider.getLanguageList();
                List<Ws_Language> nonActualLanguages = new ArrayList<>();
                // With no stored languages, every server language is treated as out of date.
                if (dbLanguages != null && !dbLanguages.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        Ws_Language l = list.get(i);
                        boolean hasSameLang = false;
                        for (int k = 0; k < dbLanguages.size(); k++) {
                            // Languages are matched by code. Stored en version 3 against server en
                            // version 4 is queued, version 4 against 4 is skipped, and a server
                            // code absent locally is always queued.
                            if (dbLanguages.get(k).getCode().equals(l.getCode())) {
                                if (dbLanguages.get(k).getVersion() < l.getVersion()) {
                                    nonActualLanguages.add(l);
                                }
                                hasSameLang = true;
                                break;
                            }
                        }
                        if (!hasSameLang) {
                            nonActualLanguages.add(l);
                        }
                    }
                } else {
                    // nonActualLanguages then refers to the server's list itself.
                    nonActualLanguages = list;
                }
                // No translation request is made when nothing is out of date.
                if (!nonActualLanguages.isEmpty()) {
                    TranslatorUtils.getTranslations(getContext(), nonActualLanguages, new TranslatorUtils.GetTranslationsCallback() {
                        @Override
                        public void onSuccess(Map<Ws_Language, List<Ws_Translation>> translationList) {
                            // A null or empty map writes nothing but still completes the step.
                            if (translationList != null && !translationList.isEmpty()) {
                                DbProvider dbProvider = new DbProvider(getContext());
                                for (Map.Entry<Ws_Language, List<Ws_Translation>> entry : translationList.entrySet()) {
                                    dbProvider.updateTranslation(entry.getKey(), entry.getValue());
                                }
                            }
                            getLauncherTaskListener().onSuccess(null);
                        }

                        @Override
                        public void onError(String error) {
                            getLauncherTaskListener().onSuccess(null);
                        }
                    });
                } else {
                    getLauncherTaskListener().onSuccess(null);
                }
            }

            @Override
            public void onError(String error) {
                getLauncherTaskListener().onSuccess(null);
            }
        });
    }
}
