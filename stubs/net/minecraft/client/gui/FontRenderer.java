// Stand-in for the game's text renderer (the game's renderer is not here); not the game's class.
// It draws nothing: it keeps each text it was asked to draw in a list that the host clears each frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {

    /** Line height. */
    public int field_78288_b = 9;
    /** What was drawn since the list was last cleared. */
    public final List<Drawn> drawn = new ArrayList<Drawn>();

    /** One drawn text. */
    public static final class Drawn {
        public final String text;
        public final int x;
        public final int y;
        public final int color;

        Drawn(String text, int x, int y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        @Override
        public String toString() {
            return text + " @" + x + "," + y;
        }
    }

    /** Width: 6 per character; a section sign and the character after it count 0. */
    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                // Each character counts 6 here; the game's font uses per-glyph widths.
                width += 6;
            }
        }
        return width;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        drawn.add(new Drawn(text, x, y, color));
        return x + func_78256_a(text);
    }

    /** Draws with shadow. */
    public int func_78261_a(String text, int x, int y, int color) {
        // Recorded once, though the game also draws a shadow copy.
        return func_78276_b(text, x, y, color);
    }

    /** Wraps at spaces (inside a word too long for a line) so each line fits the width. */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<String>();
        while (func_78256_a(text) > width) {
            int end = 1;
            while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
                end++;
            }
            int space = text.lastIndexOf(' ', end);
            lines.add(text.substring(0, space > 0 ? space : end));
            text = text.substring(space > 0 ? space + 1 : end);
        }
        lines.add(text);
        return lines;
    }
}
