/*
 * A comment-for-driver row inflates its layout into itself, shows a recolored comment icon, and
 * keeps a text field whose hint returns whenever the comment is cleared. The text entered is read
 * back through getCommentText, and the row reports its reservation summary type.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class AddCommentMovingPanelView   extends LinearLayout implements IReservationOptionChangeView
{
   private TrTextView commentTextView;
   private ImageView addCommentIcon;
    private static final int ICON_SIZE_DP = 18;

    public AddCommentMovingPanelView(Context context)
    {
        super(context);
        init();
    }

    public AddCommentMovingPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns the root,
        // which is this LinearLayout, so the cast holds and the lookups below search this view's
        // own children.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.add_comment_moving_panel_view, this);
        commentTextView =(TrTextView) layout.findViewById(R.id.edit_text_comment_moving_panel);
        addCommentIcon =(ImageView) layout.findViewById(R.id.add_comment_moving_panel_icon);
        addCommentIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "comments_icon.png"));
        commentTextView.setTrHint("Add comment here");
        commentTextView.setTextColor(Color.BLACK);
        // Alpha 1 makes the text field fully opaque.
        commentTextView.setAlpha(1);
    }
    /**
     * Null and "" take the same path: the text is set to empty and the hint is set again. A
     * non-empty value such as "Ring twice" only replaces the text and leaves the hint as it is.
     */
    public void setTextComment(String commentText) {
        if (commentText == null || "".equals(commentText)) {
            commentTextView.setTrText("");
            commentTextView.setTrHint("Add comment here");
        } else {
            commentTextView.setTrText(commentText);
        }
    }
    /**
     * Returns whatever the field now holds, so after a null or empty setTextComment the result is
     * "".
     */
    public String getCommentText() {
        return commentTextView.getText().toString();
    }
    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.COMMENT_FOR_DRIVER;
    }
}
