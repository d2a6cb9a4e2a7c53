package nro;

/**
 * Text constants that the files read and no class held; plain short values from their names.
 */
public final class Text {
    /**
     * These fields are static and not final, so any class can replace them at run time.
     */
    public static String ok = "OK";
    public static String connectFailed = "Cannot connect to the server";
    public static String disconnected = "Disconnected from the server";
    public static String cancel = "Cancel";
    public static String edit = "Edit";
    public static String menu = "Menu";
    public static String login = "Login";
    public static String back = "Back";
    public static String register = "Register";
    public static String enterUsername = "Enter the user name";
    public static String enterPassword = "Enter the password";
    public static String usernameTooShort = "The user name is too short";
    public static String invalidName = "Invalid user name";
    public static String invalidPhone = "Invalid phone number";
    /**
     * This ends with a newline, so what follows it starts on the next line.
     */
    public static String checkAccount = "Check the account\n";
    public static String usernameLabel = "User name";
    public static String phoneLabel = "Phone";
    public static String passwordLabel = "Password";
    public static String yes = "Yes";
    public static String no = "No";
    public static String forgotPassword = "Forgot password";
    public static String selectServer = "Select server";
    public static String website = "Website";
    /**
     * turnOn and turnOff are the two labels of the sound command.
     */
    public static String turnOn = "Turn sound on";
    public static String turnOff = "Turn sound off";
    public static String exit = "Exit";
    public static String reenterInfo = "Enter the information again";
    public static String pleaseWait = "Please wait";
    public static String pauseMessage = "Paused";
    public static String next = "Next";
    // The login type; type 2 takes only user names, any other also takes phone numbers.
    public static int loginType = 0;
}
