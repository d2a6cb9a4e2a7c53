package nro;

import unnamed.StringDecoder;

public final class StatusLoader
        extends LoaderBase {
    private static int[] codes;

    static {
        initCodes();
    }

    // Nothing gives the values of the table. codes[0] is the number of the file asked, codes[6] the
    // state init sets and codes[1] the state after a load; codes[2] is the flag ready is reset to.
    private static void initCodes() {
        codes = new int[7];
        codes[1] = 1;
    }
    private boolean ready;

    public final void load() {
        session = null;
        session = new RequestClient();
        // The request url is built from FrameLoopCanvas.scale and the first entry of codes.
        String requestPath = new StringBuffer()
                .append(StringDecoder.decode("470D"))
                .append(FrameLoopCanvas.scale)
                .append(StringDecoder.decode("471008010D06060B09010F48"))
                .append(codes[0])
                .append(StringDecoder.decode("47110F1309"))
                .toString();
        try {
            session.open(requestPath);
            session.data = ResourceImageLoader.loadImage(StringDecoder.decode("471008010D06060B09010F485955424001180949180B15"));
        } catch (Exception e) {
            Logger.getInstance()
                    .log(message);
        }
        // Assigned whether or not the open or convert call above threw, so a failed request still
        // leaves the loader in this state and copies whatever the session holds.
        state = codes[1];
        mainData = session.mainData;
        extraData = session.extraData;
    }

    public final void init() {
        // Resets state and the ready flag from the shared codes table.
        state = codes[6];
        ready = codes[2] != 0;
    }
}
