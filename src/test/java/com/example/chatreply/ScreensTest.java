/*
 * Drives the mod's screens through clicks, typing, key presses and mouse input, and checks the
 * "[screen]" dumps the client prints. Each dump lists the buttons, input fields and texts with
 * their positions and colours. Most tests restart the client on the same folder to prove that what
 * the screens saved is loaded again.
 */
package com.example.chatreply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {
    @TempDir
    Path game;

    // The last screen printed
    private static String last(String out) {
        // Throws if nothing was printed as a screen, since lastIndexOf then gives -1.
        return out.substring(out.lastIndexOf("[screen]"));
    }

    // J10: the toggle saves at once; Save stores every field; Close drops what was not saved
    @Test
    void configScreenEditsAndSavesTheSettings() throws Exception {
        // With no join, Close right after the toggle still leaves respondEnabled=false, so the
        // toggle saves by itself.
        Client.run(game, "key I", "click ENABLED", "click Close");
        assertTrue(Client.settings(game).contains("respondEnabled=false"));

        String watched = "a watched text longer than thirty-two characters";
        String out = Client.run(game, "join", "/chatreply setmessage " + watched, "key I", "type 2 pong",
            "type 3 spam", "type 4 10s", "press 470 184", "release 470 184", "click Save", "type 2 dropped",
            "click Close");

        // The disabled toggle saved by the first run is shown after the restart.
        assertTrue(out.contains("button \"⊘ DISABLED\""), out);
        // A watched text longer than 32 characters is shown whole.
        assertTrue(out.contains("field 1 \"" + watched + "\""), out);
        assertTrue(out.contains("text \"H: Toggle  •  I: Menu\" at 417,508 #ff00d4ff"), out);
        assertTrue(out.contains("text \"5s\""), out);
        // Saving the config screen with a repeat message and interval starts the repeat.
        assertTrue(out.contains("[chat] Scheduled message to send every 10s: spam"), out);
        assertTrue(out.endsWith("[screen] none\n"), out);
        // No element may be reported as covered by a fill on any screen this run shows.
        assertFalse(out.contains("(covered by a fill)"), out);
        String settings = Client.settings(game);
        assertTrue(settings.contains("targetMessage=" + watched + "\n") && settings.contains("responseMessage=pong\n")
            && settings.contains("delayMessage=spam\n") && settings.contains("delayInterval=10s\n")
            && settings.contains("responseDelayMs=5000\n"), settings);
    }

    @Test
    void replyDelaySliderStaysWithinZeroToTenSeconds() throws Exception {
        // A drag to 900 stops at 10s. The second press sets 0s and the drag to 100 keeps it there.
        // The drag to 600 after the release moves nothing, so 0 is saved.
        String out = Client.run(game, "key I", "press 470 184", "drag 900 184", "release 900 184", "press 470 184",
            "drag 100 184", "release 100 184", "drag 600 184", "click Save");

        // The absent "19s" shows the slider never goes past its range.
        assertTrue(out.contains("text \"10s\"") && !out.contains("text \"19s\""), out);
        assertTrue(last(out).contains("text \"0s\""), out);
        assertTrue(Client.settings(game).contains("responseDelayMs=0\n"), Client.settings(game));
    }

    // J11: a preset needs all three fields; it survives a restart, loads and can be deleted
    @Test
    void presetsAreMadeLoadedAndDeleted() throws Exception {
        // The first Save Preset, with only two fields filled, is refused. The second, with all
        // three, is kept. Make Preset then Cancel leaves the form without a new preset, and Back
        // returns to the config screen.
        String out = Client.run(game, "key I", "click Presets", "click Make Preset", "type 1 greet", "type 2 hi",
            "click Save Preset", "type 3 hello there", "click Save Preset", "click Make Preset", "click Cancel",
            "click Back");
        assertTrue(out.contains("field 1 \"greet\"") && out.contains("field 3 \"hello there\""), out);
        assertTrue(last(out).startsWith("[screen] ChatReply Configuration"), out);

        // After a restart the preset is still listed. Loading it puts its two values into the
        // config fields and saves targetMessage=hi.
        out = Client.run(game, "key I", "click Presets", "click greet");
        assertTrue(out.contains("button \"→ greet\""), out);
        assertTrue(last(out).contains("field 1 \"hi\"") && last(out).contains("field 2 \"hello there\""), out);
        assertTrue(Client.settings(game).contains("targetMessage=hi\n"));

        // ✕ removes the preset both from the screen and from the presets file.
        out = Client.run(game, "key I", "click Presets", "click ✕");
        assertFalse(last(out).contains("greet"), out);
        assertFalse(Client.config(game, "chatreplymod_presets.properties").contains("greet"));
    }

    // J12: add, edit, a blank message ignored, Escape leaves the form first, delete; kept on restart
    @Test
    void recallMessagesAreAddedEditedAndDeleted() throws Exception {
        // Adds "gg" and renames it to "gg wp". A message of only spaces is refused, and Escape
        // leaves the form. "bye" is added, then ✕ removes the first entry, leaving only "bye".
        String out = Client.run(game, "key I", "click Message Recall", "click Add Message", "type 1 gg", "click Save",
            "click ✎ gg", "type 1 gg wp", "click Save", "click Add Message", "type 1    ", "click Save", "esc",
            "click Add Message", "type 1 bye", "click Save", "click ✕", "click Back");
        assertTrue(out.contains("button \"✎ gg wp\"") && out.contains("text \"1/8 messages\""), out);
        // After the blank one, Escape shows the list with one message; only then is the second added
        assertTrue(out.indexOf("text \"1/8 messages\"", out.indexOf("field 1 \"   \"")) < out.indexOf("2/8 messages"), out);

        assertFalse(out.contains("(covered by a fill)"), out);

        // After a restart the wheel opened with C shows only "bye".
        out = Client.run(game, "key C");
        assertTrue(out.contains("button \"bye\"") && !out.contains("gg wp") && !out.contains("(covered by a fill)"), out);
    }

    @Test
    void theRecallListHoldsEightMessagesAtMost() throws Exception {
        // Seven saved messages plus one added reach the cap of 8, and the Add Message button
        // disappears.
        Client.saved(game, "chatreplymod_messages.properties", "message_0=1\nmessage_1=2\nmessage_2=3\nmessage_3=4\n"
            + "message_4=5\nmessage_5=6\nmessage_6=7\n");

        String out = Client.run(game, "key I", "click Message Recall", "click Add Message", "type 1 8", "click Save");

        assertTrue(last(out).contains("8/8 messages") && !last(out).contains("Add Message"), out);
    }

    // J13: the four random-reply slots are saved, answered from and kept on restart
    @Test
    void randomRepliesAreSavedAndPickedFrom() throws Exception {
        // "type 2" with nothing empties the fixed reply, so the answers come from the random
        // slots. Slot 2 holds only spaces and slot 4 is empty, so all six answers are "alpha" or
        // "beta".
        String out = Client.run(game, "join", "/chatreply setmessage hello", "key I", "type 2", "click Save",
            "click Random Replies", "type 1 alpha", "type 2    ", "type 3 beta", "click Save", "click Back", "esc",
            "server hello", "server hello", "server hello", "server hello", "server hello", "server hello");
        assertTrue(out.contains("[screen] ChatReply Configuration"), out);
        assertEquals(6, Client.count(out, "[sent] alpha\n") + Client.count(out, "[sent] beta\n"), out);
        assertEquals(6, Client.count(out, "[sent]"), out);

        // A restart shows the saved slots again in their own positions.
        out = Client.run(game, "key I", "click Random Replies");
        assertTrue(last(out).contains("field 1 \"alpha\"") && last(out).contains("field 3 \"beta\""), out);
    }

    // J14: a theme colours every screen and survives a restart
    @Test
    void aChosenThemeColoursTheScreensAfterARestart() throws Exception {
        // Choosing Red recolours the Themes screen at once.
        String out = Client.run(game, "key I", "click Themes", "click Red");
        assertTrue(last(out).contains("text \"Current: Red\" at 320,498 #ffffaaaa"), out);

        // After a restart the red theme colours the config screen's title, labels and panel fills
        // too.
        out = Client.run(game, "key I", "click Themes");
        assertTrue(out.contains("text \"≡ ChatReply Config\" at 426,33 #ffff3333"), out);
        assertTrue(out.contains("text \"Watch for:\" at 320,95 #ffffaaaa"), out);
        assertTrue(out.contains("fills #cc2a1a1a #ffff3333"), out);
        assertTrue(last(out).contains("text \"Current: Red\"") && !out.contains("(covered by a fill)"), out);
    }

    // J15: a click on the wheel sends the message and closes the wheel
    @Test
    void messageWheelSendsTheClickedMessage() throws Exception {
        // The long message needs the clipped label: its first 19 characters followed by "...".
        Client.saved(game, "chatreplymod_messages.properties", "message_0=this message is longer than a button\nmessage_1=gg\n");

        String out = Client.run(game, "join", "key C", "click gg");

        assertTrue(out.contains("[screen] Message Recall\n"), out);
        assertTrue(out.contains("button \"this message is lon...\""), out);
        // The click sends "gg" first and only then closes the wheel, leaving no screen.
        assertTrue(out.endsWith("[sent] gg\n[screen] none\n"), out);
    }

    // Escape on a sub-screen goes back to the config screen, and on the config screen closes it
    @Test
    void escapeGoesBackOneScreen() throws Exception {
        String out = Client.run(game, "key I", "click Presets", "esc", "click Themes", "esc", "click Random", "esc",
            "click Message Recall", "esc", "esc");

        List<String> titles = out.lines().filter(line -> line.startsWith("[screen]")).collect(Collectors.toList());
        // Each sub-screen returns to the config screen on Escape, and a last Escape there closes
        // everything; every open screen reports that it pauses the game.
        assertEquals(List.of("[screen] ChatReply Configuration (pauses the game)", "[screen] ChatReply Presets (pauses the game)",
            "[screen] ChatReply Configuration (pauses the game)", "[screen] Themes (pauses the game)",
            "[screen] ChatReply Configuration (pauses the game)", "[screen] Random Replies (pauses the game)",
            "[screen] ChatReply Configuration (pauses the game)", "[screen] Message Recall (pauses the game)",
            "[screen] ChatReply Configuration (pauses the game)", "[screen] none"), titles);
        assertFalse(out.contains("(covered by a fill)"), out);
    }
}
