/*
 * Receives the result of creating an MSAL multiple-account client application and stores it in the
 * static MsalClientHolder.application. On failure it logs the error and sets the holder to null,
 * so code that reads the holder must check for null.
 */
package unnamed;

import android.util.Log;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

public final class MsalAppCreatedListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {

    @Override
    public final void onCreated(final IMultipleAccountPublicClientApplication application) {
        MsalClientHolder.application = application;
    }

    @Override
    public final void onError(final MsalException exception) {
        Log.e("[FileApp]", exception.getMessage(), exception);
        MsalClientHolder.application = null;
    }

}
