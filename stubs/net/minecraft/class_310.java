// Stand-in for the game client (class_310): the player and connection once a world is joined, the
// open screen in a window of 960x540 scaled pixels, the tasks queued for the client thread, and the
// output the player would see.
package net.minecraft;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class class_310 {
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private static final class_310 INSTANCE = new class_310();
    static final int WIDTH = 960;
    static final int HEIGHT = 540;

    public class_746 field_1724;
    public class_437 field_1755;
    class_634 connection;
    final class_327 textRenderer = new class_327();
    final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    // Opens a screen, built for the window's size; null closes the open one
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22793 = textRenderer;
            screen.method_25423(WIDTH, HEIGHT);
        }
    }

    public class_634 method_1562() {
        return connection;
    }

    // Queues a task for the client thread, which runs it while time passes
    public void execute(Runnable task) {
        tasks.add(task);
    }
}
