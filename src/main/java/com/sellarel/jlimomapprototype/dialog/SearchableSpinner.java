/*
 * Replaces the spinner's drop-down with an AlertDialog that holds a search field above a list of
 * the adapter's items as text. Typing filters the list, and tapping a row selects that item on the
 * spinner. Each click builds a new dialog from the current adapter contents, so changes to the
 * adapter show the next time it opens.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that opens a list with a search field instead of the plain drop-down.
 */
public class SearchableSpinner extends AppCompatSpinner {

    /**
     * Shown as the dialog title; it stays null until setTitle is called.
     */
    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            // Without an adapter there is nothing to list, so the default spinner behaviour runs.
            return super.performClick();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Labels come from String.valueOf of each item, so each item's toString() is what the
            // user sees and searches.
            items.add(String.valueOf(adapter.getItem(i)));
        }

        EditText searchField = new EditText(getContext());
        searchField.setHint("Search");
        ListView listView = new ListView(getContext());
        // The list adapter gets its own copy because it is cleared and refilled on each keystroke,
        // while items keeps the full unfiltered list.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        listView.setAdapter(listAdapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchField);
        layout.addView(listView);

        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(layout)
                .setNegativeButton("Close", null).create();

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A case-insensitive substring match on the trimmed text; an empty query matches
                // every item and restores the full list.
                String query = s.toString().trim().toLowerCase();
                listAdapter.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(query)) {
                        listAdapter.add(item);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Maps the filtered row back to its spinner position by text, and with duplicate
            // labels the first match is selected. Example: for items A, Bx, Cx and query "x" the
            // list shows Bx and Cx, and tapping Cx selects position 2.
            setSelection(items.indexOf(listAdapter.getItem(position)));
            dialog.dismiss();
        });
        dialog.show();
        // True marks the click as handled.
        return true;
    }
}
