/*
 * Shows each entry of ChatReplyMod.recallMessages as a button in a vertically centred list, and
 * hands the chosen text to ChatReplyMod.scheduleResponse before returning to the parent screen.
 * method_25426 and method_25394 each compute the same startY from the list size. The panel drawn
 * behind the buttons therefore lines up only while the list is unchanged between layout and
 * drawing.
 */
package com.example.chatreply;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Message Recall Wheel for ChatReply
 * Lists the recall messages and resends the chosen one
 */
public class ChatReplyMessageWheel extends class_437 {
    
    /**
     * Screen switched back to after a message is chosen or when method_25419 runs.
     */
    private final class_437 parent;
    private int hoveredIndex = -1;
    
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 30;
    private static final int SPACING = 8;
    
    public ChatReplyMessageWheel(class_437 parent) {
        super(class_2561.method_43470("Message Recall"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        
        int panelWidth = 240;
        int panelX = (this.field_22789 - panelWidth) / 2;
        // Centres the stack of rows, each 30 tall plus 8 spacing: 5 messages on a 480-high screen
        // give (480 - 190) / 2 = 145. An empty list puts startY at mid-screen and adds no buttons.
        int startY = (this.field_22790 - (ChatReplyMod.recallMessages.size() * (BUTTON_HEIGHT + SPACING))) / 2;
        
        // Create button for each recall message
        for (int i = 0; i < ChatReplyMod.recallMessages.size(); i++) {
            // Copied to a final local so each button's handler keeps its own row index.
            final int index = i;
            String msg = ChatReplyMod.recallMessages.get(i);
            
            // Truncate long messages
            String displayMsg = msg.length() > 22 ? msg.substring(0, 19) + "..." : msg;
            
            class_4185 button = class_4185.method_46430(
                class_2561.method_43470(displayMsg),
                btn -> sendMessage(index)
            ).method_46434(panelX + 20, startY + (i * (BUTTON_HEIGHT + SPACING)), BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
            
            this.method_37063(button);
        }
    }
    
    private void sendMessage(int index) {
        // The index is checked again because the list may have shrunk since the buttons were
        // built; an out-of-range index does nothing and the screen stays open.
        if (index >= 0 && index < ChatReplyMod.recallMessages.size()) {
            String message = ChatReplyMod.recallMessages.get(index);
            ChatReplyMod.scheduleResponse(message);
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dark semi-transparent background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA0A0A0A);
        
        int panelWidth = 240;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int startY = (this.field_22790 - (ChatReplyMod.recallMessages.size() * (BUTTON_HEIGHT + SPACING))) / 2;
        // Height covers every row plus 40: for 5 messages at startY 145 the panel runs from 125 to
        // 145 + 190 + 32 = 367.
        int panelHeight = ChatReplyMod.recallMessages.size() * (BUTTON_HEIGHT + SPACING) + 40;
        
        // Panel background
        context.method_25294(panelX, startY - 20, panelX + panelWidth, startY + panelHeight - 8, ChatReplyMod.themePanelColor);
        
        // Border
        context.method_25294(panelX, startY - 20, panelX + panelWidth, startY - 17, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, startY - 20, panelX + 2, startY + panelHeight - 8, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, startY - 20, panelX + panelWidth, startY + panelHeight - 8, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, startY + panelHeight - 8 - 2, panelX + panelWidth, startY + panelHeight - 8, ChatReplyMod.themeAccentColor);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Title
        String title = "⦣ Message Recall";
        int titleWidth = this.field_22793.method_1727(title);
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(title),
            panelX + (panelWidth - titleWidth) / 2,
            startY - 15,
            ChatReplyMod.themeAccentColor
        );
        
        // Instruction text
        String instr = "Click or ESC to cancel";
        // The hint is drawn 5 pixels below the panel's bottom edge, outside the panel.
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(instr),
            panelX + 15,
            startY + panelHeight - 8 + 5,
            ChatReplyMod.themeAccentColor
        );
    }
    
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
