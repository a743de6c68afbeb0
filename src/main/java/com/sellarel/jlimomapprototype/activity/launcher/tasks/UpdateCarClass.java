/*
 * Refreshes the stored car classes, service-level car classes and misc charge lookup items from
 * the CarClassList remote call. On success it reconciles the base list and, when service levels
 * are enabled, each service level's list through updateCarClassDb. It then builds the
 * service-level-code map in CarClassUtils and syncs misc charge items, including those attached to
 * account payments. Processing errors are printed and still end in onSuccess(null); only a failed
 * call reaches onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarClassList;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCarClass extends LauncherTask {

    public static final String TAG = UpdateCarClass.class.getName();

    public UpdateCarClass(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        // A new client is built for each call, using the current token and URL from Config.
        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject params = new JSONObject();
        try {
            params.put("params", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rpcClient.call("CarClassList", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object value) {
                if (value != null) {
                    try {
                        Ws_CarClassList carClassList = GsonUtils.fromJson(value.toString(), Ws_CarClassList.class);
                        // A non-empty error string skips every update, but the listener still gets
                        // onSuccess(null).
                        if (carClassList.getError() == null || carClassList.getError().equals("")) {
                            List<Ws_CarClass> carClasses = carClassList.getCarClasses();
                            if (carClasses != null) {
                                // A null serviceLevelCode stores these as the base car classes.
                                updateCarClassDb(carClasses, null);
                            }

                            if (AppState.getInitParameters(getContext()).isUseServiceLevels()) {
                                if (carClassList.getCompCarClassMap() != null) {
                                    for (String serviceLevel : carClassList.getCompCarClassMap().keySet()) {
                                        // Each service level key is passed as serviceLevelCode, so
                                        // the local list compared against it is the one stored
                                        // under that key.
                                        updateCarClassDb(carClassList.getCompCarClassMap().get(serviceLevel), serviceLevel);
                                    }

                                    // map each service level code to the car classes that belong to it
                                    Map<String, Set<CarClassUtils.CarClassKey>> map = new HashMap<>();
                                    // Groups by each car class's own service level code, not by
                                    // the map key. For example, a class with id C1 listed under
                                    // key K1 with code S becomes the entry S -> {(K1, C1)}.
                                    // Classes with a null or empty code are left out.
                                    for (String serviceLevel : carClassList.getCompCarClassMap().keySet()) {
                                        for (Ws_CarClass ws_carClass : carClassList.getCompCarClassMap().get(serviceLevel)) {
                                            if (!StringUtils.isNullOrEmpty(ws_carClass.getServiceLevelCode())) {
                                                if (!map.containsKey(ws_carClass.getServiceLevelCode())) {
                                                    map.put(ws_carClass.getServiceLevelCode(), new HashSet<CarClassUtils.CarClassKey>());
                                                }
                                                map.get(ws_carClass.getServiceLevelCode()).add(new CarClassUtils.CarClassKey(serviceLevel, ws_carClass.getCarClassId()));
                                            }
                                        }
                                    }
                                    CarClassUtils.setServiceLevelCarClassMap(map);
                                }
                            }

                            if (carClassList.getMiscChargeLkupItemList() != null) {
                                DbProvider dbProvider = new DbProvider(getContext());
                                // mark Ws_MiscChargeLkupItem_Is_Not_Active
                                List<Ws_MiscChargeLkupItem> items = dbProvider.getMiscChargeLkupItems();
                                List<Ws_MiscChargeLkupItem> actualItems = new ArrayList<>();
                                // Collects into actualItems the local items whose code appears
                                // nowhere in the server list. Every local item is compared against
                                // the whole server list.
                                for (Ws_MiscChargeLkupItem item : items) {
                                    boolean is_Ws_MiscChargeLkupItem_Is_Not_Active = true;
                                    for (Ws_MiscChargeLkupItem server_item : carClassList.getMiscChargeLkupItemList()) {
                                        // Comparison uses equals on the server item's code, so a
                                        // server item with a null code would throw here. The outer
                                        // catch would then skip the rest of the update.
                                        if (server_item.getCode().equals(item.getCode())) {
                                            is_Ws_MiscChargeLkupItem_Is_Not_Active = false;
                                            break;
                                        }
                                    }
                                    if (is_Ws_MiscChargeLkupItem_Is_Not_Active) {
                                        actualItems.add(item);
                                    }
                                }
                                // Marking runs before the upserts, so items the server still sends
                                // are written again right after.
                                for (Ws_MiscChargeLkupItem ws_MiscChargeLkupItem_Is_Not_Active : actualItems) {
                                    dbProvider.markWs_MiscChargeLkupItem_Is_Not_Active(ws_MiscChargeLkupItem_Is_Not_Active);
                                }
                                // update Ws_MiscChargeLkupItem list
                                for (Ws_MiscChargeLkupItem ws_MiscChargeLkupItem : carClassList.getMiscChargeLkupItemList())
                                    dbProvider.updateWs_MiscChargeLkupItem(ws_MiscChargeLkupItem);

                                // Account payments of the current profile can carry extra misc
                                // charge items, which are upserted after the server list. Any
                                // throwable in this block is swallowed, so the listener call below
                                // still happens.
                                try {
                                    if (AppState.isAccessARide(getContext())) {
                                        List<PaymentObj> payments = dbProvider.getPaymentObjList(AppState.getCurrentProfile(getContext()).getCustId());
                                        for (PaymentObj paymentObj : payments) {
                                            if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {
                                                Ws_MobileAccount account = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                                                if (account != null && account.getAccessMiscCharge() != null && account.getAccessMiscCharge().size() > 0) {
                                                    // update Ws_MiscChargeLkupItem list
                                                    for (Ws_MiscChargeLkupItem ws_MiscChargeLkupItem : account.getAccessMiscCharge())
                                                        dbProvider.updateWs_MiscChargeLkupItem(ws_MiscChargeLkupItem);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable t) {

                                }
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // Reached both after normal processing and after a caught processing error.
                    getLauncherTaskListener().onSuccess(null);
                } else {
                    getLauncherTaskListener().onSuccess(null);
                }
            }

            @Override
            public void onError(JsonRpcException exception) {
                Logger.print(TAG, "error " + exception.getMessage());
                // Only a failed remote call is reported as failure, with a message meant for the
                // user.
                getLauncherTaskListener().onFail("Sorry, server is unavailable. Please try again later");
            }
        });
    }

    /**
     * Reconciles one car class list with the local table for the given service level code, which
     * is null for the base list. Local classes whose id is missing from the list are flagged
     * no-show. Then every list entry is written, and its misc charges of type INT are stored as
     * overrides for that car class. Example: local ids {A, B} and server ids {B, C} give A marked
     * no-show, and B and C updated.
     */
    private void updateCarClassDb(List<Ws_CarClass> carClassList, String serviceLevelCode) {
        DbProvider dbProvider = new DbProvider(getContext());
        // clean up misc charge overrides
        dbProvider.cleanUpMiscChargeOverride();
        List<CarClassObj> items = dbProvider.getCarClasses(serviceLevelCode);
        List<CarClassObj> actualCarClasses = new ArrayList<>();
        for (CarClassObj carClass : items) {
            boolean isNoShow = true;
            for (Ws_CarClass serverCarClass : carClassList) {
                // Matches by car class id using equals on the server id, so each server car class
                // needs a non-null id.
                if (serverCarClass.getCarClassId().equals(carClass.getCarClass().getCarClassId())) {
                    isNoShow = false;
                    break;
                }
            }
            if (isNoShow) {
                actualCarClasses.add(carClass);
            }
        }

        for (CarClassObj carClass : actualCarClasses) {
            dbProvider.setCarClassNoShow(carClass);
        }

        for (Ws_CarClass carClass : carClassList) {
            dbProvider.updateCarClass(new CarClassObj(carClass, serviceLevelCode));
            if (carClass.getMiscChargeList() != null && !carClass.getMiscChargeList().isEmpty()) {
                for (Ws_MiscChargeLkupItem item : carClass.getMiscChargeList()) {
                    // Only items whose type is exactly "INT" become overrides; other types are
                    // ignored here.
                    if ("INT".equals(item.getType())) {
                        dbProvider.addMiscChargeOverride(carClass.getCarClassId(), item);
                    }
                }
            }
        }
    }
}
