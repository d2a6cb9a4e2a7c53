/*
 * Queues PacketIO items and drains them on a polling thread: run loops on the connection's active
 * flag, passes each queued item in turn to Connection.flushPacket, and sleeps 10 ms between
 * passes.
 */
package nro;

import java.util.Vector;

final class PacketSender implements Runnable {

    private final Vector queue;
    private Connection connection;
    private static  int[] head;
    static{init();}

    public final void enqueue(final PacketIO event) {
        this.queue.addElement(event);
    }

    static Vector queueOf(PacketSender  sender) {
    	return sender.queue;
    }

    public PacketSender(Connection connection) {
        this.connection = connection;
        this.queue = new Vector();
    }

    public final void run() {
        // Loops while the connection is active; until the key arrives, events stay queued and are kept.
        while (this.connection.active) {
            try {
                if (this.connection.keyed) {

                    // get next event
                    while (queueOf(this).size() > 0) {
                        // init sets head[0] to 0, so items are always taken from the front and
                        // sent in the order they were enqueued.
                        final PacketIO next = (PacketIO) queueOf(this).elementAt(head[0]);
                        queueOf(this).removeElementAt(head[0]);
                        Connection.flushPacket(connection, next);
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) { }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static void init(){
    	head = new int[1];
    	head[0] = 0;
    }
}
