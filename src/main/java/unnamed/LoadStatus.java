package unnamed;

/**
 * How a background load or transfer ended.
 */
public enum LoadStatus {
    Successed,
    Failed
}
