/*
 * Base for local gift dialog content. create picks the poster variant whenever the entity has a
 * nonzero poster resource, and the plain variant otherwise. getContentView builds the view once
 * and returns that cached view for any orientation asked later.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.View;

import localgift.LocalGiftEntity;

public abstract class LocalBaseGiftDialogHelper implements DialogContentProvider {
    protected View mContentView;
    protected Context mContext;
    protected LocalGiftEntity mGiftEntity;

    public LocalBaseGiftDialogHelper(Context context, LocalGiftEntity giftEntity) {
        mContext = context;
        mGiftEntity = giftEntity;
    }

    public static LocalBaseGiftDialogHelper create(Context context, LocalGiftEntity giftEntity) {
        if (giftEntity.getPosterRes() != 0) {
            return new LocalGiftImageDialogHelper(context, giftEntity);
        }
        return new LocalGiftDialogHelper(context, giftEntity);
    }

    @Override
    public View getContentView(boolean landscape) {
        if (mContentView == null) {
            mContentView = onCreateView(landscape);
        }
        return mContentView;
    }

    protected abstract View onCreateView(boolean landscape);
}
