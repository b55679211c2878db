package unnamed;

/** Runs a port scan of the local network for the connection form. */
public final class PortScanTask implements Runnable {
    public final PortScanner scanner;
    public final int[] ports;

    public PortScanTask(PortScanner scanner, int[] ports) {
        this.scanner = scanner;
        this.ports = ports;
    }

    @Override
    public void run() {
        scanner.scan(ports);
    }
}
