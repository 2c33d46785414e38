/*
 * Wraps a single boolean that the constructor sets once and that is only read afterwards.
 */
package app.state;

public class FlagState {
    private boolean value;

    public FlagState(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
