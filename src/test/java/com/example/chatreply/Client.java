package com.example.chatreply;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the stand-in client with the mod in a JVM of its own, as a player starts it, feeds it
 * the given actions and returns all it printed. The game folder is kept between runs, so a second
 * run is a restart.
 */
final class Client {
    private Client() {
    }

    static String run(Path gameDir, String... actions) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-DgameDir=" + gameDir, "net.minecraft.StandInClient")
            .redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", actions) + "\nquit\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    // Writes a file into the game folder's config folder, as an earlier run would have saved it
    static void saved(Path gameDir, String file, String content) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config").resolve(file), content);
    }

    static String config(Path gameDir, String file) throws IOException {
        return Files.readString(gameDir.resolve("config").resolve(file));
    }

    // The settings file, chatreplymod.properties
    static String settings(Path gameDir) throws IOException {
        return config(gameDir, "chatreplymod.properties");
    }

    static int count(String out, String part) {
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
