/*
 * Immutable record that ties a stored event's id to its transport context and payload, with
 * value-based equality, hashing and a readable string form.
 */
package unnamed;

public final class PersistedEvent {
    public final long id;
    public final EventPayload event;
    public final EventTransport transportContext;

    public PersistedEvent(long id, EventTransport transportContext, EventPayload event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) obj;
            if (this.id == persistedEvent.id && this.transportContext.equals(persistedEvent.transportContext) && this.event.equals(persistedEvent.event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        return this.event.hashCode() ^ (((((int) ((id >>> 32) ^ id)) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PersistedEvent{id=");
        sb.append(this.id);
        sb.append(", transportContext=");
        sb.append(this.transportContext);
        sb.append(", event=");
        sb.append(this.event);
        sb.append("}");
        return sb.toString();
    }
}
