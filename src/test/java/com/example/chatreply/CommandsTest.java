/*
 * Runs each /chatreply command and key in the client and checks both what it prints and the
 * settings file it leaves behind. A second Client.run on the same folder is a restart, so a test
 * can check that a change survived.
 */
package com.example.chatreply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path game;

    // J3
    @Test
    void infoShowsTheInfoLinesWithTheKeyNames() throws Exception {
        String out = Client.run(game, "join", "/chatreply info");

        assertTrue(out.contains("[chat] Chatreply Client Mod - v2.0\n[chat] Commands: /chatreply on/off | setmessage"
            + " | setresponse | senddelay | stopsenddelay | info\n[chat] Keybinds: H | I | C\n[chat] Author: SampleDev\n"), out);
    }

    // J4
    @Test
    void offPausesAndOnResumesAndBothAreSaved() throws Exception {
        String out = Client.run(game, "join", "/chatreply off");
        assertTrue(out.contains("[action bar] Responding Paused"), out);
        assertTrue(Client.settings(game).contains("respondEnabled=false"));

        // The second run is a restart that loads respondEnabled=false, so this checks that "on"
        // resumes and writes true back.
        out = Client.run(game, "join", "/chatreply on");
        assertTrue(out.contains("[action bar] Now responding..."), out);
        assertTrue(Client.settings(game).contains("respondEnabled=true"));
    }

    // J5
    @Test
    void setmessageSetsTheWatchedText() throws Exception {
        String out = Client.run(game, "join", "/chatreply setmessage good morning all");

        assertTrue(out.contains("[chat] Target message updated to: good morning all"), out);
        assertTrue(Client.settings(game).contains("targetMessage=good morning all"));
    }

    // J6
    @Test
    void setresponseSetsTheReply() throws Exception {
        String out = Client.run(game, "join", "/chatreply setresponse hi there");

        assertTrue(out.contains("[chat] Response message updated to: hi there"), out);
        assertTrue(Client.settings(game).contains("responseMessage=hi there"));
    }

    // J7: the first send comes after one interval; a newer repeat replaces the older, a refused
    // one leaves the running one alone, and the repeat is saved and kept when the player loads again
    @Test
    void senddelaySendsTheMessageEveryInterval() throws Exception {
        // "old one" is replaced by "hello world", and "oops" at 5s is refused, so "hello world"
        // keeps running. It goes on after the second join without a second copy starting, and its
        // first send falls after 9 s, later than "mark".
        String out = Client.run(game, "join", "/chatreply senddelay old one 10s", "/chatreply senddelay hello world 10s",
            "/chatreply senddelay oops 5s", "join", "wait 9", "server mark", "wait 2");

        assertTrue(out.contains("[chat] Scheduled message to send every 10s: hello world"), out);
        assertTrue(out.indexOf("[chat] mark") < out.indexOf("[sent] hello world"), out);
        // A single send in about 11 s shows the refused and the replaced repeats never ran, and no
        // copy was doubled.
        assertEquals(1, Client.count(out, "[sent]"), out);
        String settings = Client.settings(game);
        assertTrue(settings.contains("delayMessage=hello world\n") && settings.contains("delayInterval=10s\n"), settings);
    }

    @Test
    void intervalRules() throws Exception {
        // The last word is the interval and everything before it is the message, so "d e 45" sends
        // "d e" and a bare 45 is accepted.
        String out = Client.run(game, "join", "/chatreply senddelay a 30s", "/chatreply senddelay b 5M",
            "/chatreply senddelay c 2h", "/chatreply senddelay d e 45", "/chatreply senddelay f 9s",
            "/chatreply senddelay g 121m", "/chatreply senddelay h m", "/chatreply senddelay i 1.5m",
            "/chatreply senddelay lonely");

        assertTrue(out.contains("every 30s: a\n") && out.contains("every 5M: b\n") && out.contains("every 2h: c\n")
            && out.contains("every 45: d e\n"), out);
        // 9s is below the 10 s floor, and 121m, at 7260 s, is above the 2 h cap of 7200 s.
        assertTrue(out.contains("[chat] [ERROR] Time must be between 10 seconds and 2 hours. Got: 9s"), out);
        assertTrue(out.contains("[chat] [ERROR] Time must be between 10 seconds and 2 hours. Got: 121m"), out);
        // A unit with no number and a decimal number are both refused as a bad format, not as out
        // of range.
        assertTrue(out.contains("[chat] [ERROR] Invalid time format: m. Use format like: 30s, 5m, 1h"), out);
        assertTrue(out.contains("[chat] [ERROR] Invalid time format: 1.5m. Use format like: 30s, 5m, 1h"), out);
        // A single word gives no interval to split off, so only the usage line is shown.
        assertTrue(out.contains("[chat] Usage: /chatreply senddelay <message> <time> (e.g. 30s, 5m, 1h)"), out);
    }

    // J8
    @Test
    void stopsenddelayStopsTheRepeatAndClearsTheSavedOne() throws Exception {
        Client.saved(game, "chatreplymod.properties", "delayMessage=ping\ndelayInterval=10s\n");

        // Waiting 10.5 s, longer than the saved 10 s interval, proves that the loaded repeat never
        // fired.
        String out = Client.run(game, "join", "/chatreply stopsenddelay", "wait 10.5");

        assertTrue(out.contains("[chat] Stopped and cleared scheduled message."), out);
        assertFalse(out.contains("[sent]"), out);
        String settings = Client.settings(game);
        // Both keys are written back empty rather than removed.
        assertTrue(settings.contains("delayMessage=\n") && settings.contains("delayInterval=\n"), settings);
    }

    // J9
    @Test
    void toggleKeyFlipsReplyingAndSaves() throws Exception {
        String out = Client.run(game, "join", "key h");
        assertTrue(out.contains("[action bar] Responding Paused"), out);
        assertTrue(Client.settings(game).contains("respondEnabled=false"));

        // The restart loads the paused state written by the first run, so the same key now
        // resumes.
        out = Client.run(game, "join", "key h");
        assertTrue(out.contains("[action bar] Now responding..."), out);
    }
}
