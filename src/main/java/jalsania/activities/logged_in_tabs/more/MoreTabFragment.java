/*
 * Builds the More tab screen, which holds two stacked lists that take turns being visible. The
 * first is a ListView of overflow tabs that opens the chosen tab's activity, and the second is a
 * RecyclerView of all tabs that the user reorders by dragging. Both view models are taken from the
 * host activity, so the activity and this fragment share them. The list mode in MoreViewModel
 * decides which list shows and what the action bar title reads. Each drag step swaps two entries
 * in the all-tabs list and saves the list at once through TabViewModel.updateTabs. A click on an
 * overflow tab looks up its iconId, logs a navigation event and starts the matching activity.
 */
package jalsania.activities.logged_in_tabs.more;

import jalsania.activities.logged_in_tabs._tab_generic.TabViewModel;
import jalsania.activities.logged_in_tabs.alerts.AlertsTabActivity;
import jalsania.activities.logged_in_tabs.dispatch.DispatchTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.DriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.driver_management.self_driver_management.SelfDriverManagementTabActivity;
import jalsania.activities.logged_in_tabs.geofences.GeofencesTabActivity;
import jalsania.activities.logged_in_tabs.maintenance.MaintenanceTabActivity;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.messaging.MessagingTabActivity;
import jalsania.activities.logged_in_tabs.my_account.MyAccountTabActivity;
import jalsania.activities.logged_in_tabs.report_card.ReportCardTabActivity;
import jalsania.activities.logged_in_tabs.reports.ReportsTabActivity;
import jalsania.activities.logged_in_tabs.setup.SetupTabActivity;
import jalsania.activities.logged_in_tabs.videos.VideosTabActivity;
import jalsania.database.PreferenceTabItem;
import jalsania.google_analytics.JalsaniaGAValues;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.Collections;

public class MoreTabFragment extends Fragment
{
    /**
     * Supplies the overflow tabs and all tabs as LiveData and saves any reordered list.
     */
    private TabViewModel tabViewModel;

    private ListView navigationListView;
    private NavigationTabsListAdapter navTabsAdapter;

    private RecyclerView editableListView;
    /**
     * Holds the same ArrayList that onMove swaps, so swapped entries show on the next bind.
     */
    private EditTabsListAdapter editTabsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host must be a MoreTabActivity, or this cast throws ClassCastException.
        MoreTabActivity activity = (MoreTabActivity) getActivity();
        // Scoping to the activity returns the same TabViewModel instance the activity itself uses.
        tabViewModel = ViewModelProviders.of(activity).get(TabViewModel.class);
        MoreViewModel moreViewModel = ViewModelProviders.of(activity).get(MoreViewModel.class);
        View rootView = inflater.inflate(R.layout.a_new_fragment_more_tab,container,false);

        navigationListView = rootView.findViewById(R.id.moreNavigationTabListView);
        editableListView = rootView.findViewById(R.id.moreEditableTabListView);

        /*Link the mode of the fragment to the view model.*/
        Observer<MoreViewModel.LIST_MODE> listObserver = listMode ->
        {
            // Each mode shows one list and hides the other, and it retitles the action bar.
            switch(listMode)
            {
                case NAVIGATION:
                    Log.d("MODE", "NAVIGATION");
                    ((MoreTabActivity)getActivity()).getSupportActionBar().setTitle("More");
                    // INVISIBLE hides the list but keeps its layout space.
                    editableListView.setVisibility(View.INVISIBLE);
                    navigationListView.setVisibility(View.VISIBLE);
                    break;
                case EDIT:
                    Log.d("MODE", "EDIT");
                    ((MoreTabActivity)getActivity()).getSupportActionBar().setTitle("Reorder Tabs");
                    editableListView.setVisibility(View.VISIBLE);
                    navigationListView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    // Guards against any LIST_MODE constant added later without a case here.
                    throw new IllegalStateException("Unexpected value: " +listMode);
            }
        };

        /*Hook up the navigation tabs list*/
        ArrayList<PreferenceTabItem> overflowTabs = tabViewModel.getOverflowTabs().getValue();
        // The adapter starts from the current overflow value, and the observer below replaces that
        // list whenever the LiveData changes.
        navTabsAdapter = new NavigationTabsListAdapter(getContext(),overflowTabs);
        Observer<ArrayList> overflowItemObserver =  updatedOverflowTabs -> navTabsAdapter.setTabs(updatedOverflowTabs); /*Keep the adapter up to date so when hooked to the listview it shows the correct tabs*/
        // Both observers are tied to the view lifecycle, so they stop when this view is destroyed
        // and are added again for the next view.
        tabViewModel.getOverflowTabs().observe(getViewLifecycleOwner(), overflowItemObserver);
        moreViewModel.getCurrentMode().observe(getViewLifecycleOwner(), listObserver);


        /*Hook up the editable tabs list*/
        ArrayList<PreferenceTabItem> allTabs = tabViewModel.getAllTabs().getValue();
        // The adapter and onMove share this one allTabs instance, so the swap and the displayed
        // rows always agree.
        editTabsAdapter = new EditTabsListAdapter(getContext(),allTabs);

