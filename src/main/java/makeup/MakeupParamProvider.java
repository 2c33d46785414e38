package makeup;

import f3.MakeupParams;

/**
 * Fills the makeup parameters with one look's parts.
 */
public interface MakeupParamProvider {

    void apply(MakeupParams params);
}
