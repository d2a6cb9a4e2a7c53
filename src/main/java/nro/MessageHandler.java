package nro;

import unnamed.MathUtil;
import unnamed.Registry;
import unnamed.GameCanvasView;
import unnamed.LimitedVector;

public final class MessageHandler extends BaseCommand implements MessageListener {

    private boolean enabled;
    private static int[] codes;

    private GameCanvasView view;

    /**
     * Dispatches on the message id; ids with no matching case, and the empty cases, do nothing.
     */
    public final void handleMessage(int msgId, final Object obj) {
        switch (msgId) {
            case 1000:
                // obj carries the address to open
                try {
                    GameMidlet.instance.platformRequest((String) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MathUtil.closeDialog();
                break;

            case 1001:
                MathUtil.closeDialog();
                enabled = codes[1] != 0;
                break;

            case 1002:
                break;

            case 1003:
                MathUtil.startScreen.show();
                SessionManager.getInstance().start();
                break;

            case 1004:
                Registry.reset();
                MathUtil.startScreen.show();
                break;

            case 1005:
                try {
                    GameMidlet.instance.platformRequest(StringCipher.decode("00011A17524A5D010F1A0D15070B1500061907090D4B110005"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2000:
                break;

            case 2001:
                // toggle
                if (sound_state) {
                    sound_state = codes[1] != 0;
                } else {
                    sound_state = codes[0] != 0;
                }
                break;

            case 2002: {
                MessageHandler screen = this;
                // The user name is checked before the password, so only one prompt is shown per
                // attempt.
                if (tfUser.getText().equals("")) {
                    MathUtil.showMessage(Text.enterUsername);
                    break;
                }
                tfUser.getText();
                if (tfPass.getText().equals("")) { // password not assigned
                    MathUtil.showMessage(Text.enterPassword);
                    break;
                }
                // Logins shorter than codes[6] skip all further checks and fall through to the
                // too-short message below.
                if (tfUser.getText().length() >= codes[6]) {
                    String ixx = null;
                    // non-zero when the login is a user name, zero when it is a phone number
                    int isUsername;
                    // In this login type the text is always treated as a user name; it is rejected
                    // when either decoded string sits at index codes[3].
                    if (Text.loginType == codes[4]) {
                        if (tfUser.getText().indexOf(StringCipher.decode("28")) == codes[3]
                                || tfUser.getText().indexOf(StringCipher.decode("46")) == codes[3]) {
                            ixx = Text.invalidName;
                        }
                        isUsername = codes[1];
                    } else {
                        try {
                            // parseLong throws for any non-numeric text, so the catch below
                            // handles the input as a user name under the same name rule.
                            Long.parseLong(screen.tfUser.getText());
                            // && binds tighter than ||, so the input is rejected when its length
                            // is outside codes[24]..codes[50], or when it starts with neither
                            // decoded prefix.
                            if (screen.tfUser.getText().length() < codes[24] || screen.tfUser.getText().length() > codes[50]
                                    || !screen.tfUser.getText().startsWith(StringCipher.decode("58"))
                                    && !screen.tfUser.getText().startsWith(StringCipher.decode("5041"))) {
                                ixx = Text.invalidPhone;
                            }
                            isUsername = codes[0];
                        } catch (Exception e) {
                            if (tfUser.getText().indexOf(StringCipher.decode("28")) == codes[3]
                                    || tfUser.getText().indexOf(StringCipher.decode("46")) == codes[3]) {
                                ixx = Text.invalidName;
                            }
                            isUsername = codes[1];
                        }
                    }
                    // The first failed check leaves its message in ixx; with no failure, the
                    // confirm dialog is shown instead.
                    if (ixx != null) {
                        MathUtil.showMessage(ixx);
                    } else {
                        // Yes sends codes[51] back to this handler, and No sends codes[52] to the
                        // shared command handler.
                        MathUtil.confirmDialog.setInfo(new StringBuffer()
                                .append(Text.checkAccount)
                                .append(isUsername != 0
                                        ? new StringBuffer().append(Text.usernameLabel).append(StringCipher.decode("5255")).toString()
                                        : new StringBuffer().append(Text.phoneLabel).append(StringCipher.decode("5255")).toString())
                                .append(tfUser.getText()).append("\n")
                                .append(Text.passwordLabel).append(StringCipher.decode("5255"))
                                .append(tfPass.getText()).toString(),
                                new GameCanvasView(Text.yes, this, codes[51], null), (GameCanvasView) null,
                                new GameCanvasView(Text.no, MathUtil.commandHandler, codes[52], null));
                    }
                    // currentDialog is set to the confirm dialog even when only an error message
                    // was shown above.
                    MathUtil.currentDialog = MathUtil.confirmDialog;
                    break;
                }
                MathUtil.showMessage(Text.usernameTooShort);
                break;
            }

            case 2003: {
                LimitedVector menu_option_container; // menu items list
                menu_option_container = new LimitedVector(StringCipher.decode("1E380B091D453E000F1C00"));
                menu_option_container.addElement(new GameCanvasView(Text.register, this, codes[53], null));
                menu_option_container.addElement(new GameCanvasView(Text.forgotPassword, this, codes[54], null));
                menu_option_container.addElement(new GameCanvasView(Text.selectServer, this, codes[36], null));
                menu_option_container.addElement(new GameCanvasView(Text.website, this, codes[55], null));
                // The stored value picks which of the two toggle items appears, so the menu shows
                // the action that switches the current setting.
                if (Storage.loadInt(StringCipher.decode("041A19201A0402070116")) == codes[0]) {
                    menu_option_container.addElement(new GameCanvasView(Text.turnOn, this, codes[56], null));
                } else {
                    menu_option_container.addElement(new GameCanvasView(Text.turnOff, this, codes[57], null));
                }
                // Exit goes to the shared command handler; every other item comes back to this
                // handler with its own code.
                menu_option_container.addElement(new GameCanvasView(Text.exit, MathUtil.commandHandler, codes[58], null));

                MathUtil.menu.open(menu_option_container);
                break;
            }

            case 2004:
                MathUtil.closeDialog();
                MathUtil.showMessage(Text.reenterInfo);
                enabled = codes[0] != 0;
                // Focus moves to the password field and off the user field, so the user re-enters
                // the password.
                tfPass.isFocused = codes[1] != 0;
                tfUser.isFocused = codes[0] != 0;
                break;

            case 2008:
                // Every registration field must be non-empty; if any one is empty, nothing is sent
                // and only the message below is shown.
                if (!tfPass.getText().equals("") && !tfName.getText().equals("") && !tfBirthday.getText().equals("")
                        && !tfAddress.getText().equals("") && !tfIdCard.getText().equals("")
                        && !tfIssueDate.getText().equals("") && !tfIssuePlace.getText().equals("")
                        && !tfPhone.getText().equals("") && !tfUser.getText().equals("")) {
                    // The wait message is shown before the request is sent, so it is on screen
                    // while the reply is pending.
                    MathUtil.showMessage(Text.pleaseWait);
                    Service.getInstance().register(tfPass.getText(), tfName.getText(), tfBirthday.getText(),
                            tfAddress.getText(), tfIdCard.getText(), tfIssueDate.getText(), tfIssuePlace.getText(),
                            tfPhone.getText(), tfUser.getText());
                    break;
                }
                MathUtil.showMessage(StringCipher.decode("3E00074704A6C0010F55AAF60184C9EE0655AAF689DFD51648B1FF86D3C2521B00B6DA090F45060606"));
                break;

            case 10021:
                enabled = codes[1] != 0;
                tfPass.isFocused = codes[1] != 0;
                tfUser.isFocused = codes[0] != 0;
                // The active command goes back to the stored view, after the fields get the same
                // focus as in 2004.
                activeCommand = view;
                break;

            case 10041:
                break;

            case 10042:
                break;

            default:
                break;
        }
    }

}
