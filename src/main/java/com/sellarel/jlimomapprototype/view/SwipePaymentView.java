/*
 * A payment-method list cell whose front panel slides left to reveal action buttons. setData fills
 * the icons and texts from a PaymentObj according to its payment type, and stores the position and
 * the set-default rule. showActionPanel calls beforeShowActionPanel to choose which buttons become
 * visible, then slides the panel left by 60 dp for each visible button. closePanel slides it back
 * to 0, and the buttons are hidden again when that animation ends. Every click goes through one
 * listener that maps the view id to a SwipeButtonType and forwards it with the stored position, so
 * setData must run before the panel is shown or clicked.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

/**
 * <p>
 * View that represents swipeable payment method cell.
 * When the panel is moved aside, the action buttons ({@link SwipeButtonType#EDIT}, {@link SwipeButtonType#DELETE},
 * {@link SwipeButtonType#SET_DEFAULT}, {@link SwipeButtonType#CLOSE}) that apply to the item are shown.
 */
public class SwipePaymentView extends LinearLayout {

    /**
     * The sliding front layer (id moving_platform); its left margin is the value every slide
     * animation changes.
     */
    View movingPanel;

    IconView ccIcon;
    ImageView acctIcon;
    TrTextView displayNumberTV;
    TrTextView defaultTV;
    TrTextView corpAcctTV;
    TrTextView fraudTextView;

    View deleteView;
    View editView;
    View setDefaultView;
    View backArrowtView;

    /**
     * When true, the set-default button is offered only for account payment types.
     */
    boolean isOnlyAccountCanBeSetToDefault;

    PaymentObj item;
    /**
     * Stays null until setData; each listener call passes it where an int is expected, so it is
     * unboxed there.
     */
    Integer position = null;
    /**
     * No-op default, so clicks made before setSwipePaymentViewListener is called are simply
     * ignored.
     */
    private SwipePaymentViewListener listener = new SwipePaymentViewListener() {
        @Override
        public void onActionButtonClicked(final SwipePaymentView view, final SwipePaymentView.SwipeButtonType buttonType, final int position) {

        }

        @Override
        public void onSwipeViewClicked(final SwipePaymentView view, final int position) {

        }
    };

