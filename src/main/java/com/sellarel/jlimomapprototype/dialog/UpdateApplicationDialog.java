/*
 * Shows a title, a message and a list whose rows are the answer choices, and its setters return
 * this so they chain before show(). The string adapter given to setStringAdapter fills the list
 * and also supplies the tapped row's text. show() resets the answered flag and binds the
 * listeners, so a row tap reports onOk and any other close reports onCancel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * The launcher's "update required/available" dialog: a message and one button per update link.
 */
public class UpdateApplicationDialog {

    private final Dialog dialog;
    private final TrTextView titleTv;
    private final TrTextView messageTv;
    private final ListView listView;
    private ArrayAdapter<String> adapter;
    private UpdateApplicationCallback callback;
    /**
     * Set by a row tap before dismissing, so the dismiss listener skips onCancel for that close.
     */
    private boolean answered;

    public UpdateApplicationDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_update_application, null);
        titleTv = root.findViewById(R.id.update_app_dlg_title);
        messageTv = root.findViewById(R.id.update_app_dlg_message);
        listView = root.findViewById(R.id.update_app_dlg_list_view);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public UpdateApplicationDialog setTitle(String title) {
        titleTv.setTrText(title);
        return this;
    }

    public UpdateApplicationDialog setMessage(String message) {
        messageTv.setTrText(message);
        return this;
    }

    public UpdateApplicationDialog setStringAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        return this;
    }

    public UpdateApplicationDialog setUpdateAppCallback(UpdateApplicationCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        answered = false;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            answered = true;
            dialog.dismiss();
            if (callback != null) {
                // The position goes out as both the first and the last argument; the button title
                // is the adapter's string at that row.
                callback.onOk(position, adapter.getItem(position), position);
            }
        });
        dialog.setOnDismissListener(d -> {
            // Back or outside taps reach here with answered still false; with no callback set, a
            // close reports nothing.
            if (!answered && callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
        // Full width and wrapped height, applied to the shown window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface UpdateApplicationCallback {
        void onOk(int position, String buttonTitle, int which);

        void onCancel();
    }
}
