package nro;

import unnamed.MathUtil;

public final class Layout extends Screen implements ScreenListener {
    private static int[] intConstants;

    public final void paint(Graphics screen) {

        MathUtil.beginDraw(screen);

        // Nothing of this screen is drawn while a popup or menu is open, not even super.paint, so
        // those fully own the frame.
        if (GameState.currentPopup == null && GameState.currentMenu == null) {

            // The form and its controls are drawn only while no dialog is active. Positions are
            // recomputed on every paint, so they follow any change in screen size.
            if (MathUtil.activeDialog == null) {

                // Centre the form on narrow screens, keep a fixed left margin otherwise
                formX = intConstants[6];

                if (MathUtil.width < intConstants[34]) {

                    formX = (MathUtil.width - intConstants[40]) / intConstants[4];

                }

                formY = (MathUtil.height - intConstants[41]) / intConstants[4];

                FrameRenderer.draw(screen, formX, formY, intConstants[40], intConstants[41], intConstants[3], intConstants[0] != 0);

                // Lay out the controls in one column, with two buttons beside the lower field
                topField.x = formX + intConstants[32];
                topField.y = formY + intConstants[42];

                // Each field is placed below the one above it by the same step, intConstants[37],
                // so changing one y shifts everything below it.
                upperField.x = topField.x;

                upperField.y = topField.y + intConstants[37];

                lowerField.x = formX + intConstants[32];
                lowerField.y = upperField.y + intConstants[37];

                // The two buttons sit on the lower field's row, each offset from the previous one
                // by intConstants[43].
                middleButton.x = lowerField.x + intConstants[43];
                middleButton.y = lowerField.y;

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

                    Fonts.normalFont.drawString(screen, 
                        new StringBuffer()
                            .append(Texts.topLabel)
                            .append(StringCipher.decode("52"))
                            .toString(), 
                            upperField.x - intConstants[18], 
                            upperField.y + intConstants[45], intConstants[1]);
                    Fonts.normalFont.drawString(screen, 
                        new StringBuffer()
                        .append(Texts.middleLabel)
                        .append(StringCipher.decode("52"))
                        .toString(),
                            lowerField.x - intConstants[18], 
                            lowerField.y + intConstants[45], intConstants[1]);
                    Fonts.normalFont.drawString(screen, 
                        new StringBuffer()
                        .append(Texts.bottomLabel)
                        .append(StringCipher.decode("5255"))
                        .append((Object) null)
                        .toString(),
                         MathUtil.width / intConstants[4], 
                            lowerField.y + intConstants[46], intConstants[4]);
                }

            }

            String s = StringCipher.decode("5A5B5D495F");
            // The bar and its bold text are drawn even while a dialog is active, before endDraw is
            // called.
            screen.setColor(MathUtil.barColor);

            screen.fillRect(MathUtil.width - intConstants[25], intConstants[8], intConstants[47], intConstants[48]);

            Fonts.boldFont.drawString(screen, s, MathUtil.width - intConstants[49], intConstants[8], intConstants[4]);

            MathUtil.endDraw(screen);
            if (MathUtil.activeDialog == null) {

                // Wide screens get three separate lines at a fixed x. Narrower ones get fewer,
                // longer lines centred on the screen width.
                if (MathUtil.width > intConstants[38]) {

                    Fonts.outlinedFont.drawStringBorder(screen, StringCipher.decode("2CB3DE86D3FE1B4F594D4E131D84C9FA01"), intConstants[34], intConstants[32], intConstants[1], Fonts.borderFont);

                    Fonts.outlinedFont.drawStringBorder(screen, StringCipher.decode("0B1D8FDCE14511ACDB551A0F89DEF14F0B1DA8C601"), intConstants[34], intConstants[39], intConstants[1], Fonts.borderFont);
                    Fonts.outlinedFont.drawStringBorder(screen, StringCipher.decode("594D5E17485452010FB6CE1E"), intConstants[34], intConstants[25], intConstants[1], Fonts.borderFont);
                
                } else {

                    Fonts.outlinedFont.drawStringBorder(screen, StringCipher.decode("2CB3DE86D3FE1B4F594D4E131D84C9FA01550D0F89DEFB4F0BB6DD471C0D93D4EB550D0FAEC41B"), MathUtil.width / intConstants[4], intConstants[6], intConstants[4], Fonts.borderFont);
                    Fonts.outlinedFont.drawStringBorder(screen, StringCipher.decode("594D5E17485452010FB6CE1E"), MathUtil.width / intConstants[4], intConstants[42], intConstants[4], Fonts.borderFont);

                }

            }

            // The base screen paints last, so its content lands over this layout.
            super.paint(screen);

        }

    }

}
