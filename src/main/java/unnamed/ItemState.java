/*
 * Three-way item state: active, deleted or any other state.
 */
package unnamed;

public enum ItemState {
    ACTIVE,

    DELETED,

    /** Các trạng thái khác. */
    OTHER
}
