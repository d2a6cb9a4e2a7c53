package nro;

import java.io.IOException;

import game.GameMidlet;
import unnamed.MathUtil;
import unnamed.StringDecoder;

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
            PacketIO pkt;
            while (conn.isRunning()) {
                PacketReader pr = this;
                byte pktId = conn.input.readByte();
                if (conn.sending) pktId = Connection.unmask(conn, pktId);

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
                            pr.conn.queued += totalBytesRead + consts[11];
                            int total = Connection.getSharedInstance().queued + Connection.getSharedInstance().sentBytes;
                            new StringBuffer().append(total / consts[12]).append(StringDecoder.decode("46")).append(total % consts[12] / consts[13]).append(StringDecoder.decode("2317"));
                        }
                    }
                    if (pr.conn.sending)
                        for (int n = consts[9]; n < payload.length; ++n)
                            payload[n] = Connection.unmask(pr.conn, payload[n]);

                    pkt = new PacketIO(pktId, payload);
                } else {
                    int bytesRead2;
                    int size;
                    if (conn.sending) {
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
                            this.conn.queued += totalRead + consts[11];
                            int total = Connection.getSharedInstance().queued + Connection.getSharedInstance().sentBytes;
                            new StringBuffer().append(total / consts[12]).append(StringDecoder.decode("46")).append(total % consts[12] / consts[13]).append(StringDecoder.decode("2317"));
                        }
                    }
                    if (this.conn.sending) {
                        for (int n = consts[9]; n < payload.length; ++n) {
                            payload[n] = Connection.unmask(this.conn, payload[n]);
                        }
                    }
                    pkt = new PacketIO(pktId, payload);
                }
                PacketIO envelope = pkt;
                try {
                    if (envelope.msgType == consts[15]) {
                        this.readInit(envelope);
                    } else {
                        this.conn.peer.onPause(envelope);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }

        if (conn.active) {
            if (conn.peer != null) {
                if (System.currentTimeMillis() - conn.totalBytes > 500L) {
                    conn.peer.onStop(conn.encrypted);
                } else {
                    conn.peer.onReset(conn.encrypted);
                }
            }

            if (Connection.getChannel(conn) != null) {
                Connection.close(conn);
            }
        }
    }

    private void readInit(PacketIO packet) throws IOException {
        byte len = packet.body().readByte();
        conn.keyBytes = new byte[len];

        for (int i = consts[9]; i < len; ++i) {
            conn.keyBytes[i] = packet.body().readByte();
        }

        // Each key byte is chained with the one before it
        for (int i = consts[9]; i < conn.keyBytes.length - consts[16]; ++i) {
            conn.keyBytes[i + consts[16]] = (byte) (conn.keyBytes[i + consts[16]] ^ conn.keyBytes[i]);
        }

        conn.sending = consts[16] != 0;
        GameMidlet.serverName = packet.body().readUTF();
        GameMidlet.serverVersion = packet.body().readInt();
        GameMidlet.debugMode = ((packet.body().readByte() != 0) ? ((consts[16] & 1) != 0) : ((consts[9] & 1) != 0));
        System.out.println(new StringBuffer().append(StringDecoder.decode("01064E04070B1C0A0B011A475A5852")).append(GameMidlet.serverName).toString());
        if (conn.encrypted && GameMidlet.debugMode) {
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
