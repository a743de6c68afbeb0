/*
 * Contract for an activity that hosts a back button and a set of action buttons that its content
 * can add or remove at run time.
 */
package com.sellarel.jlimomapprototype.activity;

import android.view.View;
import android.widget.Button;

import com.sellarel.jlimomapprototype.view.TrButton;

public interface IActionButtonActivity {

    void showBackButton(boolean visible);

    TrButton addActionButton(String title, View.OnClickListener onClickListener);

    void removeActionButton(Button button);

    void removeAllActionButtons();
}
