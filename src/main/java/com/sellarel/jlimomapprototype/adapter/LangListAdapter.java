/*
 * Shows each language's name in a one-line row, reusing recycled rows through a ViewHolder that
 * keeps the text view found at inflation.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Language;

import java.util.List;

public class LangListAdapter extends ArrayAdapter<Ws_Language> {

    private LayoutInflater inflater;

    public LangListAdapter(Context context, List<Ws_Language> items) {
        // The layout and text view id passed here match those getView inflates and binds itself.
        super(context, R.layout.list_item_lang_layout, R.id.lang_list_item_lang_text_view, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrTextView langName = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_lang_layout, null);
            langName = (TrTextView) convertView.findViewById(R.id.lang_list_item_lang_text_view);
            convertView.setTag(new ViewHolder(langName));
        } else {
            // Recycled row: the cached text view comes from the tag instead of a new search.
            langName = ((ViewHolder) convertView.getTag()).getLangName();
        }

        // getItem reads from the list passed to the constructor.
        Ws_Language language = getItem(position);

        langName.setTrText(language.getName());

        return convertView;
    }

    class ViewHolder {

        private TrTextView langName;

        public ViewHolder(TrTextView langName) {
            this.langName = langName;
        }

        public TrTextView getLangName() {
            return this.langName;
        }
    }
}
