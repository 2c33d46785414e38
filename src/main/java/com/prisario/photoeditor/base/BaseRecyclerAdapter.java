/*
 * Base adapter that inflates each row from getLayoutRes and builds it through createViewHolder.
 * Binding is split into full binds and payload-driven refreshes of BaseViewHolder.
 */
package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    protected AppCompatActivity activity;

    public BaseRecyclerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract BaseViewHolder createViewHolder(View view, int viewType);

    public abstract int getLayoutRes(int viewType);

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        return createViewHolder(LayoutInflater.from(this.activity).inflate(getLayoutRes(viewType), parent, false), viewType);
    }

    // With payloads the holder is only refreshed; without them the full bind runs.
    public void bindWithPayloads(BaseViewHolder viewHolder, int position, List payloads) {
        // Empty payloads fall through to the standard bind, which calls onBindViewHolder(holder,
        // position). Any payload, e.g. notifyItemChanged(2, "x"), only calls refresh(2), and the
        // payload content is ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            viewHolder.refresh(position);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithPayloads((BaseViewHolder) holder, position, payloads);
    }
}
