/*
 * Fills a list of country dialing codes. Each row shows the code as "+N" and a flag image found by
 * drawable name. Rows are reused through a ViewHolder kept in the row's tag, which holds the text
 * and image views.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter {

  private final List<PhoneNumberView.CountryCodeItem> values;
  private final Context context;

  protected Context getContext() {
    return context;
  }

  public CountryListAdapter(Context context, List<PhoneNumberView.CountryCodeItem> values) {
      this.context = context;
      this.values = values;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

      TrTextView textView;
      ImageView imageView;
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // A new row is inflated only when there is no view to recycle. Otherwise the child views
      // come from the tag, which saves repeated findViewById calls.
      if (convertView == null) {
          convertView = inflater.inflate(R.layout.list_item_country_list, parent, false);

          textView = (TrTextView) convertView.findViewById(R.id.li_cl_code_tv);
          imageView = (ImageView) convertView.findViewById(R.id.li_cl_flag_iv);
          convertView.setTag(new ViewHolder(textView, imageView));
      } else {
          ViewHolder viewHolder = (ViewHolder) convertView.getTag();
          textView = viewHolder.textView;
          imageView = viewHolder.imageView;
      }


      int countryCode = values.get(position).getCountryCodeNum();
    // A code of 44 shows "+44". A code of 0 or less shows empty text, which also clears any text
    // left from a recycled row.
    if (countryCode>0) {
      textView.setText("+" + String.valueOf(countryCode));
    } else {
      textView.setText("");
    }

    String pngName = values.get(position).getPngName();
    if (pngName == null || pngName.trim().isEmpty()) {
      imageView.setImageDrawable(null);
    } else {
      // The name is lowercased with Locale.US so the drawable name does not change with the device
      // language. getIdentifier returns 0 when no drawable has that name.
      String uri = "@drawable/" + pngName.toLowerCase(Locale.US);
      int imageResource = getContext().getResources().
          getIdentifier(uri, null, getContext().getPackageName());
      imageView.setImageResource(imageResource);
    }

      return convertView;

  }

  @Override
  public int getCount() {
    return values.size();
  }

  /**
   * Returns the numeric code, boxed as an Integer, not the CountryCodeItem, so callers must cast
   * to that type.
   */
  @Override
  public Object getItem(int position) {
    return values.get(position).getCountryCodeNum();
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable when the list changes.
    return position;
  }

  class ViewHolder {
    TrTextView textView;
    ImageView imageView;

    public ViewHolder(TrTextView textView, ImageView imageView) {
      this.textView = textView;
      this.imageView = imageView;
    }
  }
}
