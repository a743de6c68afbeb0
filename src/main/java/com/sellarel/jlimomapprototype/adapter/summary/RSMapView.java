/*
 * Shows a map bitmap, or a progress bar in its place while the map is not ready. showProgress
 * switches which of the two is visible, and setImageView supplies the bitmap. recycle, required by
 * IRecyclable, clears the bitmap from the image view so a later setImageView can show a new one.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.IRecyclable;
import com.sellarel.jlimomapprototype.R;

public class RSMapView extends RelativeLayout implements IRecyclable {


    private ImageView imageView;
    private ProgressBar progressBar;

    public RSMapView(Context context) {
        super(context);
        init();
    }

    public RSMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.rs_map_image_layout, this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.rs_map_progress);
        imageView = (ImageView) rootView.findViewById(R.id.rs_map_image);
    }

    public void setImageView(Bitmap mapBitmap){
        imageView.setImageBitmap(mapBitmap);
    }

    public void showProgress(boolean show){
        // true hides the image and shows the spinner, and false does the reverse, so exactly one
        // of the two is visible.
        imageView.setVisibility(show ? GONE : VISIBLE);
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void recycle() {
        if(imageView != null){
            // Only the image view's reference to the bitmap is cleared; Bitmap.recycle is not
            // called here.
            imageView.setImageBitmap(null);
        }
    }
}
