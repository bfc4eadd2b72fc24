/*
 * Runs a client-side chat auto-responder: each incoming game message has its § codes stripped, is
 * compared case-insensitively with targetMessage, and is answered with responseMessage or a random
 * non-blank randomReplies entry. The answer is sent at once or, after responseDelayMs, from a
 * shared scheduler thread. Each sent line is recorded in recentBotSends for two seconds so that
 * its own echo does not trigger another reply. A /chatreply command tree and three key bindings
 * change settings, start or stop a repeating message, and open screens. All state lives in static
 * fields and is persisted to three properties files in the Fabric config directory, and
 * onInitializeClient must run before anything else uses it.
 */
package com.example.chatreply;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * All state is static and shared by the listeners, the commands and the scheduler thread, so the
 * instance exists only so that onInitializeClient can be called.
 */
public class ChatReplyMod implements ClientModInitializer {

    // Configuration
    public static String targetMessage = "";
    /**
     * Default reply, which selectAutoResponse returns whenever no randomReplies entry is
     * non-blank.
     */
    public static String responseMessage = "welcome";
    // Optional pool of randomized auto-responses (used when any entry is non-empty)
    public static final String[] randomReplies = {"", "", "", ""};
    // true = enable auto responses (default true), false = off
    public static boolean respondEnabled = true;
    /**
     * Text of the repeating message started by /chatreply senddelay. It is kept paired with
     * delayInterval so that applyDelayMessage can restart the repeat when the player entity loads,
     * and both empty means no repeat.
     */
    public static String delayMessage = "";
    /**
     * Raw time text such as "5m", stored unparsed and parsed again by parseTimeString each time it
     * is validated or applied.
     */
    public static String delayInterval = "";
    // Minecraft-client-side reply delay in milliseconds (default 0 = instant)
    public static long responseDelayMs = 0;
    // Tracks recently sent bot messages to prevent reacting to own chat echoes
    private static final Map<String, Long> recentBotSends = new ConcurrentHashMap<>();
    /**
     * Each recentBotSends entry blocks replies to lines that contain it for 2000 ms after the
     * send, and it is purged on the first incoming message after that.
     */
    private static final long BOT_ECHO_WINDOW_MS = 2000;

    /**
     * One worker thread runs both the one-shot delayed replies and the fixed-rate repeat, and each
     * task hands the actual send to the client thread through execute.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the current repeating message only, replaced by scheduleMessage and cleared by
     * stopScheduledMessage or /chatreply stopsenddelay. It is null when no repeat runs, and
     * delayed replies are not tracked here.
     */
    private static ScheduledFuture<?> scheduledTask = null;

    // Preset system
    public static final Map<String, String[]> presets = new ConcurrentHashMap<>();

    // Keybind tracking
    private static class_304 toggleKeybind;
    /**
     * These stay null until onInitializeClient registers them, so the tick handler and the name
     * getters check for null before use.
     */
    private static class_304 configKeybind;
    private static class_304 messageWheelKeybind;

