package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FontGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;

import java.util.List;

import app.database.FontDao;
import bus.Subscribe;
import event.FontChangedEvent;
import photo.selfie.camera.makeup.beauty.R;
import template.TemplateManager;

/**
 * Shop page of the downloadable fonts, one grid per language group. The groups are read from the
 * font table in the background, and again whenever the fonts change; the table is filled from the
 * font catalogue, whose update is asked for when the page opens.
 */
public class ShopTextFragment extends BaseFragment {
    private FontGroupAdapter adapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_text;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = root.findViewById(R.id.shop_text_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new FontGroupAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        loadData();
        TemplateManager.requestUpdate();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // The table follows the font catalogue in use (downloaded copy, else the shipped one).
        FontDao.getInstance().saveFonts(TemplateManager.loadFonts());
        return FontDao.getInstance().getFontGroups();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        adapter.setGroups((List) result);
    }

    @Subscribe
    public void onFontUpdate(FontChangedEvent event) {
        loadData();
    }
}
