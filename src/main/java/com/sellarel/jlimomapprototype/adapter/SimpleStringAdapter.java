/*
 * Renders StringListDlg.DialogItem entries as single-text rows of simple_list_item, using each
 * item's toString() as the row text. A row is inflated only when none is recycled, and its text
 * view is cached in a ViewHolder stored as the row's tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

public class SimpleStringAdapter extends ArrayAdapter<StringListDlg.DialogItem> {

    private LayoutInflater mInflater;

    public SimpleStringAdapter(Context context, List<StringListDlg.DialogItem> objects) {
        super(context, 0, objects);
        // Fetches the inflater through the system service. It is the same LayoutInflater that the
        // other adapters obtain via LayoutInflater.from.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringListDlg.DialogItem item = getItem(position);

        ViewHolder holder;
        View res;

        if (convertView == null) {
            // Passing the parent with attachToRoot false resolves the root's layout parameters
            // against the list without attaching the row, since the list attaches it itself.
            res = mInflater.inflate(R.layout.simple_list_item, parent, false);
            holder = new ViewHolder();

            holder.tvText = (TrTextView) res.findViewById(R.id.simple_list_item_tv);

            res.setTag(holder);
        } else {
            res = convertView;
            holder = (ViewHolder) res.getTag();

        }

        // Text is written only for a non-null item with non-empty text. Otherwise a recycled row
        // keeps whatever text it showed before.
        if (item!=null && item.toString()!=null && !item.toString().isEmpty()) {
            holder.tvText.setTrText(item.toString());
        }

        return res;
    }

    @Override
    public StringListDlg.DialogItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Caches the row's text view so that findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        TrTextView tvText;
    }
}
