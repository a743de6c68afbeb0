/*
 * A single address row in an address bar: a prefix label, a display-only text view and an edit
 * text that swap places in setNotEditable and setEditable, plus an animated icon on the right.
 * Text typed in edit mode is debounced through RxTextView and then passed, after a short extra
 * delay, to the LSAddressItemTextChange callback. That callback also hears loss of focus, icon
 * taps and the start of editing. setAddress renders a Ws_Address into whichever text view is
 * visible and stores it, and setAirport builds such an address from airport info.
 * showWithAnimation and hideWithAnimation animate the row height between 0 and 50dp, and the
 * animationRunning flag they set stops text from being forwarded.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the focus listener of its own edit text and as the click listener of its icon and icon
 * wrapper, so all of these reach onFocusChange and onClick here.
 */
public class AddressItemView extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {

    private final static String TAG = AddressItemView.class.getCanonicalName();
    /**
     * Bound to the looper of the thread that builds the view. Delayed start-editing and
     * text-change callbacks are posted here, which brings them back to that thread.
     */
    private final Handler handler = new Handler();
    /**
     * No-op fallback that getTextEditingCallback returns while no callback is set, so callers
     * never need a null check.
     */
    private LSAddressItemTextChange DEFAULT_CALLBACK = new LSAddressItemTextChange() {

        @Override
        public void onTextStopEditingInAddressBar(AddressItemView item) {
            ;
        }

        @Override
        public void onTextInAddressBarChange(AddressItemView item, String finalText) {
            ;
        }

        @Override
        public void onStartEditingAddressBar(AddressItemView item) {
            ;
        }

        @Override
        public void onRightIconButtonPressed(AddressItemView item, boolean addressbarConsumedAction) {
            ;
        }
    };
    private String hint;
    private TrTextView prefixTextView;
    // view used by default in not editable mode
    private TrTextView addressTextViewForDisplaying;
    // view used in editable mode
    private TrEditText addressEditText;
    /**
     * Null when the row is inflated through the two-argument constructor; init then sets no
     * prefix.
     */
    private AddressItemType type;
    private ImageView iconView;
    private Animation animationToShowRightIcon;
    private Animation animationToHideRightIcon;
    private RelativeLayout iconWrapper;
    /**
     * The icon last requested through setRightIcon, so a repeated request for the same type does
     * nothing.
     */
    private RightIconType presentIconType = RightIconType.NO_ICON;
    private LSAddressItemTextChange textEditingCallback;
    /**
     * Duration in milliseconds of both the show and hide height animations.
     */
    public static final int ANIMATION_ITEM_DURATION = 250;
    /**
     * The last value given to setAddress, including null; setEditable renders it again.
     */
    private Ws_Address address;
    /**
     * Holds the debounced text-change subscription made in init until the view is detached.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * hint and type must be assigned before init, which reads both to fill the prefix and the
     * hints.
     */
    public AddressItemView(Context context, AddressItemType type, String hint) {
        super(context);
        this.hint = hint;
        this.type = type;
        init();
    }

    /**
     * Leaves type and hint null, so the row has no prefix and no hint text.
     */
    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressItemType getType() {
        return type;
    }

    public EditText getTextEditView() {
        return addressEditText;
    }

