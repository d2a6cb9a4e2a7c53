package nro;

final class GameLauncher implements Runnable {
    private static int[] flags;
    final Game owner;
    private final String host;
    private int attempt;

    private static void init() {
        flags = new int[3];
        // x & ~x is always 0, so flags[0] reads as false everywhere it is used.
        flags[0] = 0x2c & (0x2c ^ -1);
        flags[1] = 1;
        flags[2] = -27;
    }

    static {
        init();
    }

    GameLauncher(Game owner, String host, int attempt) {
        this.owner = owner;
        this.host = host;
        this.attempt = attempt;
    }

    public final void run() {
        // The flag is cleared before the watchdog starts, so the watchdog sees a fresh,
        // non-closing state.
        Game.closing = flags[0] != 0;
        (new Thread(new Watchdog(this))).start();
        owner.sslEnabled = flags[1] != 0;
        owner.compressed = flags[1] != 0;
        try {
            int attempt = this.attempt;
            String host = this.host;
            Game.setSession(owner, new Connection(host, attempt));
            // This must follow setSession, because the streams come from the new session.
            Game.setOutput(owner, Game.getSession(owner).getOutput());
            owner.input = Game.getSession(owner).getInput();
            owner.loaderThread = new Thread(Game.getLoader(owner));
            owner.loaderThread.start();
            owner.watchThread = new Thread(new Frame(owner));
            owner.watchThread.start();
            owner.startTime = System.currentTimeMillis();
            Game.setVersion(owner, new Version((byte) flags[2]));
            // sslEnabled is true only while the session is opened and its streams fetched, then
            // set back to false.
            owner.sslEnabled = flags[0] != 0;
            owner.connection.start(owner.handler);
        } catch (Exception e) {
            try {
                // Waits half a second before reset, and still continues if interrupted.
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                // ignore
            }
            // Reset is skipped when shutting down or when no connection was ever set.
            if (!Game.closing && owner.connection != null) {
                owner.reset();
            }
        }
    }
}
