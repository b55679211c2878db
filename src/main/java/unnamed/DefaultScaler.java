/*
 * Scaling strategy that ignores the thumb value and always returns 1.0.
 */
package unnamed;

public class DefaultScaler {

    public float scale(float thumbValue) {
        return 1.0f;
    }
}
