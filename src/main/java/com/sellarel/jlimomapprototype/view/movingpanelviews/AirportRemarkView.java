/*
 * An airport remark banner sizes its own height to the number of lines its text wraps to.
 * setRemarkText hides the view for empty input. Otherwise it posts a two-stage update: first it
 * shows the text at normal size, then, once the text view has laid it out, it reads the line count
 * and picks a height class of 33, 46 or 58 dp. For three or more lines it also shrinks the font
 * and caps the text at three ellipsized lines. getCurrentSize exposes the chosen class in dp.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class AirportRemarkView extends LinearLayout {

    @BindView(R.id.remark_text_view)
    TrRobotoTextView remarkTV;

    private float NORMAL_TEXT_FONT_SIZE = 19;
    private float SMALL_TEXT_FONT_SIZE = 13;

    /**
     * Starts at the one-line class, so getCurrentSize returns 33 until a laid-out remark picks
     * another.
     */
    private AirportRemarkViewSizeDP airportRemarkViewSizeDP = AirportRemarkViewSizeDP._1_LINE_SIZE_DP;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * view, and posted updates run there.
     */
    private final Handler handler = new Handler();

    public AirportRemarkView(Context context) {
        super(context);
        init();
    }

    public AirportRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.airport_remark_view, this);
        ButterKnife.bind(this, layout);
    }

    /**
     * Null or empty input clears the text as well as hiding the view. The next non-empty remark
     * then differs from "" and passes the change check below.
     */
    public void setRemarkText(String remarkText) {
        if (remarkText == null || remarkText.isEmpty()) {
            remarkTV.setTrText("");
            setVisibility(GONE);
        } else {
            String currentText = remarkTV.getText().toString();
            // The comparison ignores case, so "Gate B" after "gate b" triggers no update and no
            // resize.
            if (currentText != null && !currentText.equalsIgnoreCase(remarkText)) {
                handler.post(() -> {
                    remarkTV.setTextSize(NORMAL_TEXT_FONT_SIZE);
                    remarkTV.setEllipsize(null);
                    remarkTV.setTrText(remarkText);
                    setVisibility(VISIBLE);
                    //Go on next drawing cycle
                    remarkTV.post(() -> {
                        int lines = remarkTV.getLineCount();
                        switch (lines) {
                            // Zero lines means the text view has no layout yet. The view keeps its
                            // current height and the text set in the outer post.
                            case 0: {
                                return;
                            }
                            case 1: {
                                remarkTV.setTextSize(NORMAL_TEXT_FONT_SIZE);
                                airportRemarkViewSizeDP = AirportRemarkViewSizeDP._1_LINE_SIZE_DP;
                                break;
                            }
                            case 2: {
                                remarkTV.setTextSize(NORMAL_TEXT_FONT_SIZE);
                                airportRemarkViewSizeDP = AirportRemarkViewSizeDP._2_LINES_SIZE_DP;
                                break;
                            }
                            // With three or more lines the font drops from 19 to 13 and the text
                            // is capped at three lines, ending in an ellipsis. The height class
                            // becomes 58 dp.
                            default: {
                                airportRemarkViewSizeDP = AirportRemarkViewSizeDP._3_LINES_SIZE_DP;
                                remarkTV.setTextSize(SMALL_TEXT_FONT_SIZE);
                                remarkTV.setHorizontallyScrolling(true);
                                remarkTV.setSingleLine(false);
                                remarkTV.setMaxLines(3);
                                remarkTV.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }

                        // The dp height class becomes pixels. For a two-line remark that is 46 dp,
                        // which is 92 px if dp2pixel scales by a density of 2.
                        int actualSize = (int) DisplayUtils.dp2pixel(getContext(), airportRemarkViewSizeDP.sizeDP);
                        // The new RelativeLayout params replace whatever params this view had
                        // before, including any rules or margins. Width fills the parent and
                        // height is the computed pixel value.
                        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualSize));
                        remarkTV.setTrText(remarkText);
                        setVisibility(VISIBLE);
                    });
                });
            }

        }
    }

    /**
     * Both conditions must hold: the view is visible and the remark text is non-empty.
     */
    public boolean isRemarkVisible() {
        return getVisibility() == VISIBLE && (remarkTV.getText() != null && !remarkTV.getText().toString().isEmpty());
    }


    /**
     * The value is in dp, not pixels: 33, 46 or 58.
     */
    public int getCurrentSize() {
        return airportRemarkViewSizeDP.sizeDP;
    }

    /**
     * Height classes in dp, chosen by the line count that setRemarkText reads.
     */
    private enum AirportRemarkViewSizeDP {
        _3_LINES_SIZE_DP(58),
        _2_LINES_SIZE_DP(46),
        _1_LINE_SIZE_DP(33);

        public int sizeDP;

        AirportRemarkViewSizeDP(int sizeDP) {
            this.sizeDP = sizeDP;
        }
    }
}
