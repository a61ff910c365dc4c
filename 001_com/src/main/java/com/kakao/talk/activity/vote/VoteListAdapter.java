/*
 * Binds the activity's voteList to list rows, reading that list on every call so the count and
 * items always match the activity's current contents. Each row is inflated once from the vote_view
 * layout, its subviews are cached in a VoteViewHolder stored as the view's tag, and recycled rows
 * reuse that holder. Per-row binding is left to VoteListActivity's static bind methods: the header
 * for every row, and choices, detail and button only for the vote whose id equals
 * activity.selectedVoteId. Every data change also refreshes the activity's empty view.
 */
package com.kakao.talk.activity.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kakao.talk.R;

/**
 * The Class VoteListAdapter.
 */
final class VoteListAdapter extends BaseAdapter {
	
	/**
	 * Instantiates a new vote list adapter.
	 *
	 * @param activity the activity
	 */
	VoteListAdapter(VoteListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Gets the vote item.
	 *
	 * @param position the position
	 * @return the vote item
	 */
	private Vote getVoteItem(final int position) {
		// Each list element is cast to Vote; a position outside 0 to size-1 throws from the list,
		// for example position 3 on a list of 3 votes.
		return ((Vote) activity.voteList.get(position));
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return activity.voteList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		return getVoteItem(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		// The row id is the position itself, not the vote id, so ids shift when a vote above a row
		// is removed.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// The inflater is fetched only when a new row is inflated; for a recycled convertView it
		// stays null, and bindChoices then receives null.
		LayoutInflater inflater = null;
		VoteViewHolder holder;
	    if (convertView == null) {
	    	inflater = activity.activity.getLayoutInflater();
	    	// Inflated with no parent; the list attaches the row itself.
	    	convertView = inflater.inflate(R.layout.vote_view, null);
	    	holder = new VoteViewHolder();
	    	holder.iconView = (ImageView) convertView.findViewById(R.id.vote_title_icon);
	    	holder.titleView = (TextView) convertView.findViewById(R.id.vote_title);
	    	holder.graphView = (VoteCircleGraph) convertView.findViewById(R.id.vote_circle_graph);
	    	holder.checkView = (ImageView) convertView.findViewById(R.id.vote_check_icon);
	    	holder.dateView = (TextView) convertView.findViewById(R.id.vote_date);
	    	holder.selectedView = convertView.findViewById(R.id.vote_view_select_border);
	    	holder.topView = convertView.findViewById(R.id.vote_view_top_area);
	    	holder.bottomView = convertView.findViewById(R.id.vote_view_bottom_area);
	    	holder.endView = (TextView) convertView.findViewById(R.id.vote_complete_text);
	    	holder.statusView = (TextView) convertView.findViewById(R.id.vote_status);
	    	holder.voteButton = (Button) convertView.findViewById(R.id.vote_btn);
	    	holder.replyButton = (Button) convertView.findViewById(R.id.vote_reply_btn);
	    	holder.footer = (LinearLayout) convertView.findViewById(R.id.vote_view_footer);
	    	holder.arrowView = (ImageView) convertView.findViewById(R.id.vote_arrow);
	    	holder.countView = (TextView) convertView.findViewById(R.id.vote_count);
	    	holder.percentView = (TextView) convertView.findViewById(R.id.vote_percent);
	    	holder.divider = convertView.findViewById(R.id.vote_divider);
	    	holder.endDivider = convertView.findViewById(R.id.vote_complete_view);
	    	holder.startView = convertView.findViewById(R.id.vote_divider_top);
	        // The holder is stored as the tag so later getView calls with this recycled view skip
	        // every findViewById lookup.
	        convertView.setTag(holder);
	    } else {
	        holder = (VoteViewHolder) convertView.getTag();
	    }
	    final Vote item = getVoteItem(position);
	    // The header is bound for every row, selected or not.
	    VoteListActivity.bindVoteHeader(activity, holder, item);
	    // Only the selected vote is expanded: its top area is shown, the border is hidden, and its
	    // choices, status and state are bound. The choice rows come first: the status bind finds
	    // the add-choice button in them.
	    if (item.id == activity.selectedVoteId) {
	    	holder.topView.setVisibility(View.VISIBLE);
			holder.selectedView.setVisibility(View.GONE);
			VoteListActivity.bindChoices(activity, holder, item, inflater);
			VoteListActivity.bindVoteDetail(activity, holder, item);
			VoteListActivity.bindVoteButton(holder, item);
		} else {
			holder.topView.setVisibility(View.GONE);
			// A collapsed row shows the selection border only when the vote is open or has at
			// least one counted vote; a closed vote with totalCount 0 shows none.
			holder.selectedView.setVisibility(item.open || item.totalCount != 0 ? View.VISIBLE : View.GONE);
		}
	    // The top divider is hidden on the first row so the list starts without a separator; every
	    // later row shows it.
	    holder.startView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
	    return convertView;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The empty view is updated after each data change, including removals in
		// RemoveVoteHandler and the error path of VoteListHandler.
		activity.updateEmptyView();
	}
	

	/** The activity. */
	final VoteListActivity activity;
}
