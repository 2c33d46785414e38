/*
 * Stand-in for the face/beauty render engine, which can't be had here: the makeup settings of one
 * render controller. It keeps the name of the makeup look in use and the makeup parameters it
 * was handed; frames are drawn unchanged.
 */
package render;

import f3.MakeupParams;

public class MakeupDataStore {

    private volatile String currentName;
    private volatile MakeupParams params;

    public void setCurrentName(String name) {
        currentName = name;
    }

    public String getCurrentName() {
        return currentName;
    }

    /**
     * The makeup the engine draws from now on (the caller keeps changing the same object).
     */
    public void setParams(MakeupParams params) {
        this.params = params;
    }

    public MakeupParams getParams() {
        return params;
    }
}
