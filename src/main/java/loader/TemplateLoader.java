package loader;

import com.lb.library.CollectionUtils;
import com.lb.library.MainHandler;
import com.prisario.photoeditor.entity.TemplateBean;

import executor.BackgroundExecutor;
import result.Result;
import result.ResultCallback;
import template.TemplateManager;

/**
 * Reads the poster template catalogue in the background; the result comes on the main thread with
 * code 1 and the TemplateBean, or code 0 when there is no catalogue. Afterwards a newer catalogue
 * is looked for on the server.
 */
public final class TemplateLoader {

    private TemplateLoader() {
    }

    public static void loadTemplates(ResultCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            TemplateBean bean = TemplateManager.loadTemplates();
            boolean loaded = bean != null && !CollectionUtils.isEmpty(bean.getTypes());
            MainHandler.getInstance().post(() -> callback.onResult(new Result(loaded ? Result.CODE_SUCCESS : Result.CODE_FAILED, bean)));
            TemplateManager.requestUpdate();
        });
    }
}
