// Stand-in for the game's screen (class_437): its widgets, their drawing, and the mouse and
// Escape hooks the game calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    final class_2561 title;
    final List<class_339> widgets = new ArrayList<>();
    class_339 focused;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected void method_25426() {
    }

    // Builds the widgets again for the given size
    public void method_25423(int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_37067() {
        widgets.clear();
        focused = null;
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void method_25395(class_339 widget) {
        focused = widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawn.addAll(widgets);
    }

    // A press goes to the widget under the cursor; button 0 presses it
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.contains(click.comp_4798(), click.comp_4799())) {
                method_25395(widget);
                if (click.method_74245() == 0) {
                    widget.onPress();
                }
                return true;
            }
        }
        return false;
    }

    // No stand-in widget reacts to a drag, a release or the wheel
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    // Whether Escape may close this screen
    public boolean method_25422() {
        return true;
    }

    // Closes this screen, as Escape does
    public void method_25419() {
        field_22787.method_1507(null);
    }

    // Whether this screen pauses the game
    public boolean method_25421() {
        return true;
    }
}
