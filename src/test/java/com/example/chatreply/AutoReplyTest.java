/*
 * Checks the automatic reply end to end. Each test starts the client in a new temporary game
 * folder through Client.run, then reads the "[chat]" and "[sent]" lines it printed.
 */
package com.example.chatreply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoReplyTest {
    @TempDir
    Path game;

    // J2: a game message holding the watched text, in any case and colours, is answered
    @Test
    void gameMessageWithTheWatchedTextIsAnswered() throws Exception {
        // The § colour codes are stripped and case is ignored, so "HEL§Blo" matches "Hello";
        // "goodbye" does not match.
        String out = Client.run(game, "join", "/chatreply setmessage Hello", "server §aHEL§Blo§r there",
            "server goodbye");

        assertTrue(out.contains("[chat] HELlo there\n[sent] welcome\n"), out);
        assertEquals(1, Client.count(out, "[sent]"), out);
    }

    @Test
    void ownSendsSeenAgainWithinTwoSecondsAreIgnored() throws Exception {
        // The echo at once is dropped; the one after 2.1 s is answered like any other message,
        // which makes two sends.
        String out = Client.run(game, "join", "/chatreply setmessage hello", "/chatreply setresponse Hello back",
            "server hello", "server <me> hello back", "wait 2.1", "server <me> hello back");

        assertEquals(2, Client.count(out, "[sent] Hello back"), out);
        assertTrue(out.contains("[chat] <me> hello back\n[chat] <me> hello back\n[sent] Hello back"), out);
    }

    @Test
    void nothingIsSentWhilePausedOrWithABlankWatchedTextOrReply() throws Exception {
        // Only the last hello is answered: the others come while paused, or after "type 2" has
        // emptied the reply field.
        String out = Client.run(game, "join", "server hello", "/chatreply setmessage hello", "/chatreply off",
            "server hello", "/chatreply on", "key I", "type 2", "click Save", "esc", "server hello",
            "/chatreply setresponse hi", "server hello");

        assertEquals(1, Client.count(out, "[sent]"), out);
        assertTrue(out.endsWith("[chat] hello\n[sent] hi\n"), out);
    }

    @Test
    void theReplyWaitsForTheSavedDelay() throws Exception {
        Client.saved(game, "chatreplymod.properties", "targetMessage=hello\nresponseDelayMs=1000\n");

        // With a saved delay of 1000 ms, the reply comes after "mark", which arrives straight
        // after "hello".
        String out = Client.run(game, "join", "server hello", "server mark", "wait 1.5");

        assertTrue(out.indexOf("[chat] mark") < out.indexOf("[sent] welcome"), out);
    }
}
