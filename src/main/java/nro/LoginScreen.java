package nro;

import game.GameMidlet;
import game.Service;
import unnamed.GameCanvasView;
import unnamed.LimitedVector;
import unnamed.MathUtil;
import unnamed.StringDecoder;

/**
 * The login screen: the user name and password fields with the seven registration fields, key and
 * tap navigation between the two login fields, the form's paint, and its commands (login, menu,
 * register). Its constants are in table, which initTable fills.
 */
public final class LoginScreen extends InputController
implements IActionListener {
    /**
     * True while the registration form is shown; it makes the soft keys back and register instead
     * of menu and login.
     */
    private boolean registering;
    private GameCanvasView view;
    private TField tfName;
    private static int[] table;
    // The same table under the names that the screen's pieces read it by.
    private static int[] codes;
    private static int[] intConstants;
    private static int[] steps;
    private static int[] indices;
    // The margin that Calculator reads from this screen's layout. Nothing sets it.
    public static int margin;
    /**
     * 0 selects the user field and 1 the password field; the step keys keep it within 0..1.
     */
    private int selectedIndex;
    private TField tfBirthday;
    private TField tfAddress;
    private int formX;
    private int formY;
    private TField tfIdCard;
    private int expected;
    private TField tfIssueDate;
    private int limit;
    /**
     * Field initializers run per instance, after the static block has filled table, so this
     * read cannot see a null array.
     */
    private boolean sound_state = LoginScreen.table[1]
            != 0;
    private int velocityY;
    private GameCanvasView menuCommand;
    private TField tfUser;
    private GameCanvasView backCommand;
    private int posY;
    private int bounce;
    private TField tfIssuePlace;
    private int gravity;
    private GameCanvasView loginCommand;
    private GameCanvasView registerCommand;
    private int cursorX;
    private TField tfPhone;
    private TField tfPass;

    static {
        // Must run first: every later line indexes table, which initTable fills.
        initTable();
        // One array under four names, not copies, so a write through any of them is seen through
        // all.
        codes = intConstants = steps = indices = table;
        // With table[6] = 5 the array holds 0, 8, 2, 6 and 9 at indices 0 to 4.
        int[] values = new int[table[6]];
        values[table[1]] = table[1];
        values[table[0]] = table[24];
        values[table[4]] = table[4];
        values[table[27]] = table[7];
        values[table[8]] = table[59];
    }

    public LoginScreen() {
        // Nine fields of one size: the form lays them out 30 apart, three on the password row.
        tfUser = new TField(70, 25);
        tfPass = new TField(70, 25);
        tfName = new TField(70, 25);
        tfBirthday = new TField(70, 25);
        tfAddress = new TField(70, 25);
        tfIdCard = new TField(70, 25);
        tfIssueDate = new TField(70, 25);
        tfIssuePlace = new TField(70, 25);
        tfPhone = new TField(70, 25);
        // The login pair of soft keys, and the registration pair that registering selects.
        menuCommand = new GameCanvasView(Text.menu, this, table[23], null);
        loginCommand = new GameCanvasView(Text.login, this, table[21], null);
        backCommand = new GameCanvasView(Text.back, this, table[22], null);
        registerCommand = new GameCanvasView(Text.register, this, table[33], null);
        left = menuCommand;
        right = loginCommand;
    }

    public final void start() {
        System.out.println(StringDecoder.decode("3A101D471B121B1B0B1D"));
        // Overridden below on touch screens, so this value only holds
        // otherwise.
        tfUser.focused = table[0]
                != 0;
        // table[0] is 1 and table[1] is 0, so keys start on the user field with the password field
        // unfocused.
        tfPass.focused = table[1]
                != 0;
        // On touch screens this leaves both fields unfocused.
        if (MathUtil.isTouch) {
            tfUser.focused = table[1]
                    != 0;
        }
        // Runs last so the base start sees the flags already set.
        super.start();
    }

    @Override
    public final void onKeyEvent(int keyCode) {
        // Only one field takes the key: when both are focused, the user field gets it and the
        // password field does not.
        TField firstTab = tfUser, secondTab = tfPass;
        // the focused tab gets the key first
        if (firstTab.focused) {
            firstTab.keyPress(keyCode);
        } else if (secondTab.focused) {
            secondTab.keyPress(keyCode);
        }

        // The base handler sees every key, whether or not a field used it.
        super.onKeyEvent(keyCode);
    }

    @Override
    public final void update() {
        TField firstTab = tfUser, secondTab = tfPass;
        // On touch devices center is left as it was and is not tied to focus.
        if (!MathUtil.isTouch) {
            if (firstTab.focused) {
                // With neither field focused, the password field's view becomes center.
                center = firstTab.view;
            } else {
                center = secondTab.view;
            }
        }

        // two keys step the selection between the tabs
        if (MathUtil.keyPressed[indices[4]]) {
            selectedIndex -= indices[0];
            // A step below zero goes to indices[0] rather than staying at zero.
            if (selectedIndex < 0) {
                selectedIndex = indices[0];
            }
        } else if (MathUtil.keyPressed[indices[24]]) {
            selectedIndex += indices[0];
            // The upper end is clamped, so repeated presses stay at indices[0].
            if (selectedIndex > indices[0]) {
                selectedIndex = indices[0];
            }
        }

        // Keys are cleared as soon as a step key is seen, so super.update below never sees that
        // press.
        if (MathUtil.keyPressed[indices[4]] || MathUtil.keyPressed[indices[24]]) {
            MathUtil.clearKeys();
            // The two ends of the selection range each focus one tab; any other value leaves both
            // tabs unfocused.
            if (selectedIndex == indices[0]) {
                // Index 1 focuses the password field and index 0 the user field, since indices[1]
                // is 0 and indices[0] is 1.
                firstTab.focused = indices[1] != 0;
                secondTab.focused = indices[0] != 0;
            } else if (selectedIndex == 0) {
                firstTab.focused = indices[0] != 0;
                secondTab.focused = indices[1] != 0;
            } else {
                firstTab.focused = indices[1] != 0;
                secondTab.focused = indices[1] != 0;
            }
        }

        // Both branches choose the pair from registering alone, so touch and key devices get the
        // same soft keys.
        if (MathUtil.isTouch) {
            if (this.registering) {
                left = this.backCommand;
                right = this.registerCommand;
            } else {
                left = this.menuCommand;
                right = this.loginCommand;
            }
        } else if (this.registering) {
            left = this.backCommand;
            right = this.registerCommand;
        } else {
            left = this.menuCommand;
            right = this.loginCommand;
        }

        // a tap on a tab selects it
        if (MathUtil.pointerReleased) {
            // The first tab is tested first, so where the rectangles overlap it wins.
            if (MathUtil.isPointerInRect(firstTab.x, firstTab.y, firstTab.width, firstTab.height)) {
                // A tap only sets selectedIndex; in this method focus changes only when a step key
                // is pressed.
                selectedIndex = indices[1];
            } else if (MathUtil.isPointerInRect(secondTab.x, secondTab.y, secondTab.width, secondTab.height)) {
                selectedIndex = indices[0];
            }
        }

        super.update();
        // Cleared after super.update so the base class still sees this frame's keys.
        MathUtil.clearKeys();
    }

    /**
     * Layers update in this fixed order; the physics below run only while no dialog is open.
     */
    public final void tick() {
        tfName.update();
        tfUser.update();
        tfPass.update();
        tfBirthday.update();
        tfPhone.update();
        tfAddress.update();
        tfIdCard.update();
        tfIssueDate.update();
        tfIssuePlace.update();

        // The cursor moves by steps[0] each frame and wraps back to steps[9] once it passes
        // screenWidth * steps[27] + steps[9].
        if ((cursorX += steps[0])
                > (MathUtil.screenWidth * steps[27]
                + steps[9])) {
            // With steps 1, 3 and 100 on a 240-wide screen, cursorX counts up to 820, and on
            // reaching 821 restarts at 100.
            cursorX = steps[9];
        }
        if (MathUtil.currentDialog == null) {

            // steps[0] is 1, so each frame closes half the gap; from 0 toward 10, limit goes 5, 7,
            // 8.
            if (expected != limit) {
                // ease limit towards expected
                limit += (expected - limit) >> steps[0];
            }

            // All of these start at 0, and while bounce and gravity are 0, posY and velocityY keep
            // their values.
            if (velocityY >= 0) {
                posY += bounce * velocityY;
                velocityY += bounce * gravity;

                // reverse the direction once the velocity runs out or the position passes zero
                if (velocityY <= 0) {
                    bounce = -bounce;
                }

                // A positive posY flips bounce a second time and pulls velocityY down by steps[4]
                // * gravity.
                if (posY > 0) {
                    bounce = -bounce;
                    velocityY -= steps[4] * gravity;
                }
            }

            if (MathUtil.paintSuspended) {
                // registering selects which pair of views becomes left and right.
                if (registering) {
                    left = backCommand;
                    right = registerCommand;
                } else {
                    left = menuCommand;
                    right = loginCommand;
                }
            } else {
                if (registering) {
                    left = backCommand;
                    right = registerCommand;
                } else {
                    left = menuCommand;
                    right = loginCommand;
                }
            }
        }
    }

    public final void paint(GameGraphics screen) {
        // The form's fields by their places in the layout: the two login fields, the field above
        // them, the two beside the lower one and the four below.
        TField topField = tfName, upperField = tfUser, lowerField = tfPass;
        TField middleButton = tfBirthday, rightButton = tfPhone;
        TField optionButton = tfAddress, secondOptionButton = tfIdCard, thirdOptionButton = tfIssueDate,
                lastOptionButton = tfIssuePlace;

        MathUtil.beginDraw(screen);

        // Nothing of this screen is drawn while a popup or menu is open, not even super.paint, so
        // those fully own the frame.
        if (!MathUtil.menu.showing) {

            // The form and its controls are drawn only while no dialog is active. Positions are
            // recomputed on every paint, so they follow any change in screen size.
            if (MathUtil.currentDialog == null) {

                // Centre the form on narrow screens, keep a fixed left margin otherwise
                formX = intConstants[6];

                // intConstants[34] is 260: narrower screens centre the 240-wide frame, wider ones
                // keep x at intConstants[6] = 5.
                if (MathUtil.width < intConstants[34]) {

                    // Example: a 256-wide screen gives (256 - 240) / 2 = 8; below 240 wide the
                    // result is negative and the frame starts past the left edge.
                    formX = (MathUtil.width - intConstants[40]) / intConstants[4];

                }

                // The frame is 233 high; a 320-high screen gives (320 - 233) / 2 = 43, as integer
                // division drops the half.
                formY = (MathUtil.height - intConstants[41]) / intConstants[4];

                SpriteDrawer.drawFrame(formX, formY, intConstants[40], intConstants[41], screen);

                // Lay out the controls in one column, with two buttons beside the lower field
                topField.x = formX + intConstants[32];
                topField.y = formY + intConstants[42];

                // Each field is placed below the one above it by the same step, intConstants[37],
                // so changing one y shifts everything below it.
                upperField.x = topField.x;

                // With a step of 30 the rows fall at formY + 15, 45, 75, 105, 135, 165 and 195;
                // the last field, 25 high, ends at 220, inside the 233-high frame.
                upperField.y = topField.y + intConstants[37];

                lowerField.x = formX + intConstants[32];
                lowerField.y = upperField.y + intConstants[37];

                // The two buttons sit on the lower field's row, each offset from the previous one
                // by intConstants[43].
                middleButton.x = lowerField.x + intConstants[43];
                middleButton.y = lowerField.y;

                // The lower row starts at formX + 10, 85 and 160; each field is 70 wide, so the
                // last ends at formX + 230, inside the 240-wide frame.
                rightButton.x = middleButton.x + intConstants[43];
                rightButton.y = middleButton.y;

                // The option buttons line up with the upper field's x and continue the vertical
                // chain below the lower field.
                optionButton.x = upperField.x;

                optionButton.y = lowerField.y + intConstants[37];

                secondOptionButton.x = upperField.x;

                secondOptionButton.y = optionButton.y + intConstants[37];

                thirdOptionButton.x = upperField.x;
                thirdOptionButton.y = secondOptionButton.y + intConstants[37];

                lastOptionButton.x = upperField.x;

                lastOptionButton.y = thirdOptionButton.y + intConstants[37];

                // Controls are painted in this order, with topField last, so where they overlap
                // topField ends up on top.
                upperField.paint(screen);

                lowerField.paint(screen);

                middleButton.paint(screen);

                rightButton.paint(screen);

                optionButton.paint(screen);

                secondOptionButton.paint(screen);

                thirdOptionButton.paint(screen);

                lastOptionButton.paint(screen);

                topField.paint(screen);

                // Text labels appear only below this width and are drawn intConstants[18] to the
                // left of their fields.
                if (MathUtil.width < intConstants[44]) {

                    // intConstants[18] is 35 and intConstants[45] is 7; the third line is placed
                    // at half the width, 32 below the lower field's top, with anchor 2.
                    GameFont.normal.drawString(screen, 
                        new StringBuffer()
                            .append(Texts.topLabel)
                            .append(StringDecoder.decode("52"))
                            .toString(), 
                            upperField.x - intConstants[18], 
                            upperField.y + intConstants[45], intConstants[1]);
                    GameFont.normal.drawString(screen, 
                        new StringBuffer()
                        .append(Texts.middleLabel)
                        .append(StringDecoder.decode("52"))
                        .toString(),
                            lowerField.x - intConstants[18], 
                            lowerField.y + intConstants[45], intConstants[1]);
                    GameFont.normal.drawString(screen, 
                        new StringBuffer()
                        .append(Texts.bottomLabel)
                        .append(StringDecoder.decode("5255"))
                        .append((Object) null)
                        .toString(),
                         MathUtil.width / intConstants[4], 
                            lowerField.y + intConstants[46], intConstants[4]);
                }

            }

            String s = StringDecoder.decode("5A5B5D495F");
            // The bar and its bold text are drawn even while a dialog is active, before endDraw is
            // called.
            screen.setColor(MathUtil.barColor);

            // The bar spans width - 40 to width - 4 at y 4 and is 11 high; its text at width - 22
            // sits at that span's exact middle.
            screen.fillRect(MathUtil.width - intConstants[25], intConstants[8], intConstants[47], intConstants[48]);

            GameFont.bold.drawString(screen, s, MathUtil.width - intConstants[49], intConstants[8], intConstants[4]);

            MathUtil.endDraw(screen);
            if (MathUtil.currentDialog == null) {

                // Wide screens get three separate lines at a fixed x. Narrower ones get fewer,
                // longer lines centred on the screen width.
                if (MathUtil.width > intConstants[38]) {

                    // Wide means over 250 pixels; the three lines go at x 260 and y 10, 25 and 40.
                    GameFont.outlined.drawStringBorder(screen, StringDecoder.decode("2CB3DE86D3FE1B4F594D4E131D84C9FA01"), intConstants[34], intConstants[32], intConstants[1], GameFont.border);

                    GameFont.outlined.drawStringBorder(screen, StringDecoder.decode("0B1D8FDCE14511ACDB551A0F89DEF14F0B1DA8C601"), intConstants[34], intConstants[39], intConstants[1], GameFont.border);
                    GameFont.outlined.drawStringBorder(screen, StringDecoder.decode("594D5E17485452010FB6CE1E"), intConstants[34], intConstants[25], intConstants[1], GameFont.border);
                
                } else {

                    // The narrow layout puts its two lines at half the width, at y 5 and 15.
                    GameFont.outlined.drawStringBorder(screen, StringDecoder.decode("2CB3DE86D3FE1B4F594D4E131D84C9FA01550D0F89DEFB4F0BB6DD471C0D93D4EB550D0FAEC41B"), MathUtil.width / intConstants[4], intConstants[6], intConstants[4], GameFont.border);
                    GameFont.outlined.drawStringBorder(screen, StringDecoder.decode("594D5E17485452010FB6CE1E"), MathUtil.width / intConstants[4], intConstants[42], intConstants[4], GameFont.border);

                }

            }

            // The base screen paints last, so its content lands over this layout.
            super.paint(screen);

        }

    }

    /**
     * Dispatches on the message id; ids with no matching case, and the empty cases, do nothing.
     */
    public final void perform(int msgId, final Object obj) {
        switch (msgId) {
            case 1000:
                // obj carries the address to open
                try {
                    // A non-String obj throws ClassCastException inside the try; it is printed and
                    // the dialog still closes.
                    GameMidlet.instance.platformRequest((String) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MathUtil.closeDialog();
                break;

            case 1001:
                MathUtil.closeDialog();
                // table[1] is 0, so this leaves registration mode after closing the dialog.
                registering = table[1] != 0;
                break;

            case 1002:
                break;

            case 1003:
                // The next screen starts before the loading screen, so the loading screen's start
                // runs last.
                MathUtil.nextScreen.start();
                LoadingScreen.instance.start();
                break;

            case 1004:
                // Reached from the menu's second item; every record store is deleted before the
                // next screen starts.
                RecordStoreUtil.deleteAllRecordStores();
                MathUtil.nextScreen.start();
                break;

            case 1005:
                try {
                    GameMidlet.instance.platformRequest(StringDecoder.decode("00011A17524A5D010F1A0D15070B1500061907090D4B110005"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2000:
                break;

            case 2001:
                // toggle
                if (sound_state) {
                    // codes[1] is 0 and codes[0] is 1, so each 2001 flips the flag.
                    sound_state = codes[1] != 0;
                } else {
                    sound_state = codes[0] != 0;
                }
                break;

            case 2002: {
                LoginScreen screen = this;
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
                    // codes[6] is 5, so only logins of 5 or more characters are checked here.
                    String error = null;
                    // non-zero when the login is a user name, zero when it is a phone number
                    int isUsername;
                    // In this login type the text is always treated as a user name; it is rejected
                    // when either decoded string sits at index codes[3].
                    if (Text.loginType == codes[4]) {
                        // table[3] is -1, the indexOf result for absent text, so a name that lacks
                        // one or both decoded strings gets invalidName.
                        if (tfUser.getText().indexOf(StringDecoder.decode("28")) == table[3]
                                || tfUser.getText().indexOf(StringDecoder.decode("46")) == table[3]) {
                            error = Text.invalidName;
                        }
                        isUsername = codes[0];
                    } else {
                        try {
                            // parseLong throws for any non-numeric text, so the catch below
                            // handles the input as a user name under the same name rule.
                            Long.parseLong(screen.tfUser.getText());
                            // && binds tighter than ||, so the input is rejected when its length
                            // is outside codes[24]..codes[50], or when it starts with neither
                            // decoded prefix.
                            if (screen.tfUser.getText().length() < codes[24] || screen.tfUser.getText().length() > codes[50]
                                    || !screen.tfUser.getText().startsWith(StringDecoder.decode("58"))
                                    && !screen.tfUser.getText().startsWith(StringDecoder.decode("5041"))) {
                                // With codes[24] = 8 and codes[50] = 12, a numeric login passes
                                // only at 8 to 12 characters and with one of the prefixes.
                                error = Text.invalidPhone;
                            }
                            isUsername = codes[1];
                        } catch (Exception e) {
                            // A numeric text too long for a long also throws and lands here, where
                            // it is checked as a name.
                            if (tfUser.getText().indexOf(StringDecoder.decode("28")) == table[3]
                                    || tfUser.getText().indexOf(StringDecoder.decode("46")) == table[3]) {
                                error = Text.invalidName;
                            }
                            isUsername = codes[0];
                        }
                    }
                    // The first failed check leaves its message in error; with no failure, the
                    // confirm dialog is shown instead.
                    if (error != null) {
                        MathUtil.showMessage(error);
                    } else {
                        // Yes sends codes[51] back to this handler, and No sends codes[52] to the
                        // shared command handler.
                        MathUtil.confirmDialog.setInfo(new StringBuffer()
                                .append(Text.checkAccount)
                                .append(isUsername != 0
                                        ? new StringBuffer().append(Text.usernameLabel).append(StringDecoder.decode("5255")).toString()
                                        : new StringBuffer().append(Text.phoneLabel).append(StringDecoder.decode("5255")).toString())
                                .append(tfUser.getText()).append("\n")
                                .append(Text.passwordLabel).append(StringDecoder.decode("5255"))
                                .append(tfPass.getText()).toString(),
                                new GameCanvasView(Text.yes, this, codes[51], null), null,
                                new GameCanvasView(Text.no, MathUtil.instance, table[52], null));
                    }
                    // currentDialog is set to the confirm dialog even when only an error message
                    // was shown above.
                    MathUtil.currentDialog = MathUtil.confirmDialog;
                    break;
                }
                // Reached only for logins under 5 characters; every longer one breaks out above.
                MathUtil.showMessage(Text.usernameTooShort);
                break;
            }

            case 2003: {
                LimitedVector menu_option_container; // menu items list
                menu_option_container = new LimitedVector(StringDecoder.decode("1E380B091D453E000F1C00"));
                // Item ids: register 2004, forgotten password 1004, server 1003 and website 1005,
                // all handled in this method.
                menu_option_container.addElement(new GameCanvasView(Text.register, this, codes[53], null));
                menu_option_container.addElement(new GameCanvasView(Text.forgotPassword, this, codes[54], null));
                menu_option_container.addElement(new GameCanvasView(Text.selectServer, this, codes[36], null));
                menu_option_container.addElement(new GameCanvasView(Text.website, this, codes[55], null));
                // The stored value picks which of the two toggle items appears, so the menu shows
                // the action that switches the current setting.
                if (RecordStoreUtil.readByte(StringDecoder.decode("041A19201A0402070116")) == table[0]) {
                    // A stored 1, which 10042 writes, offers turnOn with 10041; any other value, 0
                    // included, offers turnOff with 10042.
                    menu_option_container.addElement(new GameCanvasView(Text.turnOn, this, codes[56], null));
                } else {
                    menu_option_container.addElement(new GameCanvasView(Text.turnOff, this, codes[57], null));
                }
                // The helper settings forms' menu, which the left soft key opens on other screens.
                menu_option_container.addElement(ui.FormMenu.command);
                // Exit goes to the shared command handler; every other item comes back to this
                // handler with its own code.
                menu_option_container.addElement(new GameCanvasView(Text.exit, MathUtil.instance, table[58], null));

                MathUtil.menu.open(menu_option_container);
                break;
            }

            case 2004:
                MathUtil.closeDialog();
                MathUtil.showMessage(Text.reenterInfo);
                // table[0] is 1, so this enters registration mode and the next update shows back
                // and register.
                registering = table[0] != 0;
                // Focus moves off the password field and to the user field, where the user starts
                // again.
                tfPass.focused = table[1] != 0;
                tfUser.focused = codes[0] != 0;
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
                    // Password goes first and the user name last; register takes them by position,
                    // so swapping two fields swaps what is sent.
                    Service.getInstance().register(tfPass.getText(), tfName.getText(), tfBirthday.getText(),
                            tfAddress.getText(), tfIdCard.getText(), tfIssueDate.getText(), tfIssuePlace.getText(),
                            tfPhone.getText(), tfUser.getText());
                    break;
                }
                MathUtil.showMessage(StringDecoder.decode("3E00074704A6C0010F55AAF60184C9EE0655AAF689DFD51648B1FF86D3C2521B00B6DA090F45060606"));
                break;

            case 10021:
                // table[1] is 0, so back leaves registration mode.
                registering = table[1] != 0;
                tfPass.focused = table[1] != 0;
                tfUser.focused = table[0] != 0;
                // The active command goes back to the stored view, after the fields get the same
                // focus as in 2004.
                center = view;
                break;

            case 4000:
                // Yes of the confirmation: connect if there is no session yet; the login waits in
                // the send queue until the connection is up.
                MathUtil.showMessage(Text.pleaseWait);
                // connect is called only when isReady is false, so a repeated Yes keeps an open
                // connection.
                if (!Connection.getSharedInstance().isReady()) {
                    Connection.getSharedInstance().connect(GameMidlet.address, GameMidlet.port);
                }
                Service.getInstance().login(tfUser.getText(), tfPass.getText());
                break;

            case 10041:
            case 10042:
                // The stored value is 1 while sound is off, which makes the menu offer turning it on.
                RecordStoreUtil.writeByte(StringDecoder.decode("041A19201A0402070116"), msgId == 10042 ? table[0] : table[1]);
                // Set directly rather than toggled, so the flag matches the byte just stored.
                sound_state = msgId == 10041;
                break;

            default:
                break;
        }
    }

    // Fills the shared table of integer constants.
    private static void initTable() {

        // Size 60 matches the last index written, 59; adding a constant means growing this length
        // or the store throws ArrayIndexOutOfBoundsException.
        table = new int[60];

        // table[0] = 1 and table[1] = 0 act as true and false wherever a flag is read with != 0.
        table[0] = 1;
        table[1] = 0;
        // Evaluates to 130.
        table[2] = 127 + 3;
        // -1 is the value indexOf returns when the text is absent.
        table[3] = -1;
        table[4] = 2;
        table[5] = -40;
        table[6] = 5;
        table[7] = 6;
        table[8] = 4;
        table[9] = 100;
        table[10] = 200;
        table[11] = 80;
        table[12] = 65;
        table[13] = -50;
        table[14] = 160;
        table[15] = 20;
        table[16] = 220;
        table[17] = 70;
        table[18] = 35;
        table[19] = 888393;
        // table[20] to table[23], table[33], table[36] and table[51] to table[58] are command ids;
        // those sent to this screen must equal a case label in perform.
        table[20] = 2001;
        table[21] = 2002;
        table[22] = 10021;
        table[23] = 2003;
        table[24] = 8;
        table[25] = 40;
        table[26] = 110;
        table[27] = 3;
        table[28] = 84;
        table[29] = 170;
        table[30] = 184;
        table[31] = 152;
        table[32] = 10;
        table[33] = 2008;
        table[34] = 260;
        table[35] = 60;
        table[36] = 1003;
        table[37] = 30;
        table[38] = 250;
        table[39] = 25;
        table[40] = 240;
        table[41] = 233;
        table[42] = 15;
        table[43] = 75;
        table[44] = 176;
        table[45] = 7;
        table[46] = 32;
        table[47] = 36;
        table[48] = 11;
        table[49] = 22;
        table[50] = 12;
        table[51] = 4000;
        table[52] = 8882;
        table[53] = 2004;
        table[54] = 1004;
        table[55] = 1005;
        table[56] = 10041;
        table[57] = 10042;
        table[58] = 8885;
        table[59] = 9;

    }
}
