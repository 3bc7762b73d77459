/*
 * Shows a paged, searchable list of incidents for the current user's role, loading each page from
 * a SOAP service in background tasks. On view creation the first page comes from one of three
 * loaders chosen by role (contractor, supervisor, or neither). Scrolling near the end fires the
 * adapter's load-more listener, which fetches the next page with the offset set to the number of
 * rows held. Pull-to-refresh empties the list and fetches again. All three loaders append on the
 * main thread into the one incidentsList given to the main adapter, and they open and close the
 * shared hasToLoadMore flag that gates scroll-triggered loads.
 */
package com.quameza.amanati.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quameza.amanati.R;
import com.quameza.amanati.interfaces.OnLoadMoreListener;
import com.quameza.amanati.model.GetContractorIncidentListResult;
import com.quameza.amanati.model.MobileIncidents;
import com.quameza.amanati.ui.adapters.IncidentsAdapter;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.ConnectionDetector;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IncidentFragment extends Fragment {

    IncidentsAdapter adapter;
    Preferences preferences;
    Unbinder unbinder;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.rv_swipe_refresh_layout) SwipeRefreshLayout rvSwipeRefreshLayout;
    /**
     * Loaders only append to this list on the main thread, and only refresh clears it. Search
     * builds separate lists and leaves this one unchanged.
     */
    ArrayList<MobileIncidents> incidentsList = new ArrayList<>();

    private int totalItemCount , lastVisibleItem;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.et_search_view) EditText etSearchView;

    /**
     * Row offset sent with the next request. The first load after creation sends -1, load-more
     * sets it to the number of rows held, and refresh sets it to 0.
     */
    int startIndex = -1;
    /**
     * Page size passed to the contractor and supervisor loaders; the general loader asks for 10
     * rows.
     */
    int maxRows = 50;
    /**
     * Status filter from the arguments; it stays null when the fragment has no arguments, and is
     * then passed as null to every service call.
     */
    String incidentStatus;

    /**
     * Gates the load-more trigger in the scroll listener. It is closed while a page is being
     * loaded and opened again by a non-empty page. Pull-to-refresh sets it back to true.
     */
    boolean hasToLoadMore = true;


    /**
     * Stores the status filter in the arguments under the key that onCreate reads, so the value is
     * kept when the system recreates the fragment.
     */
    public static IncidentFragment newInstance(String incidentStatus) {
        IncidentFragment fragment = new IncidentFragment();
        Bundle args = new Bundle();
        args.putString("incidentStatus", incidentStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here, before onViewCreated asks it for the user's role.
        preferences = new Preferences(getActivity());
        if (getArguments() != null) {
            incidentStatus = getArguments().getString("incidentStatus");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incident, container, false);

        // Fills the @BindView fields; they stay usable until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onStart() {
        super.onStart();
        // Hides the soft keyboard against the search field's window each time the fragment starts.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchView.getWindowToken(), 0);
    }



    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is given incidentsList, the same list the loaders append to before calling
        // notifyDataSetChanged.
        adapter = new IncidentsAdapter(getActivity() , incidentsList);
        recyclerView.setAdapter(adapter);
        // The cast needs the RecyclerView to already have a LinearLayoutManager; another kind
        // fails here, and a missing one leaves this null for the scroll listener.
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Role checks run in this order: a user flagged as both contractor and supervisor gets the
        // contractor list. Load-more and refresh repeat the same order, so all pages come from one
        // service.
        if (preferences.isContractor()){
            RetrieveContractorIncidents();
        }else if (preferences.isSupervisor()){
            RetrieveSupervisorIncidents();
        }else {
            RetrieveIncidents();
        }


        // search callback
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; returning false for other actions
                // lets the field handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearchView.length() > 0) {
                        ArrayList<MobileIncidents> tempIncidents = new ArrayList<>();
                        for (MobileIncidents incidents : incidentsList) {
                            // Case-insensitive substring match of the trimmed query against each
                            // ticket number: the query " ab " matches ticket "XAB12".
                            if (incidents.get_ticketNumber().toLowerCase().contains(etSearchView.getText().toString().trim().toLowerCase())) {
                                tempIncidents.add(incidents);
                            }
                        }
                        // Matches go into a new adapter, which leaves the shared adapter and its
                        // list untouched so they can be swapped back; pages loaded later go only
                        // into the shared list.
                        recyclerView.setAdapter(new IncidentsAdapter(getActivity(), tempIncidents));
                    } else {
                        // Searching with an empty field restores the full list.
                        recyclerView.setAdapter(adapter);
                    }
                    return true;
                }
                return false;
            }
        });

        etSearchView.addTextChangedListener(new TextWatcher() { //listen for changes in the textview
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores the full list without waiting for the search action;
                // other edits do not filter again.
                if (s.length() < 1) {
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a load; upward scrolls and calls with dy of 0
                // are ignored.
                if (dy > 0 ) { //check for scroll down
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() ;
                    // Triggers when the last visible row is within 10 of the end: with 50 rows and
                    // the last visible at position 40, 50 <= 50 and a load starts; at position 39
                    // it does not. The counts come from the layout manager, so they reflect
                    // whichever adapter is shown, a filtered one included.
                    if (totalItemCount <= (lastVisibleItem + 10)) {
                        // Every scroll step past the threshold reaches here, so the flag is what
                        // stops repeated loads while one is running.
                        if (hasToLoadMore && adapter.getOnLoadMoreListener()!=null) {
                            adapter.getOnLoadMoreListener().onLoadMore();
                        }
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override public void onLoadMore()
            {
                // The next page starts after the rows already held: with 50 rows loaded, the
                // request starts at 50.
                startIndex = incidentsList.size();
                if (preferences.isContractor()){
                    RetrieveContractorIncidents();
                }else if (preferences.isSupervisor()){
                    RetrieveSupervisorIncidents();
                }else {
                    RetrieveIncidents();
                }
            }
        });



        rvSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared, and the adapter told, before fetching so the first page
                // replaces the old rows instead of being appended. The offset and the load-more
                // flag are reset to match.
                incidentsList.clear();
                adapter.notifyDataSetChanged();
                hasToLoadMore = true;
                startIndex = 0;

                if (preferences.isContractor()){
                    RetrieveContractorIncidents();
                }else if (preferences.isSupervisor()){
                    RetrieveSupervisorIncidents();
                }else {
                    RetrieveIncidents();
                }
                // A started load has stopped the spinner already; offline none starts.
                rvSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks connectivity, then starts a contractor task with the current offset, maxRows, an
     * empty ticket number and the status filter. When offline it only shows a toast and leaves
     * hasToLoadMore as it was.
     */
    private void RetrieveContractorIncidents() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            new ContractorIncidents(
                    getActivity(),
                    startIndex,
                    maxRows,
                    "",
                    incidentStatus,
                    false
            ).execute();
        } else {
            Utils.showToast(getActivity(), getString(R.string.no_internet));
        }
    }
    /**
     * Same as the contractor loader, but it starts a supervisor task.
     */
    private void RetrieveSupervisorIncidents() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            new SupervisorIncidents(
                    getActivity(),
                    startIndex,
                    maxRows,
                    "",
                    incidentStatus,
                    false
            ).execute();
        } else {
            Utils.showToast(getActivity(), getString(R.string.no_internet));
        }
    }

    /**
     * Passes nothing to the task, which reads startIndex and incidentStatus from the fragment when
     * its background work runs.
     */
    private void RetrieveIncidents() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            new RetrieveIncidentsFromServer().execute();
        } else {
            Utils.showToast(getActivity(),getString(R.string.no_internet));
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they are null afterwards until the next onCreateView binds new
        // ones.
        unbinder.unbind();
    }


    /**
     * Loader for users who are neither contractor nor supervisor; it fetches mobile incidents
     * using the stored token and mobile number.
     */
    private class RetrieveIncidentsFromServer extends AsyncTask<Void, Integer, ArrayList<MobileIncidents>> {

        com.quameza.amanati.ui.custom.MNLProgressBar pDialog;

        @Override protected void onPreExecute() {
            pDialog = com.quameza.amanati.ui.custom.MNLProgressBar.show(getActivity(), false, false, null);
            // Closes the load-more gate for the length of the request; only onPostExecute reopens
            // it.
            hasToLoadMore = false;
            // Stops the pull-to-refresh spinner once the load starts, while the progress dialog is
            // shown.
            if (rvSwipeRefreshLayout.isRefreshing())
                rvSwipeRefreshLayout.setRefreshing(false);
            super.onPreExecute();
        }

        @Override protected ArrayList<MobileIncidents> doInBackground(Void... voids) {
            SOAPRequest soapRequest = new SOAPRequest();
            // Runs off the main thread; startIndex is read here when the request runs, and the row
            // count is fixed at 10.
            return soapRequest.GetMobileIncidents(
                    preferences.getToken(),
                    preferences.getMobile(),
                    incidentStatus,
                    startIndex,
                    10);
        }

        @Override protected void onPostExecute(ArrayList<MobileIncidents> mobileIncidents) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A null result leaves the list unchanged and hasToLoadMore false, so scrolling loads
            // nothing more until a refresh sets it back to true.
            if (mobileIncidents != null){
                // The page joins the shared list here, on the main thread, where the list and the
                // search read it.
                incidentsList.addAll(mobileIncidents);
                // An empty page keeps the gate closed, because there are no more rows; a non-empty
                // page reopens it.
                hasToLoadMore = mobileIncidents.size() > 0;
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(mobileIncidents);
        }
    }

    /**
     * Contractor loader. The constructor fixes the offset, row count, ticket number and status
     * when the task is created, so later changes to startIndex do not affect a task already made.
     * Its preferences and incidentStatus fields hide the fragment's fields with the same names.
     */
    private class ContractorIncidents extends AsyncTask<Void, Integer, List<GetContractorIncidentListResult>> {

        MNLProgressBar pDialog;
        Context context;
        private int rowStartIndex, rowCount;
        private String ticketNo;
        Preferences preferences;
        String incidentStatus ;
        boolean isManipulationFilterActive ;


        public ContractorIncidents(
                Context context,
                int rowStartIndex,
                int rowCount,
                String ticketNo,
                String incidentStatus,
                boolean isManipulationFilterActive) {
            this.rowStartIndex = rowStartIndex;
            this.rowCount = rowCount;
            this.ticketNo = ticketNo;
            this.context = context;
            preferences = new Preferences(context);

            this.incidentStatus = incidentStatus;
            this.isManipulationFilterActive = isManipulationFilterActive;
        }

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(context, false, false, null);
            // Same gate and spinner handling as the general loader's onPreExecute.
            hasToLoadMore = false;
            if (rvSwipeRefreshLayout.isRefreshing())
                rvSwipeRefreshLayout.setRefreshing(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<GetContractorIncidentListResult> getContractorIncidentListResults) {
            super.onPostExecute(getContractorIncidentListResults);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Converts each service result into the MobileIncidents form that the adapter and the
            // search use, then appends it in order.
            for (GetContractorIncidentListResult result : getContractorIncidentListResults){
                MobileIncidents incidents = new MobileIncidents();
                incidents.set_ticketNumber(result.get_TicketNumber());
                incidents.set_CallerMobile(result.get_CallerID());
                incidents.set_classification(result.get_Classification());
                incidents.set_comments(result.get_Comments());
                // Only the first character of the status is kept, as with the call type below;
                // both strings must be non-empty, since charAt(0) throws on an empty one.
                incidents.set_incidentStatus(result.get_IncidentStatus().charAt(0));
                incidents.set_incidentStatusName(result.get_IncidentStatusLabel());
                incidents.set_location(result.get_Location());
                incidents.set_latitude(result.get_Latitude());
                incidents.set_longitude(result.get_Longitude());
                incidents.set_locationID(result.get_LocationID());
                incidents.set_locationArea(result.get_LocationArea());
                incidents.set_callType(result.get_CallType().charAt(0));
                incidents.setFeedback(result.get_FeedBack());
                incidents.set_ticketDateTime(result.get_TicketDateTime());

                incidentsList.add(incidents);
            }

            // An empty page keeps load-more closed; any rows reopen it.
            hasToLoadMore = getContractorIncidentListResults.size() > 0;
            adapter.notifyDataSetChanged();
        }

        @Override
        protected List<GetContractorIncidentListResult> doInBackground(Void... voids) {

            SOAPRequest soap = new SOAPRequest();
            // Language code sent to the service: "en-US" when the current language string contains
            // "en", otherwise "A".
            String LanguageToCheck = "A";

            if (Utils.GetCurrentLanguage().contains("en"))
                LanguageToCheck = "en-US";

            // Uses the user ID from this task's own Preferences and the values captured in the
            // constructor.
            return soap.GetContractorIncidentList(
                     preferences.getUserID()  ,
                     incidentStatus ,
                     ticketNo,
                     rowStartIndex,
                     rowCount,
                     LanguageToCheck );

        }
    }

    /**
     * Supervisor loader that follows ContractorIncidents step for step, except that doInBackground
     * calls GetSupervisorIncidentList; results come back in the same type and are mapped the same
     * way.
     */
    private class SupervisorIncidents extends AsyncTask<Void, Integer, List<GetContractorIncidentListResult>> {

        MNLProgressBar pDialog;
        Context context;
        private int rowStartIndex, rowCount;
        private String ticketNo;
        Preferences preferences;
        String incidentStatus ;
        boolean isManipulationFilterActive ;


        public SupervisorIncidents(
                Context context,
                int rowStartIndex,
                int rowCount,
                String ticketNo,
                String incidentStatus,
                boolean isManipulationFilterActive) {
            this.rowStartIndex = rowStartIndex;
            this.rowCount = rowCount;
            this.ticketNo = ticketNo;
            this.context = context;
            preferences = new Preferences(context);

            this.incidentStatus = incidentStatus;
            this.isManipulationFilterActive = isManipulationFilterActive;
        }

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(context, false, false, null);
            hasToLoadMore = false;
            if (rvSwipeRefreshLayout.isRefreshing())
                rvSwipeRefreshLayout.setRefreshing(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<GetContractorIncidentListResult> getContractorIncidentListResults) {
            super.onPostExecute(getContractorIncidentListResults);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            for (GetContractorIncidentListResult result : getContractorIncidentListResults){
                MobileIncidents incidents = new MobileIncidents();
                incidents.set_ticketNumber(result.get_TicketNumber());
                incidents.set_CallerMobile(result.get_CallerID());
                incidents.set_classification(result.get_Classification());
                incidents.set_comments(result.get_Comments());
                // Same precondition as the contractor mapping: status and call type must be
                // non-empty strings.
                incidents.set_incidentStatus(result.get_IncidentStatus().charAt(0));
                incidents.set_incidentStatusName(result.get_IncidentStatusLabel());
                incidents.set_location(result.get_Location());
                incidents.set_latitude(result.get_Latitude());
                incidents.set_longitude(result.get_Longitude());
                incidents.set_locationID(result.get_LocationID());
                incidents.set_locationArea(result.get_LocationArea());
                incidents.set_callType(result.get_CallType().charAt(0));
                incidents.setFeedback(result.get_FeedBack());
                incidents.set_ticketDateTime(result.get_TicketDateTime());

                incidentsList.add(incidents);
            }

            // An empty page keeps load-more closed; otherwise it reopens.
            hasToLoadMore = getContractorIncidentListResults.size() > 0;
            adapter.notifyDataSetChanged();
        }

        @Override
        protected List<GetContractorIncidentListResult> doInBackground(Void... voids) {

            SOAPRequest soap = new SOAPRequest();
            String LanguageToCheck = "A";

            if (Utils.GetCurrentLanguage().contains("en"))
                LanguageToCheck = "en-US";

            return soap.GetSupervisorIncidentList(
                    preferences.getUserID()  ,
                    incidentStatus ,
                    ticketNo,
                    rowStartIndex,
                    rowCount,
                    LanguageToCheck );

        }
    }



}
