/*
 * Fetches the icon list through the IconList remote call and compares it with the icons stored in
 * DbProvider to find new or newer ones. That list goes to the listener as the onSuccess payload.
 * The payload is null when nothing changed, when the server reported an error or when processing
 * threw. A failed call reports onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Icon;
import com.sellarel.ws.obj.Ws_IconList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIconInfo extends LauncherTask {

    private static final String TAG = UpdateIconInfo.class.getName();

    public UpdateIconInfo(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject params = new JSONObject();
        try {
            params.put("params", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rpcClient.call("IconList", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object value) {
                if(value != null) {
                    try{
                        Ws_IconList iconList = GsonUtils.fromJson(value.toString(), Ws_IconList.class);
                        if(iconList.getError() == null || iconList.getError().equals("")) {
                            List<Ws_Icon> hasUpdatedIcons = new ArrayList<>();
                            DbProvider dbProvider = new DbProvider(getContext());
                            List<Ws_Icon> localIcons = dbProvider.getIcons();
                            List<Ws_Icon> remoteIcons = iconList.getIconList();
                            // If either list is null, nothing is compared and the result stays
                            // empty.
                            if( remoteIcons != null &&  localIcons != null) {
                                // For each local icon, the first remote icon with the same name is
                                // removed from remoteIcons. It is kept only if its version is
                                // higher, so afterwards remoteIcons holds just the icons with no
                                // local match. Example: local a v1 and b v2 against remote a v2, b
                                // v2 and c v1 give a from this loop and c from the next.
                                for(Ws_Icon localIcon: localIcons){
                                    Iterator<Ws_Icon> it = remoteIcons.iterator();
                                    while(it.hasNext()){
                                        Ws_Icon ws_Icon=it.next();
                                        if(localIcon.getName().equals(ws_Icon.getName())){
                                            if(localIcon.getVersion() < ws_Icon.getVersion()){
                                                hasUpdatedIcons.add(ws_Icon);
                                            }
                                            // Removing through the iterator avoids a
                                            // ConcurrentModificationException and stops one remote
                                            // icon from matching two local icons with the same
                                            // name.
                                            it.remove();
                                            break;
                                        }
                                    }
                                }

                                // Every icon left here has no stored counterpart, so all of them
                                // count as updates.
                                for(Object mgroup: remoteIcons){
                                    hasUpdatedIcons.add((Ws_Icon)mgroup);
                                }
                            }
                            // An empty result is sent as null rather than as an empty list.
                            if (hasUpdatedIcons.size() > 0){
                                getLauncherTaskListener().onSuccess(hasUpdatedIcons);
                            }
                            else{
                                getLauncherTaskListener().onSuccess(null);
                            }
                        }
                        else{
                            Logger.print(TAG, iconList.getError());
                            getLauncherTaskListener().onSuccess(null);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        getLauncherTaskListener().onSuccess(null);
                    }
                }

            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                getLauncherTaskListener().onFail("Server unavailable. Please try again later");
            }
        });
    }
}
