/*
 * Shows menu categories as header rows, with their items as child rows, in one flat RecyclerView
 * list. Expansion state lives in the list itself: a collapsed header keeps its removed children in
 * invisibleChildren. An expanded header has invisibleChildren null, and its children sit right
 * after it in data. Header clicks move child rows between data and invisibleChildren and send
 * matching range notifications. The last opened header is tracked in startIndex and
 * globalCategoryController, so it can be collapsed when another header is clicked. Child clicks
 * and expanding header clicks are reported through OnItemClickListener.
 */
package com.obvedex.clavo.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.R;
import com.obvedex.clavo.model.CategoryModel;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns each row's type field, so every CategoryItem must carry one of these
     * two values.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * One row of the flat list: a HEADER row uses category, and a CHILD row uses item. The
     * constructor starts invisibleChildren as an empty list, which the header binding treats as
     * collapsed.
     */
    public static class CategoryItem {
        public int type;
        public CategoryModel category;
        public ItemModel item;
        public ArrayList<CategoryItem> invisibleChildren;
        public CategoryItem(int type, CategoryModel category, ItemModel item) {
            this.type = type;
            this.category = category;
            this.item = item;
            invisibleChildren = new ArrayList<>();
        }
    }
    /**
     * Index in data of the header last expanded by a click, or -1 when none is recorded. It is
     * used with globalCategoryController to collapse that header when a different one is clicked.
     */
    int startIndex = -1;
    OnItemClickListener mItemClickListener;
    /**
     * Holder of the header recorded in startIndex, kept so its arrow can be switched back when
     * another header's click collapses it.
     */
    ListHeaderViewHolder globalCategoryController=null;
    private List<CategoryItem> data;
    private int lastPosition = -1;
    Context context;

    public ExpandableMenuAdapter(List<CategoryItem> data,Context context) {
        this.data = data;
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than HEADER or CHILD leaves holder null.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case HEADER: {
                View view = inflater.inflate(R.layout.adapter_category_menu, parent, false);
                holder = new ListHeaderViewHolder(view);
                break;
            }
            case CHILD: {
                View view = inflater.inflate(R.layout.adapter_menu_item_list, parent, false);
                holder = new ListChildViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the row's own type, which matches the holder created for it because
        // getItemViewType reads the same field.
        switch (data.get(position).type) {
            case HEADER:
                final ListHeaderViewHolder categoryController = (ListHeaderViewHolder) holder;
                final CategoryItem categoryItem = data.get(position);
                categoryController.category.setText(categoryItem.category.getName());
                // The holder remembers its CategoryItem so click handling can find the row's
                // current index with indexOf. The position captured at bind time goes stale once
                // rows are inserted or removed above it.
                categoryController.refferalItem = categoryItem;
                // A null invisibleChildren means the children are in data (expanded) and shows the
                // collapse arrow. A list, even an empty one, means collapsed.
                if (categoryItem.invisibleChildren == null) {
                    categoryController.toggleImageView.setBackgroundResource(R.drawable.collaps_arrow);
                } else {
                    categoryController.toggleImageView.setBackgroundResource(R.drawable.expand_arrow);
                }
                categoryController.layoutCategory.setTag(position);
                categoryController.layoutCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse the previously expanded category before toggling this one
                        if(startIndex!=-1&&globalCategoryController!=null){
                            // Only collapses the recorded header when the click is on a different
                            // header; clicking the open header itself is handled by the toggle
                            // below. indexOf finds this exact object, since CategoryItem does not
                            // override equals.
                            if(data.indexOf(categoryController.refferalItem)!=startIndex) {
                                int count = 0;
                                if (data.get(startIndex).invisibleChildren == null) {
                                    data.get(startIndex).invisibleChildren = new ArrayList<ExpandableMenuAdapter.CategoryItem>();
                                    // Moves the consecutive CHILD rows after the header into its
                                    // invisibleChildren. Removing at startIndex + 1 each time
                                    // shifts the next child into that slot, and the loop stops at
                                    // the next HEADER or the list end. Example: data [H0, H1, C,
                                    // C, H2] with startIndex 1 removes two rows and notifies the
                                    // range (2, 2).
                                    while (data.size() > startIndex + 1 && data.get(startIndex + 1).type == CHILD) {
                                        data.get(startIndex).invisibleChildren.add(data.remove(startIndex + 1));
                                        count++;
                                    }
                                    notifyItemRangeRemoved(startIndex + 1, count);
                                    globalCategoryController.toggleImageView.setBackgroundResource(R.drawable.expand_arrow);
                                    globalCategoryController = null;
                                    startIndex = -1;
                                }
                            }
                        }
                        // An expanded header is collapsed the same way, and the recorded open
                        // header is cleared.
                        if (categoryItem.invisibleChildren == null) {
                            categoryItem.invisibleChildren = new ArrayList<ExpandableMenuAdapter.CategoryItem>();
                            int count = 0;
                            // The position is looked up again because collapsing another header
                            // above may have shifted this header's index.
                            int pos = data.indexOf(categoryController.refferalItem);
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                                categoryItem.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            categoryController.toggleImageView.setBackgroundResource(R.drawable.expand_arrow);
                            globalCategoryController = null;
                            startIndex =-1;
                        } else {
                            // A collapsed header gets its saved children reinserted right after
                            // it, in their saved order, and is recorded as the open header. With
                            // pos 1 and two children, index ends at 4, and 4 - 1 - 1 = 2 rows are
                            // announced as inserted at 2.
                            int pos = data.indexOf(categoryController.refferalItem);
                            startIndex =pos;
                            int index = pos + 1;
                            for (ExpandableMenuAdapter.CategoryItem i : categoryItem.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            globalCategoryController=categoryController;
                            categoryController.toggleImageView.setBackgroundResource(R.drawable.collaps_arrow);
                            // Setting invisibleChildren to null marks the header as expanded for
                            // the next bind and click.
                            categoryItem.invisibleChildren = null;

                            // The listener hears only about expansions, with the header's current
                            // index and isChild false.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(v, pos, false);
                            }
                        }
                    }
                });
                break;

            case CHILD:
                final ListChildViewHolder  itemController = (ListChildViewHolder) holder;
                itemController.item_name.setText(data.get(position).item.getName());
                // The price string is parsed and divided by 100 before formatting, so "1250" is
                // shown as "$" plus Utils.formatDecimal(12.5). A non-numeric price throws
                // NumberFormatException.
                Double tempPrice = Double.parseDouble(data.get(position).item.getPrice());
                tempPrice = tempPrice / 100;
                itemController.item_price.setText("$" + Utils.formatDecimal(tempPrice));
                // Items without custom data get an empty description, so a recycled row does not
                // keep a previous item's text.
                itemController.labelDescription.setText(data.get(position).item.getVzCustomData() == null ? "" : data.get(position).item
                        .getVzCustomData().getDescription());
                // The card's tag carries the item id of the bound row.
                itemController.rlListItem.setTag(data.get(position).item.getId());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.category)
        public TextView category;

        @Bind(R.id.toggleImageView)
        public ImageView toggleImageView;


        @Bind(R.id.layoutCategory)
        public LinearLayout layoutCategory;

        CategoryItem refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, unlike the header holder, because its click listener reads the adapter's
     * mItemClickListener.
     */
    class ListChildViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_name)
        public TextView item_name;

        @Bind(R.id.labelDescription)
        public TextView labelDescription;

        @Bind(R.id.item_price)
        public TextView item_price;

        @Bind(R.id.rlListItem)
        public CardView rlListItem;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Item texts take the theme's secondary dark color once per holder, at creation rather
            // than on every bind.
            item_name.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            labelDescription.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            item_price.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            rlListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getPosition gives the row's position at click time, which is reported
                        // with isChild true.
                        mItemClickListener.onItemClick(v, getPosition(), true);
                    }
                }
            });
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the backing list without any notify call, so the caller decides how the
     * RecyclerView is refreshed.
     */
    public void setData(ArrayList<CategoryItem> data){
        this.data=data;
    }

    /**
     * Callback for row clicks: position is the row's index in data, and isChild tells a child item
     * (true) from an expanded header (false).
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isChild);
    }
}
