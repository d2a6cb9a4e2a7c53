package nro;

/**
 * The connect watchdog: when the connection of its connect task is not up after TIMEOUT ms, it
 * marks the connect as closing, closes it and tells the handler that the connect failed.
 */
final class Watchdog implements Runnable {
    private static final long TIMEOUT = 5000L;
    private final ConnectTask task;

    Watchdog(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            // An interrupt only ends the wait early. The check below still runs.
            Thread.sleep(TIMEOUT);
        } catch (InterruptedException e) {
        }
        Connection owner = task.owner;
        // Checking closing first keeps a connect that is already marked closing from being closed
        // and reported again.
        if (!Connection.closing && !owner.isReady()) {
            Connection.closing = true;
            owner.disconnect();
            if (owner.listener != null) {
                owner.listener.onConnectFailed(owner.mainSession);
            }
        }
    }
}
