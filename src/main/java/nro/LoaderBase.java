package nro;

/**
 * The base of the data loaders (StatusLoader): the session that asks the server for the data
 * file, the loader's state, the two parts of the file that it read, and the message it logs when
 * the file does not come. run() loads; the session waits for the server's answer, so a loader runs
 * on a thread of its own.
 */
public abstract class LoaderBase implements Runnable {
    public RequestClient session;
    public int state;
    public byte[] mainData;
    public byte[] extraData;
    /**
     * The default text until a loader replaces it.
     */
    public String message = "Data file not loaded";

    public abstract void load();

    /**
     * Only calls load, so starting a thread on this loader runs the blocking load off the caller's
     * thread.
     */
    public void run() {
        load();
    }
}
