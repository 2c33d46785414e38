/*
 * Backs an adapter-driven list of gifts. setGifts swaps in a whole list and triggers a redraw, and
 * getCount reports its size through CollectionUtils. getView reuses recycled rows by keeping a
 * ViewHolder in each row's tag. Each holder binds one GiftEntity to a title, a badge picked from
 * GiftTagUtil tags and a poster image loaded by PosterLoader. On click, the holder hides the badge
 * and hands the gift to AppWallManager.openGift.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftTagUtil;
import com.lb.library.CollectionUtils;
import imageloader.PosterLoader;

import java.util.List;

import static com.prisario.adv.AdIdRes.ID_ICON;
import static com.prisario.adv.AdIdRes.ID_NEW_TAG;
import static com.prisario.adv.AdIdRes.ID_TITLE;
import static com.prisario.adv.AdLayoutRes.LAYOUT_GIFT_ITEM;
import static com.prisario.adv.DrawableRes.DRAWABLE_HOT_BADGE;
import static com.prisario.adv.DrawableRes.DRAWABLE_NEW_BADGE;

public class GiftAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * An untyped list: getItem casts each element to GiftEntity.
     */
    private List gifts;

    public GiftAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GiftEntity getItem(int position) {
        return (GiftEntity) gifts.get(position);
    }

    /**
     * Keeps the caller's list reference as given, then tells attached views to redraw.
     */
    public void setGifts(List gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On a row's first use, the row is inflated and its holder stored in the tag. Recycled
        // rows read the holder back, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LAYOUT_GIFT_ITEM, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), position);
        return viewHolder.itemView;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list, not a gift, and can point at
        // another gift after setGifts.
        return position;
    }

    /**
     * The holder records the gift last bound to its row. A click on a recycled row therefore opens
     * the gift currently shown there, not the one first bound to it.
     */
    public class ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView titleView;
        public View itemView;
        public GiftEntity giftEntity;
        public int position;
        public ImageView newView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.iconView = itemView.findViewById(ID_ICON);
            this.titleView = itemView.findViewById(ID_TITLE);
            this.newView = itemView.findViewById(ID_NEW_TAG);
            itemView.setOnClickListener(this);
        }

        public void bind(GiftEntity giftEntity, int pos) {
            this.giftEntity = giftEntity;
            this.position = pos;
            titleView.setText(giftEntity.getTitle());
            boolean[] tags = GiftTagUtil.getTags(giftEntity);
            // The first tag takes priority, so a gift with both tags shows only the new badge. A
            // gift with neither tag has the badge view removed from the layout.
            if (tags[0]) {
                newView.setImageResource(DRAWABLE_NEW_BADGE);
                newView.setVisibility(View.VISIBLE);
            } else if (tags[1]) {
                newView.setImageResource(DRAWABLE_HOT_BADGE);
                newView.setVisibility(View.VISIBLE);
            } else {
                newView.setVisibility(View.GONE);
            }
            PosterLoader.load(iconView, giftEntity.getBannerUrl());
        }

        @Override
        public void onClick(View v) {
            // Hiding the badge only changes the view. The next bind of this row evaluates the tags
            // again and may show the badge again.
            newView.setVisibility(View.GONE);
            AppWallManager.getInstance().openGift(giftEntity);
        }
    }
}
