/*
 * Lists the merchant's categories as an expandable menu whose child rows open an item's details.
 * refreshMenuList reads categories and their items from the local database into groups, passes
 * them to the adapter and sets an empty-menu message. It runs when the view is built and again for
 * each sync event that arrives while the fragment is visible. The fragment is registered on the
 * bus only between onResume and onPause. A scroll listener keeps an estimate of the middle visible
 * row, and tapping a group compares its position against that estimate.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.ItemDetailsActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.adapter.ExpandableMenuAdapter;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.event.SendItemSyncEvent;
import com.obvedex.clavo.model.CategoryModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.Bus;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.UserInputUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    public static final String TAG = CategoryFragment.class.getName();
    @Bind(R.id.labelMenu)
    TextView labelMenu;

    @Bind(R.id.expandableListView)
    RecyclerView expandableListView;
    /**
     * getData builds a new list on each call, and the adapter receives it through setData.
     */
    ArrayList<ExpandableMenuAdapter.CategoryItem> categoryItems;
    ExpandableMenuAdapter expandableMenuAdapter;
    private List<CategoryModel> categoryData;
    /**
     * Stays 0 until the first onScrolled call sets it.
     */
    int visibleItemPosition;
    private SharedPreference myPreference;

    @Override
    public void onCreate(Bundle savedState) {
        // Must exist before onCreateView, where refreshMenuList reads the merchant id from it.
        myPreference = new SharedPreference(getActivity());
        super.onCreate(savedState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.fragment_catagory, container, false);
        UserInputUtils.setupUI(root, getActivity());
        ButterKnife.bind(this, root);
        labelMenu.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        categoryItems = new ArrayList<>();
        expandableListView.setLayoutManager(new LinearLayoutManager(getContext()));
        expandableListView.setHasFixedSize(true);
        expandableMenuAdapter = new ExpandableMenuAdapter(categoryItems, getContext());
        expandableListView.setAdapter(expandableMenuAdapter);
        expandableListView.setItemAnimator(new DefaultItemAnimator());
        expandableMenuAdapter.SetOnItemClickListener(new ExpandableMenuAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position, boolean isCHild) {
                // The tapped child view's tag is sent as the Id extra, together with "category" as
                // the origin.
                if (isCHild) {
                    Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                    intent.putExtra("Id", v.getTag().toString());
                    intent.putExtra("comingFrom", "category");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) expandableListView.getLayoutManager();
                    if (visibleItemPosition != -1) {
                        // Only a group below the estimated middle row is scrolled to the top with
                        // zero offset. For example, with visibleItemPosition 7, tapping group 9
                        // scrolls the list and tapping group 5 does not.
                        if (position > visibleItemPosition) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    }
                }
            }
        });
        refreshMenuList();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {

        super.onOptionsMenuClosed(menu);

    }

    @Override
    public void onResume() {
        super.onResume();
        Bus.register(this);
        // Set again on each resume, replacing the listener set before.
        expandableListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int firstVisbleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // With rows 4 through 10 visible this gives (10 + 4) / 2 + 2 = 9; with no rows
                // laid out both finders return -1, giving 1.
                visibleItemPosition = ((lastVisibleItemPosition + firstVisbleItemPos) / 2) + 2;

            }
        });
    }

    /**
     * Called by the bus for sync events. When the fragment is not visible the list stays as it was
     * until refreshMenuList runs again.
     */
    public void onEvent(SendItemSyncEvent event) {
        if (isVisible()) {
            refreshMenuList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public String getViewName() {
        return "Category View";
    }


    /**
     * Builds one type-0 group per category stored for the current merchant id. Each item element
     * listed in the category is looked up in full by its id, and the kept items are collected as
     * type-1 rows in the group's invisibleChildren.
     */
    public void getData() {
        categoryData = DB.helper.fetchCategoryData(myPreference.getMerchantId());
        categoryItems = new ArrayList<>();
        if (categoryData.isEmpty() || categoryData != null) {
            for (int i = 0; i < categoryData.size(); i++) {
                ExpandableMenuAdapter.CategoryItem categoryItem = null;
                if (!categoryData.get(i).getItems().getElements().isEmpty() || categoryData.get(i).getItems().getElements() != null) {
                    categoryItem = new ExpandableMenuAdapter.CategoryItem(0, categoryData.get(i), new ItemModel());
                    for (int j = 0; j < categoryData.get(i).getItems().getElements().size(); j++) {
                        ItemModel itemObject = DB.helper.fetchItemData(categoryData.get(i).getItems().getElements().get(j).getId());
                        // Ids with no stored item are skipped.
                        if (itemObject != null && categoryItem != null) {
                            // An item with no custom data is listed. An item with custom data is
                            // listed only when its hide flag reads "false" in any letter case, so
                            // "FALSE" shows and "true" hides.
                            if (itemObject.getVzCustomData()==null){
                                categoryItem.invisibleChildren.add(new ExpandableMenuAdapter.CategoryItem(1, new CategoryModel(), itemObject));
                            }
                            else if (itemObject.getVzCustomData().getHideInApp().equalsIgnoreCase("false")){
                                System.out.println("Category "+categoryData.get(i).getName()+" Item status "+itemObject.getVzCustomData().getHideInApp());
                                categoryItem.invisibleChildren.add(new ExpandableMenuAdapter.CategoryItem(1, new CategoryModel(), itemObject));
                            }
                        }
                    }
                }
                // A category whose items were all missing or hidden is dropped, so no group
                // appears without children.
                if (categoryItem != null && categoryItem.invisibleChildren != null && categoryItem.invisibleChildren.size() > 0) {
                    categoryItems.add(categoryItem);
                }
            }

        }
    }

    public void setUpMenuList() {
        // The empty message shows while no category has an item to list, and goes once one has.
        if (categoryItems.isEmpty()) {
            labelMenu.setText(getResources().getString(R.string.menuMessage));
        } else {
            labelMenu.setText("");
        }
        if (visibleItemPosition == -1) {
            expandableListView.smoothScrollToPosition(0);
        }
        // The adapter gets the new list here, because getData replaced categoryItems instead of
        // changing the list given to the adapter's constructor.
        expandableMenuAdapter.setData(categoryItems);
        expandableListView.swapAdapter(expandableMenuAdapter, false);
    }

    public void refreshMenuList() {
        // The order matters: setUpMenuList reads the categoryItems that getData has just rebuilt.
        getData();
        setUpMenuList();

    }
}
