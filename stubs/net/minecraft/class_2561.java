// Stand-in for the game's text component (class_2561), holding plain text only.
package net.minecraft;

public class class_2561 {
    private final String string;

    private class_2561(String string) {
        this.string = string;
    }

    // A literal text
    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    // A text of a string that may hold § formatting codes
    public static class_2561 method_30163(String string) {
        return new class_2561(string);
    }

    public String getString() {
        return string;
    }
}
