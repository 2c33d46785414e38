package beauty.filter;

import android.util.SparseArray;

import makeup.MakeupModel;

/**
 * Keeps one makeup model per screen page (0 camera, 1 save, 2 edit) for the life of the process.
 */
public class BeautyDataManager {

    private static final BeautyDataManager INSTANCE = new BeautyDataManager();

    private final SparseArray<MakeupModel> models = new SparseArray<>(3);

    public static BeautyDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized MakeupModel getBeautyParams(int page) {
        MakeupModel model = models.get(page);
        if (model == null) {
            model = new MakeupModel(page);
            models.put(page, model);
        }
        return model;
    }
}
