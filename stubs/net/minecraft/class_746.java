// Stand-in for the game's client player (class_746): shows a line in chat or on the action bar.
package net.minecraft;

public class class_746 extends class_1297 {
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.OUT.println((overlay ? "[action bar] " : "[chat] ") + StandInClient.shown(message.getString()));
    }
}
