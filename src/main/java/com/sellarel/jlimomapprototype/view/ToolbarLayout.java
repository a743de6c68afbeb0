package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * The child fields stay null until onFinishInflate. The setters need the layout's child views with
 * the general_toolbar ids and throw if called before inflation completes.
 */
public class ToolbarLayout extends RelativeLayout {
    private Toolbar toolbar;

    private IconView toolbarLeftLogo;
    private IconView toolbarTitleIcon;
    private TrRobotoTextView toolbarTitle;
    private IconView toolbarRightMenuIcon;
    private Context context;

    public ToolbarLayout(final Context context) {
        super(context);
        this.context = context;
        if (isInEditMode()) {
            return;
        }
    }

    public ToolbarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode()) {
            return;
        }
    }

    public ToolbarLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     *
     * <p><em>Note: This method is normally invoked on the UI thread, but
     * it may be invoked on a background thread in certain cases, such as
     * when a layout is inflated asynchronously. In this case, any calls
     * made from the method that affect an attached View's UI behavior
     * must be dispatched to the UI thread.</em></p>
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolbar = (Toolbar) findViewById(R.id.general_toolbar);
        toolbarLeftLogo = (IconView) findViewById(R.id.general_toolbar_left_logo);
        toolbarTitleIcon = (IconView) findViewById(R.id.general_toolbar_title_icon);
        toolbarTitle = (TrRobotoTextView) findViewById(R.id.general_toolbar_title);
        // setCompanyIcons ignores the call unless both bitmaps are present, so a missing icon
        // leaves both views unchanged.
        setCompanyIcons(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON),
                IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.TOOLBAR_ICON));

        // Alpha 00 makes the back paint fully transparent.
        toolbarTitleIcon.setBackPaintColor(Color.parseColor("#00ffffff"));
    }

    /**
     * This method set title text to Toolbar.
     *
     * @param title Value for {@code null} means that only image (icon) should be used.
     */
    public void setActionBarTitle(final String title) {
        // A null title switches to icon-only mode and hides the left logo. Any text shows the
        // title together with the left logo.
        if (title == null) {
            toolbarTitleIcon.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
            toolbarLeftLogo.setVisibility(View.GONE);
        } else {
            toolbarTitleIcon.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarLeftLogo.setVisibility(View.VISIBLE);
            toolbarTitle.setTrText(title);

            setTextSize();
        }
    }

    /**
     * This method set title text to Toolbar.
     *
     * @param title Value for {@code null} means that only image (icon) should be used.
     */
    public void setActionBarTitle(final String title, final Object... args) {
        if (title == null) {
            toolbarTitleIcon.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
            toolbarLeftLogo.setVisibility(View.GONE);
        } else {
            toolbarTitleIcon.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarLeftLogo.setVisibility(View.VISIBLE);
            toolbarTitle.setFormatTrText(title, args);

            setTextSize();
        }
    }

    /**
     * Measured on the text already set, so it must run after setTrText or setFormatTrText. Titles
     * of 15 or more characters use size 14; shorter ones use 17.
     */
    private void setTextSize() {
        toolbarTitle.setTextSize(toolbarTitle.getText().toString().length() >= 15 ? 14 : 17);
    }

    public void setCompanyIcons(final Bitmap leftLogo, final Bitmap titleIcon) {
        if (getContext() != null && leftLogo != null && titleIcon != null) {
            toolbarLeftLogo.setIcon(leftLogo);
            toolbarTitleIcon.setIcon(titleIcon);
        }
    }

    public void setToolbarTitleTextSize(final float textSizeSP) {
        toolbarTitle.setTextSize(textSizeSP);
    }
}
