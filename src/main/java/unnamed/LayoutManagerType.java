package unnamed;

/**
 * Grid or list display of a file listing; the name is stored in the LAYOUT_TYPE setting.
 */
public enum LayoutManagerType {
    GRID_LAYOUT_MANAGER,
    LINEAR_LAYOUT_MANAGER
}
