/*
 * Captures an Acceptor and a Visitor so that running the task passes the visitor to the acceptor's
 * accept method.
 */
package unnamed;

public final class ConsumerTask implements Runnable {

    public final Acceptor consumer;

    public final Visitor item;

    public ConsumerTask(Acceptor acceptor, Visitor v) {
        this.consumer = acceptor;
        this.item = v;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.consumer.accept(this.item);
    }
}
