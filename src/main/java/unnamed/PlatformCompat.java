/*
 * Static pass-throughs to platform calls on View, Context and AudioTrack, each taking the target
 * object as its first argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Matrix;
import android.media.AudioTrack;
import android.view.View;

import java.util.concurrent.Executor;

public abstract class PlatformCompat {
   /**
    * Modifies the given matrix in place so it maps from view-local to global coordinates.
    */
   public static void toGlobalMatrix(View v, Matrix m) {
      v.transformMatrixToGlobal(m);
   }

   /**
    * Callers pass the connection before the flags and executor; this maps them onto the
    * bindService overload that takes intent, flags, executor and connection.
    */
   public static boolean bindServiceCompat(Context ctxt, Intent in, ServiceConnection svconn, int flags, Executor exec) {
      return ctxt.bindService(in, flags, exec, svconn);
   }

   public static boolean isOffloadedPlayback(AudioTrack at) {
      return at.isOffloadedPlayback();
   }
}
