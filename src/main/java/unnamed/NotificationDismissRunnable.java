/*
 * Handles dismissal of a media notification for one controller. When notifyDismissed is set, it
 * sends a custom command with the media3 notification-dismissed key and an empty bundle to that
 * controller's callback. It then always runs onDismissed and releases the controller from the
 * service stub's list. Remote failures are caught, so those final steps still run.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

public final class NotificationDismissRunnable implements Runnable {
    public final SessionContext session;
    public final boolean notifyDismissed;
    public final Environment2 controllerInfo;
    public final Runnable onDismissed;

    public NotificationDismissRunnable(SessionContext session, boolean notifyDismissed, Environment2 controllerInfo, Runnable onDismissed) {
        this.session = session;
        this.notifyDismissed = notifyDismissed;
        this.controllerInfo = controllerInfo;
        this.onDismissed = onDismissed;
    }

    @Override
    public final void run() {
        SessionServiceStub serviceStub = this.session.stub;
        boolean notify = this.notifyDismissed;
        Environment2 controllerInfo = this.controllerInfo;
        if (notify) {
            CustomCommand sessionCommand = new CustomCommand("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", Bundle.EMPTY);
            try {
                ControllerRecord controller = serviceStub.controllers.recordFor(controllerInfo);
                int resultCode = 0;
                dispatch:
                {
                    // A known controller supplies the result code for DEFAULT_COMMAND, and the
                    // notification controller goes on with code 0. Any other unknown controller
                    // leaves the labelled block and skips the callback.
                    if (controller != null) {
                        resultCode = controller.commandResult(SessionContext.DEFAULT_COMMAND).resultCode;
                    } else if (this.session.isNotificationController(controllerInfo)) {
                        CacheMetaFactory.of(new ErrorValue(0));
                    } else {
                        CacheMetaFactory.of(new ErrorValue(-100));
                        break dispatch;
                    }
                    ControllerCallback callback = controllerInfo.callback;
                    if (callback != null) {
                        callback.onCustomCommand(resultCode, sessionCommand);
                    }
                }
            } catch (DeadObjectException e) {
                // A dead remote process means the controller is gone, so it is removed before
                // release runs.
                serviceStub.controllers.remove(controllerInfo);
                CacheMetaFactory.of(new ErrorValue(-100));
            } catch (RemoteException e) {
                DeferredValue.warn("MediaSessionImpl", "Exception in " + controllerInfo, e);
                CacheMetaFactory.of(new ErrorValue(-1));
            }
        }
        // Runs after success and after either caught remote exception, so dismissal completes even
        // when the controller was never told.
        this.onDismissed.run();
        serviceStub.controllers.release(controllerInfo);
    }
}
