/*
 * Receives the result of one artwork bitmap load. Only the callback currently stored as the host's
 * pendingBitmapCallback acts, so results of requests superseded by a newer one are dropped. On
 * success it rebuilds the session metadata with the bitmap and passes a session update task to the
 * session handler. On failure it only logs a warning.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ArtworkLoadCallback implements ImageCallback {
   public final LegacyStubHolder owner;
   public final MediaMetadataHolder session;
   public final String mediaId;
   public final Uri artworkUri;
   public final long requestId;

   public ArtworkLoadCallback(LegacyStubHolder owner, MediaMetadataHolder session, String mediaId, Uri artworkUri, long requestId) {
      this.owner = owner;
      this.session = session;
      this.mediaId = mediaId;
      this.artworkUri = artworkUri;
      this.requestId = requestId;
   }

   @Override
   public final void onFailure(Throwable t) {
      // Failures of superseded requests are dropped without logging.
      if (this != this.owner.host.pendingBitmapCallback) {
         return;
      } else {
         DeferredValue.warn("MediaSessionLegacyStub", "Failed to load bitmap: " + t.getMessage());
      }
   }

   @Override
   public final void onSuccess(Object result) {
      Bitmap resource = (Bitmap) result;
      MediaSessionHost service = this.owner.host;
      // Ignore results of requests that were superseded by a newer one.
      if (this != service.pendingBitmapCallback) {
         return;
      } else {
         ControllerState controller = service.controllerState;
         // The stored media id, artwork uri and request id are passed along with the bitmap, so
         // the rebuilt metadata matches the request that produced it.
         MediaSessionHost.updateMetadata(controller, ArtworkHelper.buildMetadata(this.session, this.mediaId, this.artworkUri, this.requestId, resource));
         SessionContext host = service.sessionContext;
         // The refresh goes through postOrRun with the session context's handler, which receives a
         // SessionUpdateTask bound to that context.
         MediaUtil.postOrRun(host.handler, new SessionUpdateTask(host));
      }
   }
}
