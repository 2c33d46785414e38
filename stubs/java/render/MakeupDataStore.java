/*
 * Stand-in for the face/beauty render engine, which can't be had here: the makeup settings of one
 * render controller. It keeps the name of the makeup look in use; frames are drawn unchanged.
 */
package render;

public class MakeupDataStore {

    private volatile String currentName;

    public void setCurrentName(String name) {
        currentName = name;
    }
}
