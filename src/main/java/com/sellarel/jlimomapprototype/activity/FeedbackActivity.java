/*
 * Lets the customer send feedback and lists their earlier feedback. onCreate builds the views and
 * at once loads the list, which is backed by feedbackList. Both server calls build their arguments
 * through params, which adds the device and customer ids. Both calls switch showProgress on around
 * the request, and that also disables the send button. A successful send clears the text box,
 * thanks the user and reloads the list. A server error, a transport error or a failure while
 * building the request each ends with the progress hidden.
 */
package com.sellarel.jlimomapprototype.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.FeedbackAdapter;
import com.sellarel.jlimomapprototype.adapter.FeedbackTypeAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MobileFeedback;
import com.sellarel.ws.obj.Ws_MobileFeedbackList;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends feedback (RPC SendMobileFeedback) and lists the customer's earlier feedback with the replies (RPC GetMobileFeedbackList).
 */
public class FeedbackActivity extends PushNotificationActivity {

    /**
     * These labels fill the type spinner, and the one the user picks is sent as the "type" value.
     */
    private static final String[] FEEDBACK_TYPES = {"General", "Ride", "Driver", "Billing", "Application"};

    /**
     * The adapter keeps this same list object, so it is only ever cleared and refilled in place
     * and never reassigned.
     */
    private final List<Ws_MobileFeedback> feedbackList = new ArrayList<>();
    private FeedbackAdapter adapter;
    private Spinner typeSpinner;
    private TrEditText feedbackEt;
    private TrButton sendBtn;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setSupportActionBar((Toolbar) findViewById(R.id.general_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ToolbarLayout) findViewById(R.id.primary_toolbar_layout)).setActionBarTitle("Feedback");

        typeSpinner = findViewById(R.id.feedback_type_spinner);
        typeSpinner.setAdapter(new FeedbackTypeAdapter(this, FEEDBACK_TYPES));
        feedbackEt = findViewById(R.id.feedback_text_et);
        progressBar = findViewById(R.id.feedback_progress);
        sendBtn = findViewById(R.id.feedback_send_btn);
        sendBtn.setOnClickListener(v -> sendFeedback());

        adapter = new FeedbackAdapter(this, feedbackList);
        ((ListView) findViewById(R.id.feedback_list_view)).setAdapter(adapter);
        loadFeedbackList();
    }

    /**
     * Mutates the caller's map by adding deviceId and custId, then wraps the Gson form of the
     * whole map under the single key "params". If there is no current profile, the exception
     * reaches the caller's catch block.
     */
    private JSONObject params(Map<String, Object> values) throws Exception {
        values.put("deviceId", DeviceUtils.getDeviceId(this));
        values.put("custId", AppState.getCurrentProfile(this).getCustId());
        JSONObject parameters = new JSONObject();
        parameters.put("params", GsonUtils.toJson(values));
        return parameters;
    }

    private void loadFeedbackList() {
        showProgress(true);
        try {
            // GetMobileFeedbackList needs only the ids that params adds, so it starts from an
            // empty map.
            new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).call("GetMobileFeedbackList", params(new HashMap<>()), new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    showProgress(false);
                    Ws_MobileFeedbackList res = data == null ? null : GsonUtils.fromJson(data.toString(), Ws_MobileFeedbackList.class);
                    // A null reply and a reply with a non-empty error are both treated as
                    // failures. For a null reply the message ends with an empty string instead of
                    // error text.
                    if (res == null || (res.getError() != null && !res.getError().isEmpty())) {
                        new MessageDialog(FeedbackActivity.this).show("Error", "Can't load feedback " + (res == null ? "" : res.getError()));
                        return;
                    }
                    // A successful reply replaces the whole list, so items removed on the server
                    // also disappear here. A reply with no list leaves it empty.
                    feedbackList.clear();
                    if (res.getFeedbackList() != null) feedbackList.addAll(res.getFeedbackList());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(JsonRpcException e) {
                    showProgress(false);
                    new MessageDialog(FeedbackActivity.this).show("Error", "Can't load feedback " + e.getMessage());
                }
            });
        } catch (Exception e) {
            // A failure before the call starts, such as building params, only hides the progress;
            // the user sees no message.
            showProgress(false);
        }
    }

    private void sendFeedback() {
        // Trimming means input made only of spaces counts as empty, so no request is sent for it.
        String text = feedbackEt.getText().toString().trim();
        if (text.isEmpty()) {
            new MessageDialog(this).show("Feedback", "Please enter your feedback");
            return;
        }
        Map<String, Object> values = new HashMap<>();
        // The object stored is whatever the spinner's adapter returns as the selected item.
        values.put("type", typeSpinner.getSelectedItem());
        values.put("feedback", text);
        showProgress(true);
        try {
            new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()).call("SendMobileFeedback", params(values), new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    showProgress(false);
                    Ws_Base res = data == null ? null : GsonUtils.fromJson(data.toString(), Ws_Base.class);
                    if (res == null || (res.getError() != null && !res.getError().isEmpty())) {
                        new MessageDialog(FeedbackActivity.this).show("Error", "Can't send feedback " + (res == null ? "" : res.getError()));
                        return;
                    }
                    feedbackEt.setText("");
                    new MessageDialog(FeedbackActivity.this).show("Feedback", "Thank you for your feedback");
                    // Reloading brings back the new entry and any replies, and it shows the
                    // progress again until the list arrives.
                    loadFeedbackList();
                }

                @Override
                public void onError(JsonRpcException e) {
                    showProgress(false);
                    new MessageDialog(FeedbackActivity.this).show("Error", "Can't send feedback " + e.getMessage());
                }
            });
        } catch (Exception e) {
            showProgress(false);
        }
    }

    /**
     * Because the send button is disabled while any request is pending, the user cannot start a
     * second send until the current call returns.
     */
    private void showProgress(boolean on) {
        progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
        sendBtn.setEnabled(!on);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
