/*
 * Runs one client network session over a socket. connect() throttles repeat attempts, clears state
 * and starts a ConnectTask thread. send() queues packets on a PacketSender, and writePacket writes
 * each as a frame of a type byte, a two-byte length and a payload. Once keyed is set, every
 * outgoing byte is XORed with a rolling key, and unmask undoes this for incoming bytes with its
 * own position. closeResources resets the key positions and the flags and closes the streams, so a
 * later session starts from key position 0.
 */
package nro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.StringDecoder;
import unnamed.CommandMenu;

public final class Connection
        implements IConnection {

    public static boolean closing;
    private static int[] constants5;
    
    static {
        // The static block must run before sharedInstance and defaultInstance are built, because
        // the mainSession initializer reads constants5[0].
        initConstants();
    }

	private SocketWrapper channel;
	public LifecycleListener listener = new NetworkHandler();
	public DataInputStream input;
	public Thread readerThread;
	public byte[] keyBytes = null;
	public boolean connecting;
	public int sentBytes;
	boolean keyed;
	long connectTime;
	private DataOutputStream output;
	private byte readPos;
	private byte keyPos;
	public int receivedBytes;
	public boolean active;
	/**
	 * This defaults to true (1 != 0), and only a main session updates CommandMenu.connectState in
	 * connect and closeResources.
	 */
	public boolean mainSession = constants5[0] != 0;
	private long nextConnectTime = 0L;
	private Thread connectThread;
	public Thread senderThread;
	private final PacketSender sender = new PacketSender(this);
	/**
	 * Each instance has its own sender, streams and key positions.
	 */
	private static Connection sharedInstance = new Connection();
	private static Connection defaultInstance = new Connection();

	private static int sequence;

	// A locked session: EntryPool skips the requests it is handed while it is set.
	public boolean locked;

	/**
	 * Synchronized so that keyPos advances in the same order as bytes reach the stream, which the
	 * peer's unmasking depends on. With a 300-byte payload the length is written as 300>>8 = 1,
	 * then (byte)300 = 44.
	 */
	private synchronized void writePacket(PacketIO buffer) {
		byte[] payload = buffer.toBytes();
		try {
			if (this.keyed) {
				byte b1 = this.encodeByte(buffer.msgType);
				this.output.writeByte(b1);
			} else {
				this.output.writeByte(buffer.msgType);
			}
			if (payload != null) {
				int length = payload.length;
				if (this.keyed) {
					byte b2 = this.encodeByte((byte) (length >> constants5[3]));
					this.output.writeByte(b2);
					byte b3 = this.encodeByte((byte) length);
					this.output.writeByte(b3);
				} else {
					this.output.writeShort(length);
				}
				// Masks the payload array in place, so the array returned by toBytes is changed.
				if (keyed)
					for (int i = constants5[1]; i < payload.length; i++) {
						payload[i] = this.encodeByte(payload[i]);
					}
				this.output.write(payload);
				// Adds 5 per frame plus the payload length.
				sentBytes += constants5[4] + payload.length;
			} else {
				this.output.writeShort(constants5[1]);
				sentBytes += constants5[4];
			}
			this.output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// XORs an outgoing byte with the next byte of the rolling key
	private byte encodeByte(byte b) {
		// The key index wraps around: with a 4-byte key, keyPos runs 0, 1, 2, 3, then 4 % 4 = 0.
		int b2 = this.keyBytes[this.keyPos++] & constants5[5];
		byte res = (byte) ((b & constants5[5]) ^ b2);
		if (this.keyPos >= this.keyBytes.length) {
			this.keyPos %= this.keyBytes.length;
		}
		return res;
	}

	// XORs an incoming byte with the next byte of the rolling key
	static byte unmask(Connection connection, byte b) {
		byte[] key = connection.keyBytes;
		byte pos = connection.readPos;
		// readPos is advanced here, while the old value pos is the index used for this byte.
		connection.readPos = (byte) (pos + constants5[0]);
		byte res = (byte) (key[pos] & constants5[5] ^ b & constants5[5]);
		if (connection.readPos >= connection.keyBytes.length) {
			connection.readPos %= connection.keyBytes.length;
		}
		return res;
	}

	static PacketSender getSender(Connection connection) {
		return connection.sender;
	}

	static void flushPacket(Connection connection, PacketIO packet) {
		connection.writePacket(packet);
	}

	static void setChannel(Connection connection, SocketWrapper channel) {
		connection.channel = channel;
	}

	static SocketWrapper getChannel(Connection connection) {
		return connection.channel;
	}

	static void setOutput(Connection connection, DataOutputStream output) {
		connection.output = output;
	}

	static void close(Connection connection) {
		connection.closeResources();
	}

	public Connection() {
	}

	/**
	 * Drops packets that are queued but not yet written.
	 */
	public final void clearQueue() {
		PacketSender.queueOf(sender)
				.removeAllElements();
	}

	public final void send(PacketIO packet) {
		// Counts every send across all instances, because the field is static.
		Connection.sequence += constants5[0];
		this.sender.enqueue(packet);
	}

	public final void connect(String host, int port) {
		System.out.println(StringDecoder.decode("2B1A00090D06064F1C1A4E5D480C024F5555")
                + host
                + StringDecoder.decode("45584E170717064F5555")
                + port);
		// Attempts are ignored while active, while connecting, or within 50 Clock units of the
		// previous accepted attempt.
		if (active || connecting
				|| Clock.now() < nextConnectTime)
			return;
		nextConnectTime = Clock.now()
				+ 50;
		if (mainSession) CommandMenu.connectState = constants5[2];
		// Clears keyed so that the new session's first frames go out unmasked until keyed is set
		// again.
		this.keyed = constants5[1] != 0;
		// Old streams and threads are closed before the new connect thread starts.
		this.closeResources();
		connectThread = new Thread(new ConnectTask(this, host, port));
		connectThread.start();
	}

	public final void disconnect() {
		this.closeResources();
	}

	public final boolean isReady() {
		// True only when the session is active and the channel, its connection and the input
		// stream all exist.
		if (this.active && this.channel != null && this.channel.connection != null && this.input != null)
			return constants5[0] != 0;
		return constants5[1] != 0;
	}

	private void closeResources() {
		// Resetting the key and both positions means the next session starts masking at index 0.
		this.keyBytes = null;
		this.readPos = (byte) constants5[1];
		this.keyPos = (byte) constants5[1];
		// An exception from any close skips the steps after it. It is caught and printed.
		try {
			this.active = constants5[1] != 0;
			connecting = constants5[1] != 0;
			if (channel != null && channel.connection != null) {
				this.channel.close();
			}
			this.channel = null;
			if (output != null) {
				this.output.close();
			}
			this.output = null;
			if (input != null) {
				this.input.close();
			}
			this.input = null;
			if (readerThread != null) {
				this.readerThread.interrupt();
			}
			this.readerThread = null;
			if (senderThread != null) {
				this.senderThread.interrupt();
			}
			this.senderThread = null;
			if (mainSession) CommandMenu.connectState = constants5[1];
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Connection getSharedInstance() {
		return sharedInstance;
	}

	public static Connection getDefaultInstance() {
		return defaultInstance;
	}

	private static void initConstants() {
		constants5 = new int[6];
		constants5[0] = 1; // 1
		constants5[1] = -37 & ~-1; // 0
		constants5[2] = -1; // -1
		constants5[3] = 4+4; // 8
		constants5[4] = 1+4; // 5
		constants5[5] = (256-1); // 255
	}
}
