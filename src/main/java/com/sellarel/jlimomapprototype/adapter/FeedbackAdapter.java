/*
 * Fills a list of feedback entries. Each row shows a date, an id and the feedback text, plus a
 * reply section that appears only when the entry has a reply. Rows are reused through a ViewHolder
 * stored in the row's tag.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_MobileFeedback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FeedbackAdapter extends ArrayAdapter<Ws_MobileFeedback> {

    private LayoutInflater mInflater = null;

    private Calendar currentDtm = Calendar.getInstance();
    /**
     * Created again on each bind that has a date, using the default locale and time zone.
     */
    SimpleDateFormat dateFormat;

    public FeedbackAdapter(Context context, List<Ws_MobileFeedback> list) {
        super(context, 0, list);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ws_MobileFeedback item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_feedback, parent, false);
            holder = new ViewHolder();

            holder.tvDate = (TrTextView) convertView.findViewById(R.id.li_feedback_date_tv);
            holder.tvFeedbackId = (TrTextView) convertView.findViewById(R.id.li_feedback_number_view_tv);
            holder.tvFeedbackText = (TrTextView) convertView.findViewById(R.id.li_feedback_feedback_text_tv);
            holder.tvFeedbackReply = (TrTextView) convertView.findViewById(R.id.li_feedback_feedback_reply_tv);
            holder.replySeperator = (View) convertView.findViewById(R.id.li_feedback_separator_view_2);
            holder.replyContainer = (RelativeLayout) convertView.findViewById(R.id.li_feedback_reply_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item returns the row untouched, so a recycled row keeps all text from its last
        // bind.
        if (item == null || getCount() <= 0) {
            return convertView;
        }

        if (item.getFeedback_time() != null) {
            // The pattern gives month/day/year and a 12-hour time with an AM/PM marker. When the
            // time is null the date view is left alone and can show a recycled row's date.
            dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
            holder.tvDate.setTrText(dateFormat.format(item.getFeedback_time()));
        }

        // The numeric id is turned into text because setTrText takes a string.
        holder.tvFeedbackId.setTrText(String.valueOf(item.getFeedbackId()));
        holder.tvFeedbackText.setTrText(item.getFeedback());

        // A null or empty reply hides both the separator and the reply container, so no empty box
        // is left.
        if (item.getFeedback_reply() == null || item.getFeedback_reply().equals("")) {
            holder.replySeperator.setVisibility(View.GONE);
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.tvFeedbackReply.setTrText(item.getFeedback_reply());
            // recycled rows may have had the reply hidden
            holder.replySeperator.setVisibility(View.VISIBLE);
            holder.replyContainer.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * getItem and getCount only pass through to ArrayAdapter.
     */
    @Override
    public Ws_MobileFeedback getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public class ViewHolder {
        TrTextView tvDate;
        TrTextView tvFeedbackId;
        TrTextView tvFeedbackText;
        TrTextView tvFeedbackReply;
        View replySeperator;
        RelativeLayout replyContainer;

    }
}
