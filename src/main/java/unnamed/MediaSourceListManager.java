/*
 * Keeps an ordered playlist of source holders and builds the combined timeline from them. Each
 * holder's firstWindowIndex is the sum of the window counts of all holders before it. Adding and
 * removing shift those offsets, and createTimeline recomputes them. Once prepared is set, each
 * added holder has its child source prepared, with its listeners kept in listenerByHolder.
 * periodToHolder maps live periods to their holders. A holder is released only after it is removed
 * and its activePeriodIds are empty. pendingReleaseHolders holds holders to be disabled once they
 * have no active periods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaSourceListManager
{
    /**
     * Index in this list is the holder's playlist position.
     */
    public final ArrayList holders;
    public final HashMap listenerByHolder;
    public boolean prepared;
    public TransferCallback mediaTransferListener;
    public final HashMap uidToHolder;
    public ShuffleState shuffleOrder;
    public final SourceFactory mediaSourceFactory;
    public final AnalyticsHandler analyticsCollector;
    public final PlayerIdHolder playerId;
    public final HashSet pendingReleaseHolders;
    /**
     * Keyed by object identity, so each period object maps to its own holder whatever its equals
     * does.
     */
    public final IdentityHashMap periodToHolder;

    public final BandwidthEstimator bandwidthMeter;

    public MediaSourceListManager(SourceFactory mediaSourceFactory, AnalyticsHandler analyticsCollector, PlayerIdHolder playerId, BandwidthEstimator bandwidthMeter)
    {
        this.bandwidthMeter = bandwidthMeter;
        this.mediaSourceFactory = mediaSourceFactory;
        this.shuffleOrder = new ShuffleState();
        this.periodToHolder = new IdentityHashMap();
        this.uidToHolder = new HashMap();
        this.holders = new ArrayList();
        this.analyticsCollector = analyticsCollector;
        this.playerId = playerId;
        this.listenerByHolder = new HashMap();
        this.pendingReleaseHolders = new HashSet();
    }

    /**
     * Inserts holders starting at index and returns a fresh timeline. An empty list changes
     * nothing, not even the shuffle order, but a timeline is still returned.
     */
    public final MediaTimeline addMediaSources(int index, ArrayList mediaSourceHolders, ShuffleState newShuffleOrder)
    {
        if(!mediaSourceHolders.isEmpty())
        {
            this.shuffleOrder = newShuffleOrder;
            for(int i = index; i < mediaSourceHolders.size() + index; i++)
            {
                SourceHolder holder = (SourceHolder) mediaSourceHolders.get(i - index);
                ArrayList<SourceHolder> arrayList = this.holders;
                if(i > 0)
                {
                    SourceHolder prevHolder = arrayList.get(i - 1);
                    MaskingSource prevMaskingSource = prevHolder.source.maskingSource;
                    // A new holder starts right after its predecessor's windows: a predecessor at
                    // 3 with 2 windows puts it at 5. Its removed flag and active period ids are
                    // reset whether or not it was used before.
                    holder.firstWindowIndex = prevMaskingSource.timeline.getWindowCount() + prevHolder.firstWindowIndex;
                    holder.removed = false;
                    holder.activePeriodIds.clear();
                }
                else
                {
                    holder.firstWindowIndex = 0;
                    holder.removed = false;
                    holder.activePeriodIds.clear();
                }

                MaskingSource maskingSource = holder.source.maskingSource;
                int windowCount = maskingSource.timeline.getWindowCount();

                // Holders at position i and after shift right by the new holder's window count,
                // before it is inserted ahead of them.
                for(int j = i; j < arrayList.size(); j++)
                {
                    arrayList.get(j).firstWindowIndex += windowCount;
                }
                arrayList.add(i, holder);
                this.uidToHolder.put(holder.uid, holder);

                // Child sources are prepared here only once the manager is prepared; before that,
                // no bundle exists for the holder.
                if(this.prepared)
                {
                    prepareChildSource(holder);
                    // With no live periods at all, the holder is queued in pendingReleaseHolders.
                    // Otherwise its source is disabled at once through the bundle just stored.
                    if(this.periodToHolder.isEmpty())
                    {
                        this.pendingReleaseHolders.add(holder);
                    }
                    else
                    {
                        RequestBundle requestBundle = (RequestBundle) this.listenerByHolder.get(holder);
                        if(requestBundle != null)
                        {
                            requestBundle.first.disable(requestBundle.second);
                        }
                    }
                }
            }
        }
        return createTimeline();
    }

    /**
     * Recomputes every firstWindowIndex from scratch as a running sum, so the result does not
     * depend on earlier shifts. With no holders it returns MediaTimeline.EMPTY.
     */
    public final MediaTimeline createTimeline()
    {
        ArrayList arrayList = this.holders;
        if(arrayList.isEmpty())
        {
            return MediaTimeline.EMPTY;
        }
        int windowIndex = 0;
        for(int i = 0; i < arrayList.size(); i++)
        {
            SourceHolder holder = (SourceHolder) arrayList.get(i);
            holder.firstWindowIndex = windowIndex;
            MaskingSource maskingSource = holder.source.maskingSource;
            windowIndex += maskingSource.timeline.getWindowCount();
        }
        return new HolderListTimeline(arrayList, this.shuffleOrder);
    }

    /**
     * Disables each queued holder that has no active period and drops it from the queue. Holders
     * still in use stay queued for a later call.
     */
    public final void releaseDeferredHolders()
    {
        Iterator it = this.pendingReleaseHolders.iterator();
        while(it.hasNext())
        {
            SourceHolder holder = (SourceHolder) it.next();
            if(holder.activePeriodIds.isEmpty())
            {
                RequestBundle requestBundle = (RequestBundle) this.listenerByHolder.get(holder);
                if(requestBundle != null)
                {
                    requestBundle.first.disable(requestBundle.second);
                }
                it.remove();
            }
        }
    }

    /**
     * getClass on the removed bundle throws NullPointerException if the holder has no bundle, so
     * only prepared holders may reach this with removed set. The source is released, both listener
     * registrations are removed, and the holder leaves the deferred queue.
     */
    public final void maybeReleaseHolder(SourceHolder holder)
    {
        if(holder.removed && holder.activePeriodIds.isEmpty())
        {
            RequestBundle requestBundle = (RequestBundle) this.listenerByHolder.remove(holder);
            requestBundle.getClass();

            ForwardingEventListener eventListener = requestBundle.third;
            SourceBase mediaSource = requestBundle.first;
            mediaSource.releaseSource(requestBundle.second);
            mediaSource.removeEventListener(eventListener);
            mediaSource.removeDrmEventListener(eventListener);

            this.pendingReleaseHolders.remove(holder);
        }
    }

    /**
     * Stores the bundle first so maybeReleaseHolder and the disable calls can find it later. The
     * same forwarding listener is registered for ordinary and DRM events before prepareSource, so
     * it is in place for events raised during preparation.
     */
    public final void prepareChildSource(SourceHolder holder)
    {
        SourceBase mediaSource = holder.source;
        SourceRefreshListener requestListener = new SourceRefreshListener(this);
        ForwardingEventListener eventListener = new ForwardingEventListener(this, holder);
        RequestBundle requestBundle = new RequestBundle(mediaSource, requestListener, eventListener);
        this.listenerByHolder.put(holder, requestBundle);

        String str = MediaUtil.DEVICE_DEBUG_INFO;
        // Events are delivered through a handler on the calling thread's looper, or on the main
        // looper when the thread has none.
        Looper myLooper = Looper.myLooper();
        if(myLooper == null)
        {
            myLooper = Looper.getMainLooper();
        }
        Handler handler = new Handler(myLooper, null);
        mediaSource.getClass();

        ProcessorContext processorContext = mediaSource.eventDispatcher;
        processorContext.getClass();
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) processorContext.listeners;
        EventListenerEntry listenerHolder = new EventListenerEntry();
        listenerHolder.handler = handler;
        listenerHolder.listener = eventListener;
        copyOnWriteArrayList.add(listenerHolder);

        Looper myLooper2 = Looper.myLooper();
        if(myLooper2 == null)
        {
            myLooper2 = Looper.getMainLooper();
        }
        Handler handler2 = new Handler(myLooper2, null);

        DrmEventDispatcher drmManager = mediaSource.drmEventDispatcher;
        drmManager.getClass();
        CopyOnWriteArrayList copyOnWriteArrayList2 = drmManager.listeners;
        DrmListenerEntry drmListenerHolder = new DrmListenerEntry();
        drmListenerHolder.handler = handler2;
        drmListenerHolder.listener = eventListener;
        copyOnWriteArrayList2.add(drmListenerHolder);

        mediaSource.prepareSource(requestListener, this.mediaTransferListener, this.bandwidthMeter);
    }

    /**
     * The period must be in periodToHolder, or getClass throws. It must also be a WrappedPeriod,
     * whose id is then removed from its holder's active set.
     */
    public final void releasePeriod(SourcePeriod period)
    {
        IdentityHashMap<SourcePeriod, SourceHolder> periodToHolder1 = this.periodToHolder;
        SourceHolder holder = periodToHolder1.remove(period);
        holder.getClass();

        holder.source.releasePeriod(period);

        holder.activePeriodIds.remove(((WrappedPeriod) period).id);

        // While periods remain elsewhere, idle deferred holders are disabled. Then this holder is
        // released if it was removed and now has no periods.
        if(!periodToHolder1.isEmpty())
        {
            releaseDeferredHolders();
        }
        maybeReleaseHolder(holder);
    }

    /**
     * Removes from toIndex - 1 down to fromIndex so indices still to visit do not move. Removing 2
     * to 4 removes 3, then 2.
     */
    public final void removeMediaSourceRange(int fromIndex, int toIndex)
    {
        for(int i = toIndex - 1; i >= fromIndex; i--)
        {
            ArrayList arrayList = this.holders;
            SourceHolder holder = (SourceHolder) arrayList.remove(i);
            this.uidToHolder.remove(holder.uid);

            MaskingSource maskingSource = holder.source.maskingSource;
            int windowCount = maskingSource.timeline.getWindowCount();
            int shift = -windowCount;

            // Holders after the removed one move left by its window count.
            for(int j = i; j < arrayList.size(); j++)
            {
                ((SourceHolder) arrayList.get(j)).firstWindowIndex += shift;
            }
            // Marked removed so that, if periods are still active now, releasePeriod can release
            // it later.
            holder.removed = true;

            if(this.prepared)
            {
                maybeReleaseHolder(holder);
            }
        }
    }
}
