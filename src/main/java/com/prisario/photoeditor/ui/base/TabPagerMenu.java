package com.prisario.photoeditor.ui.base;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.PagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorIds;
import photo.selfie.camera.makeup.beauty.R;

/**
 * A bottom menu made of pages (filter, adjust, glitch ...) with a tab per page under them and a
 * close and a done button. Each page is known by the navigation tag that opens it (100 filter,
 * 101 adjust, 102 glitch); open(tag) picks the page before the menu is shown. The pages use seek
 * bar rows of the activity over the picture: only the current page's row may be visible while the
 * menu shows, none once it hides.
 */
public abstract class TabPagerMenu extends BaseMenu implements View.OnClickListener {
    private final List<BasePage> pages = new ArrayList<>();
    private final List<Integer> tags = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout tabLayout;
    private int openTag = -1;

    public TabPagerMenu(AppCompatActivity activity) {
        super(activity);
        viewPager = view.findViewById(R.id.p1b_menu_pager);
        tabLayout = view.findViewById(R.id.p1b_menu_tabs);
        view.findViewById(R.id.p1b_menu_close).setOnClickListener(this);
        view.findViewById(R.id.p1b_menu_done).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                pages.get(position).refreshData();
                updateSeekBars(true);
            }
        });
    }

    /**
     * Adds a page opened by tag, with a tab titled titleRes. Call setupPages once all are added.
     */
    protected void addPage(int tag, int titleRes, BasePage page) {
        tags.add(tag);
        pages.add(page);
        TextView tab = new TextView(mActivity);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        int padding = DensityUtils.dp2px(mActivity, 12);
        tab.setPadding(padding, 0, padding, 0);
        final int index = pages.size() - 1;
        tab.setOnClickListener(v -> viewPager.setCurrentItem(index, true));
        tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabs.add(tab);
    }

    protected void setupPages() {
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new PagePagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public BasePage createPage(int position) {
                return pages.get(position);
            }
        });
        // With one page the tab row has nothing to choose.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(ContextCompat.getColor(mActivity, i == index ? ColorIds.selected : ColorIds.unselected));
        }
    }

    /**
     * Picks the page for a navigation tag; an unknown tag picks the first page.
     */
    public void open(int tag) {
        openTag = tag;
        if (view.getParent() != null) {
            showOpenedPage();
        }
    }

    private void showOpenedPage() {
        int index = Math.max(0, tags.indexOf(openTag));
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        } else {
            pages.get(index).refreshData();
            updateSeekBars(true);
        }
    }

    private void updateSeekBars(boolean shown) {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pages.size(); i++) {
            showSeekBar(pages.get(i), shown && i == current);
        }
    }

    /**
     * Shows or hides the seek bar row that the page uses.
     */
    protected abstract void showSeekBar(BasePage page, boolean show);

    /**
     * Hides this menu through the activity's menu manager.
     */
    protected abstract void close();

    @Override
    public void show() {
        showOpenedPage();
    }

    @Override
    public void hide() {
        updateSeekBars(false);
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_tab_pager_menu;
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
