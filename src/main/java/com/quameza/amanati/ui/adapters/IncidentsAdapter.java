/*
 * Shows a list of incident tickets as expandable rows and lets the user close, reopen, navigate to
 * or call about an incident. Each bind fills the row from the shared incidents list and starts a
 * background fetch of that ticket's attachments, which fills the row's nested horizontal list.
 * Close and reopen run a confirm dialog, then a comment dialog, then a SOAP task. On success the
 * task changes the row's status in the list and rebinds that row. The adapter, its holders and its
 * tasks share the context, the preferences (which decide the user role) and the incidents list.
 */
package com.quameza.amanati.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quameza.amanati.R;
import com.quameza.amanati.interfaces.OnLoadCompleteCallback;
import com.quameza.amanati.interfaces.OnLoadMoreListener;
import com.quameza.amanati.interfaces.UploadAttachment;
import com.quameza.amanati.model.IncidentAttachment;
import com.quameza.amanati.model.MobileIncidents;
import com.quameza.amanati.model.SupervisorAttachmentsSingleton;
import com.quameza.amanati.ui.activities.ContractorAttachmentsActivity;
import com.quameza.amanati.ui.activities.ObserverAttachmentsActivity;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The context passed in must be an Activity. For close and reopen with attachments it must also
 * implement UploadAttachment, because both are reached through casts.
 */
public class IncidentsAdapter extends RecyclerView.Adapter<IncidentsAdapter.IncidentsViewHolder> {

    private LayoutInflater layoutInflater;

    /**
     * Used to inflate rows, build dialogs, read strings and start intents.
     */
    private Context context;

    /**
     * The same object as context, cast once so the dialogs can call startActivityForResult and the
     * attachment upload.
     */
    private Activity activity;

    /**
     * This is the caller's list, held by reference and not copied. The close and reopen tasks
     * write status changes straight into it.
     */
    private ArrayList<MobileIncidents> incidents;

    private OnLoadMoreListener mOnLoadMoreListener;

    private Preferences preferences;

    /**
     * Set in onAttachedToRecyclerView. Holders use it to scroll an expanding row into view.
     */
    private RecyclerView recyclerView;

    public IncidentsAdapter(Context context, ArrayList<MobileIncidents> incidents) {
        this.context = context;
        // Throws ClassCastException at construction if the context is not an Activity.
        activity = (Activity) context;
        this.incidents = incidents;
        layoutInflater = LayoutInflater.from(context);
        preferences = new Preferences(context);
        // A row's open state lives in its view; stable ids give each view back to its own ticket
        // when the list is reloaded.
        setHasStableIds(true);
    }

