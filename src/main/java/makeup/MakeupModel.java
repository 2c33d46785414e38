package makeup;

import android.widget.Toast;

import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.model.download.StickerDownloadedEvent;
import com.prisario.face.entity.StickerItem;

import java.util.List;

import beauty.filter.MakeupLists;
import beauty.filter.RenderHelper;
import bus.EventBus;
import bus.Subscribe;
import effect.EffectBase;
import effect.ItemBase;
import event.MakeupEffectItemEvent;
import event.MakeupModuleEvent;
import event.MakeupSecondItemEvent;
import event.MakeupThirdItemEvent;
import f3.MakeupParams;
import filter.FilterItem;
import photo.selfie.camera.makeup.beauty.R;
import render.FilterDataStore;
import render.StickerSession;

/**
 * The makeup of one screen (page 0 camera, 1 save, 2 edit): a classic look (sticker makeup) or a
 * fashion look, or the custom makeup built from face parts. Classic and fashion looks exclude
 * each other; editing a part switches to the custom makeup. Every change is written into the
 * page's makeup parameters and announced on the event bus.
 */
public class MakeupModel {

    private final int page;
    private final MakeupParams params = new MakeupParams();
    private final List<MakeupEffect> classicList;
    private final List<MakeupEffect> fashionList;
    private final List<MakeupItem> itemList;
    private MakeupEffect classicSelected;
    private MakeupEffect fashionSelected;
    /** A look whose sticker is downloading, picked once the download ends. */
    private MakeupEffect pendingEffect;

    @SuppressWarnings("unchecked")
    public MakeupModel(int page) {
        this.page = page;
        classicList = MakeupLists.getStickerList(true);
        fashionList = MakeupLists.getMakeupList(true);
        itemList = MakeupLists.getBeautyList(page);
        classicSelected = MakeupLists.noneItem;
        fashionSelected = MakeupLists.defaultItem;
        EventBus.getDefault().register(this);
    }

    public List<MakeupEffect> getClassicList() {
        return classicList;
    }

    public List<MakeupEffect> getFashionList() {
        return fashionList;
    }

    public List<MakeupItem> getItemList() {
        return itemList;
    }

    public MakeupEffect getClassicSelected() {
        return classicSelected;
    }

    public MakeupEffect getFashionSelected() {
        return fashionSelected;
    }

    /**
     * True while no classic or fashion look is in use, so the parts can be customised.
     */
    public boolean isEmpty() {
        return isNone(classicSelected) && (isNone(fashionSelected) || isCustom(fashionSelected));
    }

    /**
     * The list's own instance of a look handed over from elsewhere (equal by key), or the look
     * itself when no list has it.
     */
    public MakeupEffect resolveEffect(MakeupEffect effect) {
        int index = classicList.indexOf(effect);
        if (index >= 0) {
            return classicList.get(index);
        }
        index = fashionList.indexOf(effect);
        return index >= 0 ? fashionList.get(index) : effect;
    }

    /**
     * The look is picked as soon as its sticker has downloaded.
     */
    public void prepareEffect(MakeupEffect effect) {
        pendingEffect = resolveEffect(effect);
    }

    /**
     * Puts the look on; a look whose sticker is not there yet is downloaded first.
     */
    public void selectEffect(MakeupEffect effect) {
        effect = resolveEffect(effect);
        StickerItem sticker = effect.getItem();
        if (sticker != null && !sticker.isDownloaded()) {
            prepareEffect(effect);
            if (StickerDownloadManager.getStatus(sticker) != 3) {
                StickerDownloadManager.download(null, sticker, null);
            }
            return;
        }
        pendingEffect = null;
        if (effect.getType() == 2) {
            fashionSelected = effect;
            classicSelected = MakeupLists.noneItem;
        } else {
            classicSelected = effect;
            fashionSelected = MakeupLists.defaultItem;
        }
        applyFilter(effect);
        apply();
        EventBus.getDefault().post(new MakeupEffectItemEvent());
    }

    /**
     * Sets an intensity (0..1): of the part's item in use, or with a null part, of the look in
     * use.
     */
    public void setItemValue(MakeupItem item, float value) {
        int percent = Math.round(value * 100);
        if (item instanceof EffectBase) {
            EffectBase part = (EffectBase) item;
            if (!part.isNone()) {
                part.getSelectedItem().setValue(percent);
                part.applyIntensity(params);
            }
        } else {
            MakeupEffect effect = isNone(classicSelected) ? fashionSelected : classicSelected;
            if (!effect.isLocked()) {
                effect.setValue(percent);
                params.setIntensity(value);
            }
        }
    }

    /**
     * Picks a second-level item of a part (or "remove"); this switches to the custom makeup.
     */
    public void setSecondItem(MakeupItem item, MakeupSecondItem secondItem) {
        if (!(item instanceof EffectBase)) {
            return;
        }
        useCustom();
        EffectBase part = (EffectBase) item;
        part.select(secondItem);
        part.applyStyle(params);
        EventBus.getDefault().post(new MakeupSecondItemEvent(part.getSelectedSecond()));
    }

