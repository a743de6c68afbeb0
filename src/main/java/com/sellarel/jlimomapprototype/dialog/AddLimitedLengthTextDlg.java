/*
 * Shows a no-title dialog with one text field, a title formatted with the number of characters
 * left, an icon, and a list of suggestions that fill the field when tapped. The constructor builds
 * the views and listeners once. show stores the title, hint, icon name, starting value, maximum
 * length and Callback in fields, and the show listener reads them to fill the dialog. Each time
 * the dialog appears, it asks the Callback for suggestions and shows a progress layout until the
 * answer arrives. The OK button hides the keyboard and passes the field text to onOk, then
 * dismisses the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class AddLimitedLengthTextDlg {
    public static final String TAG = AddLimitedLengthTextDlg.class.getName();


    private final Context context;
    private Dialog dialog;
    private TrEditText commentET;
    private ImageView ivComment;
    private TrRobotoTextView titleTV;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;

    private String title;
    private String hint;
    private String iconName;
    private String currentValue;
    /**
     * Only used to compute the count passed with the title, and show replaces it. With 250 and 260
     * characters typed, the value passed is -10.
     */
    private int maxLength = 250;
    /**
     * Set by show and not null afterwards. getSuggestionValues calls it without a null check, so
     * the dialog should only be opened through show.
     */
    private Callback callback;



    protected Context getContext(){
        return context;
    }

    public AddLimitedLengthTextDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout dlgView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_driver_comment, null);
        progressLayout = (LinearLayout)dlgView.findViewById(R.id.dc_dlg_progress_layout);

        progressBar = (ProgressBar)dlgView.findViewById(R.id.dc_dlg_progressbar);
        TrButton okButton = (TrButton)dlgView.findViewById(R.id.dc_dlg_ok_btn);
        titleTV = (TrRobotoTextView)dlgView.findViewById(R.id.dc_dlg_title);
        commentET = (TrEditText)dlgView.findViewById(R.id.dc_et);

        //list of suggestions
        ListView lv = (ListView)dlgView.findViewById(R.id.dc_suggestions_lv);

        ivComment = (ImageView)dlgView.findViewById(R.id.dc_dlg_iv_comment);

        listAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1,  suggestionsList);
        // This list object is the one the adapter below wraps, so later updates must change it in
        // place with clear and addAll, not replace it.
        suggestionsList = new ArrayList<>();

        listAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                suggestionsList);
        lv.setAdapter(listAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a suggestion replaces the whole field text, and the text watcher then
                // updates the remaining count.
                String val = suggestionsList.get(position);
                commentET.setText(val);
            }
        });

        commentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining is maxLength minus the current length. For example, 250 with "Hello"
                // typed gives 245, which is passed to setFormatTrText along with the title.
                titleTV.setFormatTrText(title, (maxLength - s.toString().length()));
            }
        });

        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //hide keyboard
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentET.getWindowToken(), 0);

                // callback is null only if show never ran, and the dialog is dismissed either way.
                // The text passed is untrimmed and may be empty.
                if(callback != null){
                    callback.onOk(commentET.getText().toString());
                }
                dialog.dismiss();
            }
        });

        dialog= new Dialog(getContext());
        //hide titlebar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set layout
        dialog.setContentView(dlgView);
        // dialog_bg
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //callback
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Applies the values stored by the latest show call, then refreshes the count, the
                // icon and the suggestions; this happens on every show, so the same dialog can be
                // reused.
                commentET.setTrHint(hint);
                commentET.setTrText(currentValue);

                titleTV.setFormatTrText(title, (maxLength - commentET.getText().toString().length()));
                setImageViewIcons(iconName);
                getSuggestionValues();
            }
        });

    }


    /**
     * The fields are assigned before dialog.show() because the show listener reads them. Calling
     * show again reuses the same dialog with the new values.
     */
    public void show(String title, String hint, String iconName, String currentValue, int maxLength, Callback callback){

        if(dialog != null ) {
            this.title = title;
            this.hint = hint;
            this.iconName = iconName;
            this.currentValue = currentValue;
            this.maxLength = maxLength;

            //check listener
            this.callback = (callback == null ? new SimpleCallback(): callback);

            // show dlg
            dialog.show();

            //set dlg to full display width, height wraps content
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
            int width = size.x;
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }

    private List<String> suggestionsList;

    private ArrayAdapter<String> listAdapter;
    /**
     * Created on the thread that constructs the dialog, so the posted refresh runs on that
     * thread's Looper even if onSuggestions arrives from another thread.
     */
    private Handler handler = new Handler();
    private void getSuggestionValues(){

        // The progress views stay visible until onSuggestions is called, so a Callback that never
        // answers leaves them showing.
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        //reset list of comments
        callback.getSuggestions(new Callback.SuggestionsCallback() {
            @Override
            public void onSuggestions( List<String> suggestions) {
                // The backing list is cleared first, so a null or empty answer removes the old
                // suggestions.
                suggestionsList.clear();
                if (suggestions != null && !suggestions.isEmpty())
                    suggestionsList.addAll(suggestions);

                handler.post(new Runnable(){
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }



    /**
     * Loads the named icon as a 35dp square bitmap and uses the recolored comment drawable when
     * loading gives null.
     */
    private void setImageViewIcons(String iconName){
        Bitmap bitmap;

        bitmap = IconUtils.loadIcon(getContext(), iconName, (int) DisplayUtils.dp2pixel(getContext(), 35),
                (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);

        if(bitmap != null){
            ivComment.setImageBitmap(bitmap);
        }else{
            ivComment.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.comment_icon));
        }


    }



    /**
     * Used for a null callback. onOk only dismisses the dialog, and getSuggestions answers at once
     * with an empty list, which hides the progress views and clears the list.
     */
    public class SimpleCallback implements Callback{

        @Override
        public void onOk(String text) {

            if(dialog != null){
                dialog.dismiss();
            }
        }

        @Override
        public void getSuggestions(SuggestionsCallback callback) {
            if(callback != null){
                callback.onSuggestions(new ArrayList<String>());
            }
        }

    }

    /**
     * getSuggestions may answer at once or later; either works, because the list refresh is posted
     * to the Handler.
     */
    public interface Callback {
        void onOk(String comment);

        void getSuggestions(SuggestionsCallback callback);
        interface SuggestionsCallback{
            void onSuggestions(List<String> suggestions);
        }
    }


}
