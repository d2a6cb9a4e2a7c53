/*
 * Reads packets from a connection's input stream on its own thread until the connection stops
 * being ready or a read throws, then reports the drop to the listener. Each packet is an id byte,
 * a length and a payload, and once the connection is keyed the id, length and payload bytes pass
 * through Connection.unmask. A packet of type consts[15] carries the key and server details and is
 * handled here, while every other packet goes to the connection's listener.
 */
package nro;

import java.io.IOException;

import game.GameMidlet;
import unnamed.MathUtil;
import unnamed.StringDecoder;

final class PacketReader implements Runnable {
    static {
        // The consts declaration further down has no initializer, so the array filled here is not
        // reset when class initialization reaches that declaration.
        initConsts();
    }

    private Connection conn;

    PacketReader(Connection connection) {
        conn = connection;
    }

    public final void run() {
        try {
            PacketIO pkt;
            while (conn.isReady()) {
                byte pktId = conn.input.readByte();
                // Until readInit sets keyed, ids are used as they arrive.
                if (conn.keyed) pktId = Connection.unmask(conn, pktId);

                // These packet ids carry a three-byte length instead of the usual two
                if (pktId == consts[0] || pktId == consts[1] || pktId == consts[2] || pktId == consts[3] || pktId == consts[4] || pktId == consts[5] || pktId == consts[6]) {
                    // Each length byte is unmasked and raised by 128, so -128 becomes 0 and 127
                    // becomes 255.
                    int lenLow = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    int lenMid = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    int pktSize = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    // Shifts bind looser than plus, so this is low + (mid << 8) + (high << 16).
                    // For example, low 0, mid 1 and high 0 give 256.
                    pktSize = lenLow + ((pktSize << consts[8]) + lenMid << consts[8]);
                    byte[] payload = new byte[pktSize];
                    int bytesRead = consts[9];
                    int totalBytesRead = consts[9];
                    // A read of -1 means end of stream and ends the loop even if the payload is
                    // short.
                    while (bytesRead != consts[10] && totalBytesRead < pktSize) {
                        if ((bytesRead = conn.input.read(payload, totalBytesRead, pktSize - totalBytesRead)) > 0) {
                            totalBytesRead += bytesRead;
                            // This adds the running total plus 5 on every successful read, not
                            // only the bytes just read.
                            conn.receivedBytes += totalBytesRead + consts[11];
                            int total = Connection.getSharedInstance().receivedBytes + Connection.getSharedInstance().sentBytes;
                            new StringBuffer().append(total / consts[12]).append(StringDecoder.decode("46")).append(total % consts[12] / consts[13]).append(StringDecoder.decode("2317"));
                        }
                    }
                    // The payload is unmasked only after it has been read in full.
                    if (conn.keyed)
                        for (int n = consts[9]; n < payload.length; ++n)
                            payload[n] = Connection.unmask(conn, payload[n]);

                    pkt = new PacketIO(pktId, payload);
                } else {
                    int bytesRead2;
                    int size;
                    if (conn.keyed) {
                        byte lenHigh = conn.input.readByte();
                        bytesRead2 = conn.input.readByte();
                        // Masking with 255 stops sign extension. For example, high 1 and low 44
                        // give 300.
                        size = Connection.unmask(conn, lenHigh) & consts[7];
                        size = size << consts[8] | Connection.unmask(conn, (byte) bytesRead2) & consts[7];
                    } else {
                        // Without a key, the length is a big-endian unsigned short from 0 to
                        // 65535.
                        size = conn.input.readUnsignedShort();
                    }
                    byte[] payload = new byte[size];
                    bytesRead2 = consts[9];
                    int totalRead = consts[9];
                    while (bytesRead2 != consts[10] && totalRead < size) {
                        if ((bytesRead2 = this.conn.input.read(payload, totalRead, size - totalRead)) > 0) {
                            totalRead += bytesRead2;
                            this.conn.receivedBytes += totalRead + consts[11];
                            int total = Connection.getSharedInstance().receivedBytes + Connection.getSharedInstance().sentBytes;
                            new StringBuffer().append(total / consts[12]).append(StringDecoder.decode("46")).append(total % consts[12] / consts[13]).append(StringDecoder.decode("2317"));
                        }
                    }
                    if (this.conn.keyed) {
                        for (int n = consts[9]; n < payload.length; ++n) {
                            payload[n] = Connection.unmask(this.conn, payload[n]);
                        }
                    }
                    pkt = new PacketIO(pktId, payload);
                }
                // A failing handler is printed and reading goes on. A failing read leaves the loop
                // through the outer catch.
                try {
                    if (pkt.msgType == consts[15]) {
                        this.readInit(pkt);
                    } else {
                        this.conn.listener.onMessage(pkt);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }

        if (conn.active) {
            if (conn.listener != null) {
                // A drop more than 500 ms after connectTime counts as a disconnect. An earlier one
                // counts as a failed connect.
                if (System.currentTimeMillis() - conn.connectTime > 500L) {
                    conn.listener.onDisconnected(conn.mainSession);
                } else {
                    conn.listener.onConnectFailed(conn.mainSession);
                }
            }

            if (Connection.getChannel(conn) != null) {
                Connection.close(conn);
            }
        }
    }

    /**
     * Reads a length byte and that many key bytes, then the server name, version and debug flag,
     * in that order.
     */
    private void readInit(PacketIO packet) throws IOException {
        byte len = packet.getInput().readByte();
        conn.keyBytes = new byte[len];

        for (int i = consts[9]; i < len; ++i) {
            conn.keyBytes[i] = packet.getInput().readByte();
        }

        // Each key byte is chained with the one before it
        for (int i = consts[9]; i < conn.keyBytes.length - consts[16]; ++i) {
            conn.keyBytes[i + consts[16]] = (byte) (conn.keyBytes[i + consts[16]] ^ conn.keyBytes[i]);
        }

        // keyed is set only after keyBytes is complete, so the next packet read by run is unmasked
        // with the finished key.
        conn.keyed = consts[16] != 0;
        GameMidlet.serverName = packet.getInput().readUTF();
        GameMidlet.serverVersion = packet.getInput().readInt();
        // With consts[16] equal to 1 and consts[9] equal to 0, debugMode is true exactly when the
        // flag byte is nonzero.
        GameMidlet.debugMode = ((packet.getInput().readByte() != 0) ? ((consts[16] & 1) != 0) : ((consts[9] & 1) != 0));
        System.out.println(new StringBuffer().append(StringDecoder.decode("01064E04070B1C0A0B011A475A5852")).append(GameMidlet.serverName).toString());
        if (conn.mainSession && GameMidlet.debugMode) {
            MathUtil.start();
        }

    }

    private static int[] consts;

    /**
     * consts[9] evaluates to 0 and serves as every loop's start index.
     */
    private static void initConsts() {
        (consts = new int[17])[0] = -32;
        consts[1] = -66;
        consts[2] = 11;
        consts[3] = -67;
        consts[4] = -74;
        consts[5] = -87;
        consts[6] = 66;
        consts[7] = 255;
        consts[8] = 8;
        consts[9] = (0x53 & (0x53 ^ -1));
        consts[10] = -1;
        consts[11] = 5;
        consts[12] = 1024;
        consts[13] = 102;
        consts[14] = 128;
        consts[15] = -27;
        consts[16] = 1;
    }
}
