/*
 * Stand-in for the platform credential manager's provider lookup (sign-in, not rebuilt): no
 * credential provider is installed here, so find answers null and the caller's own no-provider
 * branch runs.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

final class CredentialProviderLookup {
    CredentialProviderLookup(Context context) {
    }

    static CredentialStateProvider find(CredentialProviderLookup lookup, String requestType) {
        return null;
    }
}

interface CredentialStateProvider {
    void onClearCredential(ClearStateRequest request, CancellationSignal signal, Executor executor, ClearStateCallback callback);
}

final class ClearStateRequest {
}

final class ClearStateCallback {
}

final class ProviderMissingError extends RuntimeException {
}
