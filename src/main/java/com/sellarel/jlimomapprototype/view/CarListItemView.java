/*
 * A card that shows one car class, built by inflating car_class_item_layout into itself and
 * keeping the child views it needs. Call setCarClassData first: it fills in the image, the
 * description and the passenger and luggage counts with their icons, and wires the info icon to a
 * CarClassInfoDlg. setViewSelected swaps the rounded backgrounds of two nested containers to mark
 * a selection. setEmpty turns the card into a blank placeholder, and from then on selection calls
 * are ignored. The info icon stays hidden until showInfoButton(true) is called.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.CarClassInfoDlg;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.car.Ws_CarClass;

import java.text.DecimalFormat;

public class CarListItemView extends RelativeLayout {

    private IconView carClassImage;
    private TrRobotoTextView carClassDescTV, passCapacityTV, luggCapacityTV;
    private TrTextView perHourRateTv;
    /**
     * Holds the last value passed to setViewSelected, and isViewSelected returns it; it stays
     * unchanged once the card is empty.
     */
    private boolean isSelected = false;

    private Ws_CarClass carClassData = null;
    private IconView moreInfoIcon;
    private RelativeLayout parentView, subParentView;
    /**
     * setEmpty sets this and nothing in this class clears it, so an empty card stays empty and
     * ignores later selection calls.
     */
    private boolean isEmpty = false;
    public CarListItemView(Context context) {
        super(context);
        init();

    }

    public CarListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void init(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children under this
        // RelativeLayout, and the returned view is this view, so the lookups below search this
        // card.
        RelativeLayout view = (RelativeLayout)  inflater.inflate(R.layout.car_class_item_layout,this);

        parentView = (RelativeLayout)view.findViewById(R.id.cli_parent_view);
        subParentView = (RelativeLayout) view.findViewById(R.id.cli_subparent_view);

        carClassImage = (IconView) view.findViewById(R.id.cli_car_class_image);
        carClassDescTV = (TrRobotoTextView) view.findViewById(R.id.cli_car_class_desc);
        moreInfoIcon = (IconView) view.findViewById(R.id.cli_more_info);
        passCapacityTV = (TrRobotoTextView) view.findViewById(R.id.cli_pass_capacity_tv);
        luggCapacityTV = (TrRobotoTextView) view.findViewById(R.id.cli_lugg_capacity_tv);
        perHourRateTv = (TrTextView) view.findViewById(R.id.cli_by_hour_for_new_ui_only);

        // setCarClassData gives the icon an image but leaves it hidden, so callers must also call
        // showInfoButton(true) for it to appear.
        moreInfoIcon.setVisibility(View.GONE);//hidden by default

    }
    public void setPricePerHourForNewUIDialog(double price){
        if(perHourRateTv != null){

            perHourRateTv.setVisibility(View.VISIBLE);
            // The "0.#" pattern keeps at most one decimal place and drops a trailing zero, so 40.0
            // becomes "40$/Hr" and 37.5 becomes "37.5$/Hr".
            DecimalFormat df = new DecimalFormat("0.#");
            perHourRateTv.setText(df.format(price)+"$/Hr");
        }
    }
    public void setCarClassData(final Ws_CarClass carClassData) {

        // A null argument changes nothing, so the card keeps its earlier data and views.
        if(carClassData == null)
            return;

        this.carClassData = carClassData;

        // The image is replaced only when a server path exists; otherwise the image view keeps
        // whatever it showed before.
        if(carClassData.getIcon()!= null && carClassData.getIcon().getServerPath()!=null)
            carClassImage.setIcon(carClassData.getIcon().getServerPath());

        carClassDescTV.setTrText(carClassData.getCarClassDesc());


        moreInfoIcon.setIcon("rs_more_info.png");
        //Capacity
        passCapacityTV.setTrText(String.valueOf(carClassData.getPassangerQty()));
        luggCapacityTV.setTrText(String.valueOf(carClassData.getLuggageQty()));


        // The 50dp icon size is converted to pixels and truncated to an int before it is passed
        // on; the luggage icon below uses the same size.
        IconUtils.setTextViewIcon(getContext(),
                passCapacityTV,
                "setting_passengers.png",
                IconUtils.loadIcon(getContext(),"setting_passengers.png"),
                (int)DisplayUtils.dp2pixel(getContext(), 50),
                IconUtils.ButtonIconPlace.LEFT);

        IconUtils.setTextViewIcon(getContext(),
                luggCapacityTV,
                "setting_luggage.png",
                IconUtils.loadIcon(getContext(),"setting_luggage.png"),
                (int)DisplayUtils.dp2pixel(getContext(), 50),
                IconUtils.ButtonIconPlace.LEFT);


        moreInfoIcon.setIcon("rs_more_info.png");
        // The listener captures the final parameter and not the field, so the dialog shows the
        // data from this call; each call replaces the previous listener.
        moreInfoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CarClassInfoDlg dlg = new CarClassInfoDlg(CarListItemView.this.getContext());
                dlg.show(carClassData);
            }
        });

        // postInvalidate only asks for a redraw, so it can also be called from a thread other than
        // the UI thread.
        this.postInvalidate();
    }

    public void setViewSelected(boolean isSelected){

        // Once setEmpty has run, the backgrounds and the isSelected flag are left untouched.
        if(isEmpty)
            return;

        // The outer container gets the company-coloured shape when selected and the grey shape
        // otherwise; the inner one switches between the company shape and the plain
        // round_corners_shape.
        DisplayUtils.setBackground( parentView,
                isSelected ?
                        getContext().getResources().getDrawable(R.drawable.round_corners_shape_company_5dp)
                        :
                        getContext().getResources().getDrawable(R.drawable.round_corners_shape_grey_5dp) );


        DisplayUtils.setBackground( subParentView,
                isSelected ?
                        getContext().getResources().getDrawable(R.drawable.round_corners_shape_company_5dp)
                        :
                        getContext().getResources().getDrawable(R.drawable.round_corners_shape) );


        this.isSelected = isSelected;
        this.postInvalidate();

    }

    public boolean isViewSelected(){
        return isSelected;
    }

    public Ws_CarClass getCarClassData(){ return carClassData; }

    public void showInfoButton(boolean canShow) {

        moreInfoIcon.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }
    /**
     * Clears the outer background and hides every content view; nothing in this class shows them
     * again or clears isEmpty.
     */
    public void setEmpty() {
        isEmpty = true;
        DisplayUtils.setBackground(parentView, null);
        subParentView.setVisibility(View.GONE);
        carClassImage.setVisibility(View.GONE);

        carClassDescTV.setVisibility(View.GONE);
        moreInfoIcon.setVisibility(View.GONE);
        passCapacityTV.setVisibility(View.GONE);
        luggCapacityTV.setVisibility(View.GONE);

    }
}
