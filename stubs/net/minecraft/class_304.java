// Stand-in for the game's key binding (class_304) and its category (class_11900). The stand-in
// client presses a binding by its key code; method_1436 then answers true once per press.
package net.minecraft;

public class class_304 {
    final int code;
    private int timesPressed = 0;

    public class_304(String translationKey, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    // The bound key's name: the letter for a letter key, 72 gives "H"
    public class_2561 method_16007() {
        return class_2561.method_43470(String.valueOf((char) code));
    }

    void press() {
        timesPressed++;
    }

    public static class class_11900 {
        final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
