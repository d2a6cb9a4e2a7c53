package nro;

final class ConnectTask implements Runnable {
    /**
     * flags[0] is 0 (false), flags[1] is 1 (true), and flags[2] is the byte sent as the first
     * packet.
     */
    private static int[] flags;
    final Connection owner;
    private final String host;
    private int port;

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

    ConnectTask(Connection owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // The flag is cleared before the watchdog starts, so the watchdog sees a fresh,
        // non-closing state.
        Connection.closing = flags[0] != 0;
        (new Thread(new Watchdog(this))).start();
        // Both are set before the socket opens, so they already hold while the open blocks.
        owner.connecting = flags[1] != 0;
        owner.active = flags[1] != 0;
        try {
            Connection.setChannel(owner, new SocketWrapper(host, port));
            // This must follow setChannel, because the streams come from the new channel.
            Connection.setOutput(owner, Connection.getChannel(owner).openOutputStream());
            owner.input = Connection.getChannel(owner).openInputStream();
            // The sender and reader threads start only after both streams are in place.
            owner.senderThread = new Thread(Connection.getSender(owner));
            owner.senderThread.start();
            owner.readerThread = new Thread(new PacketReader(owner));
            owner.readerThread.start();
            owner.connectTime = System.currentTimeMillis();
            // The first packet goes out before connecting is cleared and before the listener is
            // told.
            Connection.flushPacket(owner, new PacketIO((byte) flags[2]));
            // connecting is true only while the session is opened and its streams fetched, then
            // set back to false.
            owner.connecting = flags[0] != 0;
            owner.listener.onConnected(owner.mainSession);
        } catch (Exception e) {
            try {
                // Waits half a second before reset, and still continues if interrupted.
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                // ignore
            }
            // The disconnect is skipped while closing, or when the connection has no listener.
            if (!Connection.closing && owner.listener != null) {
                owner.disconnect();
            }
        }
    }
}
