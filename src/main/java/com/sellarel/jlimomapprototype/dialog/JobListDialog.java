/*
 * Shows a list of jobs in time order so the user can pick an existing reservation or create a new
 * one. show stores the callback, sorts the jobs and builds an adapter, then shows the dialog; the
 * show listener attaches the adapter to the list. Choosing a job or pressing the create button
 * first reports to the callback and then dismisses. Cancelling reports onCancel and then
 * dismisses, and every dismissal also reports onDismiss.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.JobListDialogAdapter;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JobListDialog  {
    public final static String TAG = JobListDialog.class.getCanonicalName();

    /**
     * onDismiss follows each of the other events, because each of them ends in a dismiss.
     */
    public interface Callback {
        void onDismiss();
        void onCancel();
        void onCreateNewReservation();
        void onExistingReservationSelected(Ws_JobObj jobObj);
    }

    private final Context context;
    private Dialog dialog;
    private Callback callback;

    private ListView jobListView;

    private TrButton okButton;

    private TrRobotoTextView titleTv;

    /**
     * The adapter is rebuilt on every show and attached to the list view in the show listener.
     */
    private JobListDialogAdapter jobListAdapter;



    protected Context getContext() {
        return this.context;
    }

    public JobListDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.job_list_dialog, null);

        okButton = (TrButton) view.findViewById(R.id.job_list_dialog_create_new_reservation_button);
        titleTv = (TrRobotoTextView) view.findViewById(R.id.job_list_dialog_title_text_view);
        jobListView = (ListView) view.findViewById(R.id.job_list_dialog_list_view);


        // The create button reports onCreateNewReservation first and then dismisses, so onDismiss
        // arrives after it.
        okButton.setOnClickListener(view1 -> {
            if (callback != null) {
                callback.onCreateNewReservation();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The adapter is attached only once createJobListAdapter has built it.
                if(jobListAdapter != null) {
                    jobListView.setAdapter(jobListAdapter);
                }
            }
        });

        // A cancel reports onCancel and then dismisses the dialog, which in turn triggers the
        // onDismiss callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlogInterface) {
                if(callback != null) {
                    callback.onCancel();
                }
                if(dlogInterface != null) {
                    dlogInterface.dismiss();
                }

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlgInterface) {
                if(callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    /**
     * Sorts the caller's own list in place, earliest datetime first, so the caller sees the new
     * order too. Every job needs a non-null datetime. Example: jobs at 10:00 and 09:00 are listed
     * as 09:00, then 10:00.
     */
    public void createJobListAdapter(List<Ws_JobObj> jobObjList) {
        Collections.sort(jobObjList, new Comparator<Ws_JobObj>() {
            @Override
            public int compare(Ws_JobObj o1, Ws_JobObj o2) {
                return o1.getDatetime().before(o2.getDatetime()) ? -1 : 1;
            }
        });
        jobListAdapter = new JobListDialogAdapter(getContext(), R.layout.list_item_job_group_item, jobObjList);

        jobListAdapter.setJobObjectOnClickListener(new JobListDialogAdapter.JobListDialogOnClickListener() {
            @Override
            public void onJobObjectSelected(Ws_JobObj jobObjSelect) {
                if (callback != null) {
                    callback.onExistingReservationSelected(jobObjSelect);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * The callback is set before the adapter is built, so its selection listener reports to the
     * current callback. The adapter is built before dialog.show so that the show listener finds
     * it.
     */
    public void show(List<Ws_JobObj> jobObjList, Callback callback) {
        if (dialog != null) {
            this.callback = (callback == null) ? new SimpleCallback() : callback;
            createJobListAdapter(jobObjList);
            dialog.show();
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * This is the default used when show gets a null callback. Each of its actions only dismisses
     * the dialog.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onDismiss() {
            // the dialog is already dismissed; nothing more to do
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCreateNewReservation() {
            if(dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onExistingReservationSelected(Ws_JobObj jobObj) {
            if(dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
