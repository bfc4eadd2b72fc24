// Stand-in for the game's connection to a server (class_634): prints what goes to the server.
package net.minecraft;

public class class_634 {
    public void method_45729(String message) {
        class_310.OUT.println("[sent] " + message);
    }
}
