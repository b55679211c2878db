/*
 * Casts a Throwable to ClearCredentialStateException; any other type raises ClassCastException.
 */
package unnamed;

import android.credentials.ClearCredentialStateException;

public abstract class ClearCredentialStateCast {
    public static ClearCredentialStateException asClearCredentialStateException(Throwable throwable) {
        return (ClearCredentialStateException) throwable;
    }
}
