package nro;

final class ConnectTask implements Runnable {
    private static int[] flags;
    final Connection owner;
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

    ConnectTask(Connection owner, String host, int attempt) {
        this.owner = owner;
        this.host = host;
        this.attempt = attempt;
    }

    public final void run() {
        // The flag is cleared before the watchdog starts, so the watchdog sees a fresh,
        // non-closing state.
        Connection.verbose = flags[0] != 0;
        (new Thread(new Watchdog(this))).start();
        owner.ready = flags[1] != 0;
        owner.active = flags[1] != 0;
        try {
            int attempt = this.attempt;
            String host = this.host;
            Connection.setChannel(owner, new SocketWrapper(host, attempt));
            // This must follow setChannel, because the streams come from the new channel.
            Connection.setOutput(owner, Connection.getChannel(owner).openOutputStream());
            owner.input = Connection.getChannel(owner).openInputStream();
            owner.heartbeatThread = new Thread(Connection.getBuffer3(owner));
            owner.heartbeatThread.start();
            owner.readerThread = new Thread(new PacketReader(owner));
            owner.readerThread.start();
            owner.totalBytes = System.currentTimeMillis();
            Connection.flushPacket(owner, new PacketIO((byte) flags[2]));
            // ready is true only while the session is opened and its streams fetched, then
            // set back to false.
            owner.ready = flags[0] != 0;
            owner.peer.onStart(owner.encrypted);
        } catch (Exception e) {
            try {
                // Waits half a second before reset, and still continues if interrupted.
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                // ignore
            }
            // Reset is skipped when shutting down or when no connection was ever set.
            if (!Connection.verbose && owner.peer != null) {
                owner.disconnect();
            }
        }
    }
}
