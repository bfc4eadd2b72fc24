/*
 * Builds a screen with one text input per slot of ChatReplyMod.randomReplies and a Save and a Back
 * button beneath them. method_25426 fills each input from the shared array, and Save writes the
 * inputs back into it before calling ChatReplyMod.saveConfig. method_25394 draws the panel, title
 * and slot labels around the inputs in ChatReplyMod's theme colours. The panel width of 360 and
 * the 60 + 35 step are written out in both methods, so the labels line up with the inputs only
 * while the two methods agree.
 */
package com.example.chatreply;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Edits the four slots of ChatReplyMod.randomReplies. Edits live in the fields until Save copies
 * them and saves; the screen stays open after saving.
 */
public class RandomRepliesConfig extends class_437 {
    /**
     * The screen method_25419 reopens, so Back and Escape both return here.
     */
    private final class_437 parent;
    /**
     * Sized once, at construction, from the array's length, so Save copies index for index into an
     * array of the same length.
     */
    private final class_342[] replyFields = new class_342[ChatReplyMod.randomReplies.length];
    
    public RandomRepliesConfig(class_437 parent) {
        super(class_2561.method_43470("Random Replies"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        method_37067();
        
        int panelWidth = 360;
        // Centres the panel: a width of 1000 gives (1000 - 360) / 2 = 320, so the inputs start at
        // x 335 and are 330 wide.
        int panelX = (this.field_22789 - panelWidth) / 2;
        // Fields step by 35 from 60; method_25394 draws each label 10 px above its field.
        int y = 60;
        
        for (int i = 0; i < replyFields.length; i++) {
            replyFields[i] = new class_342(this.field_22793, panelX + 15, y, panelWidth - 30, 20, class_2561.method_43470(""));
            replyFields[i].method_47404(class_2561.method_43470("Random reply " + (i + 1) + "..."));
            // The cap is set before the text so a long saved reply is not cut to the default.
            replyFields[i].method_1880(256);
            // Prefilled from the shared array, so a slot the player leaves alone is saved back
            // unchanged.
            replyFields[i].method_1852(ChatReplyMod.randomReplies[i]);
            method_37063(replyFields[i]);
            y += 35;
        }
        
        // With four slots the loop leaves y at 60 + 4 * 35 = 200, so the buttons sit at 205, just
        // below the last input.
        y += 5;
        // (360 - 35) / 2 = 162 by integer division: a 15 px margin, two buttons of 162 with a 5 px
        // gap, and 16 px left on the right.
        int buttonWidth = (panelWidth - 35) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("✓ Save"), button -> {
            for (int i = 0; i < replyFields.length; i++) {
                // Copies each input's text as typed, blank ones included.
                ChatReplyMod.randomReplies[i] = replyFields[i].method_1882();
            }
            ChatReplyMod.saveConfig();
        }).method_46434(panelX + 15, y, buttonWidth, 22).method_46431());
        // Back takes the same route as Escape, through the method_25419 override.
        method_37063(class_4185.method_46430(class_2561.method_43470("← Back"), button -> method_25419())
            .method_46434(panelX + 15 + buttonWidth + 5, y, buttonWidth, 22).method_46431());
        
        // Focuses the first slot, so typing goes to it at once.
        this.method_25395(replyFields[0]);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        // Leaves 25 px above the panel and 20 px below it.
        int panelHeight = this.field_22790 - 45;
        
        // The fill comes first and the accent border is drawn over its edges: 3 px on top, 2 px on
        // the other three sides.
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themePanelColor);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 3, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        
        // Runs after the fills so the widgets are drawn over the panel and not hidden under it.
        super.method_25394(context, mouseX, mouseY, delta);
        
        String title = "◈ Random Replies";
        int titleWidth = this.field_22793.method_1727(title);
        context.method_27535(this.field_22793, class_2561.method_43470(title), panelX + (panelWidth - titleWidth) / 2, panelY + 8, ChatReplyMod.themeAccentColor);
        
        for (int i = 0; i < replyFields.length; i++) {
            // Repeats the field layout from method_25426: slot 2 (i = 1) gets its label at 85,
            // above its input at 95.
            context.method_27535(this.field_22793, class_2561.method_43470("Reply " + (i + 1) + ":"), panelX + 20, 60 + i * 35 - 10, ChatReplyMod.themeTextColor);
        }
    }
    
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
