// Stand-in for the game client with Fabric Loader, the host that runs the mod here. It does the
// host's part and no more: it reads fabric.mod.json, creates the client entrypoint and calls
// onInitializeClient, fires the command registration, then reads one action a line from standard
// input and prints what the game would show:
//   /<command>              runs a client command, as typed in chat
//   join                    the player enters a world
//   server <text>           a game message arrives from the server
//   key <letter>            with no screen open, presses the key bound to it; then one client tick
//   click <part of a label> clicks the centre of the first button whose label holds it
//   type <n> <text>         sets the text of the n-th text field of the screen, from 1
//   press|drag|release <x> <y>, scroll <amount>   mouse button 0 and the wheel
//   esc                     Escape on the open screen
//   wait <seconds>          lets time pass
//   screen                  prints the open screen
//   quit                    exits, as does the end of input
// Output: [chat] and [action bar] for what the player sees, [sent] for what goes to the server, and
// [screen] after each action that opens, changes or closes a screen.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public final class StandInClient {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    private static double mouseX = 0;
    private static double mouseY = 0;
    private static String shownScreen = "[screen] none";

    public static void main(String[] args) throws Exception {
        try (Reader json = new InputStreamReader(StandInClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(json).getAsJsonObject();
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) initializer).onInitializeClient();
            }
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                act(line.stripLeading());
            } catch (RuntimeException e) {
                class_310.OUT.println("[client] " + e);
            }
            String screen = draw();
            if (!screen.equals(shownScreen) || line.trim().equals("screen")) {
                class_310.OUT.println(screen);
                shownScreen = screen;
            }
        }
        // The mod's scheduler thread would keep the process alive
        System.exit(0);
    }

    private static void act(String line) throws InterruptedException {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        class_437 screen = CLIENT.field_1755;
        if (line.isBlank() || line.trim().equals("screen")) {
            return;
        }
        if (line.startsWith("/") || words[0].equals("server")) {
            if (CLIENT.field_1724 == null) {
                class_310.OUT.println("[client] join a world first");
            } else if (line.startsWith("/")) {
                try {
                    DISPATCHER.execute(line.substring(1), SOURCE);
                } catch (CommandSyntaxException e) {
                    class_310.OUT.println("[chat] " + e.getMessage());
                }
            } else {
                class_310.OUT.println("[chat] " + shown(rest));
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_30163(rest), false);
            }
            return;
        }
        switch (words[0]) {
            case "join" -> {
                CLIENT.field_1724 = new class_746();
                CLIENT.connection = new class_634();
                ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(CLIENT.field_1724, new class_638());
            }
            case "key" -> {
                if (screen == null) {
                    for (class_304 binding : KeyBindingHelper.registered()) {
                        if (binding.code == Character.toUpperCase(rest.charAt(0))) {
                            binding.press();
                        }
                    }
                }
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
            }
            case "wait" -> {
                long end = System.nanoTime() + (long) (Double.parseDouble(rest) * 1e9);
                for (long left = end - System.nanoTime(); left > 0; left = end - System.nanoTime()) {
                    Runnable task = CLIENT.tasks.poll(left, TimeUnit.NANOSECONDS);
                    if (task != null) {
                        task.run();
                    }
                }
            }
            default -> {
                if (screen == null) {
                    class_310.OUT.println("[client] no screen is open");
                } else {
                    actOnScreen(screen, words[0], rest);
                }
            }
        }
    }

    private static void actOnScreen(class_437 screen, String verb, String rest) {
        String[] values = rest.split(" ", 2);
        switch (verb) {
            case "click" -> {
                for (class_339 widget : screen.widgets) {
                    if (widget instanceof class_4185 && widget.message.getString().contains(rest)) {
                        mouseX = widget.x + widget.width / 2;
                        mouseY = widget.y + widget.height / 2;
                        screen.method_25402(new class_11909(mouseX, mouseY, 0), false);
                        if (CLIENT.field_1755 != null) {
                            CLIENT.field_1755.method_25406(new class_11909(mouseX, mouseY, 0));
                        }
                        return;
                    }
                }
                class_310.OUT.println("[client] no button holds " + rest);
            }
            case "type" -> screen.widgets.stream().filter(widget -> widget instanceof class_342)
                .skip(Integer.parseInt(values[0]) - 1).findFirst()
                .ifPresentOrElse(field -> ((class_342) field).method_1852(values.length > 1 ? values[1] : ""),
                    () -> class_310.OUT.println("[client] no text field " + values[0]));
            case "press", "drag", "release" -> {
                double x = Double.parseDouble(values[0]);
                double y = Double.parseDouble(values[1]);
                class_11909 click = new class_11909(x, y, 0);
                if (verb.equals("press")) {
                    screen.method_25402(click, false);
                } else if (verb.equals("drag")) {
                    screen.method_25403(click, x - mouseX, y - mouseY);
                } else {
                    screen.method_25406(click);
                }
                mouseX = x;
                mouseY = y;
            }
            case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(rest));
            case "esc" -> {
                if (screen.method_25422()) {
                    screen.method_25419();
                }
            }
            default -> class_310.OUT.println("[client] unknown action " + verb);
        }
    }

    // Draws the open screen as one frame of the game would, and describes what was drawn
    private static String draw() {
        class_437 screen = CLIENT.field_1755;
        if (screen == null) {
            return "[screen] none";
        }
        class_332 context = new class_332();
        screen.method_25394(context, (int) mouseX, (int) mouseY, 0);
        StringBuilder out = new StringBuilder("[screen] " + screen.title.getString()
            + (screen.method_25421() ? " (pauses the game)" : ""));
        int fields = 0;
        for (Object drawn : context.drawn) {
            out.append("\n  ");
            if (drawn instanceof class_339 widget) {
                String box = " at " + widget.x + "," + widget.y + " " + widget.width + "x" + widget.height
                    + (context.covered.contains(widget) ? " (covered by a fill)" : "");
                if (widget instanceof class_342 field) {
                    String placeholder = field.placeholder == null ? "" : " (" + field.placeholder.getString() + ")";
                    out.append("field ").append(++fields).append(" \"").append(field.method_1882()).append("\"").append(placeholder).append(box);
                } else {
                    out.append("button \"").append(widget.message.getString()).append("\"").append(box);
                }
            } else {
                out.append(drawn);
            }
        }
        return out.append("\n  fills ").append(String.join(" ", context.fills)).toString();
    }

    // What the player sees of a text: the § formatting codes are applied, not shown
    static String shown(String text) {
        return text.replaceAll("§.", "");
    }
}
