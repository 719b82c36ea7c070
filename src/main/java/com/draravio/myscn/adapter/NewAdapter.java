/*
 * Feeds an ExpandableListView drawer: header rows come from the CategoryType entries in groupItem,
 * and child rows come from the string list at the same index in childItem. Both are rendered as
 * HTML, with colours read from SplashScreen.leftPanelModel.setting_info. A header click flips
 * per-group flags in positionList, and notifyDataSetChanged then makes getGroupView re-run and
 * expand or collapse each group to match its flag. The highlighted header and child, and the click
 * listener, are static fields shared by every instance of the adapter. Headers whose CategoryType
 * reports isCategoryType send a click with child 0 instead of toggling.
 */
package com.draravio.myscn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravio.myscn.R;
import com.draravio.myscn.SplashScreen;
import com.draravio.myscn.model.CategoryType;

import java.util.ArrayList;

/**
 * Drawer list adapter. Group i is groupItem.get(i), and its children are the ArrayList<String> at
 * childItem.get(i), so both lists must have the same length and order.
 */
public class NewAdapter extends BaseExpandableListAdapter {

	
	/**
	 * Used to build the inflater and to apply SplashScreen.TEXT_SIZE_VALUE through
	 * setTextAppearance.
	 */
	private final Context context;

	
	public LayoutInflater minflater;
	
	/**
	 * The constructor replaces this empty list with the caller's list, which is kept by reference;
	 * every entry must be an ArrayList<String>.
	 */
	public ArrayList<Object> childItem = new ArrayList<Object>();
	
	/**
	 * Overwritten on every getChildView call, so it only holds the child list of the row bound
	 * last.
	 */
	public ArrayList<String> tempChild;
	
	public ArrayList<CategoryType> groupItem;

	public Activity activity;
	
	/**
	 * Static, so the selection is shared across adapter instances; starting at 0 and 0 shows the
	 * first header and its first child as selected before any click.
	 */
	public static int highlightedHeaderPosition = 0;
	public static int highlightedChildPosition = 0;
	
	private int prePosition = 0;
	/**
	 * Guards the one-time fill of positionList, so its length is fixed at the group count seen on
	 * the first header bind.
	 */
	private boolean isFirstTime = true;
	/**
	 * One flag per group, true meaning expanded; after any header click at most one flag is true
	 * because the click clears them all first.
	 */
	private ArrayList<Boolean> positionList = new ArrayList<Boolean>();
	/**
	 * A single listener for every instance; while it is null, clicks only move the highlight or
	 * toggle groups.
	 */
	private static OnActionHandler mHandler;
	
	public static void setOnActionHandler(OnActionHandler listener)
	{
		mHandler = listener;
	}
	
	
	/**
	 * Replaces the inflater created from the constructor's context.
	 */
	public void setInflater(LayoutInflater mInflater, Activity act) {
		this.minflater = mInflater;
		activity = act;
	}

