/*
 * Renders each ProfileListDataWrapper as a profile row. Names and contact details come from its
 * Ws_Profile when that is set, and otherwise from its Ws_ProfileVerificationObj; any section whose
 * value is empty is hidden. Rows are recycled through a ViewHolder stored as the view's tag, so
 * every getView call resets the text and visibility of each section it manages. Tapping a row
 * toggles a button panel for verification entries, keeping that state in the item via setExpanded,
 * or reports a plain profile through the callback. The email and phone buttons strip the other
 * verification channel from the object before reporting it.
 */
package com.sellarel.jlimomapprototype.dialog.profilelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.profilelist.model.ProfileListDataWrapper;
import com.sellarel.jlimomapprototype.utils.AnimateElementUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProfileListAdapter extends ArrayAdapter<ProfileListDataWrapper> {

    private String TAG = ProfileListAdapter.class.getCanonicalName();

    /**
     * Created on the thread that builds the adapter and passed to the fade animations started by
     * row clicks.
     */
    private android.os.Handler mHandler = new android.os.Handler();


    /**
     * Background colours for the initials badge, picked by list position modulo the array length:
     * with twelve entries, rows 0 and 12 share a colour.
     */
    private static final int[] colorsArray = {
            R.color.material_blue_400, R.color.material_red_300,
            R.color.material_brown_100, R.color.material_blue_500,
            R.color.material_deep_orange_300, R.color.material_yellow_300,
            R.color.material_pink_400,
            R.color.material_blue_100, R.color.material_orange_300,
            R.color.material_light_green_A200, R.color.material_light_green_500,
            R.color.material_indigo_A400
    };

    private LayoutInflater inflater;
    private ProfileListAdapterCallback callback;

    /**
     * getView below inflates profile_login_list_item itself, so it does not use the layout and
     * text view ids given to super here.
     */
    public ProfileListAdapter(Context context, List<ProfileListDataWrapper> vehicleClasses) {
        super(context, R.layout.list_item_carclass, R.id.li_carclass_name_textview, vehicleClasses);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Falls back to the no-op DEFAULT_CALLBACK when none has been set, so the button listeners can
     * call it without a null check.
     */
    public ProfileListAdapterCallback getCallback() {
        if (callback == null) {
            return DEFAULT_CALLBACK;
        } else {
            return callback;
        }
    }

    public void setCallback(ProfileListAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only when no recycled row is supplied; the ViewHolder
        // kept as the tag lets later binds skip findViewById.
        if (convertView == null) {
            // Inflated without a parent, so the root element's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.profile_login_list_item, null);
            TextView profileIconTv = convertView.findViewById(R.id.profile_icon);
            TrRobotoTextView firstNameTv = convertView.findViewById(R.id.name_tv);
            TrTextView phoneNumTv = convertView.findViewById(R.id.phone_number_tv);
            TrTextView emailTv = convertView.findViewById(R.id.email_tv);
            TrTextView lastLoginTv = convertView.findViewById(R.id.last_login_tv);
            IconView nameIcon = convertView.findViewById(R.id.name_icon);
            IconView emailIcon = convertView.findViewById(R.id.email_icon);
            IconView phoneIcon = convertView.findViewById(R.id.phone_icon);
            IconView lastLoginIcon = convertView.findViewById(R.id.last_login_icon);
            LinearLayout nameTvWrapper = convertView.findViewById(R.id.name_tv_wrapper);
            LinearLayout emailTvWrapper = convertView.findViewById(R.id.email_tv_wrapper);
            LinearLayout phoneTvWrapper = convertView.findViewById(R.id.phone_tv_wrapper);
            LinearLayout lastLoginWrapper = convertView.findViewById(R.id.last_login_tv_wrapper);
            LinearLayout panelButton = convertView.findViewById(R.id.button_panel);
            LinearLayout profileIconTvWrapper = convertView.findViewById(R.id.profile_icon_tv_wrapper);
            TrButton emailBtn = convertView.findViewById(R.id.email_validation_btn);
            TrButton phoneBtn = convertView.findViewById(R.id.phone_number_validation_btn);
            TrTextView vipNum = convertView.findViewById(R.id.profile_login_list_item_vip_num_text);
            IconView vipNumIcon = convertView.findViewById(R.id.profile_login_list_item_vip_num_icon);
            LinearLayout vipNumWrapper = convertView.findViewById(R.id.profile_login_list_item_vip_num_wrapper);
            convertView.setTag(new ViewHolder(profileIconTv, firstNameTv, phoneNumTv, emailTv, lastLoginTv,
                    nameIcon, emailIcon, phoneIcon, nameTvWrapper, emailTvWrapper, phoneTvWrapper,
                    lastLoginIcon, lastLoginWrapper, panelButton, profileIconTvWrapper, emailBtn, phoneBtn,
                    vipNum, vipNumIcon, vipNumWrapper));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();


        // Icons are reassigned on every bind, including for recycled rows.
        viewHolder.nameIcon.setIcon(IconUtils.loadIcon(getContext(), "user_icon.png"));
        viewHolder.phoneIcon.setIcon(IconUtils.loadIcon(getContext(), "phonenumber_icon.png"));
        viewHolder.emailIcon.setIcon(IconUtils.loadIcon(getContext(), "email_icon.png"));
        viewHolder.lastLoginIcon.setIcon(IconUtils.recolorIconBitmap(getContext(), "time.png"));
        viewHolder.vipNumIcon.setIcon(IconUtils.recolorIconBitmap((getContext()), "info_icon.png"));

        // firstName and surname start as empty strings, so a wrapper holding neither object gets a
        // blank name and no initials. vipNum, phoneNum and email start as null, which hides their
        // sections.
        String firstName = "";
        String surname = "";
        String vipNum = null;
        String phoneNum = null;
        String email = null;

        final ProfileListDataWrapper profileVerObj = getItem(position);


        // A plain profile takes precedence over the verification object. Only the verification
        // branch supplies a VIP number, so plain profiles always hide the VIP section.
        if (profileVerObj.profile != null) {
            firstName = profileVerObj.profile.getNameFirst();
            surname = profileVerObj.profile.getNameLast();

            phoneNum = profileVerObj.profile.getPhoneNumber();
            email = profileVerObj.profile.getEmail();
        } else if (profileVerObj.profileVerificationObj != null) {
            vipNum = profileVerObj.profileVerificationObj.getVipNum();
            firstName = profileVerObj.profileVerificationObj.getFirstName();
            surname = profileVerObj.profileVerificationObj.getLastName();

            phoneNum = profileVerObj.profileVerificationObj.getPhoneNum();
            email = profileVerObj.profileVerificationObj.getEmail();
        }


        final LinearLayout btnPanel = viewHolder.panelButton;

        // Each optional section is shown or hidden explicitly on every bind, because a recycled
        // row may still carry the previous item's visibility.
        if (!StringUtils.isNullOrEmpty(vipNum)) {
            viewHolder.vipNum.setText(vipNum);
            viewHolder.vipNumWrapper.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipNumWrapper.setVisibility(View.GONE);
        }

        viewHolder.firstName.setTrText(firstName + " " + surname);

        if (!StringUtils.isNullOrEmpty(phoneNum)) {
            // Dots become dashes before masking. The count handed to replaceFromStart is the
            // length minus four, so "555.123.4567" becomes "555-123-4567" (length 12) with a count
            // of 8.
            phoneNum = phoneNum.replaceAll("\\.", "-");
            viewHolder.phoneNum.setTrText(
                    StringUtils.replaceFromStart(phoneNum, '*', phoneNum.length() - 4)
            );
            viewHolder.phoneTvWrapper.setVisibility(View.VISIBLE);
            viewHolder.phoneBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.phoneBtn.setVisibility(View.GONE);
            viewHolder.phoneTvWrapper.setVisibility(View.GONE);
        }


        if (!StringUtils.isNullOrEmpty(email)) {
            viewHolder.email.setTrText(email);
            viewHolder.emailTvWrapper.setVisibility(View.VISIBLE);
            viewHolder.emailBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.emailBtn.setVisibility(View.GONE);
            viewHolder.emailTvWrapper.setVisibility(View.GONE);
        }

        // The bound wrapper is stored on the panel's tag. The row click reads it from there to
        // decide whether the entry is a verification object or a plain profile.
        btnPanel.setTag(profileVerObj);

        // The listener is replaced on every bind. For verification entries, it toggles the panel
        // according to its current visibility and records the new state in the item so a rebind
        // restores it. For plain profiles, it reports the profile directly.
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() != null && mHandler != null) {
                            if (btnPanel.getTag() != null) {
                                if (((ProfileListDataWrapper)btnPanel.getTag()).profileVerificationObj != null) {
                                    if (btnPanel.getVisibility() == View.GONE) {
                                        profileVerObj.setExpanded(true);
                                        AnimateElementUtils.fadeElementIn(
                                                getContext(),
                                                mHandler,
                                                btnPanel);
                                    } else {

                                        profileVerObj.setExpanded(false);

                                        AnimateElementUtils.fadeElementOut(
                                                getContext(),
                                                mHandler,
                                                btnPanel);
                                    }

                                    // Signals that the row's height changed after the panel was
                                    // faded in or out.
                                    callback.onListSizeChanged();
                                }  else if (((ProfileListDataWrapper)btnPanel.getTag()).profile!=null) {
                                    callback.onProfileSelected(((ProfileListDataWrapper)btnPanel.getTag()).profile);
                                }
                            }
                        }
                    }
                }
        );

        // The badge shows the first character of the trimmed first name followed by that of the
        // trimmed surname, for example "Ann" and "Lee" give "AL". An empty or null part
        // contributes nothing.
        viewHolder.profileIconTv.setText((!StringUtils.isNullOrEmpty(firstName) ?
                firstName.trim().substring(0, 1) : "") +
                (!StringUtils.isNullOrEmpty(surname) ? surname.trim().substring(0, 1) : ""));
        viewHolder.profileIconTvWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), colorsArray[position % colorsArray.length]));

        btnPanel.setVisibility(View.GONE);
        // Last login is shown only for verification entries that carry a date.
        if (profileVerObj.profileVerificationObj != null && profileVerObj.profileVerificationObj.getLastLogin() != null) {
            viewHolder.lastLoginWrapper.setVisibility(View.VISIBLE);
            // The pattern uses KK, the 0–11 hour with no AM/PM marker. A three-letter year pattern
            // still prints the full year, and the default locale applies.
            viewHolder.lastLogin.setTrText(new SimpleDateFormat("KK:mm dd-MM-yyy").format(profileVerObj.profileVerificationObj.getLastLogin()));
        } else {
            viewHolder.lastLoginWrapper.setVisibility(View.GONE);
        }

        // Choosing email verification clears the phone number and removes PHONE_NUMBER from the
        // verification types on the list item itself, then reports it. The receiver therefore sees
        // email as the remaining channel, and later binds of that item no longer show a phone
        // number. The item is looked up by the captured position at click time.
        viewHolder.emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ws_ProfileVerificationObj profileVerificationObj = getItem(position).profileVerificationObj;
                if (profileVerificationObj != null) {
                    profileVerificationObj.setPhoneNum(null);
                    if (profileVerificationObj.getVerificationTypes() != null &&
                            profileVerificationObj.getVerificationTypes().contains(Ws_ProfileVerificationObj.VerificationType.PHONE_NUMBER)) {
                        profileVerificationObj.getVerificationTypes().remove(Ws_ProfileVerificationObj.VerificationType.PHONE_NUMBER);
                    }
                    getCallback().onProfileSelected(profileVerificationObj);
                }
            }
        });

        // Mirror of the email button. It removes EMAIL from the verification types and clears the
        // email on the shared item before reporting it as a phone-number choice.
        viewHolder.phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ws_ProfileVerificationObj profileVerificationObj = getItem(position).profileVerificationObj;
                if (profileVerificationObj != null) {
                    if (profileVerificationObj.getVerificationTypes() != null &&
                            profileVerificationObj.getVerificationTypes().contains(Ws_ProfileVerificationObj.VerificationType.EMAIL)) {
                        profileVerificationObj.getVerificationTypes().remove(Ws_ProfileVerificationObj.VerificationType.EMAIL);
                    }
                    profileVerificationObj.setEmail(null);
                    getCallback().onProfileSelected(profileVerificationObj);
                }
            }
        });

        // Panel visibility is set from the item's expanded flag, so a recycled or rebound row
        // matches the last toggle made on that item.
        if (profileVerObj.isExpanded()) {
            btnPanel.setVisibility(View.VISIBLE);
        } else {
            btnPanel.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Events the adapter emits. onListSizeChanged follows a panel toggle, and the two
     * onProfileSelected overloads distinguish verification entries from plain profiles.
     */
    public interface ProfileListAdapterCallback {
        void onListSizeChanged();
        void onProfileSelected(Ws_ProfileVerificationObj ws_profileVerificationObj);
        void onProfileSelected(Ws_Profile profile);
    }

    /**
     * No-op implementation returned by getCallback when no callback has been registered.
     */
    private ProfileListAdapterCallback DEFAULT_CALLBACK = new ProfileListAdapterCallback() {
        @Override
        public void onListSizeChanged() {

        }

        @Override
        public void onProfileSelected(Ws_ProfileVerificationObj ws_profileVerificationObj) {

        }

        @Override
        public void onProfileSelected(Ws_Profile profile) {

        }
    };

    /**
     * Caches the row's child views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        TextView profileIconTv;
        TrRobotoTextView firstName;
        TrTextView phoneNum;
        TrTextView email;
        TrTextView lastLogin;
        IconView nameIcon;
        IconView emailIcon;
        IconView phoneIcon;
        LinearLayout nameTvWrapper;
        LinearLayout emailTvWrapper;
        LinearLayout phoneTvWrapper;
        IconView lastLoginIcon;
        LinearLayout lastLoginWrapper;
        LinearLayout panelButton;
        LinearLayout profileIconTvWrapper;
        TrButton emailBtn;
        TrButton phoneBtn;
        TrTextView vipNum;
        IconView vipNumIcon;
        LinearLayout vipNumWrapper;

        public ViewHolder(TextView profileIconTv, TrRobotoTextView firstName, TrTextView phoneNum,
                          TrTextView email, TrTextView lastLogin, IconView nameIcon, IconView emailIcon,
                          IconView phoneIcon, LinearLayout nameTvWrapper, LinearLayout emailTvWrapper,
                          LinearLayout phoneTvWrapper, IconView lastLoginIcon, LinearLayout lastLoginWrapper,
                          LinearLayout panelButton, LinearLayout profileIconTvWrapper, TrButton emailBtn,
                          TrButton phoneBtn, TrTextView vipNum, IconView vipNumIcon, LinearLayout vipNumWrapper) {
            this.profileIconTv = profileIconTv;
            this.firstName = firstName;
            this.phoneNum = phoneNum;
            this.email = email;
            this.lastLogin = lastLogin;
            this.nameIcon = nameIcon;
            this.emailIcon = emailIcon;
            this.phoneIcon = phoneIcon;
            this.nameTvWrapper = nameTvWrapper;
            this.emailTvWrapper = emailTvWrapper;
            this.phoneTvWrapper = phoneTvWrapper;
            this.lastLoginIcon = lastLoginIcon;
            this.lastLoginWrapper = lastLoginWrapper;
            this.panelButton = panelButton;
            this.profileIconTvWrapper = profileIconTvWrapper;
            this.emailBtn = emailBtn;
            this.phoneBtn = phoneBtn;
            this.vipNum = vipNum;
            this.vipNumIcon = vipNumIcon;
            this.vipNumWrapper = vipNumWrapper;
        }
    }
}
