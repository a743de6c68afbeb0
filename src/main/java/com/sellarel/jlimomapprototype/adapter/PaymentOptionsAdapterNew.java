/*
 * Builds the payment-selection rows for a list of PaymentObj. For each item it picks a primary
 * title, a main icon, an optional small secondary icon, an optional caption and an optional
 * profile-owner line. getView reuses rows through a ViewHolder kept in the row tag. It then walks
 * a decision tree on the payment type: account types, items tied to a parent account and company,
 * and standalone cash, credit-card, card-in-car and "MP" entries. Any other type throws.
 * generateCreditCardName and getPaymentName shape the caption and title strings.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

public class PaymentOptionsAdapterNew extends ArrayAdapter<PaymentObj> {

    private LayoutInflater inflater;

    /**
     * Set once by the constructor. The profile line appears only when this flag and the init
     * parameter for multiple profiles are both true.
     */
    private boolean isMoreThenOneProfileOnDevice = false;

    public PaymentOptionsAdapterNew(Context context, List<PaymentObj> paymentObjList, boolean isMutiProfile) {
        super(context, 0, paymentObjList);
        inflater = LayoutInflater.from(context);
        isMoreThenOneProfileOnDevice = isMutiProfile;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        ImageView iconIV;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        ImageView secondaryPaymentOptionIcon;
        TextView profileText;
        if (convertView == null) {
            res = inflater.inflate(R.layout.list_item_payment_options_layout_new, null);
            iconIV = (ImageView) res.findViewById(R.id.payment_options_layout_new_li_cc_icon_IV);
            displayNumberTV = (TrTextView) res.findViewById(R.id.payment_options_layout_new_li_cc_display_number_TV);
            corpAcctTV = (TrTextView) res.findViewById(R.id.payment_options_layout_new_li_corp_acct_TV);
            secondaryPaymentOptionIcon = (ImageView) res.findViewById(R.id.payment_options_layout_new_li_secondary_payment_icon_IV);
            profileText = (TextView) res.findViewById(R.id.payment_options_layout_new_profile_text);
            res.setTag(new ViewHolder(iconIV, displayNumberTV, corpAcctTV, secondaryPaymentOptionIcon, profileText));
        } else {
            ViewHolder viewHolder = (ViewHolder) res.getTag();
            iconIV = viewHolder.icon;
            secondaryPaymentOptionIcon = viewHolder.secondaryPaymentOptionIcon;
            displayNumberTV = viewHolder.displayNumberTV;
            profileText = viewHolder.profileText;
            corpAcctTV = viewHolder.corpAcctTV;
        }
        PaymentObj obj = getItem(position);
        // A null secondaryIcon or smallIconText later hides that view. The title defaults to
        // "Cash", which the standalone cash branch relies on because it sets no title of its own.
        String secondaryIcon = null;
        String smallIconText = null;
        String paymentOptionPrimaryTitle = "Cash";
        if (PaymentUtils.isAccount(obj.getPaymentType())) {

            paymentOptionPrimaryTitle = getPaymentName(obj.getDisplayStr());

            iconIV.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, obj.getCompId()));
            // Without the credit-card requirement the caption reads "Bill my account" plus the
            // lowercased account type description in brackets on a second line. With the
            // requirement, the fixed text is later drawn in red.
            if (!obj.isRequiresCreditCard()) {
                smallIconText = "Bill my account\n(" + PaymentUtils.getAccountTypeDescription(obj.getPaymentType()).toLowerCase() + ")";
            } else {
                smallIconText = "Credit Card Required";
            }

        } else {


            // An item with both a parent account display id and a company id is shown under that
            // account. The title and main icon come from the account, and the secondary icon shows
            // the actual method: cash, or the image named after the type code.
            if (obj.getParentAcctDispId() != null && !obj.getParentAcctDispId().isEmpty() && obj.getCompId() != null && !obj.getCompId().isEmpty()) {
                paymentOptionPrimaryTitle = getPaymentName(obj.getParentAcctDispId());
                iconIV.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, obj.getCompId()));
                if (PaymentUtils.isCash(obj.getPaymentType())) {
                    smallIconText = "Cash";
                    secondaryIcon = "cash.png";
                } else {
                    secondaryIcon = obj.getPaymentType() + ".png";
                    smallIconText = generateCreditCardName(obj.getDisplayStr());
                }
            } else {
                // Items with no parent account are told apart by type alone, and each branch sets
                // its own main icon.
                if (PaymentUtils.isCash(obj.getPaymentType())) {
                    iconIV.setImageResource(R.drawable.ic_cash_black);
                } else {
                    if (PaymentUtils.isCreditCard(obj.getPaymentType())) {
                        iconIV.setImageResource(R.drawable.ic_user_black);
                        smallIconText = generateCreditCardName(obj.getDisplayStr());
                        secondaryIcon = obj.getPaymentType() + ".png";
                        paymentOptionPrimaryTitle = "Personal";
                    } else {
                        if (PaymentUtils.isCCInCar(obj.getPaymentType())) {
                            // A failed icon load is swallowed and leaves the image view as it was.
                            try {
                                iconIV.setImageBitmap(IconUtils.loadIcon(getContext(), obj.getPaymentType() + ".png"));
                            } catch (Throwable e) {
                            }
                            paymentOptionPrimaryTitle = "Credit Card in Car";
                        } else {
                            if ("MP".equals(obj.getPaymentType())) {
                                iconIV.setImageBitmap(IconUtils.loadIcon(getContext(), "MP.png"));
                                paymentOptionPrimaryTitle = "Manage Payments";
                            } else {
                                // An unrecognised type aborts building the row, so callers must
                                // pass only the types handled above.
                                throw new RuntimeException("Invalid payment in adapter!!!!!!");
                            }
                        }
                    }
                }

            }
        }
        corpAcctTV.setTrText(paymentOptionPrimaryTitle);
        // The secondary icon is visible only when one was chosen. "cash.png" maps to a bundled
        // drawable, and other names are loaded by file name; load failures are ignored.
        if (secondaryIcon != null) {
            secondaryPaymentOptionIcon.setVisibility(View.VISIBLE);
            try {
                if (!StringUtils.isNullOrEmpty(secondaryIcon)) {
                    if ("cash.png".equals(secondaryIcon)) {
                        secondaryPaymentOptionIcon.setImageResource(R.drawable.ic_cash_black);
                    } else {
                        secondaryPaymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), secondaryIcon));
                    }
                }
            } catch (Throwable e) {
            }
        } else {
            secondaryPaymentOptionIcon.setVisibility(View.GONE);
        }
        // The caption colour follows isRequiresCreditCard for every item, not only for accounts:
        // red when the flag is set and gray otherwise.
        if (smallIconText != null) {
            displayNumberTV.setText(smallIconText);
            displayNumberTV.setVisibility(View.VISIBLE);
            if (obj.isRequiresCreditCard()) {
                displayNumberTV.setTextColor(Color.RED);
            } else {
                displayNumberTV.setTextColor(Color.GRAY);
            }
        } else {
            displayNumberTV.setVisibility(View.GONE);
        }

        if (AppState.getInitParameters(getContext()).isEnableMultipleProfiles() && isMoreThenOneProfileOnDevice) {
            if (obj.getProfile() != null) {
                // The text is the profile's first and last name. For accounts it appends the
                // employee id parsed from the item's JSON, giving "<first> <last> (<employeeId>)".
                // A parse error only prints a stack trace and leaves the bare name. Other types
                // take the employee id from the parent account.
                String text = obj.getProfile().getNameFirst() + " " + obj.getProfile().getNameLast();
                if (PaymentUtils.isAccount(obj.getPaymentType())) {
                    try {
                        Ws_MobileAccount mobileAccount = GsonUtils.fromGsonString(obj.getJsonObj(), Ws_MobileAccount.class);
                        if (mobileAccount != null && !StringUtils.isNullOrEmpty(mobileAccount.getEmployeeId())) {
                            text += " (" + mobileAccount.getEmployeeId() + ")";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (obj.getParentAccount()!=null&&!StringUtils.isNullOrEmpty(obj.getParentAccount().getEmployeeId())) {
                        text += " (" + obj.getParentAccount().getEmployeeId() + ")";
                    }
                }
                profileText.setText(text);
                profileText.setVisibility(View.VISIBLE);
            } else {
                profileText.setVisibility(View.GONE);
            }
        } else {
            profileText.setVisibility(View.GONE);
        }

        return res;
    }

    /**
     * Keeps only the last six characters so the caption stays short; "1234567890" becomes
     * "567890". Strings of six or fewer characters pass unchanged, and null becomes "".
     */
    private String generateCreditCardName(String displayStr) {
        if (displayStr == null) {
            displayStr = "";
        } else if (displayStr.length() > 6) {
            displayStr = displayStr.substring(displayStr.length() - 6, displayStr.length());
        }
        return displayStr;
    }


    /**
     * A name containing any digit is returned unchanged. Otherwise it goes through
     * StringUtils.makeFirstWord.
     */
    private String getPaymentName(String displayStr) {
        if (StringUtils.containsDigits(displayStr)) {
            return displayStr;
        } else {
            return StringUtils.makeFirstWord(displayStr);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public PaymentObj getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Caches all five child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView icon;
        ImageView secondaryPaymentOptionIcon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        TextView profileText;

        ViewHolder(ImageView icon, TrTextView displayNumberTV, TrTextView corpAcctTV, ImageView secondaryPaymentOptionIcon, TextView profileText) {
            this.icon = icon;
            this.displayNumberTV = displayNumberTV;
            this.corpAcctTV = corpAcctTV;
            this.secondaryPaymentOptionIcon = secondaryPaymentOptionIcon;
            this.profileText = profileText;
        }
    }

}
