/*
 * Shows strings in a titled list and calls back with the tapped row's position, text and an id.
 * show() takes either DialogItem entries, wrapped in a SimpleStringAdapter, or any ArrayAdapter.
 * The dialog is built once in init(), and each show() sets the adapter and replaces the click
 * listener, so the latest callback gets the answer.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.SimpleStringAdapter;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

/**
 * Shows a list of strings and returns the one tapped.
 */
public class StringListDlg {

    public static final String TAG = StringListDlg.class.getCanonicalName();

    private final Context context;
    private Dialog dialog;
    private ListView listView;
    private TrRobotoTextView titleTv;

    public StringListDlg(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_string_list, null);
        titleTv = layout.findViewById(R.id.string_list_dlg_title);
        listView = layout.findViewById(R.id.string_list_dlg_list_view);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(String title) {
        titleTv.setTrText(title);
        // A null or empty title hides the title view, so no blank header is left.
        titleTv.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void show(List<DialogItem> items, Callback callback) {
        show(new SimpleStringAdapter(getContext(), items), callback);
    }

    public void show(final ArrayAdapter<?> adapter, final Callback callback) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Read from the adapter passed to this call, so the item matches the row tapped.
            Object item = adapter.getItem(position);
            dialog.dismiss();
            // With a null callback a tap just closes the dialog.
            if (callback != null) {
                // The id is the item's own id when the adapter returns a DialogItem, otherwise the
                // position. Example: DialogItem(7, "Airport") at row 2 gives onOk(2, "Airport",
                // 7), and a plain string "Home" at row 0 gives onOk(0, "Home", 0).
                callback.onOk(position, String.valueOf(item), item instanceof DialogItem ? ((DialogItem) item).id : position);
            }
        });
        dialog.show();
        Point size = new Point();
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        // Full display width and wrapped height, applied after show().
        dialog.getWindow().setLayout(size.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public static class DialogItem {
        public int id;
        public String text;

        public DialogItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public interface Callback {
        void onOk(int position, String selectedString, int id);
    }
}