    /**
     * Shared by the front panel and all four action buttons; the clicked view's id alone decides
     * which callback fires.
     */
    private View.OnClickListener actionPanelOnClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch(v.getId()) {
                case R.id.swipe_delete:
                    listener.onActionButtonClicked(SwipePaymentView.this, SwipeButtonType.DELETE, position);
                    break;
                case R.id.swipe_edit:
                    listener.onActionButtonClicked(SwipePaymentView.this, SwipeButtonType.EDIT, position);
                    break;
                case R.id.swipe_set_default:
                    listener.onActionButtonClicked(SwipePaymentView.this, SwipeButtonType.SET_DEFAULT, position);
                    break;
                case R.id.swipe_back:
                    listener.onActionButtonClicked(SwipePaymentView.this, SwipeButtonType.CLOSE, position);
                    break;
                case R.id.moving_platform:
                    // A tap on the front panel itself is reported as a plain cell click, not as an
                    // action.
                    listener.onSwipeViewClicked(SwipePaymentView.this, position);
                    break;

            }
        }
    };


    public enum SwipeButtonType {
        DELETE, EDIT, SET_DEFAULT,
        /**
         * Button on right side that closes panel with delete and set default
         */
        CLOSE
    }

    /**
     * Applies each animated int as a horizontal shift by setting left margin = value and right
     * margin = -value, so the view keeps its width while it moves. For the moving panel it also
     * sets the inner panel_that_should_stay_on_same_place left margin to -value, which cancels the
     * shift for that child. Example: at value -180 the margins become (-180, 0, 180, 0) and the
     * inner left margin becomes 180.
     */
    public static class SimpleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        RelativeLayout.LayoutParams relativeParams;
        View view;

        public SimpleAnimatorUpdateListener(final View view, final RelativeLayout.LayoutParams relativeParams) {
            this.view = view;
            this.relativeParams = relativeParams;
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // The cast holds because animateMovingPanel builds the animator with
            // ValueAnimator.ofInt.
            final int value = (Integer) animation.getAnimatedValue();
            relativeParams.setMargins(value, 0, -value, 0);

            if (view.getId() == R.id.moving_platform) {
                final RelativeLayout.LayoutParams movingPanel = (RelativeLayout.LayoutParams) view
                        .findViewById(R.id.panel_that_should_stay_on_same_place).getLayoutParams();
                movingPanel.leftMargin = -value;
            }

            // The params object was changed in place; setting it again makes the view request a
            // new layout.
            view.setLayoutParams(relativeParams);
        }
    }

    public interface SwipePaymentViewListener {
        void onActionButtonClicked(final SwipePaymentView view, final SwipeButtonType buttonType, final int position);

        void onSwipeViewClicked(final SwipePaymentView view, final int position);
    }

    public SwipePaymentView(final Context context) {
        super(context);

        init();
    }

    public SwipePaymentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SwipePaymentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Hides all four buttons. It runs from init and at the end of a close animation, so
     * beforeShowActionPanel, which only ever makes buttons visible, always starts from none shown.
     */
    public void afterHideActionPanel() {
        deleteView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        setDefaultView.setVisibility(View.GONE);
        backArrowtView.setVisibility(View.GONE);
    }

    public void setSwipePaymentViewListener(final SwipePaymentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Set default is offered only when every condition holds: not a card in car, no parsed account
     * or a charge account, not blocked for fraud, not already default, the account-only rule met,
     * and no "activeForUser":false in the account JSON. Delete is offered for every type except
     * cash, and edit only for accounts with non-empty reqs. The back arrow appears with either
     * group. Example: a default credit card fails the default test but is not cash, so delete and
     * back are shown, two buttons in all.
     */
    public void beforeShowActionPanel() {
        Ws_MobileAccount account = null;

        if (PaymentUtils.isAccount(item.getPaymentType())) {
            // The JSON is parsed only for account types; for the rest account stays null, which
            // passes the charge-account test.
            account = GsonUtils.fromJson(item.getJsonObj(), Ws_MobileAccount.class);
        }

        if (!PaymentUtils.isCCInCar(item.getPaymentType())
                && (account == null || account.isChargeAccount())
                && !item.isBlockedForFraud()
                && !item.isDefault()
                &&
                (!isOnlyAccountCanBeSetToDefault || PaymentUtils.isAccount(item.getPaymentType()))
                &&
                !(PaymentUtils.isAccount(item.getPaymentType()) && item.getJsonObj().contains("\"activeForUser\":false"))
                ) {
            setDefaultView.setVisibility(View.VISIBLE);
            backArrowtView.setVisibility(View.VISIBLE);
        }
        if (!PaymentUtils.isCash(item.getPaymentType())) {

            // Edit needs a parsed account, so it never appears for cards.
            if (account != null && account.getReqs() != null && !account.getReqs().isEmpty()) {
                editView.setVisibility(View.VISIBLE);
            }
            deleteView.setVisibility(View.VISIBLE);
            backArrowtView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, which is why the cast succeeds.
        final SwipePaymentView view = (SwipePaymentView) inflater.inflate(R.layout.fop_list_fragment_adapter_alyout, this);

        acctIcon = (ImageView) view.findViewById(R.id.fop_list_adapter_account_icon_view);
        ccIcon = (IconView) view.findViewById(R.id.fop_list_adapter_cc_icon_view);
        displayNumberTV = (TrTextView) view.findViewById(R.id.li_cc_display_number_TV);
        defaultTV = (TrTextView) view.findViewById(R.id.li_cc_is_default_TV);
        corpAcctTV = (TrTextView) view.findViewById(R.id.li_corp_acct_TV);
        fraudTextView = (TrTextView) view.findViewById(R.id.fraud_cc_text_view);

        movingPanel = view.findViewById(R.id.moving_platform);
        movingPanel.setOnClickListener(actionPanelOnClickListener);

        deleteView = view.findViewById(R.id.swipe_delete);
        editView = view.findViewById(R.id.swipe_edit);
        setDefaultView = view.findViewById(R.id.swipe_set_default);
        backArrowtView = view.findViewById(R.id.swipe_back);

        deleteView.setOnClickListener(actionPanelOnClickListener);
        editView.setOnClickListener(actionPanelOnClickListener);
        setDefaultView.setOnClickListener(actionPanelOnClickListener);
        backArrowtView.setOnClickListener(actionPanelOnClickListener);

        // Buttons start hidden, so a fresh cell shows no actions until showActionPanel is called.
        afterHideActionPanel();
    }


    /**
     * Branches are tried in order: account; card or cash with a parent account; card that is a
     * business card or has no parent account; cash; card in car. Order matters: a business card
     * that has a parent account takes the second branch. Display numbers keep only their last
     * seven characters, e.g. "**** **** **** 1234" (length 19) becomes substring(12, 19) = "**
     * 1234", while "1234" stays whole because the start is clamped to 0.
     */
    public void setData(final PaymentObj item, final int position, final boolean isOnlyAccountCanBeSetToDefault) {
        this.item = item;
        this.position = position;
        this.isOnlyAccountCanBeSetToDefault = isOnlyAccountCanBeSetToDefault;
        // Set here first; the fraud check at the end can hide it again.
        defaultTV.setVisibility(item.isDefault() ? VISIBLE : GONE);

        // #00ffffff has alpha 00, so the icon's back paint is fully transparent.
        ccIcon.setBackPaintColor(Color.parseColor("#00ffffff"));
        // Reset on every call because the account, cash and in-car branches hide these views;
        // without the reset, a cell that once showed such an item would keep them hidden.
        ccIcon.setVisibility(View.VISIBLE);
        displayNumberTV.setVisibility(View.VISIBLE);

        if (PaymentUtils.isAccount(item.getPaymentType())) {

            if (item.getCompId() != null) {
                acctIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, item.getCompId()));

            } else {
                final Bitmap compImage = BitmapFactory.decodeFile("CH.png");
                acctIcon.setImageBitmap(compImage);
            }

            displayNumberTV.setTrText(PaymentUtils.getAccountTypeDescription(item.getPaymentType()));
            // Adds " (INACTIVE)" when the account JSON holds that text; the repeated isAccount
            // test is always true inside this branch.
            corpAcctTV.setTrText(item.getDisplayStr() + (PaymentUtils.isAccount(item.getPaymentType()) && item.getJsonObj().contains("\"activeForUser\":false") ? " (INACTIVE)" : ""));

            ccIcon.setVisibility(View.GONE);
        } else if ((PaymentUtils.isCreditCard(item.getPaymentType()) || PaymentUtils.isCash(item.getPaymentType()))
                && !StringUtils.isNullOrEmpty(item.getParentAcctDispId())) {

            if (item.getCompId() != null) {
                acctIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, item.getCompId()));
            } else {
                final Bitmap compImage = BitmapFactory.decodeFile("CH.png");
                acctIcon.setImageBitmap(compImage);
            }

            if (PaymentUtils.isCreditCard(item.getPaymentType())) {
                ccIcon.setIcon(item.getPaymentType() + ".png");
            } else {
                ccIcon.setIcon(IconUtils.recolorIconBitmap(getContext(), "cash.png"));
            }

            // A parent id that contains digits is shown whole; otherwise it is passed through
            // makeFirstWord.
            corpAcctTV.setTrText(StringUtils.containsDigits(item.getParentAcctDispId()) ? item.getParentAcctDispId() : StringUtils.makeFirstWord(item.getParentAcctDispId()));

            if (item.getDisplayStr() != null) {
                displayNumberTV.setTrText(item.getDisplayStr().substring(Math.max(0, item.getDisplayStr().length() - 7), item.getDisplayStr().length()));
            }
        } else if (PaymentUtils.isCreditCard(item.getPaymentType()) && (item.isBusinessCard() || item.getParentAcctDispId() == null || item.getParentAcctDispId().isEmpty())) {
            //if the CC is a business card or a CC without parent account

            acctIcon.setImageResource(R.drawable.ic_user_black);

            ccIcon.setIcon(item.getPaymentType() + ".png");
            corpAcctTV.setTrText("Personal");

            if (item.getDisplayStr() != null) {
                displayNumberTV.setTrText(item.getDisplayStr().substring(Math.max(0, item.getDisplayStr().length() - 7), item.getDisplayStr().length()));
            }
        } else if (PaymentUtils.isCash(item.getPaymentType())) {
            acctIcon.setImageResource(R.drawable.ic_cash_black);
            corpAcctTV.setTrText("Cash");

            ccIcon.setVisibility(View.GONE);
            displayNumberTV.setVisibility(View.GONE);
        } else if (PaymentUtils.isCCInCar(item.getPaymentType())) {
            try {
                // Any Throwable raised while decoding is ignored, and acctIcon then keeps whatever
                // image it had before.
                final Bitmap compImage = BitmapFactory.decodeFile(item.getPaymentType() + ".png");
                acctIcon.setImageBitmap(compImage);
            } catch (final Throwable e) {
            }

            corpAcctTV.setTrText("Credit Card in Car");

            ccIcon.setVisibility(View.GONE);
            displayNumberTV.setVisibility(View.GONE);
        }

        // The fraud label shows only when a context exists and the item is blocked, and it then
        // replaces the default label.
        if (getContext() == null || !item.isBlockedForFraud()) {
            fraudTextView.setVisibility(View.GONE);
        } else {
            fraudTextView.setVisibility(View.VISIBLE);
            defaultTV.setVisibility(View.GONE);
        }
    }

    /**
     * Slides back to margin 0; the buttons are hidden only once the animation ends.
     */
    public void closePanel() {
        final ValueAnimator animation = animateMovingPanel(0, movingPanel);
        animation.start();
    }

    /**
     * Returns animator adapter that changes color of passed as {@code anmtView} view from {@code startColor} to {@code endColor}
     *
     * @param startColor Start color in HEX format.
     * @param endColor   End color in HEX format.
     * @param anmtView   View background of which should be changed.
     * @return Ready to use animator adapter instance
     */
    private ValueAnimator animateColorChange(final String startColor, final String endColor, final View anmtView) {
        // ArgbEvaluator blends each colour channel separately; the 200 ms duration matches the
        // slide animation.
        final ValueAnimator colorAnimation = new ValueAnimator();
        colorAnimation.setIntValues(Color.parseColor(startColor),
                Color.parseColor(endColor));
        colorAnimation.setEvaluator(new ArgbEvaluator());

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                anmtView.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(200);
        return colorAnimation;
    }

    /**
     * Animates from the current left margin rather than from a fixed start, so a slide that begins
     * mid-way carries on from where the panel is. The animator is returned unstarted. On end or
     * cancel it rearranges the info wrappers for the target position, and only a completed slide
     * to 0 hides the buttons.
     */
    private ValueAnimator animateMovingPanel(final int toValue, final View anmtView) {
        final RelativeLayout.LayoutParams movingRl = ((RelativeLayout.LayoutParams) anmtView
                .getLayoutParams());

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(movingRl.leftMargin, toValue);
        valueAnimator.setDuration(200);

        valueAnimator.addUpdateListener(new SimpleAnimatorUpdateListener(anmtView, movingRl));
        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                setListElementsForOpenState();

                // A cancelled close skips this, so its buttons stay visible.
                if (toValue == 0) {
                    afterHideActionPanel();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                setListElementsForOpenState();
            }

            // Acts only on the moving panel, and only while the display number is visible, so the
            // cash and card-in-car layouts are left alone. At 0 the card info is centred
            // vertically on the right and the account info is centred with a 15 dp left margin. At
            // any other target the card info moves to the bottom-left and the account info to the
            // top, stacking the two.
            private void setListElementsForOpenState() {
                if (anmtView.getId() == R.id.moving_platform) {
                    if (anmtView.findViewById(R.id.li_cc_display_number_TV).getVisibility() == View.VISIBLE) {

                        if (toValue == 0) {
                            final RelativeLayout.LayoutParams ccInfoRlp = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).getLayoutParams();
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            ccInfoRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).setLayoutParams(ccInfoRlp);

                            final RelativeLayout.LayoutParams acctRlp = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).getLayoutParams();
                            acctRlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            acctRlp.setMargins((int) DisplayUtils.dp2pixel(getContext(), 15), 0, 0, 0);
                            acctRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).setLayoutParams(acctRlp);
                        } else {
                            final RelativeLayout.LayoutParams ccInfoRlp = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).getLayoutParams();
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            ccInfoRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            ccInfoRlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                            anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).setLayoutParams(ccInfoRlp);

                            final RelativeLayout.LayoutParams acctRlp = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).getLayoutParams();
                            acctRlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            acctRlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                            acctRlp.setMargins((int) DisplayUtils.dp2pixel(getContext(), 15), 0, 0, 0);
                            anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).setLayoutParams(acctRlp);
                        }
                    }
                }
            }
        };
        valueAnimator.addListener(listener);

        return valueAnimator;
    }

    /**
     * Flashes the background from white to light grey and back. The second animation waits 200 ms,
     * exactly the first one's length, so the two run back to back. The slide distance is 60 dp for
     * each visible button; for example, delete plus back gives -120 dp converted to pixels.
     */
    public void showActionPanel() {
        // Must run before the visibility reads below, since it is what decides which buttons count
        // toward the slide width.
        beforeShowActionPanel();
        final ValueAnimator colorAnimationShow = animateColorChange("#ffffff", "#F5F5F5", movingPanel);
        colorAnimationShow.start();

        final ValueAnimator colorAnimationHide = animateColorChange("#F5F5F5", "#ffffff", movingPanel);
        colorAnimationHide.setStartDelay(200);
        colorAnimationHide.start();

        final float iconHeight = DisplayUtils.dp2pixel(getContext(), 60f);
        final float editIconHeight = editView.getVisibility() == View.VISIBLE ? iconHeight : 0;
        final float deleteIconHeight = deleteView.getVisibility() == View.VISIBLE ? iconHeight : 0;
        final float setDefaultIconHeight = setDefaultView.getVisibility() == View.VISIBLE ? iconHeight : 0;
        final float closeIconHeight = backArrowtView.getVisibility() == View.VISIBLE ? iconHeight : 0;

        final ValueAnimator animation = animateMovingPanel(-(int) (editIconHeight + deleteIconHeight + setDefaultIconHeight + closeIconHeight), movingPanel);
        animation.start();
    }

    /**
     * Returns null until setData has been called.
     */
    public Integer getPosition() {
        return position;
    }
}
