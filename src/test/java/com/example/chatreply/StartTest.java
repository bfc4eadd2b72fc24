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

        String out = Client.run(game, "join", "/chatreply", "server Hello world", "key C", "esc",
            "key H", "key I", "click Presets");

        assertTrue(out.contains("[chat] Chatreply Client Mod - v2.0"), out);
        assertTrue(out.contains("[sent] hi there"), out);
        assertTrue(out.contains("button \"good game\""), out);
        assertTrue(out.contains("[action bar] Responding Paused"), out);
        assertTrue(out.contains("field 1 \"hello\""), out);
        assertTrue(out.contains("button \"→ greet\""), out);
        // The saved interval below 10 s was cleared at start, with its message
        String settings = Client.settings(game);
        assertTrue(settings.contains("delayInterval=\n") && !settings.contains("spam"), settings);
    }

    // J16: the saved repeat starts when the player's entity loads
    @Test
    void joiningStartsTheSavedRepeat() throws Exception {
        Client.saved(game, "chatreplymod.properties", "delayMessage=ping\ndelayInterval=10s\n");

        String out = Client.run(game, "join");

        assertTrue(out.contains("[chat] Scheduled message to send every 10s: ping"), out);
    }

    @Test
    void savingTheConfigScreenWithNoRepeatStopsTheRunningOne() throws Exception {
        String out = Client.run(game, "join", "/chatreply senddelay ping 10s", "key I", "type 3", "type 4", "click Save",
            "wait 10.5");

        assertTrue(out.contains("[chat] Scheduled message to send every 10s: ping"), out);
        assertFalse(out.contains("[sent]"), out);
    }

    @Test
    void unreadableEntriesInTheSavedFilesAreSkipped() throws Exception {
        Client.saved(game, "chatreplymod.properties", "targetMessage=hello\nresponseDelayMs=soon\n");
        Client.saved(game, "chatreplymod_presets.properties", "preset_good=a|b\npreset_bad=a|b|c\npreset_half=a\n");
        Client.saved(game, "chatreplymod_messages.properties", "message_0=one\nmessage_1=\nmessage_2=two\nmessage_4=four\n");

        String out = Client.run(game, "join", "server hello", "key I", "click Presets", "esc", "click Recall");

        // An unreadable reply delay is no delay: the reply goes before the next action
        assertTrue(out.indexOf("[sent] welcome") < out.indexOf("[screen]"), out);
        assertTrue(out.contains("→ good") && !out.contains("→ bad") && !out.contains("→ half"), out);
        // The empty entry is dropped and the gap ends the list
        assertTrue(out.contains("\"✎ one\"") && out.contains("\"✎ two\"") && !out.contains("four"), out);
        assertTrue(out.contains("2/8 messages"), out);
    }
}
