// Stand-in for the game's widget base (class_339) under buttons and text fields: a box and a label.
package net.minecraft;

public abstract class class_339 {
    int x;
    int y;
    int width;
    int height;
    class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    // A press of mouse button 0 inside the box
    void onPress() {
    }
}
