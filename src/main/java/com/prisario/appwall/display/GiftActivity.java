/*
 * Hosts a tabbed screen of gift pages. onCreate first sets up the shared app context, makes the
 * status bar transparent and inflates the layout. It stops there if the ad manager is not
 * initialised, which leaves the bare layout on screen. Otherwise it styles the back button and
 * builds a ViewPager2 adapter whose page count depends on the ad config mode. It then links that
 * adapter to a TabLayout through a mediator and asks the gift pool to check for updates. Callers
 * open the screen through start, whose type picks the first page shown in two-tab mode.
 */
package com.prisario.appwall.display;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.adv.AdvManager;
import com.prisario.appwall.AppWallManager;
import com.lb.library.ActivityLauncher;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.DisplayUtils;
import com.lb.library.ViewUtil;
import com.lb.library.StatusBarUtil;

import static com.prisario.adv.AdIdRes.ID_BACK_BUTTON;
import static com.prisario.adv.AdIdRes.ID_PAGER;
import static com.prisario.adv.AdIdRes.ID_ROOT_VIEW;
import static com.prisario.adv.AdIdRes.ID_TAB_LAYOUT;
import static com.prisario.adv.AdLayoutRes.LAYOUT_ACTIVITY_GIFT;
import static com.prisario.adv.StringRes.STRING_TAB_APP;
import static com.prisario.adv.StringRes.STRING_TAB_GAME;

public class GiftActivity extends AppCompatActivity {
    public static final int OPEN_TYPE_APP = 0;
    public static final int OPEN_TYPE_GAME = 1;

    /**
     * The type travels as the "type" extra. onCreate reads it only when two tabs are shown, so in
     * single-tab mode it has no effect.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().init(getApplication());
        StatusBarUtil.setTransparentStatusBar(this, true);
        setContentView(LAYOUT_ACTIVITY_GIFT);
        // Without an initialised ad manager the screen stays as the raw inflated layout, with no
        // pager adapter, no tabs and no back-button listener.
        if (!AdvManager.getInstance().isInitialized()) {
            return;
        }
        StatusBarUtil.applyTopPadding(findViewById(ID_ROOT_VIEW));
        AppCompatImageView back = findViewById(ID_BACK_BUTTON);
        int backRes = AppWallManager.getInstance().getConfig().getIconRes();
        // An icon resource of 0 means none was configured. In that case the back view keeps
        // whatever image the layout gives it, and only the background and click listener below
        // apply.
        if (backRes != 0) {
            int padding = DensityUtils.dpToPx(this, 8f);
            back.setPadding(padding, padding, padding, padding);
            back.setImageResource(backRes);
            ImageViewCompat.setImageTintList(back, ColorStateList.valueOf(0xde000000));
        }
        ViewUtil.setBackgroundDrawable(back, DrawableUtil.createDrawable(Color.TRANSPARENT, 0x1a000000));
        back.setOnClickListener(v -> finish());
        ViewPager2 pager = findViewById(ID_PAGER);
        // Mode 1 in the ad config means a single game tab. Any other mode value gives two tabs,
        // with apps first and games second.
        boolean singleTab = AdvManager.getInstance().getConfig().getMode() == 1;
        GiftPagerAdapter adapter = new GiftPagerAdapter(this, singleTab);
        pager.setAdapter(adapter);
        if (!singleTab) {
            int openType = getIntent().getIntExtra("type", OPEN_TYPE_APP);
            // Index 1 exists only in two-tab mode, which is why this jump sits inside that branch.
            // A missing or unknown type value leaves the pager on page 0.
            if (openType == OPEN_TYPE_GAME) {
                pager.setCurrentItem(1);
            }
        }

        TabLayout tabLayout = findViewById(ID_TAB_LAYOUT);
        // Tablets and foldables get a tab strip that wraps its content, while phones get one that
        // fills the full width.
        if (DisplayUtils.isTablet(this) || DisplayUtils.isFoldDevice(this)) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This must come after setAdapter, because TabLayoutMediator.attach needs the pager's
        // adapter to build one tab per page.
        adapter.attachMediator(tabLayout, pager);
        AppWallManager.getInstance().getGiftPool().checkUpdate();
    }

    /**
     * Supplies one or two fragment pages. In single-tab mode position 0 is the game page;
     * otherwise position 0 is apps and position 1 is games. getTabTitle and createFragment follow
     * the same rule, so each tab's label matches its page.
     */
    private static final class GiftPagerAdapter extends FragmentStateAdapter {
        private final FragmentActivity activity;
        private final boolean singleTab;

        public GiftPagerAdapter(FragmentActivity activity, boolean singleTab) {
            super(activity);
            this.activity = activity;
            this.singleTab = singleTab;
        }

        public void attachMediator(TabLayout tabLayout, ViewPager2 pager) {
            new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(getTabTitle(position))).attach();
        }

        public String getTabTitle(int position) {
            // Example: with two tabs, position 0 gets the app title and position 1 the game title.
            // With one tab, position 0 gets the game title.
            if (this.singleTab || position != 0) {
                return this.activity.getString(STRING_TAB_GAME);
            }
            return this.activity.getString(STRING_TAB_APP);
        }

        @Override
        public int getItemCount() {
            return this.singleTab ? 1 : 2;
        }

        @Override
        public Fragment createFragment(int position) {
            // Mirrors getTabTitle: every page except the first page of two-tab mode is a game
            // page.
            if (position == 0 && !this.singleTab) {
                return new FragmentPageApp();
            }
            return new FragmentPageGame();
        }
    }
}
