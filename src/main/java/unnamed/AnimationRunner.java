/*
 * One Runnable serves two jobs, chosen by mode in the constructor. Mode 0 passes the Payload to
 * vd0.E. Mode 1 waits until a FavoritesDragHelper's drag animations have finished. In mode 1 the
 * runner reposts itself on the RecyclerView until the view is gone, the animation is cancelled,
 * its position is -1, or the item animator is idle and every pending animation has ended.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AnimationRunner implements Runnable {
    public final Object holder;
    public final int mode;
    public final Object item;

    public AnimationRunner(Payload item, vd0 holder) {
        this.mode = 0;
        this.item = item;
        this.holder = holder;
    }

    /**
     * The extra argument is not stored.
     */
    public AnimationRunner(FavoritesDragHelper helper, DragAnimation animation, int extra) {
        this.mode = 1;
        this.holder = helper;
        this.item = animation;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object holder = this.holder;
        Object item = this.item;
        switch(mode) {
            case 0:
                ((vd0)holder).E((Payload)item);
                break;
            default:
                DragAnimation animation = (DragAnimation)item;
                FavoritesDragHelper helper = (FavoritesDragHelper)holder;
                RecyclerView recyclerView = helper.recyclerView;
                // A missing view, a cleared D flag or a cancelled animation ends the loop without
                // reposting.
                if(recyclerView != null && recyclerView.D && !animation.cancelled) {
                    int position = animation.viewHolder.b();
                    if(position != -1) {
                        om5 itemAnimator = helper.recyclerView.getItemAnimator();
                        // While the item animator reports f() as true, the pending-list scan is
                        // skipped and the runner tries again on its next post.
                        if(itemAnimator == null || !itemAnimator.f()) {
                            ArrayList animations = helper.pendingAnimations;
                            int size = animations.size();

                            int index;
                            for(index = 0; index < size; ++index) {
                                if(!((DragAnimation)animations.get(index)).ended) {
                                    break;
                                }
                            }

                            // Only finish once every pending animation has ended; otherwise retry later
                            if(index >= size) {
                                // Finishing only dereferences callback, so a null callback throws
                                // NullPointerException here.
                                helper.callback.getClass();
                                return;
                            }
                        }

                        // Reposting queues this same runner with the same fields, so the check
                        // repeats on a later frame.
                        helper.recyclerView.post(this);
                    }
                }
        }

    }
}
