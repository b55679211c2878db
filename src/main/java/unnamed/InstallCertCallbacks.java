/*
 * One callback object serving two roles on the same target. As a ResultCallback it passes the
 * ActivityResult to InstallCertActivityLauncher.S. As a WaitableTask it removes all views from the
 * target's container. The target must be of the type the called method casts to.
 */
package unnamed;

import androidx.activity.result.ActivityResult;

import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;

public final class InstallCertCallbacks implements ResultCallback, WaitableTask
{
    public final Object target;

    public InstallCertCallbacks(Object target)
    {
        this.target = target;
    }

    @Override // unnamed.ResultCallback
    public void onResult(Object obj)
    {
        InstallCertActivityLauncher.S((InstallCertActivityLauncher) this.target, (ActivityResult) obj);
    }

    @Override // unnamed.WaitableTask
    public void clearViews()
    {
        ((ContainerHost) this.target).container.removeAllViews();
    }
}