    @Override
    public IncidentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = layoutInflater.inflate(R.layout.incident_item_view, parent, false);
        return new IncidentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IncidentsViewHolder holder, final int position) {
        // Fills the texts and button visibility first, so the listeners below and the attachment
        // check see this row's data.
        holder.bind(incidents.get(position));

        // The arrow rotates 90 degrees when the row is open and 270 when it is closed, and the
        // layout animates the change.
        holder.btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.expandableLayout.isExpanded()) {
                    holder.btnExpand.setRotation(270f);
                    holder.expandableLayout.collapse();
                } else {
                    holder.btnExpand.setRotation(90f);
                    holder.expandableLayout.expand();
                }
            }
        });

        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, and it selects the ticket the
                // dialogs and task act on.
                closeIncident(position);
            }
        });

        holder.btnReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reopenIncident(position);
            }
        });

        holder.btnNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a directions query from the ticket's coordinates. For example, a latitude
                // of 12.5 and a longitude of 45.1 give "daddr=12.5,45.1".
                String destination = "daddr=" +
                        String.valueOf(incidents.get(position).get_latitude()) + "," +
                        String.valueOf(incidents.get(position).get_longitude());

                // ACTION_VIEW lets the system choose an app able to open the directions link.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&" + destination));
                context.startActivity(intent);
            }
        });

        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (Intent.ACTION_DIAL);
                // The number is read from the shown caller text rather than the model. ACTION_DIAL
                // opens the dialer with the number filled in and does not place the call.
                intent.setData(Uri.parse("tel:" + holder.tvCallerId.getText()));
                context.startActivity(intent);
            }
        });

        // The callback first clears the holder's list and notifies, so a recycled holder drops the
        // previous row's attachments. It then adds each result and announces it at the last index.
        // An answer that comes after the holder was rebound to another ticket is dropped.
        final String ticketNumber = incidents.get(position).get_ticketNumber();
        // A new fetch starts on every bind, so a row scrolled back into view loads its attachments
        // again.
        new GetIncidentAttachments(new OnLoadCompleteCallback() {
            @Override
            public void onLoadCompleted(Object object) {
                if (!ticketNumber.equals(holder.tvIncidentNumber.getText().toString())) {
                    return;
                }
                // The task's result arrives as an Object through the callback interface and is
                // cast back to the attachment list.
                List<IncidentAttachment> attachments = (List<IncidentAttachment>) object;
                holder.attachments.clear();
                holder.attachmentsAdapter.notifyDataSetChanged();
                for(IncidentAttachment attachment : attachments) {
                    holder.attachments.add(attachment);
                    // Each insert is announced at the new last index: with two results, first 0,
                    // then 1.
                    holder.attachmentsAdapter.notifyItemInserted(holder.attachments.size()-1);
                }
            }
        }).execute(incidents.get(position).get_ticketNumber());
    }

    /**
     * Asks for confirmation, then asks for a required comment. On OK it runs ReopenIncident, and
     * if any attachments have been picked it uploads them for the same ticket.
     */
    private void reopenIncident(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_close_incident_title));
        builder.setMessage(context.getString(R.string.confirm_reopen_incident_message));
        builder.setPositiveButton(context.getString(R.string.ok_button_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AlertDialog.Builder commentDialog = new AlertDialog.Builder(context);
                commentDialog.setTitle(context.getString(R.string.comment_title));
                final EditText input = new EditText(context);
                // The input fills the space that the dialog gives its custom view.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(layoutParams);
                commentDialog.setView(input);
                input.setHint(context.getString(R.string.comment));
                final DialogInterface.OnClickListener sendComment = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Any character counts, including spaces. Only a fully empty field keeps
                        // the dialog open with an error.
                        if (input.length() > 0) {
                            dialogInterface.dismiss();
                            // The argument order is ticket number, position as text, then comment.
                            // doInBackground reads them as strings[0], [1] and [2].
                            new ReopenIncident().execute(incidents.get(position).get_ticketNumber(), String.valueOf(position), input.getText().toString());
                            // Attachments picked in this dialog go with the reopened ticket.
                            if(SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments().size() > 0) {
                                ((UploadAttachment) activity).uploadIncidentAttachment(incidents.get(position).get_ticketNumber(), R.string.incident_reopened_successfully);
                            }
                        } else {
                            input.setError("Please enter the comment");
                        }
                    }
                };
                // The listener is null here because OK is wired after show() by sendCommentOnOk. A
                // builder listener would dismiss the dialog even with an empty comment.
                commentDialog.setPositiveButton(context.getString(R.string.ok_button_label), null);
                commentDialog.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // This listener is replaced after show(). It stays so that a neutral button is
                // created at all.
                commentDialog.setNeutralButton(context.getString(R.string.txt_attachments), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.startActivityForResult(new Intent(activity, ObserverAttachmentsActivity.class), 200);
                    }
                });
                final AlertDialog alertDialog = commentDialog.create();
                // The dialog's buttons exist only once it is shown, so getButton calls must come
                // after this line.
                alertDialog.show();
                sendCommentOnOk(alertDialog, sendComment);
                // Replacing the button's own click listener skips the dialog's automatic dismiss.
                // The comment dialog therefore stays open while attachments are picked. Reopen
                // always opens the observer attachment screen, whatever the role.
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivityForResult(new Intent(activity, ObserverAttachmentsActivity.class), 200);
                    }
                });
            }
        });
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as reopenIncident, but it runs CloseIncident, and the attachment screen depends on
     * the role. Observers get one screen; contractors and supervisors get the other.
     */
    private void closeIncident(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_close_incident_title));
        builder.setMessage(context.getString(R.string.confirm_close_incident_message));
        builder.setPositiveButton(context.getString(R.string.ok_button_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AlertDialog.Builder commentDialog = new AlertDialog.Builder(context);
                commentDialog.setTitle(context.getString(R.string.comment_title));
                final EditText input = new EditText(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(layoutParams);
                commentDialog.setView(input);
                input.setHint(context.getString(R.string.comment));
                final DialogInterface.OnClickListener sendComment = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (input.length() > 0) {
                            dialogInterface.dismiss();
                            // Ticket number, position as text and comment, in the order
                            // CloseIncident.doInBackground reads them.
                            new CloseIncident().execute(incidents.get(position).get_ticketNumber(), String.valueOf(position), input.getText().toString());
                            if(SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments().size() > 0) {
                                ((UploadAttachment) activity).uploadIncidentAttachment(incidents.get(position).get_ticketNumber());
                            }
                        } else {
                            input.setError("Please enter the comment");
                        }
                    }
                };
                commentDialog.setPositiveButton(context.getString(R.string.ok_button_label), null);
                commentDialog.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                commentDialog.setNeutralButton(context.getString(R.string.txt_attachments), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A user with none of the three roles sees nothing happen when pressing
                        // the attachments button.
                        if(preferences.isObserver()) {
                            activity.startActivityForResult(new Intent(activity, ObserverAttachmentsActivity.class), 200);
                        } else if (preferences.isContractor()|| preferences.isSupervisor()) {
                            activity.startActivityForResult(new Intent(activity, ContractorAttachmentsActivity.class), 200);
                        }
                    }
                });
                final AlertDialog alertDialog = commentDialog.create();
                alertDialog.show();
                sendCommentOnOk(alertDialog, sendComment);
                // Set after show() for the same reason as in reopenIncident: picking attachments
                // must not dismiss the comment dialog.
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(preferences.isObserver()) {
                            activity.startActivityForResult(new Intent(activity, ObserverAttachmentsActivity.class), 200);
                        } else if (preferences.isContractor()|| preferences.isSupervisor()) {
                            activity.startActivityForResult(new Intent(activity, ContractorAttachmentsActivity.class), 200);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Set on the shown dialog's button, OK no longer dismisses the dialog itself, so an empty
     * comment keeps it open with the error shown.
     */
    private static void sendCommentOnOk(final AlertDialog alertDialog, final DialogInterface.OnClickListener sendComment) {
        // getButton returns the shown dialog's button view, so this must be called after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the dialog itself as the DialogInterface, so dismiss() inside sendComment
                // closes this dialog.
                sendComment.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        if (incidents != null) {
            return incidents.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the ticket number, so the same ticket gets the same id after a
        // reload even if its position changes.
        return incidents.get(position).get_ticketNumber().hashCode();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Holders read this field when they expand, so it must be set before any row animates.
        this.recyclerView = recyclerView;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The class is not static, so each holder reads the adapter's context, preferences and
     * recyclerView directly.
     */
    public class IncidentsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_expand)
        ImageView btnExpand;

        @BindView(R.id.tv_incident_number)
        TextView tvIncidentNumber;

        @BindView(R.id.tv_status)
        TextView tvStatus;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.tv_caller_id)
        TextView tvCallerId;

        @BindView(R.id.tv_address)
        TextView tvAddress;

        @BindView(R.id.tv_comments)
        TextView tvComments;

        @BindView(R.id.expandable_layout)
        ExpandableLayout expandableLayout;

        @BindView(R.id.btn_close)
        ImageView btnClose;

        @BindView(R.id.btn_reopen)
        ImageView btnReopen;

        @BindView(R.id.btn_navigate)
        ImageView btnNavigate;

        @BindView(R.id.tv_feedback)
        TextView tvFeedback;

        @BindView(R.id.btn_call)
        ImageView btnCall;

        @BindView(R.id.tv_lbl_feedback)
        TextView tvLblFeedback;

        @BindView(R.id.rv_attachments)
        RecyclerView rvAttachments;

        /**
         * The holder keeps this list for its whole life and shares it with attachmentsAdapter. The
         * fetch callback in onBindViewHolder empties and refills it in place.
         */
        List<IncidentAttachment> attachments = new ArrayList<>();

        private AttachmentsAdapter attachmentsAdapter;

        private IncidentsViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the matching
            // IncidentsAdapter$IncidentsViewHolder_ViewBinding class. Any field used below must be
            // bound by this point.
            ButterKnife.bind(this, itemView);

            // The overshoot makes the open and close animation go slightly past its end and settle
            // back.
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction, int state) {
                    // While the row is expanding or expanded, the list scrolls to keep it in view.
                    // A row without a position (after a reload, until the list lays it out again) is not scrolled to.
                    if (state != ExpandableLayout.State.COLLAPSED && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Scrolls to the position the row has now, not the one it had when bound.
                        recyclerView.smoothScrollToPosition(getAdapterPosition());
                    }
                }
            });

            // One nested adapter per holder, reused on each rebind. Only the list contents change.
            attachmentsAdapter = new AttachmentsAdapter(context, attachments);
            // Attachments scroll sideways within the row.
            rvAttachments.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvAttachments.setAdapter(attachmentsAdapter);
        }

        /**
         * Empty or null comments and feedback are shown as "-". Close and reopen start hidden, as
         * in the layout, and are shown only for the statuses handled below.
         */
        public void bind(MobileIncidents mobileIncidents) {
            tvIncidentNumber.setText(mobileIncidents.get_ticketNumber());
            if (TextUtils.isEmpty(mobileIncidents.get_comments())) {
                tvComments.setText("-");
            } else {
                tvComments.setText(mobileIncidents.get_comments());
            }

            if (TextUtils.isEmpty(mobileIncidents.getFeedback())) {
                tvFeedback.setText("-");
            } else {
                tvFeedback.setText(mobileIncidents.getFeedback());
            }

            // The shown status text comes from the status name, while the buttons depend on the
            // status code.
            tvStatus.setText(mobileIncidents.get_incidentStatusName());

            // 'P' shows close for observers, contractors and supervisors. 'C' hides both close and
            // reopen. 'B' shows both for observers only. 'A' and any other status show neither.
            // A recycled holder may still show the previous row's buttons, so both are hidden first.
            btnClose.setVisibility(View.GONE);
            btnReopen.setVisibility(View.GONE);
            if (mobileIncidents.get_incidentStatus() == 'A') {
                // Status 'A' shows neither action button
            } else if (mobileIncidents.get_incidentStatus() == 'P') {
                if (preferences.isObserver() || preferences.isContractor() || preferences.isSupervisor()) {
                    btnClose.setVisibility(View.VISIBLE);
                }
            } else if(mobileIncidents.get_incidentStatus() == 'C') {
                btnClose.setVisibility(View.GONE);
                btnReopen.setVisibility(View.GONE);
            } else if(mobileIncidents.get_incidentStatus() == 'B') {
                if (preferences.isObserver()) {
                    btnClose.setVisibility(View.VISIBLE);
                    btnReopen.setVisibility(View.VISIBLE);
                }
            }

            // Nothing here hides the navigate button, so it depends on the layout's own visibility
            // for other roles.
            if(preferences.isObserver()) {
                btnNavigate.setVisibility(View.VISIBLE);
            }

            tvAddress.setText(mobileIncidents.get_locationArea());
            tvDate.setText(mobileIncidents.get_ticketDateTime());
            // The call button dials whatever text this line puts in tvCallerId.
            tvCallerId.setText(mobileIncidents.get_CallerMobile());
        }
    }

    /**
     * Closes one incident on the server, showing a progress dialog while it runs. On success it
     * marks the row closed.
     */
    public class CloseIncident extends AsyncTask<String, Void, Boolean> {

        MNLProgressBar pDialog;

        /**
         * Read in doInBackground and used in onPostExecute to find the row to update.
         */
        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the progress dialog is up
            // before the request starts.
            pDialog = MNLProgressBar.show(context, false, false, null);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The position comes in as text, so strings[1] must be a number. It does, because the
            // dialogs pass String.valueOf(position).
            position = Integer.parseInt(strings[1]);
            // The role decides the SOAP call. Observers close with the session token; contractors
            // and supervisors close with their user id. The comment is sent in each case.
            if (preferences.isObserver()) {
                return new SOAPRequest().CloseIncident(strings[0], preferences.getToken(), strings[2]);
            } else if (preferences.isContractor()) {
                return new SOAPRequest().CloseContractorIncident(strings[0], preferences.getUserID(), strings[2]);
            } else if (preferences.isSupervisor()) {
                return new SOAPRequest().CloseSupervisorIncident(strings[0], preferences.getUserID(), strings[2]);
            }
           // A user with no matching role gets false, so onPostExecute shows the error toast.
           return false;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // The dialog is dismissed before the result is checked, so it closes on failure too.
            pDialog.dismiss();
            // On success the row is set to status 'C' with the closed label and rebound, which
            // hides its close and reopen buttons.
            if (response) {
                incidents.get(position).set_incidentStatus('C');
                incidents.get(position).set_incidentStatusName(context.getString(R.string.txt_closed));
                notifyItemChanged(position);
            } else {
                // Any false result gets the same toast; the list is left unchanged.
                Toast.makeText(context, "Internal Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reopens one incident on the server. It is the counterpart of CloseIncident, but it always
     * uses the token-based call.
     */
    public class ReopenIncident extends AsyncTask<String, Void, Boolean> {

        MNLProgressBar pDialog;

        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = MNLProgressBar.show(context, false, false, null);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            position = Integer.parseInt(strings[1]);
            // Unlike close, no role check is made here; every reopen goes through the token call.
            return new SOAPRequest().ReopenIncident(strings[0], preferences.getToken(), strings[2]);
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            pDialog.dismiss();
            if (response) {
                // Status 'B' with the ready-to-close label. By bind's rules, the rebind then shows
                // close and reopen only for observers.
                incidents.get(position).set_incidentStatus('B');
                incidents.get(position).set_incidentStatusName(context.getString(R.string.txt_ready_close));
                notifyItemChanged(position);
            } else {
                Toast.makeText(context, "Internal Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the attachment list of one ticket off the UI thread and hands it to the callback on
     * the UI thread.
     */
    private class GetIncidentAttachments extends AsyncTask<String, Void, List<IncidentAttachment>> {

        OnLoadCompleteCallback callback;

        public GetIncidentAttachments(OnLoadCompleteCallback callback) {
            this.callback= callback;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<IncidentAttachment> doInBackground(String... strings) {
            // strings[0] is the ticket number, and the current user's id goes with it.
            return new SOAPRequest().getIncidentAttachments(preferences.getUserID(), strings[0]);
        }

        @Override
        protected void onPostExecute(List<IncidentAttachment> objects) {
            super.onPostExecute(objects);
            // onPostExecute runs on the UI thread, so the callback can change the row's views and
            // adapter directly.
            callback.onLoadCompleted(objects);
        }
    }

}
