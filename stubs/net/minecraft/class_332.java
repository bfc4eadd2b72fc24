// Stand-in for the game's draw context (class_332). Nothing is painted: it records the widgets and
// texts drawn, in order, and the fill colours, so the stand-in client can print a screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_332 {
    final List<Object> drawn = new ArrayList<>();
    final Set<String> fills = new LinkedHashSet<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(hex(color));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y + " " + hex(color));
    }

    static String hex(int color) {
        return String.format("#%08x", color);
    }
}
