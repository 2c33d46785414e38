package session;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the registered hooks each time a session starts (app launch or return from background).
 */
public final class SessionHooks {
    private static final List<Runnable> sHooks = new ArrayList<>();

    private SessionHooks() {
    }

    public static void addHook(Runnable hook) {
        synchronized (sHooks) {
            if (hook != null && !sHooks.contains(hook)) {
                sHooks.add(hook);
            }
        }
    }

    public static void onSessionStart() {
        List<Runnable> hooks;
        synchronized (sHooks) {
            hooks = new ArrayList<>(sHooks);
        }
        for (Runnable hook : hooks) {
            hook.run();
        }
    }
}
