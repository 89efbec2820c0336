package com.evvoro.myphotokeyboard.oriyakeyboard;

import java.util.ArrayList;

/**
 * Fancy letter styles from Unicode's styled alphabets. Style 0 is plain; each other style maps
 * A-Z and a-z onto its own run of code points and leaves every other character as it is.
 */
public class FancyFont {
    /** The code points of each style's "A" and "a". */
    private static final int[][] STYLES = {{'A', 'a'}, {0x1D400, 0x1D41A}, {0x1D468, 0x1D482}, {0x1D4D0, 0x1D4EA},
            {0x1D56C, 0x1D586}, {0x1D5A0, 0x1D5BA}, {0x1D5D4, 0x1D5EE}, {0x1D608, 0x1D622}, {0x1D670, 0x1D68A},
            {0x24B6, 0x24D0}, {0xFF21, 0xFF41}};

    /** A sample of each style, in style order. */
    public static ArrayList<String> FancyFontList = new ArrayList<String>();

    static {
        for (int style = 0; style < STYLES.length; style++) {
            FancyFontList.add(convert("Odia Keyboard", style));
        }
    }

    public static String convert(String text, int style) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                out.appendCodePoint(STYLES[style][0] + c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                out.appendCodePoint(STYLES[style][1] + c - 'a');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
