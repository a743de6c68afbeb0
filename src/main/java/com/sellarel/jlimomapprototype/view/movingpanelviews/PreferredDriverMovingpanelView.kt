/*
 * A FrameLayout that inflates the preferred driver panel layout into itself and exposes that
 * layout's TrTextView.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.view.TrTextView

class PreferredDriverMovingpanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    lateinit var preferredDriverTextView:TrTextView

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.preferred_driver_moving_panel_view, this)
        // This lookup must come after the inflate call, because the view exists only once
        // inflated; the !! throws if the layout has no view with this id.
        preferredDriverTextView = findViewById<TrTextView>(R.id.preferred_driver_text_view)!!
    }
}
