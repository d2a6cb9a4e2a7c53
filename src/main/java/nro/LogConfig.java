/*
 * Holds logging settings in public mutable fields. A static one-element state array, zeroed at
 * class load, decides the default for enabled, and configure then overwrites every field except
 * reserved.
 */
package nro;

public final class LogConfig {
	static {
		initState();
	}
	private static int[] state;
	public boolean enabled;
	public int bufferSize;
	public int reserved;
	public int fileLimit;
	public int retryCount;
	public int timeout;
	public int threadCount;
	public int queueSize;

	private static void initState() {
		state = new int[1];
		state[0] = 0x000000;
	}
	public LogConfig() {
		// Since state[0] is zero, each new instance starts with enabled false.
		enabled = state[0x000000] != 0x000000;
	}

	/**
	 * Argument order differs from field order; reserved is never set here.
	 */
	public final void configure(final int timeout, final int retryCount, final int fileLimit, final int threadCount, final int bufferSize, final int queueSize, final boolean enabled) {
		this.timeout = timeout;
		this.retryCount = retryCount;
		this.fileLimit = fileLimit;
		this.threadCount = threadCount;
		this.bufferSize = bufferSize;
		this.queueSize = queueSize;
		this.enabled = enabled;
	}
}