    /**
     * Picks an option (colour or texture) of a part's item.
     */
    public void setThirdItem(MakeupItem item, MakeupSecondItem secondItem, ThumbnailSource option) {
        if (!(item instanceof EffectBase) || !(secondItem instanceof ItemBase)) {
            return;
        }
        useCustom();
        EffectBase part = (EffectBase) item;
        part.select(secondItem);
        ((ItemBase) secondItem).setSelected(option);
        part.applyStyle(params);
        EventBus.getDefault().post(new MakeupThirdItemEvent(option));
    }

    public boolean canReset() {
        if (!isNone(classicSelected) || !isNone(fashionSelected) && !isCustom(fashionSelected)) {
            return true;
        }
        for (MakeupEffect effect : fashionList) {
            if (effect.getValue() != effect.getPresetValue()) {
                return true;
            }
        }
        for (MakeupItem item : itemList) {
            if (((EffectBase) item).isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * No look, every part off and at its preset, every look intensity at its preset.
     */
    public void resetAll() {
        pendingEffect = null;
        classicSelected = MakeupLists.noneItem;
        fashionSelected = MakeupLists.defaultItem;
        for (MakeupEffect effect : classicList) {
            effect.setValue(effect.getPresetValue());
        }
        for (MakeupEffect effect : fashionList) {
            effect.setValue(effect.getPresetValue());
        }
        for (MakeupItem item : itemList) {
            ((EffectBase) item).reset();
        }
        apply();
        EventBus.getDefault().post(new MakeupModuleEvent());
    }

    /**
     * Takes every part off; the items keep their colours and intensities.
     */
    public void removeAll() {
        for (MakeupItem item : itemList) {
            ((EffectBase) item).setNone(true);
        }
        apply();
        EventBus.getDefault().post(new MakeupEffectItemEvent());
    }

    public void showTips() {
        AppStateNotifier.showToast(AppContext.getInstance().getContext(), R.string.makeup_tips, Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onStickerDownloaded(StickerDownloadedEvent event) {
        MakeupEffect effect = pendingEffect;
        if (event.isSuccess() && effect != null && StickerDownloadManager.isKeyOfItem(event.getKey(), effect.getItem())) {
            selectEffect(effect);
        }
    }

    private void useCustom() {
        classicSelected = MakeupLists.noneItem;
        if (!isCustom(fashionSelected)) {
            for (MakeupEffect effect : fashionList) {
                if (isCustom(effect)) {
                    fashionSelected = effect;
                    break;
                }
            }
            apply();
        }
    }

    /**
     * Writes the look, or the parts of the custom makeup, into the parameters, and puts the
     * classic look's sticker on (or takes a makeup sticker off).
     */
    private void apply() {
        StickerSession session = RenderHelper.getInstance().getFilterParams(page);
        StickerItem current = session.getCurrentSticker();
        new DefaultMakeupParams().apply(params);
        if (!isNone(classicSelected)) {
            session.selectSticker(classicSelected.getItem(), false);
            params.setIntensity(classicSelected.getValue() / 100f);
        } else {
            if (current != null && current.getEffectType() == 11) {
                session.clearSticker();
            }
            MakeupConfig look = (MakeupConfig) fashionSelected;
            params.setIntensity(look.getValue() / 100f);
            if (look.isCustom()) {
                for (MakeupItem item : itemList) {
                    ((EffectBase) item).applyStyle(params);
                }
            } else if (look.getParamProvider() != null) {
                look.getParamProvider().apply(params);
            }
        }
        MakeupEffect effect = isNone(classicSelected) ? fashionSelected : classicSelected;
        RenderHelper.getInstance().getBeautyParams(page).setCurrentName(((MakeupConfig) effect).getKey());
        RenderHelper.getInstance().getBeautyParams(page).setParams(params);
    }

    /**
     * A look's filter goes on with it ("origin" is the plain picture).
     */
    private void applyFilter(MakeupEffect effect) {
        String style = ((MakeupConfig) effect).getStyle();
        if (isNone(effect) || style == null) {
            return;
        }
        FilterDataStore store = RenderHelper.getInstance().getCameraParams(page);
        for (int type = 0; type < 2; type++) {
            for (FilterItem filter : store.getItems(type)) {
                if (style.equals(filter.getKey())) {
                    store.setCurrentFilter(filter);
                    return;
                }
            }
        }
    }

    private static boolean isNone(MakeupEffect effect) {
        return effect == null || ((MakeupConfig) effect).isNone();
    }

    private static boolean isCustom(MakeupEffect effect) {
        return effect != null && ((MakeupConfig) effect).isCustom();
    }
}
