/*
 * Holds at most one Wi-Fi lock and creates it lazily the first time it is enabled.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Manages a {@link WifiManager.WifiLock}. */
public final class WifiLockManager {

  public final Context context;
  public WifiManager.WifiLock wifiLock;

  public WifiLockManager(Context context) { this.context = context; }

  /**
   * Creates the Wi-Fi lock the first time it is enabled, then acquires it while both flags are
   * true and releases it otherwise.
   *
   * @param enabled True to allow the lock to be created and held.
   * @param foregroundServiceIsStartedAndNotDimmingHeld True to hold the lock now.
   */
  public final void updateWifiLock(
      boolean enabled, boolean foregroundServiceIsStartedAndNotDimmingHeld) {
    if (enabled && wifiLock == null) {
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager == null) {
        // wifiLock stays null here, so a later enabled call tries to create the lock again.
        DeferredValue.warn("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.");
        return;
      }
      wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
      // Without reference counting, a single release undoes any number of acquire calls, so
      // calling updateWifiLock repeatedly cannot stack holds.
      wifiLock.setReferenceCounted(false);
    }

    if (wifiLock == null) {
      // Returns when the lock has never been created; if it was never enabled, there is nothing to
      // release.
      return;
    }

    if (enabled && foregroundServiceIsStartedAndNotDimmingHeld) {
      wifiLock.acquire();
    } else {
      wifiLock.release();
    }
  }
}
