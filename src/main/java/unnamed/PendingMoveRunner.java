/*
 * Starts the queued move animations for one batch of holders. For each move, every axis whose
 * start and end differ animates back to zero translation. The holder is added to the owner's p,
 * and the animation runs with the owner's e as its duration and a dj1 listener that receives both
 * deltas.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;

public final class PendingMoveRunner implements Runnable {
   public final ArrayList moves;
   public final ij1 owner;

   public PendingMoveRunner(ij1 owner, ArrayList moves) {
      this.owner = owner;
      this.moves = moves;
   }

   @Override
   public final void run() {
      Iterator iterator = this.moves.iterator();

      while(iterator.hasNext()) {
         hj1 move = (hj1)iterator.next();
         ij1 owner = this.owner;
         hn5 holder = move.a;
         int fromX = move.b;
         int fromY = move.c;
         int toX = move.d;
         int toY = move.e;
         View view = holder.a;
         int deltaX = toX - fromX;
         int deltaY = toY - fromY;
         // An axis with no change is not animated. For example, moving from (10,20) to (10,50)
         // gives deltaX 0 and deltaY 30, so only translationY runs.
         if (deltaX != 0) {
            view.animate().translationX(0.0F);
         }

         if (deltaY != 0) {
            view.animate().translationY(0.0F);
         }

         ViewPropertyAnimator animator = view.animate();
         owner.p.add(holder);
         long duration = owner.e;
         animator.setDuration(duration).setListener(new dj1(owner, holder, deltaX, view, deltaY, animator)).start();
      }

      // After every animation has started, the batch list is emptied and removed from the owner's
      // m.
      ArrayList moves = this.moves;
      moves.clear();
      this.owner.m.remove(moves);
   }
}