    /**
     * Order matters here: validateAndCleanDelayConfig may call saveConfig, which also rewrites the
     * presets file from the presets map. It therefore has to run after loadPresets, or the saved
     * presets would be replaced by an empty set.
     */
    @Override
    public void onInitializeClient() {
        // Define custom keybinding category.
        class_304.class_11900 chatreplyCategory = class_304.class_11900.method_74698(class_2960.method_60655("chatreplymod", "chatreply"));

        // The binding returned by registerKeyBinding is the one stored here, and the tick listener
        // polls these exact instances.
        toggleKeybind = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.chatreply.toggle",
                72,
                chatreplyCategory
            )
        );

        configKeybind = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.chatreply.config",
                73,
                chatreplyCategory
            )
        );
        messageWheelKeybind = KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.chatreply.message_wheel",
                67,  // 'C' key
                chatreplyCategory
            )
        );

        // The listeners read the static fields when their events fire rather than capturing them
        // now, so registering them before the files load still lets them see the loaded values.
        registerEventListeners();
        loadConfig();
        loadPresets();
        loadRecallMessages(); // Load saved recall messages
        // Clean up invalid delay configuration
        validateAndCleanDelayConfig();
    }

    private static void registerEventListeners() {
        // Listen to chat messages
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            class_310 client = class_310.method_1551();
            // handleChatMessage receives the plain string and does its own § code stripping before
            // matching.
            if (respondEnabled && client.field_1724 != null) {
                handleChatMessage(message.getString());
            }
        });

        // Register world join/rejoin listener
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Check if this is the player entity
            class_310 client = class_310.method_1551();
            // ENTITY_LOAD fires for every entity, and the identity check keeps only
            // client.field_1724. applyDelayMessage replaces any repeat that is already running, so
            // repeated loads do not stack tasks.
            if (entity == client.field_1724 && client.field_1724 != null) {
                // Player just joined a world, apply delay message if configured
                applyDelayMessage();
            }
        });

        // Handle keybinds
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Polled at the end of every client tick, and toggling flips respondEnabled, shows the
            // new status and saves.
            if (toggleKeybind != null && toggleKeybind.method_1436()) {
                toggleResponding();
            }
            if (configKeybind != null && configKeybind.method_1436()) {
                // Only open config screen if no other screen is currently open
                if (client.field_1755 == null) {
                    client.method_1507(new ChatReplyConfig(null));
                }
            }
            // With an empty recall list this key press does nothing, because the wheel needs at
            // least one recall message.
            if (messageWheelKeybind != null && messageWheelKeybind.method_1436()) {
                // Only open message wheel if no other screen is currently open and there are recall messages
                if (client.field_1755 == null && !recallMessages.isEmpty()) {
                    client.method_1507(new ChatReplyMessageWheel(null));
                }
            }
        });

        // Register commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Builds the /chatreply tree, where the bare command and the info literal both call
            // displayInfo. Every handler returns 1, including the usage and error paths, which
            // only print a message.
            LiteralArgumentBuilder<FabricClientCommandSource> chatreply = LiteralArgumentBuilder.<FabricClientCommandSource>literal("chatreply")
                .executes(context -> {
                    displayInfo();
                    return 1;
                })
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("on")
                    .executes(context -> {
                        // Each setting command saves at once, and saveConfig also rewrites the
                        // presets file.
                        respondEnabled = true;
                        saveConfig();
                        displayActionBar("§aNow responding...");
                        return 1;
                    }))
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("off")
                    .executes(context -> {
                        respondEnabled = false;
                        saveConfig();
                        displayActionBar("§cResponding Paused");
                        return 1;
                    }))
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("setmessage")
                    .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("message", StringArgumentType.greedyString())
                        .executes(context -> {
                            // greedyString takes the rest of the input, spaces included, so
                            // "/chatreply setmessage hello there" stores "hello there". Colour
                            // codes are kept in the stored value and stripped only when matching.
                            String msg = StringArgumentType.getString(context, "message");
                            targetMessage = msg;
                            saveConfig();
                            displayMessage("§aTarget message updated to: " + msg);
                            return 1;
                        })))
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("setresponse")
                    .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("message", StringArgumentType.greedyString())
                        .executes(context -> {
                            String msg = StringArgumentType.getString(context, "message");
                            responseMessage = msg;
                            saveConfig();
                            displayMessage("§aResponse message updated to: " + msg);
                            return 1;
                        })))
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("info")
                    .executes(context -> {
                        displayInfo();
                        return 1;
                    }))
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("senddelay")
                    .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("args", StringArgumentType.greedyString())
                        .executes(context -> {
                            // The last space separates the message from the time, so the message
                            // itself may contain spaces. Example: "good game 5m" gives msg "good
                            // game" and timeStr "5m", while "hello" alone has no space and prints
                            // the usage line.
                            String full = StringArgumentType.getString(context, "args").trim();
                            int lastSpace = full.lastIndexOf(' ');

                            if (lastSpace < 0) {
                                displayMessage("§cUsage: /chatreply senddelay <message> <time> (e.g. 30s, 5m, 1h)");
                                return 1;
                            }

                            String timeStr = full.substring(lastSpace + 1).trim();
                            String msg = full.substring(0, lastSpace).trim();

                            // saveConfig runs even when scheduleMessage rejects the input, and
                            // delayMessage and delayInterval then keep their earlier values.
                            scheduleMessage(msg, timeStr);
                            saveConfig();
                            return 1;
                        })))
                    // stop the scheduled message
                    .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("stopsenddelay")
                        .executes(context -> {
                            // cancel(true) may interrupt a run in progress, unlike
                            // stopScheduledMessage. The saved pair is cleared even when no task
                            // runs, so the repeat is not restarted on the next player load.
                            if (scheduledTask != null) {
                                scheduledTask.cancel(true);
                                scheduledTask = null;
                            }

                            delayMessage = "";
                            delayInterval = "";
                            saveConfig();
                            displayMessage("§aStopped and cleared scheduled message.");
                            return 1;
                        }));

            dispatcher.register(chatreply);
        });
    }

    /**
     * Builds a class_304 without knowing its constructor signature. For each declared constructor
     * with at least three parameters and a leading String, the String gets translationKey, the
     * last parameter gets a category candidate and each parameter between gets a value candidate.
     * Every combination is tried until one constructs. Example: a (String, int, String)
     * constructor is called first with (translationKey, keyCode, category), then with
     * "key.categories.misc" as category. It throws a RuntimeException listing up to eight failures
     * when none works.
     */
    private static class_304 createCompatKeyBinding(String translationKey, int keyCode, String category) {
        List<String> failureDetails = new ArrayList<>();

        for (Constructor<?> constructor : class_304.class.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            // A constructor with fewer than three parameters or without a leading String cannot
            // take the key name, a value and a category, so it is skipped.
            if (params.length < 3 || params[0] != String.class) {
                continue;
            }

            List<Object> categoryCandidates = createCategoryCandidates(params[params.length - 1], category);
            if (categoryCandidates.isEmpty()) {
                continue;
            }

            List<List<Object>> middleArgCandidates = new ArrayList<>();
            boolean supported = true;
            // A middle parameter type with no candidates makes the whole constructor unusable, so
            // the constructor is abandoned rather than called with a missing argument.
            for (int index = 1; index < params.length - 1; index++) {
                List<Object> candidates = createValueCandidates(params[index], keyCode);
                if (candidates.isEmpty()) {
                    supported = false;
                    break;
                }
                middleArgCandidates.add(candidates);
            }
            if (!supported) {
                continue;
            }

            // The category loop is outermost, so every middle-argument combination is tried with
            // the first category candidate before the next category is used.
            for (Object categoryArg : categoryCandidates) {
                Object[] args = new Object[params.length];
                args[0] = translationKey;
                args[params.length - 1] = categoryArg;

                class_304 keyBinding = tryInstantiateKeyBinding(constructor, args, middleArgCandidates, 0, failureDetails);
                if (keyBinding != null) {
                    return keyBinding;
                }
            }
        }

        // failureDetails stays empty when no constructor reached newInstance, that is, when every
        // constructor was filtered out before being called.
        if (failureDetails.isEmpty()) {
            throw new RuntimeException("No compatible KeyBinding constructor found");
        }

        throw new RuntimeException("No compatible KeyBinding constructor found. Attempts: " + String.join(" | ", failureDetails));
    }

    /**
     * Walks the middle argument lists depth first. index counts the middle positions already
     * filled, and once all are filled the constructor is called with args. The same args array is
     * overwritten in place across attempts, and the first instance built is returned, or null
     * after every combination fails.
     */
    private static class_304 tryInstantiateKeyBinding(Constructor<?> constructor, Object[] args, List<List<Object>> middleArgCandidates, int index, List<String> failureDetails) {
        if (index >= middleArgCandidates.size()) {
            try {
                // setAccessible lets non-public constructors returned by getDeclaredConstructors
                // be invoked.
                constructor.setAccessible(true);
                return (class_304) constructor.newInstance(args);
            } catch (Exception exception) {
                // At most eight failure texts are kept, so the final exception message stays
                // bounded when many combinations fail.
                if (failureDetails.size() < 8) {
                    failureDetails.add(constructor + " -> " + exception.getClass().getSimpleName() + ": " + exception.getMessage());
                }
                return null;
            }
        }

        // args[0] holds the translation key, so middle list number index fills argument index + 1,
        // and index 0 writes args[1].
        int argPosition = index + 1;
        for (Object candidate : middleArgCandidates.get(index)) {
            args[argPosition] = candidate;
            class_304 keyBinding = tryInstantiateKeyBinding(constructor, args, middleArgCandidates, index + 1, failureDetails);
            if (keyBinding != null) {
                return keyBinding;
            }
        }

        return null;
    }

    /**
     * Collects possible category arguments in order of preference. A String parameter gets just
     * the given name and "key.categories.misc". Any other type gets values from static String
     * factories, String constructors, static fields (names containing MISC first), enum constants
     * (MISC first) and static factories taking an identifier or two Strings. Duplicates by equals
     * are skipped, and an exception escaping the inner handlers ends collection with what was
     * gathered so far.
     */
    private static List<Object> createCategoryCandidates(Class<?> categoryType, String category) {
        List<Object> candidates = new ArrayList<>();
        if (categoryType == String.class) {
            candidates.add(category);
            candidates.add("key.categories.misc");
            return candidates;
        }

        try {
            for (Method method : categoryType.getMethods()) {
                // Only static methods that return the category type itself count as factories, and
                // other helpers on the class are ignored.
                if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType) {
                    continue;
                }

                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && params[0] == String.class) {
                    try {
                        Object value = method.invoke(null, category);
                        if (value != null && !candidates.contains(value)) {
                            candidates.add(value);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            for (Constructor<?> ctor : categoryType.getDeclaredConstructors()) {
                Class<?>[] ctorParams = ctor.getParameterTypes();
                if (ctorParams.length == 1 && ctorParams[0] == String.class) {
                    try {
                        ctor.setAccessible(true);
                        Object value = ctor.newInstance(category);
                        if (value != null && !candidates.contains(value)) {
                            candidates.add(value);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            addStaticFieldCandidates(candidates, categoryType, "MISC");
            if (categoryType.isEnum()) {
                try {
                    // Enum.valueOf throws when there is no MISC constant, and that is ignored
                    // because the loop below still adds every constant.
                    Object preferred = Enum.valueOf((Class<Enum>) categoryType, "MISC");
                    if (!candidates.contains(preferred)) {
                        candidates.add(preferred);
                    }
                } catch (Exception ignored) {
                }

                Object[] all = categoryType.getEnumConstants();
                if (all != null) {
                    for (Object value : all) {
                        if (!candidates.contains(value)) {
                            candidates.add(value);
                        }
                    }
                }
            }

            for (Method method : categoryType.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType) {
                    continue;
                }

                Class<?>[] params = method.getParameterTypes();
                // A single non-String parameter is filled by createCompatIdentifier. That call
                // sits outside the inner try, so if it throws, the outer catch ends the whole
                // search early.
                if (params.length == 1 && params[0] != String.class) {
                    Object identifier = createCompatIdentifier(params[0]);
                    if (identifier != null) {
                        try {
                            Object value = method.invoke(null, identifier);
                            if (value != null && !candidates.contains(value)) {
                                candidates.add(value);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else if (params.length == 2 && params[0] == String.class && params[1] == String.class) {
                    try {
                        // Two-String factories always get the fixed pair "chatreplymod" and
                        // "main", not the category argument.
                        Object value = method.invoke(null, "chatreplymod", "main");
                        if (value != null && !candidates.contains(value)) {
                            candidates.add(value);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return candidates;
    }

    /**
     * Produces possible values for a constructor parameter that sits between the key name and the
     * category. int and long get keyCode and boolean gets false, each as the only candidate, so an
     * int parameter with keyCode 67 yields [67]. Other types collect static fields (names
     * containing KEYSYM first), enum constants, static factories taking keyCode or (keyCode, 0),
     * factories on the enclosing class, and public int constructors. Any exception from an invoke
     * or constructor ends the scan with the candidates found so far.
     */
    private static List<Object> createValueCandidates(Class<?> paramType, int keyCode) {
        List<Object> candidates = new ArrayList<>();
        if (paramType == int.class || paramType == Integer.class) {
            candidates.add(keyCode);
            return candidates;
        }

        if (paramType == long.class || paramType == Long.class) {
            candidates.add((long) keyCode);
            return candidates;
        }

        if (paramType == boolean.class || paramType == Boolean.class) {
            candidates.add(false);
            return candidates;
        }

        try {
            addStaticFieldCandidates(candidates, paramType, "KEYSYM");

            if (paramType.isEnum()) {
                try {
                    Object preferred = Enum.valueOf((Class<Enum>) paramType, "KEYSYM");
                    candidates.add(preferred);
                } catch (Exception ignored) {
                }

                Object[] values = paramType.getEnumConstants();
                if (values != null) {
                    for (Object value : values) {
                        if (!candidates.contains(value)) {
                            candidates.add(value);
                        }
                    }
                }
            }

            try {
                // getField finds public fields only, and a KEYSYM value already added by
                // addStaticFieldCandidates is skipped by the contains check.
                Object value = paramType.getField("KEYSYM").get(null);
                if (value != null && paramType.isInstance(value) && !candidates.contains(value)) {
                    candidates.add(value);
                }
            } catch (Exception ignored) {
            }

            for (Method method : paramType.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != paramType) {
                    continue;
                }

                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && (params[0] == int.class || params[0] == Integer.class)) {
                    Object value = method.invoke(null, keyCode);
                    if (value != null && !candidates.contains(value)) {
                        candidates.add(value);
                    }
                } else if (params.length == 2 && (params[0] == int.class || params[0] == Integer.class) && (params[1] == int.class || params[1] == Integer.class)) {
                    Object value = method.invoke(null, keyCode, 0);
                    if (value != null && !candidates.contains(value)) {
                        candidates.add(value);
                    }
                }
            }

            // The enclosing class of a nested type is searched too, for its static methods that
            // return paramType.
            Class<?> enclosing = paramType.getEnclosingClass();
            if (enclosing != null) {
                for (Method method : enclosing.getMethods()) {
                    if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != paramType) {
                        continue;
                    }

                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 1 && (params[0] == int.class || params[0] == Integer.class)) {
                        Object value = method.invoke(null, keyCode);
                        if (value != null && !candidates.contains(value)) {
                            candidates.add(value);
                        }
                    } else if (params.length == 2 && (params[0] == int.class || params[0] == Integer.class) && (params[1] == int.class || params[1] == Integer.class)) {
                        Object value = method.invoke(null, keyCode, 0);
                        if (value != null && !candidates.contains(value)) {
                            candidates.add(value);
                        }
                    } else if (params.length == 2) {
                        // For a two-parameter factory whose first parameter is some other type,
                        // that argument is built recursively and only its first candidate is used.
                        // The second parameter must accept keyCode.
                        Object first = createValueCandidates(params[0], keyCode).stream().findFirst().orElse(null);
                        if (first != null && (params[1] == int.class || params[1] == Integer.class)) {
                            Object value = method.invoke(null, first, keyCode);
                            if (value != null && !candidates.contains(value)) {
                                candidates.add(value);
                            }
                        }
                    }
                }
            }

            // getConstructors returns only public constructors, and only those taking a single int
            // are used.
            for (Constructor<?> constructor : paramType.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && (params[0] == int.class || params[0] == Integer.class)) {
                    Object value = constructor.newInstance(keyCode);
                    if (value != null && !candidates.contains(value)) {
                        candidates.add(value);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return candidates;
    }

    /**
     * Appends the values of public static fields that are instances of targetType, skipping values
     * already present. Fields whose upper-cased name contains preferredNamePart come before the
     * rest, so the part must be given in upper case, as both callers do. An exception while
     * reading a field stops the scan but keeps what was already found.
     */
    private static void addStaticFieldCandidates(List<Object> candidates, Class<?> targetType, String preferredNamePart) {
        List<Object> preferred = new ArrayList<>();
        List<Object> fallback = new ArrayList<>();

        try {
            for (Field field : targetType.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                Object value = field.get(null);
                if (value == null || !targetType.isInstance(value)) {
                    continue;
                }

                if (field.getName().toUpperCase().contains(preferredNamePart)) {
                    if (!preferred.contains(value)) {
                        preferred.add(value);
                    }
                } else if (!fallback.contains(value)) {
                    fallback.add(value);
                }
            }
        } catch (Exception ignored) {
        }

        for (Object value : preferred) {
            if (!candidates.contains(value)) {
                candidates.add(value);
            }
        }
        for (Object value : fallback) {
            if (!candidates.contains(value)) {
                candidates.add(value);
            }
        }
    }

    /**
     * Tries four ways to build an identifier in turn: static of(String, String), static
     * of(String), a (String, String) constructor, then a String constructor. It moves on only when
     * the previous method or constructor does not exist. The two-part forms get "chatreplymod" and
     * "main", the one-part forms "chatreplymod:main", and any other failure is wrapped in a
     * RuntimeException.
     */
    private static Object createCompatIdentifier(Class<?> identifierClass) {
        try {
            try {
                Method ofTwo = identifierClass.getMethod("of", String.class, String.class);
                return ofTwo.invoke(null, "chatreplymod", "main");
            } catch (NoSuchMethodException ignored) {
                try {
                    Method ofOne = identifierClass.getMethod("of", String.class);
                    return ofOne.invoke(null, "chatreplymod:main");
                } catch (NoSuchMethodException ignored2) {
                    try {
                        Constructor<?> constructor = identifierClass.getConstructor(String.class, String.class);
                        return constructor.newInstance("chatreplymod", "main");
                    } catch (NoSuchMethodException ignored3) {
                        Constructor<?> singleConstructor = identifierClass.getConstructor(String.class);
                        return singleConstructor.newInstance("chatreplymod:main");
                    }
                }
            }
        } catch (Exception exception) {
            throw new RuntimeException("Failed to create Identifier", exception);
        }
    }

    /**
     * Reads chatreplymod.properties when it exists, and without the file every field keeps its
     * current value. A key missing from the file keeps its field's current value, except the
     * randomReply_ keys, which reset to empty. Any error not handled below is printed, and the
     * fields assigned before it keep their new values.
     */
    private static void loadConfig() {
        try {
            Path cfgPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod.properties");
            if (Files.exists(cfgPath)) {
                Properties props = new Properties();
                try (InputStream in = Files.newInputStream(cfgPath)) {
                    props.load(in);
                }
                targetMessage = props.getProperty("targetMessage", targetMessage);
                responseMessage = props.getProperty("responseMessage", responseMessage);
                // parseBoolean yields true only for "true" in any case, so any other stored text
                // turns responding off.
                respondEnabled = Boolean.parseBoolean(props.getProperty("respondEnabled", Boolean.toString(respondEnabled)));
                delayMessage = props.getProperty("delayMessage", delayMessage);
                delayInterval = props.getProperty("delayInterval", delayInterval);
                // Load optional random reply pool (numbered keys)
                for (int i = 0; i < randomReplies.length; i++) {
                    randomReplies[i] = props.getProperty("randomReply_" + i, "");
                }

                // Load theme settings
                currentTheme = props.getProperty("theme", currentTheme);
                try {
                    // Colours are written in hex by Integer.toHexString. parseUnsignedInt is
                    // needed because values with the top bit set, such as the 0xFF00D4FF default
                    // written as "ff00d4ff", are outside the signed int range. A bad value stops
                    // parsing at that colour, so the colours before it take their new values and
                    // those after it keep their old ones.
                    themeAccentColor = Integer.parseUnsignedInt(props.getProperty("themeAccentColor", Integer.toHexString(themeAccentColor)), 16);
                    themeTextColor = Integer.parseUnsignedInt(props.getProperty("themeTextColor", Integer.toHexString(themeTextColor)), 16);
                    themePanelColor = Integer.parseUnsignedInt(props.getProperty("themePanelColor", Integer.toHexString(themePanelColor)), 16);
                } catch (NumberFormatException e) {
                    // Keep defaults if theme colors are invalid
                }

                // Load reply delay (ms)
                try {
                    // A negative delay is clamped to 0 and an unparsable one is reset to 0, and a
                    // delay of 0 makes replies go out immediately.
                    responseDelayMs = Long.parseLong(props.getProperty("responseDelayMs", Long.toString(responseDelayMs)));
                    if (responseDelayMs < 0) responseDelayMs = 0;
                } catch (NumberFormatException e) {
                    responseDelayMs = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates loaded delay configuration and clears invalid values.
     * This ensures the mod doesn't try to use invalid delay settings on startup.
     */
    private static void validateAndCleanDelayConfig() {
        // If either is set and the interval is invalid, clear both
        if (!delayMessage.isEmpty() || !delayInterval.isEmpty()) {
            // parseTimeString throws for malformed text and for anything outside 10 seconds to 2
            // hours, so invalid saved intervals reach the catch and clear both fields. If
            // delayMessage is set and delayInterval is empty, nothing is cleared here, and
            // applyDelayMessage then only stops any running repeat.
            try {
                // Try to parse the time string - if it fails or is below minimum, clear it
                if (!delayInterval.isEmpty()) {
                    long intervalMs = parseTimeString(delayInterval);
                    if (intervalMs < 10000) {
                        // Below minimum, clear both
                        delayMessage = "";
                        delayInterval = "";
                        saveConfig();
                    }
                }
            } catch (IllegalArgumentException e) {
                // Invalid format, clear both
                delayMessage = "";
                delayInterval = "";
                saveConfig();
            }
        }
    }

    /**
     * Writes every setting, including the theme colours in hex and the pool as randomReply_0 to
     * randomReply_3, replacing the old file. It then always calls savePresets, even if the first
     * write failed, so each settings change also rewrites the presets file. Errors are printed,
     * not thrown, so callers cannot tell whether the save worked.
     */
    public static void saveConfig() {
        try {
            Path cfgPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod.properties");
            Properties props = new Properties();
            props.setProperty("targetMessage", targetMessage);
            props.setProperty("responseMessage", responseMessage);
            props.setProperty("respondEnabled", Boolean.toString(respondEnabled));
            props.setProperty("delayMessage", delayMessage);
            props.setProperty("delayInterval", delayInterval);
            props.setProperty("responseDelayMs", Long.toString(responseDelayMs));

            for (int i = 0; i < randomReplies.length; i++) {
                // null entries are written as empty strings, because Properties rejects null
                // values.
                props.setProperty("randomReply_" + i, randomReplies[i] == null ? "" : randomReplies[i]);
            }

            // Save theme settings
            props.setProperty("theme", currentTheme);
            props.setProperty("themeAccentColor", Integer.toHexString(themeAccentColor));
            props.setProperty("themeTextColor", Integer.toHexString(themeTextColor));
            props.setProperty("themePanelColor", Integer.toHexString(themePanelColor));

            try (OutputStream out = Files.newOutputStream(cfgPath, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                props.store(out, "ChatReplyMod configuration");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also persist presets
        savePresets();
    }

    /**
     * Counts the non-blank pool entries, then picks one of them uniformly by position. Example:
     * the pool {"", "hi", "", "yo"} gives a count of 2, and a pick of 1 skips "hi" (pick becomes
     * 0) and returns "yo". A pool of only blank entries returns responseMessage.
     */
    private static String selectAutoResponse() {
        // If there are no random replies configured, use single response
        int count = 0;
        for (String s : randomReplies) {
            if (s != null && !s.trim().isEmpty()) count++;
        }
        if (count == 0) return responseMessage;

        // Pick a random non-empty reply
        int pick = (int) (Math.random() * count);
        for (String s : randomReplies) {
            if (s != null && !s.trim().isEmpty()) {
                if (pick == 0) return s;
                pick--;
            }
        }
        return responseMessage;
    }

    /**
     * Replaces the in-memory presets with the file's contents when the file exists, and without
     * the file the map is left as it is. Values are split on "|" with limit -1, so empty halves
     * survive and "hi|" gives {"hi", ""}. Entries that do not split into exactly two parts, such
     * as "a|b|c", are dropped.
     */
    public static void loadPresets() {
        try {
            Path presetsPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod_presets.properties");
            if (Files.exists(presetsPath)) {
                Properties props = new Properties();
                try (InputStream in = Files.newInputStream(presetsPath)) {
                    props.load(in);
                }
                presets.clear();
                // Extract preset names from keys of the form "preset_NAME"
                for (String key : props.stringPropertyNames()) {
                    if (key.startsWith("preset_")) {
                        String presetName = key.substring("preset_".length());
                        String value = props.getProperty(key, "");
                        String[] parts = value.split("\\|", -1);
                        if (parts.length == 2) {
                            presets.put(presetName, parts);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole presets file from the map, so a preset removed from the map also
     * disappears from disk. Each value is the target and response joined by "|", so a "|" inside
     * either one makes the entry split into more than two parts on the next load.
     */
    public static void savePresets() {
        try {
            Path presetsPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod_presets.properties");
            Properties props = new Properties();

            // Store each preset with key format "preset_NAME" and value "target|response"
            for (Map.Entry<String, String[]> ent : presets.entrySet()) {
                String key = "preset_" + ent.getKey();
                String value = ent.getValue()[0] + "|" + ent.getValue()[1];
                props.setProperty(key, value);
            }

            try (OutputStream out = Files.newOutputStream(presetsPath, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                props.store(out, "ChatReplyMod presets");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving under an existing name replaces that preset, and the file is rewritten at once.
     */
    public static void savePreset(String presetName, String target, String response) {
        presets.put(presetName, new String[]{target, response});
        savePresets();
    }

    /**
     * Returns the map's {target, response} array, or null for an unknown name.
     */
    public static String[] loadPreset(String presetName) {
        return presets.get(presetName);
    }

    public static void deletePreset(String presetName) {
        presets.remove(presetName);
        savePresets();
    }

    /**
     * Replies when the message contains the target after § codes are removed from both and both
     * are lower-cased. Example: the target "§aWelcome" becomes "welcome" and matches "Steve:
     * Welcome back!". Lines containing a recent reply are rejected before matching, so the client
     * does not answer its own echoed message.
     */
    private static void handleChatMessage(String rawMessage) {
        if (rawMessage == null || rawMessage.trim().isEmpty()) return;

        String cleanedMessage = removeColorCodes(rawMessage);
        String cleanedTarget = removeColorCodes(targetMessage);

        // A blank target disables replies. An empty responseMessage still replies from the random
        // pool when it has entries; with an empty pool scheduleResponse drops the blank reply.
        if (cleanedTarget == null || cleanedTarget.isEmpty()) return;

        String cleanedMessageLower = cleanedMessage.toLowerCase();
        String cleanedTargetLower = cleanedTarget.toLowerCase();

        // Prevent reacting to our own recently-sent messages (echoes)
        long now = System.currentTimeMillis();
        // purge expired entries first
        recentBotSends.entrySet().removeIf(e -> now - e.getValue() > BOT_ECHO_WINDOW_MS);
        // sendChatMessage stores the keys already stripped and lower-cased, so a plain contains
        // check against the lower-cased line is enough. Example: after "Welcome" is sent, the key
        // is "welcome", and "<Me> Welcome" arriving within 2000 ms is ignored.
        for (Map.Entry<String, Long> ent : recentBotSends.entrySet()) {
            String recentSent = ent.getKey();
            Long ts = ent.getValue();
            if (ts == null) continue;
            // The window is tested again because an entry can age past it between the purge and
            // this loop.
            if (now - ts < BOT_ECHO_WINDOW_MS) {
                if (cleanedMessageLower.contains(recentSent)) {
                    // This chat line contains a recently-sent message, ignore it
                    return;
                }
            }
        }

        // Matching is a plain substring test, so a short target such as "hi" also matches "this".
        if (cleanedMessageLower.contains(cleanedTargetLower)) {
            String reply = selectAutoResponse();
            // Schedule according to configured delay (applies to Minecraft-client delays)
            scheduleResponse(reply, responseDelayMs);
        }
    }

    // Public wrapper that sends a response using the configured delay
    public static void scheduleResponse(String message) {
        // Goes through the same path as the automatic replies, so responseDelayMs and the echo
        // record apply to it too.
        scheduleResponse(message, responseDelayMs);
    }

    // Schedule sending a message after delayMs milliseconds. If delayMs <= 0, send immediately.
    private static void scheduleResponse(String message, long delayMs) {
        // Blank text is dropped before scheduling, so no empty chat line is ever queued.
        if (message == null || message.trim().isEmpty()) return;

        // Zero or negative delay sends on the calling thread. Otherwise the scheduler thread waits
        // out the delay and hands the send to the client thread.
        if (delayMs <= 0) {
            sendChatMessage(message);
            return;
        }

        // The lambda captures the message, so changing responseDelayMs later does not affect a
        // reply already queued. Exceptions from execute are swallowed.
        scheduler.schedule(() -> {
            try {
                class_310.method_1551().execute(() -> sendChatMessage(message));
            } catch (Exception ignored) {
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private static String removeColorCodes(String text) {
        // Code letters are stripped in either case, as the game reads them. Example: "§aHi" and
        // "§AHi" both become "Hi".
        return text.replaceAll("(?i)§[0-9a-fk-or]", "");
    }

    /**
     * Records the stripped, lower-cased text in recentBotSends before sending, so that
     * handleChatMessage recognises the echo of this line. When client.method_1562() is null
     * nothing is sent, but the echo record is still made.
     */
    private static void sendChatMessage(String message) {
        class_310 client = class_310.method_1551();
        if (message == null || message.trim().isEmpty()) return;

        try {
            String cleaned = removeColorCodes(message).toLowerCase();
            // record this send so we can ignore its echo
            recentBotSends.put(cleaned, System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        if (client.method_1562() != null) {
            client.method_1562().method_45729(message);
        }
    }

    /**
     * Same effect as /chatreply on and off, with the shown status read back from the flipped flag.
     */
    private static void toggleResponding() {
        respondEnabled = !respondEnabled;
        String status = respondEnabled ? "§aNow responding..." : "§cResponding Paused";
        displayActionBar(status);
        saveConfig();
    }

    /**
     * The keybind line shows the current bound key names, or the fallback letters for any binding
     * not yet registered.
     */
    private static void displayInfo() {
        displayMessage("§6§lChatreply §7Client Mod §7- v2.0§r");
        displayMessage("§6Commands: §7/chatreply on/off | setmessage | setresponse | senddelay | stopsenddelay | info");
        displayMessage("§6Keybinds: §7" + getToggleKeybindName() + " | " + getConfigKeybindName() + " | " + getMessageWheelKeybindName());
        displayMessage("§6Author: §7SampleDev");
    }

    /**
     * Both display helpers do nothing while client.field_1724 is null, and they differ only in the
     * boolean passed to method_7353.
     */
    private static void displayMessage(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_30163(message), false);
        }
    }

    private static void displayActionBar(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_30163(message), true);
        }
    }

    // Getter methods for config screen
    public static String getTargetMessage() {
        return targetMessage;
    }

    public static String getResponseMessage() {
        return responseMessage;
    }

    public static boolean isRespondEnabled() {
        return respondEnabled;
    }

    /**
     * These setters save at once, and saveConfig also rewrites the presets file.
     */
    public static void setTargetMessage(String message) {
        targetMessage = message;
        saveConfig();
    }

    public static void setResponseMessage(String message) {
        responseMessage = message;
        saveConfig();
    }

    public static void setRespondEnabled(boolean enabled) {
        respondEnabled = enabled;
        saveConfig();
    }

    /**
     * Parses a time string into milliseconds.
     * Supported formats: "30s", "5m", "1h", "10s", "2m", etc.
     * Allowed range: 10 seconds to 2 hours
     */
    private static long parseTimeString(String timeStr) throws IllegalArgumentException {
        // null and empty input both throw, and callers turn the exception into a message or a
        // cleared config.
        if (timeStr == null || timeStr.isEmpty()) {
            throw new IllegalArgumentException("Time cannot be empty");
        }

        // Lower-casing lets "5M" or "1H" work. Text with no suffix is read as seconds, so "90"
        // gives 90000 ms.
        String input = timeStr.toLowerCase();
        long multiplier = 1000; // default to seconds
        String numPart = input;

        // Only a single trailing h, m or s is recognised, so "5min" matches none of them and then
        // fails parseLong.
        if (input.endsWith("h")) {
            multiplier = 3600000; // hours to milliseconds
            numPart = input.substring(0, input.length() - 1);
        } else if (input.endsWith("m")) {
            multiplier = 60000; // minutes to milliseconds
            numPart = input.substring(0, input.length() - 1);
        } else if (input.endsWith("s")) {
            multiplier = 1000; // seconds to milliseconds
            numPart = input.substring(0, input.length() - 1);
        }

        try {
            if (numPart == null || numPart.isEmpty()) {
                throw new IllegalArgumentException("Invalid time format: " + timeStr + ". Use format like: 30s, 5m, 1h");
            }
            // parseLong rejects decimals, other text and numbers beyond the long range, and those
            // NumberFormatExceptions become the invalid-format message below. Example: "5m" gives
            // 5 * 60000 = 300000 ms.
            long value = Long.parseLong(numPart);
            long result = value * multiplier;

            // Minimum 10 seconds
            long minMs = 10000; // 10 seconds
            // Maximum 2 hours
            long maxMs = 7200000; // 2 hours

            // Range examples: "5s" is 5000, below 10000, and "3h" is 10800000, above 7200000, so
            // both throw. "2h" gives exactly 7200000 and is accepted because both bounds are
            // inclusive.
            if (result < minMs || result > maxMs) {
                throw new IllegalArgumentException("Time must be between 10 seconds and 2 hours. Got: " + timeStr);
            }

            return result;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid time format: " + timeStr + ". Use format like: 30s, 5m, 1h");
        }
    }

    /**
     * Validates the inputs, replaces any running repeat with a fixed-rate task, and records the
     * message and the time text in delayMessage and delayInterval without saving them itself.
     * Errors are shown to the player and leave both the running repeat and the saved pair
     * unchanged.
     */
    private static void scheduleMessage(String message, String timeStr) {
        if (message == null || message.isEmpty()) {
            displayMessage("§cError: Message cannot be empty");
            return;
        }

        if (timeStr == null || timeStr.isEmpty()) {
            displayMessage("§cError: Time cannot be empty. Use format like: 30s, 5m, 1h");
            return;
        }

        try {
            long intervalMs = parseTimeString(timeStr);

            // Enforce minimum interval
            if (intervalMs < 10000) {
                displayMessage("§c[REJECTED] Minimum delay is 10 seconds (10s). You provided: " + timeStr);
                return;
            }

            stopScheduledMessage();

            // The first run comes one interval after scheduling, so "30s" sends at 30 s, 60 s, 90
            // s and so on. Each run checks client.method_1562() on the scheduler thread and skips
            // the send while it is null, but keeps repeating until cancelled.
            scheduledTask = scheduler.scheduleAtFixedRate(() -> {
                class_310 client = class_310.method_1551();
                if (client.method_1562() != null) {
                    client.execute(() -> sendChatMessage(message));
                }
            }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
            // Stored as the repeat to apply again when the player entity next loads.
            delayMessage = message;
            delayInterval = timeStr;

            displayMessage("§aScheduled message to send every " + timeStr + ": " + message);

        } catch (IllegalArgumentException e) {
            displayMessage("§c[ERROR] " + e.getMessage());
        }
    }

    /**
     * cancel(false) lets a run already in progress finish, and clearing the handle turns later
     * calls into no-ops.
     */
    private static void stopScheduledMessage() {
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
            scheduledTask = null;
        }
    }

    /**
     * Applies the saved delay message configuration.
     * Called when joining a world/server.
     */
    public static void applyDelayMessage() {
        // Both fields must be set for the repeat to restart. scheduleMessage parses the time again
        // and cancels any earlier task, so loading the player entity again does not create a
        // second repeat.
        if (!delayMessage.isEmpty() && !delayInterval.isEmpty()) {
            try {
                long intervalMs = parseTimeString(delayInterval);
                // Only apply if valid (10 seconds or more)
                if (intervalMs >= 10000) {
                    // The scheduled-message confirmation is shown to the player again on each
                    // player entity load.
                    scheduleMessage(delayMessage, delayInterval);
                } else {
                    // Configuration has invalid time (<10s), clear it
                    delayMessage = "";
                    delayInterval = "";
                    saveConfig();
                }
            } catch (IllegalArgumentException e) {
                // Invalid time format, clear it
                delayMessage = "";
                delayInterval = "";
                saveConfig();
            }
        } else {
            // No configuration, stop any running scheduled task
            stopScheduledMessage();
        }
    }

    // Getter methods for keybinds
    public static String getToggleKeybindName() {
        // The fallback letters appear only while a binding is null, that is, before
        // onInitializeClient has registered it.
        return toggleKeybind != null ? toggleKeybind.method_16007().getString() : "H";
    }

    public static String getConfigKeybindName() {
        return configKeybind != null ? configKeybind.method_16007().getString() : "I";
    }

    public static String getMessageWheelKeybindName() {
        return messageWheelKeybind != null ? messageWheelKeybind.method_16007().getString() : "C";
    }

    // Message Recall System
    public static final List<String> recallMessages = new ArrayList<>();
    /**
     * addRecallMessage refuses new entries once the list holds this many.
     */
    public static final int MAX_RECALL_MESSAGES = 8;

    // Theme system
    public static String currentTheme = "Dark";
    public static int themeAccentColor = 0xFF00D4FF; // Cyan
    public static int themeTextColor = 0xFF88DDFF; // Light blue
    public static int themePanelColor = 0xCC1A1A2E; // Dark navy with transparency

    /**
     * Reads message_0, message_1 and so on up to the first missing index, so a gap ends loading:
     * with only message_0 and message_2, just the first is read. Empty values are skipped without
     * stopping, and when the file is missing the current list is kept.
     */
    public static void loadRecallMessages() {
        try {
            Path messagesPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod_messages.properties");
            if (Files.exists(messagesPath)) {
                Properties props = new Properties();
                try (InputStream in = Files.newInputStream(messagesPath)) {
                    props.load(in);
                }
                recallMessages.clear();
                for (int index = 0; props.containsKey("message_" + index); index++) {
                    String msg = props.getProperty("message_" + index, "");
                    if (!msg.isEmpty()) {
                        recallMessages.add(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the list with keys numbered from 0 in list order, as loadRecallMessages expects, and
     * truncates the old file so removed entries vanish.
     */
    public static void saveRecallMessages() {
        try {
            Path messagesPath = FabricLoader.getInstance().getConfigDir().resolve("chatreplymod_messages.properties");
            Properties props = new Properties();

            for (int i = 0; i < recallMessages.size(); i++) {
                props.setProperty("message_" + i, recallMessages.get(i));
            }

            try (OutputStream out = Files.newOutputStream(messagesPath, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                props.store(out, "ChatReplyMod message recall messages");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text, and any addition once MAX_RECALL_MESSAGES is reached, are ignored without any
     * signal to the caller.
     */
    public static void addRecallMessage(String message) {
        if (message.isEmpty() || recallMessages.size() >= MAX_RECALL_MESSAGES) {
            return;
        }
        recallMessages.add(message);
        saveRecallMessages();
    }

    /**
     * Out-of-range indices are ignored. Removing an entry shifts the later entries down, and the
     * save numbers them again from 0.
     */
    public static void removeRecallMessage(int index) {
        if (index >= 0 && index < recallMessages.size()) {
            recallMessages.remove(index);
            saveRecallMessages();
        }
    }

    /**
     * Unlike addRecallMessage, this makes no empty check, so an empty text is saved, and
     * loadRecallMessages skips it on the next load.
     */
    public static void updateRecallMessage(int index, String message) {
        if (index >= 0 && index < recallMessages.size()) {
            recallMessages.set(index, message);
            saveRecallMessages();
        }
    }
}
