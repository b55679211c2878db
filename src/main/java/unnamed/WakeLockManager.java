/*
 * Controls one partial wake lock. The lock is created on the first enabled call, held while both
 * enabled and playing are true, and released otherwise. If PowerManager is unavailable, only a
 * warning is logged and nothing is held.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockManager {

  public PowerManager.WakeLock wakeLock;
  public final Context context;

  public WakeLockManager(Context context) {
    this.context = context;
  }

  /**
   * Enables or disables the use of the wake lock.
   *
   * <p>Note that the wake lock is only acquired when enabled is true <em>and</em> playing is true.
   *
   * @param enabled True if the player should use a wake lock to keep the device awake while
   *     playing.
   * @param playing True if the player is currently playing. False otherwise.
   */
  public final void updateWakeLock(boolean enabled, boolean playing) {
    if (enabled) {
      // Created once, on the first enabled call, and kept for all later calls.
      if (wakeLock == null) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
          DeferredValue.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
          return;
        }
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
        // Not reference counted, so a single release frees the lock however many acquire calls
        // came before.
        wakeLock.setReferenceCounted(false);
      }
    }
    PowerManager.WakeLock wakeLock = this.wakeLock;
    // If the lock was never enabled, or PowerManager was missing, there is nothing to acquire or
    // release.
    if (wakeLock == null) {
      return;
    }
    if (enabled && playing) {
      wakeLock.acquire();
    } else {
      wakeLock.release();
    }
  }
}
