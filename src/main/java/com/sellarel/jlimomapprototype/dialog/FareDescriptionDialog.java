/*
 * Builds and shows a reusable dialog that breaks a fare down into labelled money rows, with an
 * optional total line and explanatory notes. The constructor inflates the layout once, caches its
 * views and creates the Dialog. Each show overload then sets view visibility for its input, fills
 * the list through a matching buildAdapter, shows the dialog and stretches its window to the
 * display width. The same Dialog and views serve every call, so any visibility a call does not set
 * keeps whatever the previous call left. Some buildAdapter overloads also write the total text as
 * a side effect.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.fare.FareDescriptionAdapter;
import com.sellarel.jlimomapprototype.adapter.fare.FareDescriptionItem;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_FareItem;

import java.util.ArrayList;
import java.util.List;

public class FareDescriptionDialog {

    public static final String TAG = "com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog";

    /**
     * Created once in init() and reused by every show call; dismissing it does not discard it.
     */
    private Dialog dialog;

    private final Context context;

    private TrButton yesButton;
    /**
     * Holds one row per fare component; its adapter is replaced on every show call.
     */
    private ListView fareLV;
    private TrTextView totalTV;
    /**
     * Generic explanation text, visible only when no fare is supplied.
     */
    private TrTextView estimateFareExp;
    /**
     * Starred note below the list; the full show overload fills it and decides whether it is
     * visible.
     */
    private TrTextView estimatedFare2;
    private TrTextView totalTitle;
    private View fareSeparator;

    protected Context getContext() {
        return context;
    }

    /**
     * All inflation and wiring happen here, so the context must be able to inflate views and host
     * a Dialog before show is called.
     */
    public FareDescriptionDialog(Context context) {
        this.context = context;
        init();
    }


    private void init() {

        // Inflated without a parent, so the root's XML layout params are not applied; the dialog's
        // own window sizing in show decides the width.
        android.widget.RelativeLayout layout = (android.widget.RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_fare_description, null);

        yesButton = (TrButton) layout.findViewById(R.id.fd_dlg_yes_btn);
        fareLV = (ListView) layout.findViewById(R.id.fd_fare_desc_list);
        totalTV = (TrTextView) layout.findViewById(R.id.fd_total_tv);
        fareSeparator = layout.findViewById(R.id.fd_fare_separator);
        estimateFareExp = (TrTextView) layout.findViewById(R.id.fd_dlg_estimate_warning);
        totalTitle = (TrTextView) layout.findViewById(R.id.fd_total_title);
        estimatedFare2 = (TrTextView) layout.findViewById(R.id.fd_dlg_estimate_2);

        // Removes the ListView's default separators between fare rows.
        fareLV.setDivider(null);

        dialog = new Dialog(getContext());
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the dialog, so a later show call can display the same instance again.
                dialog.dismiss();
            }
        });
    }

    /**
     * A non-null fareItemList replaces the rows built from fare. simplifiedList drops several rows
     * and switches the fallback total to the subtotal. noTotal hides the total line, and
     * showEstimatedFare toggles the starred note.
     */
    public void show(final Ws_Fare fare, boolean showEstimatedFare, boolean simplifiedList, boolean noTotal, List<Ws_FareItem> fareItemList) {
        if (dialog != null) {
            estimateFareExp.setTrText(Config.getFareDescriptionText());

            // Server-supplied additional info takes the place of the configured text in the note,
            // so "Tolls estimated" becomes "* Tolls estimated".
            if (fare != null && fare.getAdditionalInfo() != null) {
                estimatedFare2.setTrText("* " + fare.getAdditionalInfo());
            } else {
                estimatedFare2.setTrText("* " + Config.getFareDescriptionText());
            }

            // If fare is non-null but a cached view is null, neither branch runs and the views
            // keep their previous state.
            if (fareLV != null && totalTV != null && fare != null) {
                fareLV.setVisibility(View.VISIBLE);
                fareSeparator.setVisibility(View.VISIBLE);
                estimateFareExp.setVisibility(View.GONE);

                if (fareItemList != null) {
                    fareLV.setAdapter(buildAdapter(fareItemList));
                } else {
                    fareLV.setAdapter(buildAdapter(fare, simplifiedList));
                }

                if (!noTotal) {
                    totalTitle.setVisibility(View.VISIBLE);
                    totalTV.setVisibility(View.VISIBLE);

                    // A positive total car price always wins. Otherwise, with totalCarPrice 0,
                    // simplifiedList true and subTotal 85.5, the text is "$85.50". String.format
                    // uses the default locale, so the decimal separator can differ by device.
                    if (fare.getTotalCarPrice() > 0) {
                        totalTV.setTrText("$" + String.format("%.2f", fare.getTotalCarPrice()));
                    } else {
                        totalTV.setTrText("$" + String.format("%.2f", simplifiedList ? fare.getSubTotal() : fare.getTotal()));
                    }

                } else {
                    totalTitle.setVisibility(View.GONE);
                    totalTV.setVisibility(View.GONE);
                }
                if (showEstimatedFare) {
                    estimatedFare2.setVisibility(View.VISIBLE);
                } else {
                    estimatedFare2.setVisibility(View.GONE);
                }

            } else if (fare == null) {
                // With no fare, only the generic explanation is left visible.
                fareLV.setVisibility(View.GONE);
                totalTV.setVisibility(View.GONE);
                fareSeparator.setVisibility(View.GONE);
                totalTitle.setVisibility(View.GONE);
                estimateFareExp.setVisibility(View.VISIBLE);
                estimatedFare2.setVisibility(View.GONE);
            }

            // The window is resized after show(), so the full-width layout replaces the dialog's
            // default width.
            dialog.show();

            Point displaySize = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), displaySize);
            Window window = dialog.getWindow();
            // The width comes from displaySize.x and the height wraps the content.
            window.setLayout(displaySize.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * In the non-null branch, this overload leaves the visibility of totalTitle, totalTV and
     * estimatedFare2 unchanged, so they keep the state set by an earlier call.
     */
    public void show(final Ws_CarPrice fare) {
        if (dialog != null) {
            if (fareLV != null && totalTV != null && fare != null) {
                fareLV.setVisibility(View.VISIBLE);
                fareSeparator.setVisibility(View.VISIBLE);
                estimateFareExp.setVisibility(View.GONE);

                // buildAdapter also sets the total text to the collect amount, which is why
                // totalTV must be non-null here.
                fareLV.setAdapter(buildAdapter(fare));
            } else if (fare == null) {
                fareLV.setVisibility(View.GONE);
                totalTV.setVisibility(View.GONE);
                fareSeparator.setVisibility(View.GONE);
                totalTitle.setVisibility(View.GONE);
                estimateFareExp.setVisibility(View.VISIBLE);
                estimatedFare2.setVisibility(View.GONE);
            }
            dialog.show();
            Point displaySize = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), displaySize);
            Window window = dialog.getWindow();
            window.setLayout(displaySize.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same flow as the car-price overload. The rows come from the base fare and the collect
     * discount, and the total comes from the collected amount.
     */
    public void show(final Ws_Fare fare) {
        if (dialog != null) {
            if (fareLV != null && totalTV != null && fare != null) {
                fareLV.setVisibility(View.VISIBLE);
                fareSeparator.setVisibility(View.VISIBLE);
                estimateFareExp.setVisibility(View.GONE);
                fareLV.setAdapter(buildAdapter(fare));
            } else if (fare == null) {
                fareLV.setVisibility(View.GONE);
                totalTV.setVisibility(View.GONE);
                fareSeparator.setVisibility(View.GONE);
                totalTitle.setVisibility(View.GONE);
                estimateFareExp.setVisibility(View.VISIBLE);
                estimatedFare2.setVisibility(View.GONE);
            }

            dialog.show();
            Point displaySize = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), displaySize);
            Window window = dialog.getWindow();
            window.setLayout(displaySize.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds each component in this fixed order, and only when its amount is above zero. Discount
     * and coupon are negated so they read as deductions. simplifiedList keeps only base fare,
     * stops, waiting, meet/greet, misc, discount and fuel charge.
     */
    private ListAdapter buildAdapter(Ws_Fare fare, boolean simplifiedList) {
        List<FareDescriptionItem> fareDescriptionItemList = new ArrayList<FareDescriptionItem>();

        if (fare.getBaseFare() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Base fare", fare.getBaseFare()));

        if (fare.getStopsAmount() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Stops amount", fare.getStopsAmount()));

        if (fare.getWaitAmount() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Waiting amount", fare.getWaitAmount()));

        if (fare.getParkingAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Parking", fare.getParkingAmount()));

        if (fare.getMeetGreetAmount() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Meet/greet", fare.getMeetGreetAmount()));

        if (fare.getMiscAmount() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Misc", fare.getMiscAmount()));

        if (fare.getTollsAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Tolls", fare.getTollsAmount()));

        if (fare.getDiscountAmount() > 0)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Discount", -fare.getDiscountAmount()));

        if (fare.getGratuityAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Gratuity", fare.getGratuityAmount()));

        if (fare.getCouponAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Coupon", -fare.getCouponAmount()));

        // The percentage is multiplied by 100 and prefixed, so 0.25 gives "25.0% NYS Fund".
        // Without a percentage, the label starts with a space.
        if (fare.getNysFundAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY,
                    (fare.getNysFundPct() > 0 ? fare.getNysFundPct() * 100 + "%" : "") + " NYS Fund", fare.getNysFundAmount()));

        if (fare.getVoucherChargeAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Voucher charge", fare.getVoucherChargeAmount()));

        // Fuel charge has no simplifiedList check, so it also appears in the short list.
        if (fare.getFuelChargeAmt() > 0) //shows in simplifiedList
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Fuel charge", fare.getFuelChargeAmt()));

        if (fare.getTaxAmount() > 0 && !simplifiedList) {
            // Uses the same percentage pattern as the NYS fund row, so a tax percentage of 0.5
            // labels the row "50.0% Sales tax".
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, (fare.getTaxPct() > 0 ? fare.getTaxPct() * 100 + "% " : "") + "Sales tax", fare.getTaxAmount()));
        }

        if (fare.getCcProcessingFeeAmount() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY,
                    (fare.getCcProcessingFeePct() > 0 ? fare.getCcProcessingFeePct() * 100 + "% " : "") + "CC Processing fee", fare.getCcProcessingFeeAmount()));

        if (fare.getCongestionFee() > 0 && !simplifiedList)
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Congestion fee", fare.getCongestionFee()));

        FareDescriptionAdapter fareDescriptionAdapter = new FareDescriptionAdapter(getContext(), fareDescriptionItemList);

        return fareDescriptionAdapter;
    }

    /**
     * The server-supplied items are shown as given, without the above-zero filtering used for
     * Ws_Fare fields.
     */
    private ListAdapter buildAdapter(List<Ws_FareItem> fareItems) {
        List<FareDescriptionItem> fareDescriptionItemList = getFareItemList(fareItems);
        FareDescriptionAdapter fareDescriptionAdapter = new FareDescriptionAdapter(getContext(), fareDescriptionItemList);

        return fareDescriptionAdapter;
    }

    /**
     * Any non-zero discount is listed with its sign unchanged, unlike the fare breakdown, which
     * negates a positive discount. The total text is set here rather than by the caller.
     */
    private ListAdapter buildAdapter(Ws_CarPrice carPrice) {
        List<FareDescriptionItem> fareDescriptionItemList = new ArrayList<FareDescriptionItem>();

        if (carPrice.getPrice() > 0) {
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Base fare", carPrice.getPrice()));
        }

        // Both comparisons together select any non-zero discount, whether positive or negative.
        if (carPrice.getCollectDiscountAmt() > 0 || carPrice.getCollectDiscountAmt() < 0) {
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Discount amount", carPrice.getCollectDiscountAmt()));
        }

        totalTV.setTrText("$" + String.format("%.2f", carPrice.getCollectAmt()));
        FareDescriptionAdapter fareDescriptionAdapter = new FareDescriptionAdapter(getContext(), fareDescriptionItemList);
        return fareDescriptionAdapter;
    }

    private ListAdapter buildAdapter(Ws_Fare fare) {
        List<FareDescriptionItem> fareDescriptionItemList = new ArrayList<FareDescriptionItem>();

        if (fare.getBaseFare() > 0) {
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Base fare", fare.getBaseFare()));
        }

        if (fare.getCollectDiscountAmt() != 0) {
            fareDescriptionItemList.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY, "Discount amount", fare.getCollectDiscountAmt()));
        }

        // The total is the collected amount, taken separately from the rows, so it need not equal
        // their sum.
        totalTV.setTrText("$" + String.format("%.2f", fare.getCollectedAmount()));
        FareDescriptionAdapter fareDescriptionAdapter = new FareDescriptionAdapter(getContext(), fareDescriptionItemList);
        return fareDescriptionAdapter;
    }

    /**
     * Each item becomes one row. A non-null positive percent is prefixed with no space, so percent
     * 0.5 and description "Tax" give "50.0%Tax". Zero-amount items are kept.
     */
    private List<FareDescriptionItem> getFareItemList(List<Ws_FareItem> fareItems) {
        List<FareDescriptionItem> list = new ArrayList<FareDescriptionItem>();
        for (Ws_FareItem item : fareItems) {
            list.add(new FareDescriptionItem(FareDescriptionItem.Type.MONEY,
                    (item.getPercent() != null && item.getPercent() > 0 ? item.getPercent() * 100 + "%" : "") + item.getDescription(), item.getAmount()));
        }
        return list;
    }
}
