package com.example.chatreply;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path game;

    // J1: the host starts the mod from fabric.mod.json; what an earlier run saved is loaded
    @Test
    void startRegistersKeysAndCommandAndLoadsWhatWasSaved() throws Exception {
        Client.saved(game, "chatreplymod.properties", "targetMessage=hello\nresponseMessage=hi there\ndelayMessage=spam\ndelayInterval=5s\n");
        Client.saved(game, "chatreplymod_presets.properties", "preset_greet=hey|yo\n");
        Client.saved(game, "chatreplymod_messages.properties", "message_0=good game\n");

        String out = Client.run(game, "join", "/chatreply info", "server Hello world", "key C", "esc",
            "key H", "key I", "click Presets");

        assertTrue(out.contains("[chat] Keybinds: H | I | C"), out);
        assertTrue(out.contains("[sent] hi there"), out);
        assertTrue(out.contains("button \"good game\""), out);
        assertTrue(out.contains("[action bar] Responding Paused"), out);
        assertTrue(out.contains("field 1 \"hello\""), out);
        assertTrue(out.contains("button \"→ greet\""), out);
        // The saved interval below 10 s was cleared at start, with its message
        assertTrue(Client.config(game, "chatreplymod.properties").contains("delayInterval=\n"));
        assertFalse(Client.config(game, "chatreplymod.properties").contains("spam"));
    }
}
