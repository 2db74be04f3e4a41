/* Stand-in for the platform's cif.baseutil module: colour to text and back ("r,g,b" or
 * "r,g,b,a"). Written from its callers in this project. */
package cif.baseutil;

import java.awt.Color;

public class ColorUtil {

    private ColorUtil() {
    }

    /**
     * "r,g,b" for an opaque colour, "r,g,b,a" otherwise; null for null.
     */
    public static String toDefaultStringFormat(Color color) {
        if (color == null) {
            return null;
        }
        String text = color.getRed() + "," + color.getGreen() + "," + color.getBlue();
        if (color.getAlpha() != 255) {
            text += "," + color.getAlpha();
        }
        return text;
    }

    /**
     * Reads what toDefaultStringFormat writes. Null, blank or malformed text gives null.
     */
    public static Color parseString(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\s*,\\s*");
        if (parts.length != 3 && parts.length != 4) {
            return null;
        }
        try {
            int[] v = new int[4];
            v[3] = 255;
            for (int i = 0; i < parts.length; i++) {
                v[i] = Integer.parseInt(parts[i]);
            }
            return new Color(v[0], v[1], v[2], v[3]);
        } catch (IllegalArgumentException ex) {
            // NumberFormatException, or a component outside 0..255.
            return null;
        }
    }
}
