/*
 * Binds the filters of a FilterConfig into RecyclerView rows showing a thumbnail, a name, a frame
 * tinted with the filter set's color and a download progress view. The selection itself lives in
 * the FilterListener: rows ask it which filter and set position are selected, and clicks report
 * back to it. After a selection, refreshChecked repaints every row's highlight through a "check"
 * payload. Rows are DownloadListeners, so a click on a DownloadFilter that is not yet downloaded
 * starts a download, and completion selects it only if LastDownloadRecord has recorded the URL.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.model.download.LastDownloadRecord;
import com.lb.library.AppStateNotifier;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtils;

import java.util.List;

import downloader.DownloadListener;
import config.FilterConfig;
import filterset.FilterSet;
import gpufilter.DownloadFilter;
import filter.ImageFilter;
import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

public class FilterAdapter extends RecyclerView.Adapter {

	private List filters;
	private FilterConfig filterManager;
	private AppCompatActivity activity;

	private FilterListener listener;

	public FilterAdapter(AppCompatActivity activity, FilterConfig filterManager, FilterListener listener) {
		this.activity = activity;
		this.filterManager = filterManager;
		this.filters = filterManager.getFilters();
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		if (this.filters == null) {
			return 0;
		}
		return filters.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindFilter((FilterHolder) viewHolder, position);
	}

	public void bindFilter(FilterHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.filterItem, parent, false));
	}

	/**
	 * An empty payload list falls back to RecyclerView's default, which calls the two-argument
	 * onBindViewHolder for a full bind. Any payload, such as "check" from refreshChecked, only
	 * recomputes the highlight, so thumbnails and download checks are not redone.
	 */
	public void bindFilterWithPayloads(FilterHolder holder, int position, List payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
			return;
		}
		holder.setUpBorder(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
		bindFilterWithPayloads((FilterHolder) viewHolder, position, payloads);
	}

	public void refreshChecked() {
		notifyItemRangeChanged(0, this.getItemCount(), "check");
	}

	class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
		private ImageView mFilterThumb;
		private TextView mFilterName;
		private ImageFilter gpuImageFilter;
		/**
		 * Index into filterManager.getFilterSets() for the bound filter; it picks the frame color
		 * and is half of the selection test.
		 */
		private int filterSetPosition;
		private ImageView frame;
		private DownloadProgressView mProgressView;
		/**
		 * URL of the bound DownloadFilter, or null for a plain filter; download callbacks are
		 * ignored unless their URL equals it, so events for a URL this holder no longer shows
		 * change nothing.
		 */
		private String downloadUrl;

		FilterHolder(View view) {
			super(view);
			this.mFilterThumb = view.findViewById(ResourceIds.filterThumb);
			this.frame = view.findViewById(ResourceIds.filterFrame);
			this.mFilterName = view.findViewById(ResourceIds.filterName);
			this.mProgressView = view.findViewById(ResourceIds.downloadProgress);
			view.setOnClickListener(this);
		}

		private void setUpBorder(int position) {
			// Highlighted only when both the filter and its set position match the listener's
			// selection, so an equal filter reached under another set position stays plain.
			if (FilterAdapter.this.listener.getSelectedFilter().equals(this.gpuImageFilter)
					&& FilterAdapter.this.listener.getSelectedSetPosition() == this.filterSetPosition)
			{
				this.frame.setVisibility(View.VISIBLE);
				this.mFilterName.setTextColor(ContextCompat.getColor(FilterAdapter.this.activity, ColorIds.selectedColor));
			} else {
				this.frame.setVisibility(View.GONE);
				this.mFilterName.setTextColor(ContextCompat.getColor(FilterAdapter.this.activity, ColorIds.normalColor));
			}
		}

		public void bind(int position) {
			this.gpuImageFilter = (ImageFilter) filters.get(position);
			// The set position is resolved from both the filter and its list position, and must
			// come before the frame color is read from that set.
			this.filterSetPosition = FilterAdapter.this.filterManager.getFilterSetPosition(this.gpuImageFilter, position);
			this.frame.setBackgroundColor(((FilterSet) FilterAdapter.this.filterManager.getFilterSets().get(this.filterSetPosition)).getColor());
			int state;
			if (this.gpuImageFilter instanceof DownloadFilter) {
				this.downloadUrl = ((DownloadFilter) this.gpuImageFilter).getDownloadUrl();
				// The progress view gets a state on every bind: DownloadFilters take it from their
				// URL, while plain filters are fixed at 3, the downloaded state.
				state = DownloadUtils.hashWithDefaultPath(this.downloadUrl);
				if (this.downloadUrl != null) {
					// This holder is passed as the DownloadListener, so the callbacks below update
					// this row's progress view.
					DownloadUtils.downloadFile(this.downloadUrl, this);
				}
			} else {
				this.downloadUrl = null;
				state = 3;
			}

			this.mProgressView.setState(state);

			int filterThumbRes = this.gpuImageFilter.getThumbnail();
			this.mFilterThumb.setImageResource(filterThumbRes);
			this.mFilterName.setText(FilterAdapter.this.filterManager.getFilterName(filterThumbRes));

			setUpBorder(position);
		}

		@Override
		public void onClick(View view) {
			if (FilterAdapter.this.listener.getSelectedFilter().equals(this.gpuImageFilter)
					&& FilterAdapter.this.listener.getSelectedSetPosition() == this.filterSetPosition)
			{
				FilterAdapter.this.listener.onSelectedFilterClicked();
			} else {
				if (this.gpuImageFilter instanceof DownloadFilter) {
					DownloadFilter filter = (DownloadFilter) this.gpuImageFilter;
					// download state: 0 not downloaded, 1 queued, 2 downloading, 3 downloaded
					int state = DownloadUtils.hashWithDefaultPath(filter.getDownloadUrl());
					// Downloads already queued or in progress ignore the click.
					if (state == 2) {
						return;
					}
					if (state == 1) {
						return;
					}
					if (state == 0) {
						if (!NetworkUtils.isConnected(FilterAdapter.this.activity)) {
							AppStateNotifier.show(FilterAdapter.this.activity, ResourceIds2.networkError, 500);
							return;
						}
						// Marks the row queued at once; the callbacks then move it to 2 and on
						// completion to 3 or back to 0. Nothing is selected here.
						this.mProgressView.setState(1);
						DownloadUtils.checkAppUpdate(filter.getDownloadUrl(), this);
						return;
					}
				}
				// Reached for plain filters and for DownloadFilters in state 3; refreshChecked
				// repaints every row so the old highlight clears.
				FilterAdapter.this.listener.onFilterSelected(this.gpuImageFilter, this.filterSetPosition);
				FilterAdapter.this.refreshChecked();
			}
		}

		@Override
		public void onDownloadStart(String url) {
			if (this.downloadUrl == null || !this.downloadUrl.equals(url)) {
				return;
			}
			this.mProgressView.setState(2);
			this.mProgressView.setProgress(0);
		}

		@Override
		public void onDownloadEnd(String url, int state) {
			if (this.downloadUrl == null || !this.downloadUrl.equals(url)) {
				return;
			}
			// End code 2 resets the row to not downloaded and shows the update dialog instead.
			if (state == 2) {
				this.mProgressView.setState(0);
				DownloadUtils.showUpdateDialog(FilterAdapter.this.activity);
				return;
			}
			// End code 0 counts as finished; the filter is selected automatically only when
			// LastDownloadRecord has recorded this URL, posted to the main handler so the listener
			// and adapter are touched there.
			if (state == 0) {
				this.mProgressView.setState(3);
				if (LastDownloadRecord.getInstance().isRecorded(url)) {
					final ImageFilter downloadedFilter = this.gpuImageFilter;
					final int downloadedSetPosition = this.filterSetPosition;
					MainHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							FilterAdapter.this.listener.onFilterSelected(downloadedFilter, downloadedSetPosition);
							FilterAdapter.this.refreshChecked();
						}
					});
				}
			} else {
				this.mProgressView.setState(0);
			}
		}

		@Override
		public void onDownloadProgress(String url, long current, long total) {
			if (this.downloadUrl == null || !this.downloadUrl.equals(url)) {
				return;
			}
			this.mProgressView.setState(2);
			// Progress is the fraction done, e.g. current 250 of total 1000 gives 0.25.
			this.mProgressView.setProgress((float) current / total);
		}
	}

	/**
	 * Owns the selection state the rows read and write; the position passed to onFilterSelected is
	 * the filter set position, not the adapter position.
	 */
	public interface FilterListener {
		ImageFilter getSelectedFilter();

		int getSelectedSetPosition();

		void onSelectedFilterClicked();

		void onFilterSelected(ImageFilter filter, int position);
	}
}
