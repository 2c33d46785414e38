/*
 * Adapter behind the game grids. It holds an untyped list of GiftEntity, builds item views whose
 * ViewHolder is stored in the view's tag, and binds each item's title, poster and new badge. A
 * click hides the badge, adds one to the click count, logs the event, reports the click to
 * GameDataRepository on a background thread, and tries to launch the game's package, with a toast
 * when the launch fails.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.wall.data.AppWallStats;

import callback.ActionCallback;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.DrawableRes;
import com.prisario.adv.StringRes;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.AppLaunchUtils;

import gamedata.GameDataRepository;

import imageloader.PosterLoader;

import executor.BackgroundExecutor;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

    /**
     * Untyped list, null until setGifts is called; getCount treats null as zero, and getItem casts
     * each element.
     */
    private List gifts;
    private Activity activity;

    public GameListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GiftEntity getItem(int position) {
        return (GiftEntity) gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setGifts supplies a new list.
        return position;
    }


    public void setGifts(List gifts) {
        // Stores the given list as it is; notifyDataSetChanged makes the grid redraw from it.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }


    public class ViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView newView;
        /**
         * Rebound on every getView call, because a holder moves between positions as its view is
         * recycled.
         */
        public GiftEntity giftEntity;
        public int position;

        public ViewHolder(View view) {
            itemView = view;
            iconView = view.findViewById(AdIdRes.itemIcon);
            titleView = view.findViewById(AdIdRes.itemTitle);
            newView = view.findViewById(AdIdRes.itemNew);
            view.setOnClickListener(this);
        }

        public void bind(GiftEntity giftEntity, int position) {
            this.giftEntity = giftEntity;
            this.position = position;
            titleView.setText(giftEntity.getTitle());
            // Games with index 2 or lower get the top badge, for example index 2 gets the top
            // badge and index 3 the default one; whether the badge shows at all is decided
            // separately by isNewGift.
            newView.setImageResource(giftEntity.getIndex() <= 2 ? DrawableRes.newBadgeTop : DrawableRes.newBadgeDefault);
            newView.setVisibility(GiftUtils.isNewGift(giftEntity) ? View.VISIBLE : View.GONE);
            PosterLoader.load(iconView, giftEntity.getBannerUrl());
        }

        @Override
        public void onClick(View v) {
            newView.setVisibility(View.GONE);
            // The count is raised on the entity in memory before the click is reported.
            giftEntity.setClickCount(giftEntity.getClickCount() + 1);

            AppWallStats.logEvent(activity, giftEntity.getTitle(), giftEntity.getIndex());
            // The report runs off the UI thread, so the click does not wait for the repository.
            final GiftEntity clickedGift = giftEntity;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    GameDataRepository.getInstance().reportClick(clickedGift, new ActionCallback());
                }
            });
            String pkg = giftEntity.getPackageName();
            boolean launchResult = AppLaunchUtils.launchApp(activity, pkg);
            // The toast appears only when AppLaunchUtils reports that the package could not be
            // launched.
            if (!launchResult) {
                Toast.makeText(activity, StringRes.launchFailedMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when none can be recycled; a recycled view keeps its holder
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder(activity.getLayoutInflater().inflate(AdLayoutRes.gameItemLayout, null));
            convertView = viewHolder.itemView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), position);
        return viewHolder.itemView;
    }

}
