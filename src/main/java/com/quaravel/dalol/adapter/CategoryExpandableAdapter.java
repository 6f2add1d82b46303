/*
 * Feeds an expandable list with parent categories as groups and their child categories as rows. A
 * category counts as having new posts when its top post id is greater than the id stored for it in
 * PageStatusPrefs. setParentCategories replaces the list and refreshes it, and the group count
 * stays zero until it has been called. Clicks on childless parents and on child rows go to the
 * CategoryClickListener with the id, the name and the new-posts flag. Each row view is inflated
 * fresh on every bind, and convertView is never reused.
 */
package com.quaravel.dalol.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.model.Category;
import com.quaravel.dalol.model.ParentCategory;
import com.quaravel.dalol.prefs.PageStatusPrefs;

import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    public interface CategoryClickListener {
        /**
         * The hasNewPosts value is the flag worked out when the row was bound, not one recomputed
         * at click time.
         */
        void OnClick(long id, String title, boolean hasNewPosts);
    }

    private List<ParentCategory> mParentCategories;
    private CategoryClickListener mCategoryClickListener;
    private PageStatusPrefs mPageStatusPrefs;

    public CategoryExpandableAdapter(CategoryClickListener listener, PageStatusPrefs pageStatusPrefs) {
        mCategoryClickListener = listener;
        mPageStatusPrefs = pageStatusPrefs;
    }

    public void setParentCategories(List<ParentCategory> parentCategories) {
        mParentCategories = parentCategories;
        // data set changed so refresh whole list
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list shows nothing until data arrives.
        return mParentCategories == null ? 0 : mParentCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mParentCategories.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParentCategories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mParentCategories.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mParentCategories.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mParentCategories.get(groupPosition).getChildren().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_menu_item_category_parent, parent, false);

        final TextView categoryTitle = (TextView)view.findViewById(R.id.category_name);
        SimpleDraweeView categoryIcon = (SimpleDraweeView)view.findViewById(R.id.category_icon);
        View newTag = view.findViewById(R.id.tag_new_post);
        ImageView indicator = (ImageView)view.findViewById(R.id.group_indicator);

        final ParentCategory parentCategory = (ParentCategory)getGroup(groupPosition);
        categoryTitle.setText(parentCategory.getName());
        Utilities.setImageThroughSmallCache(categoryIcon, Uri.parse(parentCategory.getIconUrl()));

        // Uses the same comparison that drives the click flag, so the tag and the flag passed on
        // click always agree for a given bind.
        final boolean newPosts = newPostsInParentCategory(parentCategory);
        // INVISIBLE keeps the tag's space in the parent row, while child rows use GONE and
        // collapse it.
        newTag.setVisibility(newPosts ? View.VISIBLE : View.INVISIBLE);

        /*
         * Parent category with no child category so
         * make a click event.
         */
        if (parentCategory.isEmpty()) {
            // Only childless parents get a listener here. Parents that have children are left
            // without one, so the list's own group click can expand or collapse them.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryClickListener.OnClick(
                            parentCategory.getId(),
                            parentCategory.getName(),
                            newPosts);
                }
            });
        }

        if (parentCategory.isEmpty()) {
            indicator.setVisibility(View.INVISIBLE);
        }
        else {
            indicator.setVisibility(View.VISIBLE);
            // An expanded group shows the up arrow and a collapsed group shows the down arrow.
            Drawable drawable = isExpanded ?
                    ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_up)
                    : ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_down);
            indicator.setImageDrawable(drawable);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_menu_item_category_child, parent, false);

        TextView categoryTitle = (TextView)view.findViewById(R.id.category_name);
        View newTag = view.findViewById(R.id.tag_new_post);

        final Category category = (Category)getChild(groupPosition, childPosition);
        categoryTitle.setText(category.getName());

        final boolean newPosts = newPostsInChildCategory(category);
        newTag.setVisibility(newPosts ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCategoryClickListener.OnClick(category.getId(), category.getName(), newPosts);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // The raw group id is returned unchanged.
        return groupId;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The raw child id is returned unchanged, so a child and a group with the same numeric id
        // get the same combined id.
        return childId;
    }

    @Override
    public boolean isEmpty() {
        // True both before any data is set and after an empty list is set.
        return (mParentCategories == null || mParentCategories.size() == 0);
    }

    private boolean newPostsInChildCategory(Category category) {
        // For example, a top post id of 120 against a stored 100 gives true. When the two are
        // equal the result is false, because the test is strictly greater-than.
        return category.getTopPostId() > mPageStatusPrefs.getTopCatVideoId(category.getId());
    }

    private boolean newPostsInParentCategory(ParentCategory parentCategory) {

        // A childless parent is judged by its own top post id against the value stored under its
        // own id.
        if (parentCategory.isEmpty()) {
            return parentCategory.getTopPostId() > mPageStatusPrefs.getTopCatVideoId(parentCategory.getId());
        }

        // A parent with children ignores its own top post id. It is true as soon as any child has
        // new posts, and the loop stops at the first such child.
        for (Category childCategory : parentCategory.getChildren()) {
            if (newPostsInChildCategory(childCategory)) {
                return true;
            }
        }

        return false;
    }
}
