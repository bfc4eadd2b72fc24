/*
 * Screen that lists the entries of ChatReplyMod.recallMessages and, through the showAddForm flag,
 * switches to a one-field form that adds a new entry or edits one. editingIndex picks the entry
 * being edited, or holds -1 for a new one. Button handlers set these two fields and then call
 * method_25423 with the current field_22789 and field_22790; method_25426 builds either the list
 * or the form from them. Adding, updating and removing go through ChatReplyMod's methods.
 * method_25394 draws the themed panel, a title chosen from the same two fields and, on the list, a
 * count line.
 */
package com.example.chatreply;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class MessageRecallConfig extends class_437 {
    private final class_437 parent;
    private class_342 messageInput;
    /**
     * True while the add/edit form is shown instead of the list; method_25426, method_25394 and
     * method_25422 all branch on it.
     */
    private boolean showAddForm = false;
    /**
     * Index into ChatReplyMod.recallMessages of the entry being edited, or -1 when the form adds a
     * new entry.
     */
    private int editingIndex = -1;
    
    public MessageRecallConfig(class_437 parent) {
        super(class_2561.method_43470("Message Recall"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        method_37067();
        
        int panelWidth = 380;
        // Centres the 380-pixel panel, so a field_22789 of 480 gives panelX = 50; method_25394
        // works out the same numbers on its own to draw the panel behind these widgets.
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        int contentStartY = panelY + 25;
        
        if (!showAddForm) {
            int y = contentStartY;
            
            for (int i = 0; i < ChatReplyMod.recallMessages.size(); i++) {
                // The lambdas need an effectively final copy of i, so each row keeps the list
                // position it had when the buttons were built.
                final int idx = i;
                String msgText = ChatReplyMod.recallMessages.get(i);
                // Long entries are cut to 42 characters plus three dots, 45 in all, so a
                // 50-character message shows its first 42; one of exactly 45 characters is shown
                // whole.
                String displayText = msgText.length() > 45 ? msgText.substring(0, 42) + "..." : msgText;
                
                method_37063(class_4185.method_46430(
                    class_2561.method_43470("✎ " + displayText),
                    button -> {
                        editingIndex = idx;
                        showAddForm = true;
                        method_25423(this.field_22789, this.field_22790);
                    }
                ).method_46434(panelX + 15, y, panelWidth - 65, 22).method_46431());
                
                method_37063(class_4185.method_46430(
                    class_2561.method_43470("✕"),
                    button -> {
                        // Removal uses the captured index, and method_25423 is called afterwards
                        // so the rows are built again with indices that match the shortened list.
                        ChatReplyMod.removeRecallMessage(idx);
                        method_25423(this.field_22789, this.field_22790);
                    }
                ).method_46434(panelX + panelWidth - 35, y, 20, 22).method_46431());
                
                // Rows step by 25 for 22-pixel buttons, leaving a 3-pixel gap.
                y += 25;
            }
            
            // The Add button appears only while the list is below MAX_RECALL_MESSAGES; when the
            // list is full, y is not advanced by 35 and Back moves up by that much.
            if (ChatReplyMod.recallMessages.size() < ChatReplyMod.MAX_RECALL_MESSAGES) {
                method_37063(class_4185.method_46430(
                    class_2561.method_43470("➕ Add Message"),
                    button -> {
                        editingIndex = -1;
                        showAddForm = true;
                        this.method_25423(this.field_22789, this.field_22790);
                    }
                ).method_46434(panelX + 15, y + 10, panelWidth - 30, 22).method_46431());
                y += 35;
            }
            
            method_37063(class_4185.method_46430(
                class_2561.method_43470("← Back"),
                button -> this.field_22787.method_1507(parent)
            ).method_46434(panelX + 15, y + 10, panelWidth - 30, 22).method_46431());
        } else {
            int formY = contentStartY;
            
            // A new input field is made each time the form is built, 60 pixels tall, and the Save
            // and Cancel row sits 70 pixels below its top.
            messageInput = new class_342(this.field_22793, panelX + 15, formY, panelWidth - 30, 60, class_2561.method_43470(""));
            messageInput.method_47404(class_2561.method_43470("Enter message (max 256 chars)..."));
            messageInput.method_1880(256);
            
            // Only a valid index fills in the field; -1, or an index past the end of the list,
            // leaves it empty.
            if (editingIndex >= 0 && editingIndex < ChatReplyMod.recallMessages.size()) {
                messageInput.method_1852(ChatReplyMod.recallMessages.get(editingIndex));
            }
            
            this.method_37063(messageInput);
            formY += 70;
            
            method_37063(class_4185.method_46430(
                class_2561.method_43470("✓ Save"),
                button -> {
                    // The text is trimmed, and an empty or all-space entry is ignored, so the form
                    // stays open and nothing is stored.
                    String text = messageInput.method_1882().trim();
                    if (!text.isEmpty()) {
                        // A non-negative editingIndex replaces that entry; -1 appends a new one.
                        if (editingIndex >= 0) {
                            ChatReplyMod.updateRecallMessage(editingIndex, text);
                        } else {
                            ChatReplyMod.addRecallMessage(text);
                        }
                        showAddForm = false;
                        this.method_25423(this.field_22789, this.field_22790);
                    }
                }
            ).method_46434(panelX + 15, formY, (panelWidth - 35) / 2, 22).method_46431());
            
            // (380 - 35) / 2 gives 172, so Save and Cancel are each 172 wide with a 5-pixel gap;
            // Cancel starts at panelX + 192 and ends at panelX + 364.
            method_37063(class_4185.method_46430(
                class_2561.method_43470("✕ Cancel"),
                button -> {
                    editingIndex = -1;
                    showAddForm = false;
                    this.method_25423(this.field_22789, this.field_22790);
                }
            ).method_46434(panelX + 15 + (panelWidth - 35) / 2 + 5, formY, (panelWidth - 35) / 2, 22).method_46431());
            
            this.method_25395(messageInput);
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int panelWidth = 380;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        // The panel starts at y = 25 and ends 20 pixels above the bottom, so a field_22790 of 240
        // gives a height of 195.
        int panelHeight = this.field_22790 - 45;
        
        // The fill is drawn first, then four accent strips: 3 pixels on top and 2 on each side and
        // along the bottom. The widgets and text drawn afterwards sit on top of them.
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themePanelColor);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 3, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        // The title follows the same state as the layout: the edit title when editingIndex >= 0,
        // the new-entry title for -1, and the list title when the form is hidden.
        String titleText = showAddForm ? (editingIndex >= 0 ? "✎ Edit Message" : "➕ New Message") : "✦ Message Recall";
        int titleWidth = this.field_22793.method_1727(titleText);
        context.method_27535(this.field_22793, class_2561.method_43470(titleText), panelX + (panelWidth - titleWidth) / 2, panelY + 8, ChatReplyMod.themeAccentColor);
        
        if (!showAddForm) {
            String countText = ChatReplyMod.recallMessages.size() + "/" + ChatReplyMod.MAX_RECALL_MESSAGES + " messages";
            context.method_27535(this.field_22793, class_2561.method_43470(countText), panelX + 15, panelY + panelHeight - 22, ChatReplyMod.themeAccentColor);
        }
    }
    
    // Escape leaves the add/edit form first; only from the list does it go back to the opening screen
    @Override
    public boolean method_25422() {
        if (showAddForm) {
            editingIndex = -1;
            showAddForm = false;
            this.method_25423(this.field_22789, this.field_22790);
            return false;
        }
        return true;
    }
    
    @Override
    public void method_25419() {
        // Returns to the screen passed to the constructor, which is also where Back on the list
        // leads.
        this.field_22787.method_1507(parent);
    }
}
