/*
 * Runs on the UI thread after BitmapLoader. It hides the processing indicator and installs the
 * bitmap. A saved config then replaces the default first ratio and crop area, so its ratio index
 * must be valid for ratios.
 */
package com.prisario.photoeditor.fragment;

class UiUpdater implements Runnable {
    final com.prisario.photoeditor.fragment.BitmapLoader loader;

    UiUpdater(com.prisario.photoeditor.fragment.BitmapLoader bitmapLoader) {
        this.loader = bitmapLoader;
    }

    @Override
    public void run() {
        loader.cropFragment.mActivity.processing(false);
        loader.cropFragment.setCurrentBitmap(loader.cropFragment.currentBitmap);
        if (loader.config != null) {
            loader.cropFragment.setCropRatio(loader.cropFragment.ratios.get(loader.config.getRatioIndex()), false);
            loader.cropFragment.cropView.setCropInfo(loader.config.getCropInfo());
            loader.cropFragment.ratioAdapter.refreshAll();
        }
    }
}