	/**
	 * The lists are stored, not copied, so later changes by the caller show after
	 * notifyDataSetChanged.
	 */
	public NewAdapter(Context context, ArrayList<CategoryType> grList, ArrayList<Object> childItem) {
		this.context = context;
		this.groupItem = grList;
		minflater = LayoutInflater.from(this.context);
		this.childItem = childItem;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Each childItem entry must be an ArrayList<String>, or this cast throws
		// ClassCastException.
		tempChild = (ArrayList<String>) childItem.get(groupPosition);
		ViewHolder holder;
		// Background and base text colour are set only when a view is inflated; a recycled view
		// gets its holder back from the tag.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.drawer_child, null);
			holder = new ViewHolder();
			holder.tvChild = (TextView) convertView.findViewById(R.id.tv_child);
			holder.tvChild.setTextAppearance(context,
					SplashScreen.TEXT_SIZE_VALUE);
			holder.tvChild
					.setBackgroundColor(Color
							.parseColor(SplashScreen.leftPanelModel.setting_info.left_subHeader_background_colour));
			holder.tvChild
					.setTextColor(Color
							.parseColor(SplashScreen.leftPanelModel.setting_info.left_subHeader_text_colour));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text colour is set on every bind because a recycled row may still carry the
		// selection colour from another position.
		if (groupPosition == highlightedHeaderPosition && childPosition == highlightedChildPosition)
		{
			holder.tvChild.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_subheader_selection_color));
		}
		else
		{
			holder.tvChild.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_subHeader_text_colour));
		}
		
		holder.tvChild.setText(Html.fromHtml(tempChild.get(childPosition)));
		// The listener is rebuilt on each bind so it captures this row's positions; for example,
		// tapping group 2, child 1 notifies the handler first, then sets the highlight to 2 and 1
		// and redraws so the old row loses its selection colour.
		holder.tvChild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHandler != null)
				{
					mHandler.onDrawerItemClick(groupPosition, childPosition);
				}
				
				NewAdapter.highlightedHeaderPosition = groupPosition;
				NewAdapter.highlightedChildPosition = childPosition;
				NewAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Uses the same cast as getChildView, so a non-list entry fails here too.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<String>) childItem.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}


	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);

	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

		
	/**
	 * Method to get group view
	 * 
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Same inflate-once, reuse-by-tag pattern as child rows, using the header colours.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.drwaer_header, null);
			holder = new ViewHolder();
			holder.tvHeader = (TextView) convertView
					.findViewById(R.id.tv_header);
			holder.tvHeader.setTextAppearance(context,
					SplashScreen.TEXT_SIZE_VALUE);
			holder.tvHeader
					.setBackgroundColor(Color
							.parseColor(SplashScreen.leftPanelModel.setting_info.left_header_background_colour));
			holder.tvHeader
					.setTextColor(Color
							.parseColor(SplashScreen.leftPanelModel.setting_info.left_header_text_colour));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every group starts collapsed, with one false flag per group.
		if (isFirstTime) {
			for (int i = 0; i < groupItem.size(); i++)
				positionList.add(false);
			isFirstTime = false;
		}
		// The header is highlighted whenever it owns the selection, whichever child is selected.
		if(groupPosition == highlightedHeaderPosition)
		{
			holder.tvHeader.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_header_selection_color));
		}
		else
		{
			holder.tvHeader.setTextColor(Color.parseColor(SplashScreen.leftPanelModel.setting_info.left_header_text_colour));
		}
		holder.tvHeader.setText(Html.fromHtml(groupItem.get(groupPosition).getCategoryName()));
		
		
		// parent must be the ExpandableListView itself, because binding drives expandGroup and
		// collapseGroup directly from the flags.
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		if (((ArrayList<String>) childItem.get(groupPosition)).size() != 0) {
			// With flags false, true, false, group 1 shows the down arrow and is expanded, while
			// groups 0 and 2 show the right arrow and are collapsed; groups with no children are
			// left untouched.
			if (positionList.get(groupPosition)) {
				holder.tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_hardware_keyboard_arrow_down, 0);

				mExpandableListView.expandGroup(groupPosition);
			} else {
				holder.tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_hardware_keyboard_arrow_right, 0);
				mExpandableListView.collapseGroup(groupPosition);
			}
		}
		holder.tvHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Category-type headers report (groupPosition, 0) and change neither the flags nor
				// the highlight.
				if (groupItem.get(groupPosition).isCategoryType()) {
					if (mHandler != null)
					{
						mHandler.onDrawerItemClick(groupPosition, 0);
					}
					
				} else {
				prePosition = groupPosition;

				// Accordion behaviour: tapping the open group closes all groups, and tapping
				// another group closes all groups and opens only that one.
				if (positionList.get(groupPosition)) {

					// Collapse the ExpandableListView
					for (int i = 0; i < groupItem.size(); i++)
						positionList.set(i, false);
				} else {
					for (int i = 0; i < groupItem.size(); i++)
						positionList.set(i, false);
					
					// Expand the ExpandableListView
					positionList.set(groupPosition, true);
					}
				}
				// The redraw makes getGroupView re-run for the visible headers, and that is where
				// the new flags are applied to the list.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * One holder type serves both row kinds; only tvHeader or tvChild is filled, depending on
	 * which view created it.
	 */
	class ViewHolder {
		TextView tvHeader;
		LinearLayout layHelpItem;
		TextView tvChild;
	}

	/**
	 * Every id returned here is 0, so the ids cannot be stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child clicks are handled by the TextView listener in getChildView rather than by the list's
	 * own child selection.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * A header click and a tap on that group's first child both arrive as child 0.
	 */
	public interface OnActionHandler
	{
		void onDrawerItemClick(int groupPosition, int childPosition);
	}
}
