package nro;

import java.io.IOException;

import game.Service;
import unnamed.MathUtil;

/**
 * The network message handler that Connection.peer holds: the reader hands it each message and
 * tells it when the connection ends, the connect task when the connection is up. The flag says
 * whether it is the main session.
 */
public class NetworkHandler implements LifecycleListener {

    // Connected: the splash sees the session through Connection.isReady.
    public void onStart(boolean main) {
    }

    // A message from the server; each answer is handled here once the screen that asks for it joins.
    public void onPause(PacketIO message) {
        try {
            switch (message.msgType) {
                case Service.LOGIN:
                case Service.REGISTER:
                    // The login screen's answers: the server's text, in place of the wait message.
                    MathUtil.showMessage(message.getInput().readUTF());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The connection ended after it had been up.
    public void onStop(boolean main) {
        MathUtil.showMessage(Text.disconnected);
    }

    // The connect failed, or the connection ended at once.
    public void onReset(boolean main) {
        MathUtil.showMessage(Text.connectFailed);
    }
}
