package nro;

import java.util.Vector;

final class PacketSender implements Runnable {

    private final Vector queue;
    private Connection context;
    private static  int[] head;
    static{init();}

    public final void enqueue(final PacketIO event) {
        this.queue.addElement(event);
    }

    static Vector queueOf(PacketSender  eventDispatcher) {
    	return eventDispatcher.queue;
    }
    
    // queueOf under the name the connection calls.
    static Vector getQueue(PacketSender sender) {
        return queueOf(sender);
    }

    public PacketSender(Connection ctx) {
        this.context = ctx;
        this.queue = new Vector();
    }

    public final void run() {
        // Loops until the context stops running; while not ready, events stay queued and are kept.
        while (this.context.active) {
            try {
                if (this.context.sending) {

                    // get next event
                    while (queueOf(this).size() > 0) {
                        // Always takes index zero, so events leave the queue in the order they
                        // were enqueued.
                        final PacketIO next = (PacketIO) queueOf(this).elementAt(head[0]);
                        queueOf(this).removeElementAt(head[0]);
                        // Dispatch runs on this thread, so a slow handler delays every queued
                        // event behind it.
                        Connection.flushPacket(context, next);
                    }
                }
                // A 10 ms pause between polls keeps an idle loop from spinning.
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
