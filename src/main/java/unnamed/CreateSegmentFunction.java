/*
 * Exposes segment creation as one shared two-argument function object, CREATE_SEGMENT, whose
 * invoke turns a numeric id and the previous segment into a new segment linked to it.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends MethodReferenceBase implements BinaryFunction {
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        long longValue = ((Number) id).longValue();
        BufferSegment previousSegment = (BufferSegment) previous;
        BufferSegment nullSegment = ChannelSegments.NULL_SEGMENT;
        // The new segment takes the previous segment's channel, so previous must be non-null and
        // already have a channel, otherwise a NullPointerException is thrown.
        return new BufferSegment(longValue, previousSegment, Objects.requireNonNull(previousSegment.channel), 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
