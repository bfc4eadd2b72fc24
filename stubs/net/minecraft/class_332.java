// Stand-in for the game's draw context (class_332). Nothing is painted: it records the widgets and
// texts drawn, in order, the fill colours and the widgets a later fill covers, so the stand-in
// client can print a screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_332 {
    final List<Object> drawn = new ArrayList<>();
    final Set<String> fills = new LinkedHashSet<>();
    final Set<class_339> covered = new HashSet<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(hex(color));
        // A fill that is not fully transparent hides what it overlaps of a widget drawn before it
        for (Object widget : drawn) {
            if (widget instanceof class_339 box && color >>> 24 != 0 && box.x < x2 && x1 < box.x + box.width
                && box.y < y2 && y1 < box.y + box.height) {
                covered.add(box);
            }
        }
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y + " " + hex(color));
    }

    static String hex(int color) {
        return String.format("#%08x", color);
    }
}
