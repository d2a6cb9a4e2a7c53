package nro;

import java.io.IOException;

import unnamed.MathUtil;
import unnamed.Text;

final class PacketReader implements Runnable {
    static {
        initConsts();
    }

    private Connection conn;

    PacketReader(Connection connection) {
        conn = connection;
    }

    public final void run() {
        try {
            Packet pkt;
            while (conn.isRunning()) {
                PacketReader pr = this;
                byte pktId = conn.input.readByte();
                if (conn.encrypted) pktId = Connection.unmask(conn, pktId);

                // These packet ids carry a three-byte length instead of the usual two
                if (pktId == consts[0] || pktId == consts[1] || pktId == consts[2] || pktId == consts[3] || pktId == consts[4] || pktId == consts[5] || pktId == consts[6]) {
                    pr = this;
                    int priority = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    int urgency = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    int pktSize = Connection.unmask(conn, conn.input.readByte()) + consts[14];
                    pktSize = priority + ((pktSize << consts[8]) + urgency << consts[8]);
                    byte[] payload = new byte[pktSize];
                    int bytesRead = consts[9];
                    int totalBytesRead = consts[9];
                    while (bytesRead != consts[10] && totalBytesRead < pktSize) {
                        if ((bytesRead = pr.conn.input.read(payload, totalBytesRead, pktSize - totalBytesRead)) > 0) {
                            totalBytesRead += bytesRead;
                            pr.conn.offset += totalBytesRead + consts[11];
                            int total = Connection.stats().offset + Connection.stats().limit;
                            new StringBuffer().append(total / consts[12]).append(Text.decode("46")).append(total % consts[12] / consts[13]).append(Text.decode("2317"));
                        }
                    }
                    if (pr.conn.encrypted)
                        for (int n = consts[9]; n < payload.length; ++n)
                            payload[n] = Connection.unmask(pr.conn, payload[n]);

                    pkt = new Packet(pktId, payload);
                } else {
                    int bytesRead2;
                    int size;
                    if (conn.encrypted) {
                        byte my_byte = conn.input.readByte();
                        bytesRead2 = conn.input.readByte();
                        size = Connection.unmask(conn, my_byte) & consts[7];
                        size = size << consts[8] | Connection.unmask(conn, (byte) bytesRead2) & consts[7];
                    } else {
                        size = conn.input.readUnsignedShort();
                    }
                    byte[] payload = new byte[size];
                    bytesRead2 = consts[9];
                    int totalRead = consts[9];
                    while (bytesRead2 != consts[10] && totalRead < size) {
                        if ((bytesRead2 = this.conn.input.read(payload, totalRead, size - totalRead)) > 0) {
                            totalRead += bytesRead2;
                            this.conn.offset += totalRead + consts[11];
                            int total = Connection.stats().offset + Connection.stats().limit;
                            new StringBuffer().append(total / consts[12]).append(Text.decode("46")).append(total % consts[12] / consts[13]).append(Text.decode("2317"));
                        }
                    }
                    if (this.conn.encrypted) {
                        for (int n = consts[9]; n < payload.length; ++n) {
                            payload[n] = Connection.unmask(this.conn, payload[n]);
                        }
                    }
                    pkt = new Packet(pktId, payload);
                }
                Packet envelope = pkt;
                try {
                    if (envelope.type == consts[15]) {
                        this.readInit(envelope);
                    } else {
                        this.conn.handler.dispatch(envelope);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }

        if (conn.active) {
            if (conn.handler != null) {
                if (System.currentTimeMillis() - conn.lastActivity > 500L) {
                    conn.handler.handleTimeout(conn.outgoing);
                } else {
                    conn.handler.handleIdle(conn.outgoing);
                }
            }

            if (Connection.pendingSender(conn) != null) {
                Connection.flush(conn);
            }
        }
    }

    private void readInit(Packet packet) throws IOException {
        byte len = packet.body().readByte();
        conn.keyBytes = new byte[len];

        for (int i = consts[9]; i < len; ++i) {
            conn.keyBytes[i] = packet.body().readByte();
        }

        // Each key byte is chained with the one before it
        for (int i = consts[9]; i < conn.keyBytes.length - consts[16]; ++i) {
            conn.keyBytes[i + consts[16]] = (byte) (conn.keyBytes[i + consts[16]] ^ conn.keyBytes[i]);
        }

        conn.encrypted = consts[16] != 0;
        GameMidlet.serverName = packet.body().readUTF();
        GameMidlet.serverVersion = packet.body().readInt();
        GameMidlet.debugMode = ((packet.body().readByte() != 0) ? ((consts[16] & 1) != 0) : ((consts[9] & 1) != 0));
        System.out.println(new StringBuffer().append(Text.decode("01064E04070B1C0A0B011A475A5852")).append(GameMidlet.serverName).toString());
        if (conn.outgoing && GameMidlet.debugMode) {
            MathUtil.start();
        }

    }

    private static int[] consts;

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