    /**
     * True between setEditable and setNotEditable; gates text forwarding in afterTextChanged and
     * the start-editing callback in setAnimationRunning.
     */
    private boolean isInAutocompleteEditableMode = false;
    /**
     * Set by the height animators; while it is true, afterTextChanged forwards nothing.
     */
    private boolean animationRunning = false;

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    /**
     * Every call in edit mode moves the caret to the end and posts onStartEditingAddressBar 50 ms
     * later, whether the flag goes on or off. During showWithAnimation that happens at the start,
     * on every frame past half height, and at the end.
     */
    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
        if (isInAutocompleteEditableMode) {
            addressEditText.setSelection(addressEditText.getText().length());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (addressEditText != null && addressEditText.getText().toString() != null) {
                        getTextEditingCallback().onStartEditingAddressBar(AddressItemView.this);
                    }
                }
            }, 50);
        }
    }

    /**
     * false makes the prefix and display text INVISIBLE, which keeps their layout space, and
     * removes the icon wrapper; the edit text is left as it is.
     */
    private void prepareViewForAnimation(boolean itemIsNotNull) {
        prefixTextView.setVisibility(itemIsNotNull ? VISIBLE : INVISIBLE);
        addressTextViewForDisplaying.setVisibility(itemIsNotNull ? VISIBLE : INVISIBLE);
        if (!itemIsNotNull) {
            iconWrapper.setVisibility(GONE);
        }
    }

    public LSAddressItemTextChange getTextEditingCallback() {
        return textEditingCallback == null ? DEFAULT_CALLBACK : textEditingCallback;
    }

    /**
     * Also registers the listener on the display text view so taps on that child reach it; this is
     * skipped while the child does not yet exist.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (addressTextViewForDisplaying != null) {
            addressTextViewForDisplaying.setOnClickListener(l);
        }
        super.setOnClickListener(l);
    }

    public void setTextEditingCallback(LSAddressItemTextChange textEditingCallback) {
        this.textEditingCallback = textEditingCallback;
    }

    /**
     * Collapses the row at once with height 0 and GONE; unlike hideWithAnimation it leaves
     * presentIconType and animationRunning unchanged.
     */
    public void hide() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);
        setVisibility(View.GONE);
        iconWrapper.setVisibility(View.GONE);
    }

    /**
     * Returns at once for a GONE row. Otherwise the height shrinks from 50dp, the same height init
     * gives, to 0 over 250 ms, and alpha follows height divided by 50dp: at 3x density, a 75px
     * frame of 150px gives alpha 0.5.
     */
    public void hideWithAnimation() {

        int visibility = getVisibility();

        if (visibility == View.GONE) {
            return;
        }

        Logger.print(TAG, "hideWithAnimation for item " + getType());

        // Only the record is reset, because the wrapper is hidden by prepareViewForAnimation
        // instead. A later DELETE_ICON or AIRPORT_ICON request therefore shows the icon again
        // rather than being ignored as unchanged.
        presentIconType = RightIconType.NO_ICON;

        final float destination = DisplayUtils.dp2pixel(getContext(), 50);
        ValueAnimator hidingValueAnimator = ValueAnimator.ofFloat(destination, 0);
        hidingValueAnimator.setDuration(ANIMATION_ITEM_DURATION);
        hidingValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) ((Float) animation.getAnimatedValue()).floatValue();
                setLayoutParams(layoutParams);
                setAlpha((int) ((Float) animation.getAnimatedValue()).floatValue() / destination);
            }
        });

        hidingValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Children are hidden before the first frame so they are not drawn squeezed while
                // the height shrinks.
                prepareViewForAnimation(false);
                setAnimationRunning(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending GONE is what lets the visibility check in showWithAnimation let the next
                // show through.
                setVisibility(GONE);
                iconWrapper.setVisibility(GONE);
                setAnimationRunning(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimationRunning(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ;
            }
        });

        hidingValueAnimator.start();
    }

    /**
     * Returns at once for a VISIBLE row, so it runs only from INVISIBLE or GONE. The height grows
     * from 0 to 50dp over 250 ms.
     */
    public void showWithAnimation() {

        int visibility = getVisibility();

        if (visibility == View.VISIBLE) {
            return;
        }

        Logger.print(TAG, "showWithAnimation for item " + getType());

        final float destination = DisplayUtils.dp2pixel(getContext(), 50);
        ValueAnimator hidingValueAnimator = ValueAnimator.ofFloat(0, destination);
        hidingValueAnimator.setDuration(ANIMATION_ITEM_DURATION);
        hidingValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) ((Float) animation.getAnimatedValue()).floatValue();
                setLayoutParams(layoutParams);

                // Clears the running flag once the height passes half of the target. At 3x density
                // the target is 150px, so from the first frame above 75px the row forwards typed
                // text again, before the animation ends.
                if (destination / 2 < (int) (((Float) animation.getAnimatedValue()).floatValue())) {
                    setAnimationRunning(false);
                }
            }
        });

        hidingValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset because hideWithAnimation ends with it at 0; VISIBLE is set first
                // so the growing height is drawn.
                setVisibility(VISIBLE);
                prepareViewForAnimation(true);
                setAnimationRunning(true);
                setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationRunning(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimationRunning(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ;
            }
        });

        hidingValueAnimator.start();
    }

    /**
     * Builds every child in code. The row is 50dp tall with 10dp side margins and a 2dp top
     * margin. The prefix takes the left 90dp, and both text views start after the same 90dp
     * margin.
     */
    private void init() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(getContext(), 50));
        layoutParams.setMargins((int) DisplayUtils.dp2pixel(getContext(), 10), (int) DisplayUtils.dp2pixel(getContext(), 2), (int) DisplayUtils.dp2pixel(getContext(), 10), 0);

        // AddressItemView itself
        setBackgroundResource(R.drawable.address_bar_border_radius_shape);
        setLayoutParams(layoutParams);

        // Prefix
        prefixTextView = new TrTextView(getContext());
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 90),
                LayoutParams.MATCH_PARENT));
        prefixTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(prefixTextView);
        if (getType() != null) {
            prefixTextView.setTrText(getType().prefix);
        }

        // Editable address text field
        addressEditText = new TrEditText(getContext());
        addressEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addressEditText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        addressEditText.setTextSize(17);
        addressEditText.setSingleLine(true);
        addressEditText.setTrHint(hint);
        final AddressItemView thisRef = this;

        // Minimum pause, in milliseconds, that the debounce below waits after the last change
        // before it emits.
        long autocompleteDelay = AppState.getInitParameters(getContext()).getMobileAutocompleteDelay();

        // Only the last event of a burst of typing gets through. RxJava's time-based debounce
        // emits on its computation scheduler, so afterTextChanged runs off the main thread and
        // hands its result back through handler.
        Disposable disposable2 = RxTextView.afterTextChangeEvents(addressEditText).debounce(autocompleteDelay, TimeUnit.MILLISECONDS).subscribe((rxEvent) -> {
            thisRef.afterTextChanged(rxEvent);
        });

        compositeDisposable.add(disposable2);

        addressEditText.setOnFocusChangeListener(this);
        // Focusing the field selects its whole text, so the first key typed replaces it.
        addressEditText.setSelectAllOnFocus(true);
        RelativeLayout.LayoutParams textEditViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textEditViewLayoutParams.leftMargin = (int) DisplayUtils.dp2pixel(getContext(), 90);
        addressEditText.setLayoutParams(textEditViewLayoutParams);
        addressEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Consumes the ENTER key-down so that press goes no further; the key-up and other keys
        // pass through.
        addressEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
        addView(addressEditText);

        // Not editable address text field
        addressTextViewForDisplaying = new TrTextView(getContext());
        addressTextViewForDisplaying.setTextSize(17);
        addressTextViewForDisplaying.setTrHint(hint);
        addressTextViewForDisplaying.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // The same params object as the edit text, so both fill the same area; only one of them is
        // VISIBLE at a time.
        addressTextViewForDisplaying.setLayoutParams(textEditViewLayoutParams);
        addressTextViewForDisplaying.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        addView(addressTextViewForDisplaying);

        // Icon wrapper
        iconWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams iconWrapperLayoutParams = new RelativeLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 40), LayoutParams.MATCH_PARENT);
        // Pinned to the right edge at 40dp wide, on top of the right end of the text views.
        iconWrapperLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        iconWrapper.setLayoutParams(iconWrapperLayoutParams);

        // Airport posible icon
        iconView = new ImageView(getContext());
        // Initial image, shown only once setRightIcon makes the wrapper visible.
        iconView.setImageBitmap(IconUtils.loadIcon(getContext(), "airport_search.png",
                (int) DisplayUtils.dp2pixel(getContext(), 24), (int) DisplayUtils.dp2pixel(getContext(), 24), IconUtils.ScaleMode.BY_HEIGHT));
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setAlpha(0.8f);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.rightMargin = (int) DisplayUtils.dp2pixel(getContext(), 8);
        iconView.setLayoutParams(iconLayoutParams);
        iconLayoutParams.addRule(RelativeLayout.RIGHT_OF, addressEditText.getId());

        // Stays hidden until setRightIcon requests an icon.
        iconWrapper.setVisibility(GONE);

        // Listening events for icon
        iconView.setOnClickListener(this);
        iconWrapper.setOnClickListener(this);

        iconWrapper.addView(iconView);

        addView(iconWrapper);

        // By default item is not editable
        setNotEditable();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Does not clear focus or hide the keyboard; removeFocus does that.
     */
    public void setNotEditable() {
        isInAutocompleteEditableMode = false;
        addressTextViewForDisplaying.setEnabled(true);
        addressTextViewForDisplaying.setVisibility(View.VISIBLE);
        addressEditText.setVisibility(View.GONE);
    }

    /**
     * Order matters. The edit text is made VISIBLE before setAddress, because setAddress skips
     * GONE views, and force bypasses its focus check. The text written there is then cleared by
     * setTrText(""), which leaves the hint and an empty field while the stored address stays. That
     * clearing is itself a text change and can be forwarded as an empty query.
     */
    public void setEditable() {
        isInAutocompleteEditableMode = true;
        addressTextViewForDisplaying.setEnabled(false);
        addressEditText.setVisibility(View.VISIBLE);
        setAddress(getAddress(), true);
        addressTextViewForDisplaying.setVisibility(View.GONE);
        // Editable address text field
        addressEditText.requestFocus();
        addressEditText.setTrHint(hint);
        addressEditText.setTrText("");
        showKeyBoard();
    }


    /**
     * Nastaveni adresy
     *
     * @param force true - i kdyz ma editovatelny field fokus
     */
    public void setAddress(Ws_Address address, boolean force) {

        // With the edit text focused and force false, the call is ignored and the stored address
        // is not updated, so text being typed is not overwritten.
        if (addressEditText.hasFocus() && !force) {
            return;
        }

        // A null address shows the hint in the display view and empties the edit text; the pickup
        // row also drops its prefix, while other rows keep theirs.
        if (address == null) {
            prefixTextView.setTrText(type.prefix);
            if (addressTextViewForDisplaying.getVisibility() != View.GONE) {
                addressTextViewForDisplaying.setTrText(hint);
            }
            if (addressEditText.getVisibility() != View.GONE) {
                addressEditText.setText("");
            }
            if (AddressItemType.PICK_UP_ADDRESS_ITEM == type) {
                prefixTextView.setTrText("");
            }
        } else {
            // The (int) cast drops any fraction, so 3.7 hours shows "By the hours, 3 hours". Only
            // the display view is written, whatever its visibility, the prefix is left as it is,
            // and the delete icon is requested.
            if (address.isBthAddress()) {
                addressTextViewForDisplaying.setTrText("By the hours, " + (int) address.getHours() + " hours");
                setRightIcon(RightIconType.DELETE_ICON);
            } else {
                prefixTextView.setTrText(type.prefix);
                if (addressEditText.getVisibility() != View.GONE) {
                    // Airport addresses show the airport field; the pickup row adds airline,
                    // flight, terminal and meet-and-greet details through getPuAirportString.
                    if (address.getAirport() != null) {
                        if (getType() == AddressItemType.PICK_UP_ADDRESS_ITEM) {
                            addressEditText.setTrText(getPuAirportString(address));
                        } else {
                            addressEditText.setTrText(address.getAirport());
                        }
                    } else {
                        addressEditText.setTrText(address.getShortAddress());
                    }
                }
                if (addressTextViewForDisplaying.getVisibility() != View.GONE) {
                    if (address.getAirport() != null) {
                        if (getType() == AddressItemType.PICK_UP_ADDRESS_ITEM) {
                            addressTextViewForDisplaying.setTrText(getPuAirportString(address));
                        } else {
                            addressTextViewForDisplaying.setTrText(address.getAirport());
                        }
                    } else if (!address.isPrecise() && AppState.getInitParameters(getContext()).isMobileShowCoordinatesOnUnnamedRoad()) {
                        String addressStr = "";
                        DecimalFormat df = new DecimalFormat("#.000000");
                        if (!address.isAsDirected()) {
                            addressStr = df.format(address.getLat()) + ", " + df.format(address.getLon());
                        }
                        addressTextViewForDisplaying.setTrText(addressStr);
                    } else {
                        addressTextViewForDisplaying.setTrText(address.getDisplayString());
                    }
                }
            }
        }
        // Stored after rendering, null included; only the focus guard above skips this.
        this.address = address;
    }


    /**
     * Builds, for example, airport "ABC", airline code "XY", flight "100", terminal "T4" and
     * inside true into "ABC, XY-100, T4/" plus the translated "Inside". The airline code wins over
     * the airline name. A name containing "?" is dropped together with its flight, and a blank
     * flight adds nothing.
     */
    private String getPuAirportString(Ws_Address address) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(address.getAirport());

        if (!StringUtils.isNullOrEmpty(address.getAirlineCd()) || !StringUtils.isNullOrEmpty(address.getAirline())) {
            String airline;
            if (StringUtils.isNullOrEmpty(address.getAirlineCd())) {
                airline = address.getAirline();
            } else {
                airline = address.getAirlineCd();
            }
            if (airline != null && !airline.contains("?")) {
                stringBuilder.append(", ");
                stringBuilder.append(airline);
                if (address.getFlight() != null && !address.getFlight().trim().isEmpty()) {
                    stringBuilder.append("-");
                    stringBuilder.append(address.getFlight());
                }
            }
        }

        if (!StringUtils.isNullOrEmpty(address.getTerminal())) {
            stringBuilder.append(", ");
            stringBuilder.append(address.getTerminal());
        }

        String meetAndGreetPart = "";

        // When meet-and-greet is enabled there is always a suffix: Inside if getInside is true,
        // else Track if the type is "T", else Outside.
        if (AppState.getInitParameters(getContext()).isMeetAndGreetEnabled()) {

            TranslationManager tm = TranslatorFactory.getTranslationManager();

            if (address.getInside() != null && address.getInside()) {
                meetAndGreetPart = "/" + tm.getTranslation(AppState.getCurrentLangCode(getContext()), "Inside");
            } else if (address.getInsidePUType() != null && address.getInsidePUType().equals("T")) {
                meetAndGreetPart = "/" + tm.getTranslation(AppState.getCurrentLangCode(getContext()), "Track");
            } else {
                meetAndGreetPart = "/" + tm.getTranslation(AppState.getCurrentLangCode(getContext()), "Outside");
            }
        }

        stringBuilder.append(meetAndGreetPart);

        return stringBuilder.toString();
    }

    public Ws_Address getAddress() {
        return address;
    }

    /**
     * Runs after the debounce. Text is forwarded only while the edit text has focus, the row is in
     * edit mode and no height animation runs. An empty query waits 350 ms more than others, and
     * handler delivers the callback on its own thread.
     */
    private void afterTextChanged(final TextViewAfterTextChangeEvent event) {
        if (addressEditText.hasFocus() && isInAutocompleteEditableMode && !isAnimationRunning()) {

            int delayToWaitIfReallyNoTextInQuery = 0;
            boolean emptyText = event.getEditable().length() == 0;
            if (emptyText) {
                delayToWaitIfReallyNoTextInQuery = 350;
            }

            handler.postDelayed(() -> getTextEditingCallback().onTextInAddressBarChange(AddressItemView.this, event.getEditable().toString()), delayToWaitIfReallyNoTextInQuery);

        }
    }

    /**
     * Only loss of focus is reported; gaining focus triggers nothing here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            getTextEditingCallback().onTextStopEditingInAddressBar(AddressItemView.this);
        }
    }

    /**
     * Nastaveni letiste
     */
    public void setAirport(Ws_AirportInfo airport, boolean force) {
        // The same focus guard as setAddress, checked first so no Ws_Address is built for a call
        // that will be ignored.
        if (addressEditText.hasFocus() && !force) {
            return;
        }

        // Carries the airport coordinates, uses the code as the airport field, which setAddress
        // shows, and uses toString() as the address text.
        Ws_Address address = new Ws_Address();
        address.setLat(airport.getLatitude());
        address.setLon(airport.getLongitude());
        address.setAirport(airport.getCode());
        address.setAddress(airport.toString());
        setAddress(address, force);
    }

    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(addressEditText, 0);
    }

    /**
     * Clears focus, which fires onFocusChange and its stop-editing callback, then hides the soft
     * keyboard for this window.
     */
    public void removeFocus() {
        addressEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
    }

    private void showIconWithAnimation() {
        iconWrapper.setVisibility(View.VISIBLE);
        iconView.startAnimation(getAnimationToShowRightIcon());
    }

    /**
     * Disabled rows ignore taps. Focus is cleared before it is read, so the flag reports whether
     * the edit text still holds focus afterwards.
     */
    @Override
    public void onClick(View v) {
        if (this.isEnabled()) {
            removeFocus();
            boolean focus = addressEditText.hasFocus();
            getTextEditingCallback().onRightIconButtonPressed(AddressItemView.this, focus);
        }
    }

    /**
     * Loaded once on first use and reused for every later show.
     */
    private Animation getAnimationToShowRightIcon() {
        if (animationToShowRightIcon == null) {
            animationToShowRightIcon = AnimationUtils.loadAnimation(getContext(), R.anim.show_icon_with_scale_animation);
        }
        return animationToShowRightIcon;
    }

    /**
     * Loaded once; its end listener hides the wrapper, so the wrapper disappears only after the
     * scale-out has finished.
     */
    private Animation getAnimationToHideRightIcon() {
        if (animationToHideRightIcon == null) {
            animationToHideRightIcon = AnimationUtils.loadAnimation(getContext(), R.anim.hide_icon_with_scale_animation);
            animationToHideRightIcon.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iconWrapper.setVisibility(View.GONE);
                }
            });
        }
        return animationToHideRightIcon;
    }

    /**
     * Only the pickup row drops its icon; other rows are left unchanged.
     */
    public void setToInactiveOrShowAll() {
        if (type == AddressItemType.PICK_UP_ADDRESS_ITEM) {
            setRightIcon(RightIconType.NO_ICON);
        }
    }

    /**
     * Loads the named asset at 24dp and plays the scale-in; a null name does nothing.
     */
    private void setRightIconAndShowIt(String iconName) {
        if (iconName != null) {
            iconView.setImageBitmap(IconUtils.loadIcon(getContext(), iconName, (int) DisplayUtils.dp2pixel(getContext(), 24),
                    (int) DisplayUtils.dp2pixel(getContext(), 24), IconUtils.ScaleMode.BY_HEIGHT));
            showIconWithAnimation();
        }
    }

    public RightIconType getRightIconType() {
        return presentIconType;
    }

    /**
     * The type is recorded before animating, so a repeat request is ignored even while an
     * animation runs. NO_ICON plays the hide animation, and the other types load their own image.
     */
    public void setRightIcon(RightIconType iconType) {
        if (presentIconType != iconType) {
            presentIconType = iconType;
            switch (iconType) {
                case NO_ICON: {
                    iconView.startAnimation(getAnimationToHideRightIcon());
                    break;
                }
                case DELETE_ICON: {
                    setRightIconAndShowIt(iconType.iconName);
                    break;
                }
                case AIRPORT_ICON: {
                    setRightIconAndShowIt(iconType.iconName);
                    break;
                }
            }
        }

    }

    /**
     * Disposes the debounced text subscription made in init, which ends text forwarding for this
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeDisposable.clear();
    }

    /**
     * The callback set through setTextEditingCallback; until one is set, DEFAULT_CALLBACK receives
     * every event.
     */
    interface LSAddressItemTextChange {

        void onTextStopEditingInAddressBar(AddressItemView item);

        void onTextInAddressBarChange(AddressItemView item, String finalText);

        void onStartEditingAddressBar(AddressItemView item);

        /**
         * The flag carries the edit text's focus as read in onClick, after focus has been cleared.
         */
        void onRightIconButtonPressed(AddressItemView item, boolean addressbarConsumedAction);
    }

    /**
     * Each type carries the prefix that init and setAddress put in the label.
     */
    public static enum AddressItemType {

        PICK_UP_ADDRESS_ITEM("From: "),
        DROP_OFF_ADDRESS_ITEM("To: "),
        STOP_ADDRESS_ITEM("Stop: ");

        public final String prefix;

        private AddressItemType(String prefix) {
            this.prefix = prefix;
        }
    }

    /**
     * iconName is the asset that setRightIconAndShowIt loads; NO_ICON's empty name never reaches
     * it, because setRightIcon hides the icon instead.
     */
    enum RightIconType {
        DELETE_ICON("delete_black.png"), AIRPORT_ICON("airport_search.png"), NO_ICON("");


        public final String iconName;

        private RightIconType(String iconName) {
            this.iconName = iconName;
        }
    }
}
