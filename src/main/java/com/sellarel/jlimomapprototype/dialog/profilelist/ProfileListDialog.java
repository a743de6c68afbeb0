/*
 * Shows a profile picker in an Android Dialog and reports which entry was chosen. The constructor
 * builds the window and title once. showProfiles and showVerificationProfiles wrap their inputs in
 * ProfileListDataWrapper objects and pass them to show, which stores the list and callback before
 * displaying the dialog. The adapter is created in the on-show listener from those stored fields,
 * so each showing gets a fresh adapter over the latest list. Each adapter selection is forwarded
 * to the dialog callback, and the dialog is then dismissed.
 */
package com.sellarel.jlimomapprototype.dialog.profilelist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.profilelist.model.ProfileListDataWrapper;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProfileListDialog {

    private Handler handler = new Handler();

    private Dialog dialog;
    private ListView listView;

    private TrRobotoTextView title;
    private TrTextView titleSeparator;

    private ProfileListAdapter profileAdapter;


    private ProfileListDialogCallback callback;
    private List<ProfileListDataWrapper> listOfProfiles;

    private final Context context;

    /**
     * Exposes the constructing context to init and to the adapter creation in the on-show
     * listener.
     */
    protected Context getContext() {
        return context;
    }

    public ProfileListDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Builds the dialog once per instance. The list contents are not bound here but on each show.
     */
    private void init() {
        // Inflated without a parent, so the root's layout_ attributes come from the setLayout call
        // in show rather than from the XML.
        final RelativeLayout wrapper = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.profile_list_dialog_layout, null);
        this.title = wrapper.findViewById(R.id.sl_dlg_title);
        this.titleSeparator = wrapper.findViewById(R.id.sl_dlg_title_separator);

        this.listView = wrapper.findViewById(R.id.sl_dlg_list_view);

        this.dialog = new Dialog(getContext());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.dialog.setContentView(wrapper);

        // Replaces the default window background with a transparent one, so only what the inflated
        // layout draws is visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.title.setTrText("Select your profile");


        // The adapter is created here rather than in init because listOfProfiles and callback are
        // assigned by show just before dialog.show() runs.
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                ProfileListDialog.this.profileAdapter = new ProfileListAdapter(
                        getContext(),
                        ProfileListDialog.this.listOfProfiles);

                ProfileListDialog.this.listView.setAdapter(profileAdapter);
                ProfileListDialog.this.profileAdapter.setCallback(new ProfileListAdapter.ProfileListAdapterCallback() {
                    @Override
                    public void onListSizeChanged() {

                    }

                    @Override
                    public void onProfileSelected(Ws_ProfileVerificationObj ws_profileVerificationObj) {
                        // dialog here is the DialogInterface passed to onShow, which is the same
                        // dialog being shown; dismissing follows the callback so the caller gets
                        // the choice first.
                        ProfileListDialog.this.callback.onProfileAuthenticationSelected(ws_profileVerificationObj);
                        dialog.dismiss();
                    }

                    @Override
                    public void onProfileSelected(Ws_Profile profile) {
                        ProfileListDialog.this.callback.onProfileSelected(profile);
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * A null list becomes an empty list and a null callback becomes a SimpleCallback. This way,
     * the on-show listener and the selection handlers never work with null. Both fields must be
     * set before dialog.show(), since the listener reads them.
     */
    private void show(List<ProfileListDataWrapper> listOfWrapper, ProfileListDialogCallback callback) {
        if (this.dialog != null) {
            this.listOfProfiles = (listOfWrapper == null) ? new ArrayList<ProfileListDataWrapper>() : listOfWrapper;
            this.callback = (callback == null) ? new SimpleCallback() : callback;

            dialog.show();

            Point displaySize = new Point();

            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), displaySize);
            // Applied after show(), the layout makes the dialog span the full width and size its
            // height to the list.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Wraps each verification object in its own ProfileListDataWrapper, in iteration order. A null
     * collection shows an empty list.
     */
    public void showVerificationProfiles(Collection<Ws_ProfileVerificationObj> listOfVipProfiles, ProfileListDialogCallback callback) {
        if (listOfVipProfiles == null) {
            this.show(null, callback);
        } else {

            List<ProfileListDataWrapper> listOfWrapper = new ArrayList<>();
            for (Ws_ProfileVerificationObj profileVerificationObj : listOfVipProfiles) {
                listOfWrapper.add(new ProfileListDataWrapper(profileVerificationObj));
            }
            this.show(listOfWrapper, callback);
        }
    }

    /**
     * Wraps each plain profile in the same way. These rows report through onProfileSelected when
     * tapped.
     */
    public void showProfiles(List<Ws_Profile> listOfProfiles, ProfileListDialogCallback callback) {
        if (listOfProfiles == null) {
            this.show(null, callback);
        } else {

            List<ProfileListDataWrapper> listOfWrapper = new ArrayList<>();
            for (Ws_Profile profile : listOfProfiles) {
                listOfWrapper.add(new ProfileListDataWrapper(profile));
            }
            this.show(listOfWrapper, callback);
        }
    }


    /**
     * Receives the chosen entry, split by kind. onProfileAuthenticationSelected carries a
     * verification object that may already have one channel removed by the adapter's buttons.
     */
    public interface ProfileListDialogCallback {
        void onProfileAuthenticationSelected(Ws_ProfileVerificationObj ws_profileVerificationObj);
        void onProfileSelected(Ws_Profile profile);
    }

    /**
     * No-op callback used by show when the caller passes null.
     */
    public class SimpleCallback implements ProfileListDialogCallback {

        @Override
        public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj ws_profileVerificationObj) {

        }

        @Override
        public void onProfileSelected(Ws_Profile profile) {

        }
    }
}
