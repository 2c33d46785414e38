package events;

/**
 * Bus event: the number of grid columns changed; grids read the new count from GalleryConstants.
 */
public class ColumnsChangeEvent {
}
