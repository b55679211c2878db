/*
 * One object serving four callback interfaces. It supplies a single BasicStreamExtractor, maps a
 * TrackHolder's track groups through TrackGroupMapper into a FrozenList, forwards data lists to a
 * PanelController, and does nothing in invoke.
 */
package unnamed;

import java.util.List;

public final class MediaExtractorsProvider implements Invoker, StreamExtractorFactory, DataConsumer, ElementMapper {
    @Override
    public StreamExtractor[] createExtractors() {
        return new StreamExtractor[] {new BasicStreamExtractor()};
    }

    @Override
    public Object apply(Object elements) {
        TrackHolder holder = (TrackHolder) elements;
        // The thread check runs before the track groups are read.
        holder.checkThread();
        return FrozenList.copyOf(CollectionTransforms.transform(holder.tracks.groups, new TrackGroupMapper()));
    }

    @Override
    public void deliver(PanelController owner, Environment2 environment, List data) {
        owner.applyData(data);
    }

    @Override
    public void invoke(Object dependency) {
        // nothing to do for this event
    }
}
