/*
 * Builds a ride-rating dialog once, at construction, holding a star rating, a comment box whose
 * remaining-character count appears in the title, and an optional tip section. show() stores the
 * reservation and callback, then shows the dialog. The on-show listener decides from the
 * reservation and the app's init parameters whether the tip section appears, and seeds the tip
 * percentage from the profile's default gratuity and the fare. Preset gratuity buttons and the
 * seek bar both feed recalculateFareTotals, which keeps tipPercentValue and tipAmountValue
 * current. OK hands rating, comment and tip to the callback, with the tip zeroed when "No" is
 * checked, and then closes the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SetRideRatingDlg {
    /**
     * Used only to compute the remaining-character count shown in the title.
     */
    private static final int MAX_COMMENT_LENGTH = 150;
    public static final String TAG = "com.sellarel.jlimomapprototype.dialog.SetRideRatingDlg";
    private Callback callback;
    private TrEditText commentET;
    private Dialog dialog;
    private LinearLayout feedbackLayout;
    private RadioGroup gratuityRadioGroup;
    private ImageView ivComment;
    private LinearLayout layoutTipQuestion;
    private LinearLayout layoutTipValue;
    private TrButton okButton;
    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioGroup radioGroupYesNo;
    private RadioButton radioNo;
    private RadioButton radioOther;
    private RadioButton radioYes;
    private RatingBar ratingBar;
    private Reservation reservation;
    private SeekBar seekBarPercentage;
    private TrRobotoTextView title;
    private TrRobotoTextView tvPercentage;
    private TrRobotoTextView tvPercentageValue;
    private TrRobotoTextView tvTipsTotalValue;
    /**
     * Whole-star rating kept in step by the rating bar listener and passed to onOk.
     */
    private int ratingValue = 0;
    /**
     * Tip as a fraction, so a 15 percent choice is stored as 0.15.
     */
    private double tipPercentValue = 0.0d;
    /**
     * Tip amount already rounded to two decimals, so the callback gets the same figure the user
     * sees.
     */
    private double tipAmountValue = 0.0d;
    /**
     * Base fare plus any misc amount, set in onShow; while it stays 0, recalculateFareTotals skips
     * the money totals.
     */
    private double initFareAmount = 0.0d;
    /**
     * Percentages tied to radio1, radio2 and radio3 in both directions: button to percent in the
     * group listener, percent to button in setTipValueAndRadioButton.
     */
    private final int GRATUITY_PERCENT_10 = 10;
    private final int GRATUITY_PERCENT_15 = 15;
    private final int GRATUITY_PERCENT_20 = 20;
    private final Context context;

    public interface Callback {
        /**
         * tipValue and tipPercent are both 0 when the "No" tip option is checked, and tipPercent
         * is a fraction rather than a whole percent.
         */
        void onOk(int ratingValue, String message, Double tipValue, double tipPercent);
    }

    public SetRideRatingDlg(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return this.context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_ride_rating, (ViewGroup) null);
        this.okButton = (TrButton) layout.findViewById(R.id.srr_dlg_ok_btn);
        this.title = (TrRobotoTextView) layout.findViewById(R.id.srr_dlg_title);
        this.commentET = (TrEditText) layout.findViewById(R.id.srr_et);
        this.ivComment = (ImageView) layout.findViewById(R.id.srr_dlg_iv_comment);
        this.feedbackLayout = (LinearLayout) layout.findViewById(R.id.srr_dlg_feedback_layout);
        this.layoutTipQuestion = (LinearLayout) layout.findViewById(R.id.srr_dlg_tips_layout);
        this.layoutTipValue = (LinearLayout) layout.findViewById(R.id.srr_dlg_tips_layout_2);
        // Both tip layouts start hidden, and the on-show listener decides whether they appear.
        this.layoutTipQuestion.setVisibility(View.GONE);
        this.layoutTipValue.setVisibility(View.GONE);
        this.radioGroupYesNo = (RadioGroup) layout.findViewById(R.id.srr_dlg_radiogroup);
        this.radioYes = (RadioButton) layout.findViewById(R.id.srr_dlg_radioyes);
        this.radioNo = (RadioButton) layout.findViewById(R.id.srr_dlg_radiono);
        // "No" starts checked, so unless onShow checks "Yes" the OK button reports a zero tip.
        this.radioNo.setChecked(true);
        this.radioGroupYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Toggles the tip layouts only when not connected to Aleph; "Yes" shows the
                // question and the amount, and "No" keeps the question but hides the amount.
                if (!AppState.getInitParameters(SetRideRatingDlg.this.getContext()).isConnectedToAleph()) {
                    if (checkedId == R.id.srr_dlg_radioyes) {
                        SetRideRatingDlg.this.layoutTipQuestion.setVisibility(View.VISIBLE);
                        SetRideRatingDlg.this.layoutTipValue.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.srr_dlg_radiono) {
                        SetRideRatingDlg.this.layoutTipQuestion.setVisibility(View.VISIBLE);
                        SetRideRatingDlg.this.layoutTipValue.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.gratuityRadioGroup = (RadioGroup) layout.findViewById(R.id.srr_gratuity_radio_group);
        this.radio1 = (RadioButton) layout.findViewById(R.id.srr_gratuity_radio_1);
        this.radio2 = (RadioButton) layout.findViewById(R.id.srr_gratuity_radio_2);
        this.radio3 = (RadioButton) layout.findViewById(R.id.srr_gratuity_radio_3);
        this.radioOther = (RadioButton) layout.findViewById(R.id.srr_gratuity_radio_other);
        // A preset button applies its fixed percentage at once, while "other" only reveals the
        // seek bar and keeps the current percentage until the bar moves.
        this.gratuityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.srr_gratuity_radio_1) {
                    SetRideRatingDlg.this.setTipValueAndRadioButton(GRATUITY_PERCENT_10);
                } else if (checkedId == R.id.srr_gratuity_radio_2) {
                    SetRideRatingDlg.this.setTipValueAndRadioButton(GRATUITY_PERCENT_15);
                } else if (checkedId == R.id.srr_gratuity_radio_3) {
                    SetRideRatingDlg.this.setTipValueAndRadioButton(GRATUITY_PERCENT_20);
                } else if (checkedId == R.id.srr_gratuity_radio_other) {
                    SetRideRatingDlg.this.seekBarPercentage.setVisibility(View.VISIBLE);
                }
            }
        });
        // Progress is read as a whole percent, and every progress change, including programmatic
        // setProgress calls, recalculates the totals.
        this.seekBarPercentage = (SeekBar) layout.findViewById(R.id.srr_dlg_tip_seekbar);
        this.ratingBar = (RatingBar) layout.findViewById(R.id.srr_ratingbar);
        // Both branches do the same thing: they tint layer 2 of the rating bar's layer drawable,
        // which in the standard rating bar drawable holds the filled stars, opaque green.
        if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 21) {
            LayerDrawable stars = (LayerDrawable) this.ratingBar.getProgressDrawable();
            if (stars != null) {
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ff00ee00"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            LayerDrawable stars2 = (LayerDrawable) this.ratingBar.getProgressDrawable();
            if (stars2 != null) {
                stars2.getDrawable(2).setColorFilter(Color.parseColor("#ff00ee00"), PorterDuff.Mode.SRC_ATOP);
            }
        }
        this.tvPercentage = (TrRobotoTextView) layout.findViewById(R.id.srr_dlg_tv_tips_percentage_amount);
        this.tvPercentageValue = (TrRobotoTextView) layout.findViewById(R.id.srr_dlg_tv_tips_percentage_value);
        this.tvTipsTotalValue = (TrRobotoTextView) layout.findViewById(R.id.srr_dlg_tv_tips_total_value);
        this.seekBarPercentage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SetRideRatingDlg.this.recalculateFareTotals(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rounds half stars up, so 3.5 is stored as 4.
                SetRideRatingDlg.this.ratingValue = Math.round(rating);
            }
        });
        this.commentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 150 minus the text length, so after 40 typed characters
                // the title reads "Rate Ride (110)".
                if (SetRideRatingDlg.this.commentET.getVisibility() == View.VISIBLE) {
                    SetRideRatingDlg.this.title.setFormatTrText("Rate Ride (%s)", String.valueOf(SetRideRatingDlg.MAX_COMMENT_LENGTH - s.toString().length()));
                } else {
                    SetRideRatingDlg.this.title.setTrText("Rate Ride");
                }
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SetRideRatingDlg.this.callback != null) {
                    // The tip values are read from the "No" button at click time, so an earlier
                    // percentage choice is dropped once "No" is selected.
                    SetRideRatingDlg.this.callback.onOk(SetRideRatingDlg.this.ratingValue, SetRideRatingDlg.this.commentET.getText().toString(), Double.valueOf(SetRideRatingDlg.this.radioNo.isChecked() ? 0.0d : SetRideRatingDlg.this.tipAmountValue), SetRideRatingDlg.this.radioNo.isChecked() ? 0.0d : SetRideRatingDlg.this.tipPercentValue);
                }
                // The keyboard is hidden while the comment field still has a window token, which
                // it loses once the dialog is dismissed.
                SetRideRatingDlg.this.hideKeyboard();
                SetRideRatingDlg.this.dialog.dismiss();
            }
        });
        this.dialog = new Dialog(getContext());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(layout);
        // A transparent window background lets the inflated layout's own background and shape show
        // through.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show; with no reservation, the tip layouts keep whatever
                // visibility they already had.
                if (SetRideRatingDlg.this.reservation != null) {
                    // The tip section is offered only when the reservation is paid by credit card,
                    // the app is not connected to Aleph, and the show-tip-question parameter is
                    // on.
                    if (!SetRideRatingDlg.this.reservation.isFOPCreditCard() || AppState.getInitParameters(SetRideRatingDlg.this.getContext()).isConnectedToAleph() || !AppState.getInitParameters(SetRideRatingDlg.this.getContext()).isMobileShowTipQuestion()) {
                        SetRideRatingDlg.this.layoutTipQuestion.setVisibility(View.GONE);
                        SetRideRatingDlg.this.layoutTipValue.setVisibility(View.GONE);
                        return;
                    }
                    SetRideRatingDlg.this.layoutTipQuestion.setVisibility(View.VISIBLE);
                    Ws_Profile profile = AppState.getCurrentProfile(SetRideRatingDlg.this.getContext());
                    if (profile != null) {
                        // The default gratuity is a fraction turned into a truncated whole
                        // percent, so 0.2 becomes 20 and checks radio3. At this point
                        // initFareAmount may still be 0, so only the percentage label updates
                        // here.
                        if (profile.getDefaultGratuityPct() != 0.0d) {
                            SetRideRatingDlg.this.setTipValueAndRadioButton((int) (profile.getDefaultGratuityPct() * 100.0d));
                        }
                        // A zero base fare leaves nothing to take a percentage of, so the tip
                        // section is hidden below.
                        if (SetRideRatingDlg.this.reservation.getFare().getBaseFare() != 0.0d) {
                            if (SetRideRatingDlg.this.reservation.getFare().getMiscAmount() != 0.0d) {
                                // For example, a base fare of 100 and a misc amount of 20 give 120
                                // as the pre-tip total.
                                SetRideRatingDlg.this.initFareAmount = SetRideRatingDlg.this.reservation.getFare().getBaseFare() + SetRideRatingDlg.this.reservation.getFare().getMiscAmount();
                                SetRideRatingDlg.this.tvTipsTotalValue.setTrText(String.valueOf(SetRideRatingDlg.this.initFareAmount));
                                // Runs again now that the fare is known, so the tip and total
                                // amounts get filled in. A zero default gratuity lands on the
                                // "other" button with the seek bar at 0.
                                SetRideRatingDlg.this.setTipValueAndRadioButton((int) (profile.getDefaultGratuityPct() * 100.0d));
                            } else {
                                SetRideRatingDlg.this.initFareAmount = SetRideRatingDlg.this.reservation.getFare().getBaseFare();
                                SetRideRatingDlg.this.tvTipsTotalValue.setTrText(String.valueOf(SetRideRatingDlg.this.initFareAmount));
                                SetRideRatingDlg.this.setTipValueAndRadioButton((int) (profile.getDefaultGratuityPct() * 100.0d));
                            }
                            // Checking "Yes" fires the yes/no listener, which shows the amount
                            // layout; the condition above has already ensured the app is not
                            // connected to Aleph.
                            SetRideRatingDlg.this.radioGroupYesNo.check(R.id.srr_dlg_radioyes);
                            return;
                        }
                        SetRideRatingDlg.this.layoutTipQuestion.setVisibility(View.GONE);
                        SetRideRatingDlg.this.layoutTipValue.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.title.setTrText("Rate Ride");
        this.ratingBar.setRating(this.ratingValue);
        setImageViewIcons();
    }

    /**
     * 10, 15 and 20 check their preset buttons and hide the seek bar, while any other value checks
     * "other" and shows the bar set to that value. The explicit recalculation covers the case
     * where the progress already equals the value, because setProgress then fires no change.
     */
    private void setTipValueAndRadioButton(int tipValue) {
        if (tipValue == this.GRATUITY_PERCENT_10) {
            this.radio1.setChecked(true);
            this.seekBarPercentage.setVisibility(View.GONE);
        } else if (tipValue == this.GRATUITY_PERCENT_15) {
            this.radio2.setChecked(true);
            this.seekBarPercentage.setVisibility(View.GONE);
        } else if (tipValue == this.GRATUITY_PERCENT_20) {
            this.radio3.setChecked(true);
            this.seekBarPercentage.setVisibility(View.GONE);
        } else {
            this.radioOther.setChecked(true);
            this.seekBarPercentage.setVisibility(View.VISIBLE);
        }
        this.seekBarPercentage.setProgress(tipValue);
        recalculateFareTotals(tipValue);
    }

    /**
     * With a fare of 120 and 15 percent, tipPercentValue becomes 0.15, the tip shows "18.00" and
     * the total shows "138.00". With no fare yet, only the percent label and tipPercentValue
     * change, and tipAmountValue keeps its last value.
     */
    private void recalculateFareTotals(int percent) {
        this.tvPercentage.setTrText(String.valueOf(percent));
        this.tipPercentValue = percent / 100.0d;
        if (this.initFareAmount != 0.0d) {
            // US symbols guarantee a '.' decimal separator, so Double.valueOf can parse the
            // formatted text back into a number.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String totalTips = df.format(this.initFareAmount * this.tipPercentValue);
            this.tipAmountValue = Double.valueOf(totalTips).doubleValue();
            this.tvPercentageValue.setTrText(totalTips);
            String totalValue = df.format(Double.valueOf(this.initFareAmount + Double.valueOf(totalTips).doubleValue()));
            this.tvTipsTotalValue.setTrText(totalValue);
        }
    }

    private void setImageViewIcons() {
        // Tries a 35dp comment icon loaded by file name first, and falls back to the recoloured
        // bundled drawable when that returns null.
        Bitmap iconBitmap = IconUtils.loadIcon(getContext(), "comment_icon.png", (int) DisplayUtils.dp2pixel(getContext(), 35.0f), (int) DisplayUtils.dp2pixel(getContext(), 35.0f), IconUtils.ScaleMode.EXACTLY);
        if (iconBitmap != null) {
            this.ivComment.setImageBitmap(iconBitmap);
        } else {
            this.ivComment.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.comment_icon));
        }
    }

    public void show(Reservation reservation, boolean hideCancel, boolean hideFeedback, Callback callback) {
        if (this.dialog == null) {
            return;
        }
        // A null callback is replaced by SimpleCallback, so the OK handler always has something to
        // call.
        this.callback = callback == null ? new SimpleCallback() : callback;
        this.reservation = reservation;
        if (hideCancel) {
            this.dialog.setCanceledOnTouchOutside(false);
        } else {
            this.dialog.setCancelable(false);
        }
        if (hideFeedback) {
            this.feedbackLayout.setVisibility(View.GONE);
        }
        this.dialog.show();
        Point size = new Point();
        DisplayUtils.getDisplaySize(this.dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        // Applied after show so the window spans the full display width, with -2 being
        // WRAP_CONTENT for the height.
        this.dialog.getWindow().setLayout(size.x, -2);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.commentET.getWindowToken(), 0);
    }

    /**
     * Default callback that ignores the values and only dismisses the dialog.
     */
    public class SimpleCallback implements Callback {
        public SimpleCallback() {
        }

        @Override
        public void onOk(int ratingValue, String comment, Double tipValue, double tipPercent) {
            if (SetRideRatingDlg.this.dialog != null) {
                SetRideRatingDlg.this.dialog.dismiss();
            }
        }
    }
}
