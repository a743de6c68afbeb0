/*
 * Lets the user choose miscellaneous charges for a reservation in two grids, one for charges
 * already chosen and one for charges still available. On creation it loads lookup items from the
 * local database and builds one template charge per code. It then splits entries between the grids
 * using the reservation's current selection, so setReservation must be called before the view is
 * created. Taps open a count dialog or a single-item confirm dialog, or toggle BOOL items
 * directly, moving entries between grids and updating a code-keyed map of the current selection.
 * The save button pops the back stack and passes that selection to the host activity, which must
 * implement the callback interface.
 */
package com.sellarel.jlimomapprototype.fragment.misccharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.MiscChargeOptionsAdapter;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.MiscChargeDlg;
import com.sellarel.jlimomapprototype.dialog.MiscChargeSingleItemDlg;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MiscChargeOptionsFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Tag passed to Logger when exceptions are caught.
     */
    public  static  String TAG = "com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment";

    /**
     * Receives the chosen charges, or null when none are chosen, together with the flag set
     * through setFromSaveAction.
     */
    public interface MiscChargeOptionCallback {
        void onMiscChargesAccepted(List<Ws_MiscCharge> miscChargeList, boolean fromSave);
    }

    private MiscChargeOptionCallback callback;
    private TrRobotoTextView tvNoOptionsAvailable;
    private View view;
    private GridView gridSelected, gridUnselected;
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;
    /**
     * Lookup items keyed by code, used as the source of min, max, step and description text for
     * each grid entry.
     */
    private HashMap<String, Ws_MiscChargeLkupItem> initMiscChargeLkupItemHashMap;
    /**
     * Filled only inside the save listener, from the values of currentSelectedHashMap.
     */
    private List<Ws_MiscCharge>        finalmiscChargeSelectedList;
    /**
     * One template charge per lookup code; addCurrentMiscChargeSelected stores and mutates these
     * same objects rather than copies.
     */
    private HashMap<String, Ws_MiscCharge>        initMiscChargeHashMap;
    private List<MiscChargeSettingDetails> selectedSettingsList, unselectedSettingsList;
    private MiscChargeOptionsAdapter selectedAdapter, unselectedAdapter;
    /**
     * Charges currently selected, keyed by code; save returns this map, not the contents of the
     * selected grid.
     */
    private HashMap<String, Ws_MiscCharge> currentSelectedHashMap;
    private MiscChargeDlg miscChargeDlg;
    private Menu menu;

    private Reservation reservation = null;
    private TrButton saveBtn;

    /**
     * Not read inside the fragment; it is only handed back through the callback.
     */
    private boolean fromSaveAction = false;
    @Inject AppLocalDataSource appLocalDataSource;
    //	==== LIFECYCLE
    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so appLocalDataSource is already set when init
        // reads it from onCreateView.
        AndroidSupportInjection.inject(this);   // needed for Dagger2
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_misc_charge_options, container, false);
        // Without this, onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
        init();
        return view;
    }

    private void init()
    {
        // The cast throws ClassCastException if the hosting activity does not implement
        // MiscChargeOptionCallback.
        callback = (MiscChargeOptionCallback) getActivity();
        tvNoOptionsAvailable = view.findViewById(R.id.mc_misc_charge_availability);
        tvNoOptionsAvailable.setVisibility(View.GONE);

        LinearLayout layout = view.findViewById(R.id.misc_charge_wrapper_linear_layout);
        // Falls back to 60dp as the top margin, which is replaced by the action bar height when
        // the activity has one.
        int topLayoutMargin = (int) DisplayUtils.dp2pixel(getContext(), 60); // default margin;
        if (getActivity() != null && getActivity().getActionBar() != null) {
            topLayoutMargin = getActivity().getActionBar().getHeight();
        }

        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).topMargin = topLayoutMargin;

        gridSelected = view.findViewById(R.id.gridViewSelected);
        gridUnselected = view.findViewById(R.id.gridViewUnselected);

        // Every list and map must exist before populateMiscChargeLkupItem and
        // buildChargeLkUpItemUI fill them.
        selectedSettingsList   = new ArrayList<>();
        unselectedSettingsList = new ArrayList<>();

        miscChargeLkupItemList  = new ArrayList<Ws_MiscChargeLkupItem>();
        initMiscChargeLkupItemHashMap = new HashMap<>();

        finalmiscChargeSelectedList = new ArrayList<Ws_MiscCharge>();
        initMiscChargeHashMap = new HashMap<>();
        currentSelectedHashMap   = new HashMap<>();

        miscChargeDlg = new MiscChargeDlg(getActivity());

        // Order matters: the lookup maps are filled first because addMiscChargeSettingDetails
        // reads limits and types from them.
        populateMiscChargeLkupItem();
        if (miscChargeLkupItemList != null) {
            buildChargeLkUpItemUI();
        }

        // Each adapter wraps a list built above, so both grids open already populated.
        selectedAdapter   = new MiscChargeOptionsAdapter(getActivity(), selectedSettingsList);
        unselectedAdapter = new MiscChargeOptionsAdapter(getActivity(), unselectedSettingsList);

        gridSelected.setAdapter(selectedAdapter);
        gridSelected.setOnItemClickListener(this);
        gridUnselected.setAdapter(unselectedAdapter);
        gridUnselected.setOnItemClickListener(this);

        saveBtn = view.findViewById(R.id.mc_misc_charge_save_btn);
        saveBtn.setOnClickListener(saveButtonOnClickListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        this.menu = menu;
        inflater.inflate(R.menu.misc_charge, menu);
        // Hides the first item of the inflated menu; saving is done through the layout's save
        // button instead.
        MenuItem saveBtn = menu.getItem(0);
        saveBtn.setVisible(false);
    }

    private void populateMiscChargeLkupItem()
    {
        // The list is replaced by whatever the database returns, and that value may be null.
        DbProvider dbProvider = new DbProvider(getActivity());
        miscChargeLkupItemList = dbProvider.getMiscChargeLkupItems();

        initMiscChargeHashMap.clear();

        // If two items share a code, the later one overwrites the earlier one in both maps.
        if (miscChargeLkupItemList != null && miscChargeLkupItemList.size() > 0) {
            for (Ws_MiscChargeLkupItem lkupItem: miscChargeLkupItemList) {
                initMiscChargeLkupItemHashMap.put(lkupItem.getCode(), lkupItem);

                Ws_MiscCharge miscCharge = new Ws_MiscCharge();
                miscCharge.Ws_MiscChargeFromWs_MiscChargeLkupItem(lkupItem);
                initMiscChargeHashMap.put(miscCharge.getCode(), miscCharge);
            }
        }
    }

    /**
     * Copies data type and icon from the template with the same code into each reservation charge,
     * so they render like lookup items; charges whose code has no template are left as they are.
     */
    private void updateDictionaryData(List<Ws_MiscCharge> miscChargeList) {
        if (miscChargeList == null)
            return;

        for (Ws_MiscCharge miscCharge: miscChargeList) {
            Ws_MiscCharge obj = initMiscChargeHashMap.get(miscCharge.getCode());
            if (obj != null) {
                miscCharge.setData_type(obj.getData_type());
                miscCharge.setIcon(obj.getIcon());
            }
        }
    }

    /**
     * Reads the reservation's Access-A-Ride list when appLocalDataSource.isAccessARide() is true,
     * and the regular selected list otherwise.
     */
    private void buildChargeLkUpItemUI()
    {
        try {
            List<Ws_MiscCharge> miscChargeList;
            if (appLocalDataSource.isAccessARide()) {
                miscChargeList = reservation.getSelectedAccessMiscChargeList();
            } else {
                miscChargeList = reservation.getSelectedMiscChargeList();
            }

            updateDictionaryData(miscChargeList);
            currentSelectedHashMap.clear();
            // Selected charges fill the selected grid in reservation order; remaining template
            // codes fill the unselected grid in HashMap iteration order, which is unsorted.
            if (miscChargeList != null && miscChargeList.size() > 0) {
                for (Ws_MiscCharge miscCharge : miscChargeList) {
                    currentSelectedHashMap.put(miscCharge.getCode(), miscCharge);
                    addMiscChargeSettingDetails(miscCharge, true);
                }

                for (String code: initMiscChargeHashMap.keySet()) {
                    if (!currentSelectedHashMap.containsKey(code)){
                        addMiscChargeSettingDetails(initMiscChargeHashMap.get(code), false);
                    }
                }
            } else {
                for (String code: initMiscChargeHashMap.keySet()) {
                    addMiscChargeSettingDetails(initMiscChargeHashMap.get(code), false);
                }
            }
        }catch(Exception e) {
            Logger.print(TAG, e.getMessage());
        }
    }

    /**
     * Builds one grid entry from a charge and appends it to the selected or unselected list. An
     * empty or null icon falls back to "setting_default.png".
     */
    private void addMiscChargeSettingDetails(Ws_MiscCharge miscCharge, boolean selected) {
        try {
            MiscChargeSettingDetails setting = new MiscChargeSettingDetails(getActivity());
            setting.setType(miscCharge.getData_type());
            setting.setCode(miscCharge.getCode());

            setting.setName(miscCharge.getTitle());
            if (miscCharge.getIcon() != null && !miscCharge.getIcon().equals(""))
                setting.setIcon(miscCharge.getIcon());
            else
                setting.setIcon("setting_default.png");

            // A code missing from the lookup map throws NullPointerException here, which is caught
            // below, so that charge gets no grid entry.
            setting.setMin(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getMin());
            setting.setMax(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getMax());
            setting.setStep(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getStep());
            setting.setDescription(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getDescription());
            setting.setValueDescription(initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getValueDescription());
            String data_type = miscCharge.getData_type();

            // For INT, a count of 0 shows no value and a count of 3 shows 3. For BOOL, only a
            // count of 1 means true. Any other type gets a null value.
            if (data_type.equals("INT")) {
                if (miscCharge.getCount() != 0) {
                    setting.setValue(Ws_Value.fromInt(miscCharge.getCount()));
                }
                else
                    setting.setValue(null);
            }
            else if (data_type.equals("BOOL")) {
                if (miscCharge.getCount() == 1) {
                    setting.setValue(Ws_Value.fromBoolean(true));
                } else {
                    setting.setValue(Ws_Value.fromBoolean(false));
                }
            } else
                setting.setValue(null);

            if (selected)
                selectedSettingsList.add(setting);
            else
                unselectedSettingsList.add(setting);

        } catch(Exception e) {
            Logger.print(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets the count on the shared template object and records it as selected; a code without a
     * template throws NullPointerException.
     */
    private void addCurrentMiscChargeSelected(String code, int count) {
        Ws_MiscCharge miscCharge = initMiscChargeHashMap.get(code);
        miscCharge.setCount(count);
        currentSelectedHashMap.put(code, miscCharge);
    }

    private void removeCurrentMiscChargeSelected(String code) {
        currentSelectedHashMap.remove(code);
    }

    /**
     * Copies the current selection into the final list, pops this fragment, then calls back; an
     * empty selection is reported as null.
     */
    private View.OnClickListener saveButtonOnClickListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            for (String code: currentSelectedHashMap.keySet()) {
                finalmiscChargeSelectedList.add(currentSelectedHashMap.get(code));
            }
            getFragmentManager().popBackStack();
            callback.onMiscChargesAccepted((finalmiscChargeSelectedList != null && !finalmiscChargeSelectedList.isEmpty()?finalmiscChargeSelectedList:null) , fromSaveAction);
        }
    };

    /**
     * Must be called before onCreateView, because init reads the reservation.
     */
    public  void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }


    /**
     * Most recent single-item dialog, kept so that a new tap can hide it first.
     */
    private MiscChargeSingleItemDlg miscChargeSingleItemDlg;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (miscChargeSingleItemDlg != null && miscChargeSingleItemDlg.isVisible())
            miscChargeSingleItemDlg.hide();

        // Taps on the selected grid edit or remove the charge.
        if (parent.getAdapter() == selectedAdapter) {
            final MiscChargeSettingDetails details = selectedAdapter.getItem(position);

            if (!details.getType().equals("BOOL")) {
                // Non-BOOL charges with max 1 get a yes/no confirm dialog; charges with larger
                // ranges get the count dialog.
                if (details.getMax() == 1) {
                    miscChargeSingleItemDlg = new MiscChargeSingleItemDlg(getActivity()).show(details.getName(), details.getDescription(), "Remove", confirm -> {
                        if (confirm) {
                            removeCurrentMiscChargeSelected(details.getCode());
                            details.setValue(null);
                            swapAdapterItem(selectedAdapter, details);
                        }
                    });
                }
                else {
                    // onOk updates the count in place and keeps the entry in the selected grid;
                    // onRemove clears the value and moves the entry to the unselected grid.
                    miscChargeDlg.show(new MiscChargeDlg.Callback() {
                        @Override
                        public void onOk(int count) {
                            setWs_ValueForDetails(details, count);
                            selectedAdapter.notifyDataSetChanged();
                            addCurrentMiscChargeSelected(details.getCode(), count);
                        }

                        @Override
                        public void onRemove() {
                            removeCurrentMiscChargeSelected(details.getCode());
                            details.setValue(null);
                            swapAdapterItem(selectedAdapter, details);
                        }
                    }, details, false);
                }
            }
            else {
                // A BOOL tap removes the charge immediately without a dialog and leaves its
                // displayed value unchanged.
                removeCurrentMiscChargeSelected(details.getCode());
                swapAdapterItem(selectedAdapter, details);
            }
        }
        else if (parent.getAdapter() == unselectedAdapter){
            // Taps on the unselected grid add the charge.
            final MiscChargeSettingDetails details = unselectedAdapter.getItem(position);

            if (!details.getType().equals("BOOL")) {
                if (details.getMax() == 1) {
                    // Confirming adds the charge with a count of 1 and moves it to the selected
                    // grid.
                    miscChargeSingleItemDlg = new MiscChargeSingleItemDlg(getActivity()).show(details.getName(), details.getDescription(), "Add", confirm -> {
                        if (confirm) {
                            setWs_ValueForDetails(details, 1);
                            addCurrentMiscChargeSelected(details.getCode(), 1);
                            swapAdapterItem(unselectedAdapter, details);
                        }
                    });
                }
                else {
                    miscChargeDlg.show(new MiscChargeDlg.Callback() {
                        @Override
                        public void onOk(int count) {
                            setWs_ValueForDetails(details, count);
                            addCurrentMiscChargeSelected(details.getCode(), count);
                            swapAdapterItem(unselectedAdapter, details);
                        }

                        @Override
                        public void onRemove() {
                        }
                    }, details, true);
                }
            }
            else {
                // BOOL charges are added with a count of 1 straight away; their displayed value is
                // not updated here.
                addCurrentMiscChargeSelected(details.getCode(), 1);
                swapAdapterItem(unselectedAdapter, details);
            }
        }
    }

    /**
     * Moves the same details object to the other adapter, adding it before removing it from the
     * source; adapters other than the two fields are ignored.
     */
    private void swapAdapterItem(MiscChargeOptionsAdapter adapter, MiscChargeSettingDetails details) {
        if (adapter == unselectedAdapter) {
            selectedAdapter.add(details);
            selectedAdapter.notifyDataSetChanged();
            unselectedAdapter.remove(details);
            unselectedAdapter.notifyDataSetChanged();
        }
        else if (adapter == selectedAdapter) {
            unselectedAdapter.add(details);
            unselectedAdapter.notifyDataSetChanged();
            selectedAdapter.remove(details);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * INT stores the value as given. BOOL maps 1 to true, 0 to false and anything else to null.
     * Other types leave the value unchanged.
     */
    private void setWs_ValueForDetails(MiscChargeSettingDetails details, int value) {

        if (details.getType().equals("INT")) {
            details.setValue(Ws_Value.fromInt(value));
        }
        else if (details.getType().equals("BOOL")) {
            if (value == 1)
                details.setValue(Ws_Value.fromBoolean(true));
            else if (value == 0)
                details.setValue(Ws_Value.fromBoolean(false));
            else
                details.setValue(null);
        }
    }

    public void setFromSaveAction(boolean fromSaveAction) {
        this.fromSaveAction = fromSaveAction;
    }
}
