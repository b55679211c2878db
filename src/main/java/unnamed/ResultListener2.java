/*
 * Single-method callback that receives a ValueContext through onResult.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(ValueContext value);
}
