/*
 * Binds menu options to rows with a text, a recolored icon and an optional separator, caching the
 * three child views in a ViewHolder stored as the row's tag. The icon comes from either a drawable
 * id or an image file name, whichever the option carries, and both are recolored through IconUtils
 * to the same fixed color.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class MenuOptionsAdapter extends ArrayAdapter<MenuOption> {

    private LayoutInflater inflater;

    public MenuOptionsAdapter(Context context, List<MenuOption> items) {
        super(context, R.layout.menu_option_layout, R.id.menu_option_text_view,
                items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrRobotoTextView optionText = null;
        ImageView optionImage = null;
		View optionSeparatorView = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_option_layout, null);
            optionText = (TrRobotoTextView) convertView
                    .findViewById(R.id.menu_option_text_view);
            optionImage = (ImageView) convertView
                    .findViewById(R.id.menu_option_image_view);

			optionSeparatorView = (View) convertView
					.findViewById(R.id.menu_option_separator_view);

			// New row: the holder keeps the looked-up views so recycled rows skip findViewById.
			convertView.setTag(new ViewHolder(optionText, optionImage, optionSeparatorView));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            optionText = viewHolder.getOptionText();
            optionImage = viewHolder.getOptionImage();
			optionSeparatorView = viewHolder.getMenuSeparatorView();
        }

        MenuOption option = getItem(position);

        optionText.setTrText(option.getOptionText());

		// An id above zero selects the drawable path; options built with a file name carry -1 here
		// and fall to the file name branch. When neither holds, the image view is left as it was.
		if (option.getOptionImageId() > 0) {
			optionImage.setImageDrawable(IconUtils.recolorIcon(getContext(),
					option.getOptionImageId(), Color.parseColor("#5d5d5d")));
		} else if (option.getImageFileName() != null) {
			optionImage.setImageDrawable(IconUtils.recolorIcon(getContext(),
					option.getImageFileName(), Color.parseColor("#5d5d5d")));
		}

		// Show separator between the text views
		optionSeparatorView.setVisibility(option.isShowMenuSeparatorView() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * A simple view holder.
     */
	class ViewHolder {

		private TrRobotoTextView optionText;
		private ImageView imageView;
		private View menuSeparatorView;

		public ViewHolder(TrRobotoTextView optionText, ImageView imageView, View menuSeparatorView) {
			this.optionText = optionText;
			this.imageView = imageView;
			this.menuSeparatorView = menuSeparatorView;
		}

		TrRobotoTextView getOptionText() {
			return this.optionText;
		}

		ImageView getOptionImage() {
			return this.imageView;
		}

		View getMenuSeparatorView() {
			return this.menuSeparatorView;
		}
	}

}
