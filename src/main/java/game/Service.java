package game;

import java.io.DataOutputStream;
import java.io.IOException;

import nro.Connection;
import nro.PacketIO;

/**
 * The client's requests: each is one framed message (its command and a body of UTF strings) that
 * the shared connection sends once it is up.
 */
public class Service {
    public static final byte LOGIN = 20;
    public static final byte REGISTER = 21;
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    public void login(String user, String password) {
        send(LOGIN, new String[] {user, password});
    }

    public void register(String password, String name, String birthday, String address, String idCard,
            String issueDate, String issuePlace, String phone, String user) {
        send(REGISTER, new String[] {password, name, birthday, address, idCard, issueDate, issuePlace,
                phone, user});
    }

    private void send(byte command, String[] values) {
        PacketIO message = new PacketIO(command);
        DataOutputStream out = message.getOutput();
        try {
            for (int i = 0; i < values.length; i++) {
                out.writeUTF(values[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Connection.getSharedInstance().send(message);
    }
}
