/*
 * Row holder for BaseRecyclerAdapter with two hooks: bind for a full bind of one item, and
 * refresh, which the adapter calls for updates that carry payloads.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity mActivity;

    public abstract void bind(int position, Object data);

    public abstract void refresh(int position);

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.mActivity = activity;
    }
}
