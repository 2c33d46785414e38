/*
 * Shows the filter sets of a FilterConfig as a list of selectable labels, with the selected index
 * held by a FilterSetListener. A click reports the row's adapter position to the listener.
 * refreshChecked then sends a "check" payload to every row, which only updates each label's
 * selected state instead of rebinding it.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import config.FilterConfig;
import filterset.FilterSet;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class FilterSetAdapter extends RecyclerView.Adapter {

	private final List filterSets;
	private FilterSetListener listener;
	private AppCompatActivity activity;

	public FilterSetAdapter(AppCompatActivity activity, 
							FilterConfig filterManager, FilterSetListener listener) {
		this.activity = activity;
		this.filterSets = filterManager.getFilterSets();
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return filterSets.size();
	}

	@Override
	public FilterSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterSetHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.filterSetItem, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindFilterSet((FilterSetHolder) viewHolder, position);
	}

	public void bindFilterSet(FilterSetHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
		bindFilterSetWithPayloads((FilterSetHolder) viewHolder, position, payloads);
	}

	/**
	 * An empty payload list defers to RecyclerView's default, which performs the full bind; a
	 * non-empty one only updates the selected flag.
	 */
	public void bindFilterSetWithPayloads(FilterSetHolder holder, int position, List payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
			return;
		}
		holder.setUpBorder(position);
	}

	public void refreshChecked() {
		this.notifyItemRangeChanged(0, this.getItemCount(), "check");
	}

	class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView tvType;
		private FilterSet filterSet;

		public FilterSetHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			this.tvType = view.findViewById(ResourceIds.typeText);
		}

		public void bind(int position) {
			this.filterSet = (FilterSet) filterSets.get(position);
			this.tvType.setText(this.filterSet.getName());
			setUpBorder(position);
		}

		@Override
		public void onClick(View view) {
			// Uses the holder's live adapter position rather than one stored at bind time.
			FilterSetAdapter.this.listener.onPositionSelected(this.getAdapterPosition());
			FilterSetAdapter.this.refreshChecked();
		}

		public void setUpBorder(int position) {
			// Only the row whose position equals the listener's selection is marked, e.g.
			// selection 2 marks the third label; the selected state drives the label's look.
			this.tvType.setSelected(FilterSetAdapter.this.listener.getSelectedPosition() == position);
		}
	}

	public interface FilterSetListener {
		int getSelectedPosition();

		void onPositionSelected(int position);
	}
}
