package nro;

public final class StatusLoader
        extends LoaderBase {
    private static int[] codes;
    private boolean ready;

    public final void load() {
        session = null;
        session = new RequestClient();
        // The request path is built from AppConfig.path and the first entry of codes.
        String s = new StringBuffer()
                .append(StringDecoder.decode("470D"))
                .append(AppConfig.path)
                .append(StringDecoder.decode("471008010D06060B09010F48"))
                .append(codes[0])
                .append(StringDecoder.decode("47110F1309"))
                .toString();
        try {
            session.open(s);
            session.data = Converter.convert(StringDecoder.decode("471008010D06060B09010F485955424001180949180B15"));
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
