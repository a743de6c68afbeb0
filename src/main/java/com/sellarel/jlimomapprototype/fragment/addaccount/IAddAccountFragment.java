/*
 * Describes the view that the add-account presenter drives: progress, password views, keyboard and
 * messages go out, while the context, activities, default-checkbox state and typed account number
 * and password are read back.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.content.Context;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;

interface IAddAccountFragment {
    void showProgress(boolean on);
    void showPasswordValidationViews();
    void hideKeyboard();
    void showMsg(String title, String msg);

    Context getCurrentContext();
    PermissionActivity getPermissionActivity();
    IFOPActivity getCurrentFOPActivity();

    boolean isDefaultCBChecked();
    String getAccountPassword();
    String getAccountNumber();

}
