package event;

/**
 * Posted when the classic or fashion look in use, or the parts all together, changed.
 */
public class MakeupEffectItemEvent {
}