        /*Recycler options*/
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        editableListView.setLayoutManager(layoutManager);
        editableListView.setAdapter(editTabsAdapter);

        /*Decorator options*/
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        editableListView.addItemDecoration(divider);

        /*Item Touch helper options*/
        ItemTouchHelper.SimpleCallback simpleItemTouch = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,0)
        {
            // Runs each time a dragged row crosses another row. It swaps those two entries, moves
            // the row on screen and saves the whole list. For example, dragging a row from 2 past
            // 3 swaps entries 2 and 3, and then continuing past 4 swaps entries 3 and 4.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder moveFrom, @NonNull RecyclerView.ViewHolder moveTo)
            {
                // The adapter positions are read before the swap, because the swap changes which
                // item sits at each position.
                int from = moveFrom.getAdapterPosition();
                int to = moveTo.getAdapterPosition();
                Collections.swap(allTabs,from,to);
                // notifyItemMoved animates the row but does not rebind it, so the blue or gray
                // tint can be stale until clearView runs.
                editTabsAdapter.notifyItemMoved(from,to);
                /*Saves the list.*/
                tabViewModel.updateTabs(getContext(),allTabs);
                // Returning true tells ItemTouchHelper that the item moved.
                return true;
            }

            // The swipe directions passed to the callback are 0, so swiping is disabled and this
            // method has nothing to handle.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
            {

            }

            // Runs when a drag ends.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
            {
                super.clearView(recyclerView, viewHolder);
                // Rebinding every row here recomputes each position-based tint, so rows that
                // crossed the fourth slot switch between blue and gray.
                editTabsAdapter.notifyDataSetChanged(); /*At the moment it runs this method to often, we should instead check if the list has actually been modified*/
            }
        };

        /*Attach the drag-to-reorder helper to the editable tab list*/
        new ItemTouchHelper(simpleItemTouch).attachToRecyclerView(editableListView);

        // The click handler below indexes the overflow list by row position, which matches these
        // rows because the observer keeps the adapter on the same LiveData value.
        navigationListView.setAdapter(navTabsAdapter);
        /*When a tab is clicked we need to navigate to the correct activity.*/
        navigationListView.setOnItemClickListener((adapterView, inflaterView, pos, id) ->
        {
            // The list is read at click time rather than captured, so the tab comes from the
            // latest overflow value.
            ArrayList<PreferenceTabItem> items = tabViewModel.getOverflowTabs().getValue();
            PreferenceTabItem tab = items.get(pos);

            Intent intent;
            // Each tab id maps to one activity class and, in most cases, one analytics label.
            switch (tab.iconId)
            {
                case R.id.tab_map:
                    intent = new Intent(getActivity(), MapTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMap);
                    break;
                case R.id.tab_messaging:
                    intent = new Intent(getActivity(), MessagingTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMessaging);
                    break;
                case R.id.tab_dispatch:
                    intent = new Intent(getActivity(), DispatchTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarDispatch);
                    break;
                case R.id.tab_maintenance:
                    intent = new Intent(getActivity(), MaintenanceTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMaintenance);
                    break;
                case R.id.tab_report_card:
                    intent = new Intent(getActivity(), ReportCardTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.reportCard);
                    break;
                case R.id.tab_reports:
                    intent = new Intent(getActivity(), ReportsTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarReports);
                    break;
                case R.id.tab_manager_driver_management:
                    intent = new Intent(getActivity(), DriverManagementTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navDriverManagement);
                    break;
                case R.id.tab_self_driver_management:
                    intent = new Intent(getActivity(), SelfDriverManagementTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navDriverManagement);
                    break;
                case R.id.tab_geofences:
                    intent = new Intent(getActivity(), GeofencesTabActivity.class);
                    break;
                case R.id.tab_setup:
                    intent = new Intent(getActivity(), SetupTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarSetup);
                    break;
                case R.id.tab_my_account:
                    intent = new Intent(getActivity(), MyAccountTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarMyAccount);
                    break;
                case R.id.tab_videos:
                    intent = new Intent(getActivity(), VideosTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navVideos);
                    break;
                case R.id.tab_alerts:
                    intent = new Intent(getActivity(), AlertsTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navBarAlerts);
                    break;

                /*The more activity itself and all others should be impossible to reach from here.*/
                case R.id.tab_more:
                    // This case opens MoreTabActivity itself.
                    intent = new Intent(getActivity(), MoreTabActivity.class);
                    moreViewModel.logger.logNavigatedTo(JalsaniaGAValues.EventLabelType.navMore);
                    break;
                // Any iconId without a case here throws, so a new tab id needs a case added.
                default:
                    throw new IllegalStateException("Unexpected value: " + tab.iconId);
            }

            /*Bring an existing instance of the tab to the front without animation.*/
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // SINGLE_TOP keeps the target from being created again when it is already on top of
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The activity starts with the three flags above combined.
            startActivity(intent);
        });


        return rootView;
    }
}
