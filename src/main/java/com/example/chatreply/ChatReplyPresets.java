/*
 * Switches between two views on one screen, chosen by showMakePresetForm: a list of saved presets
 * with load and delete buttons, and a form for creating a new one. Buttons that change the view or
 * the preset set flip the flag or call into ChatReplyMod. They then call method_25423 with the
 * current size, so method_25426 builds the widgets for the new state. Loading a preset writes its
 * watch and reply text into ChatReplyMod, saves, and returns to the parent, while the form stores
 * a new preset through ChatReplyMod.savePreset. method_25394 draws the panel and, in form view,
 * labels placed to match the form's fixed y values.
 */
package com.example.chatreply;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Preset Management Screen for ChatReply
 * Displays saved presets and allows creating new ones
 */
public class ChatReplyPresets extends class_437 {
    
    /**
     * Screen switched back to by Back, by loading a preset, and by method_25419.
     */
    private final class_437 parent;
    private class_342 presetNameField;
    private class_342 presetWatchField;
    private class_342 presetReplyField;
    /**
     * Chooses which view method_25426 builds and which title method_25394 shows; Make Preset sets
     * it, and Save Preset and Cancel clear it.
     */
    private boolean showMakePresetForm = false;
    
    public ChatReplyPresets(class_437 parent) {
        super(class_2561.method_43470("ChatReply Presets"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        int contentStartY = 45;
        int y = contentStartY + 30;
        
        if (!showMakePresetForm) {
            // Presets list view
            int presetsY = y;
            // Rows follow the key order of ChatReplyMod.presets, one 30-pixel row per preset
            // starting at y 75.
            for (String presetName : ChatReplyMod.presets.keySet()) {
                // Load button
                int btnWidth = (panelWidth - 40) / 2;
                class_4185 presetBtn = class_4185.method_46430(
                    class_2561.method_43470("→ " + presetName),
                    btn -> {
                        // If loadPreset returns null, nothing changes and the screen stays open;
                        // otherwise element 0 becomes the watch text and element 1 the reply.
                        String[] data = ChatReplyMod.loadPreset(presetName);
                        if (data != null) {
                            ChatReplyMod.targetMessage = data[0];
                            ChatReplyMod.responseMessage = data[1];
                            ChatReplyMod.saveConfig();
                            this.field_22787.method_1507(parent);
                        }
                    }
                ).method_46434(panelX + 15, presetsY, btnWidth, 22).method_46431();
                this.method_37063(presetBtn);
                
                // Delete button
                class_4185 deleteBtn = class_4185.method_46430(
                    class_2561.method_43470("✕"),
                    btn -> {
                        // Rebuilding after the delete lays the list out again from the current
                        // preset map.
                        ChatReplyMod.deletePreset(presetName);
                        this.method_25423(this.field_22789, this.field_22790);
                    }
                ).method_46434(panelX + 15 + btnWidth + 5, presetsY, 35, 22).method_46431();
                this.method_37063(deleteBtn);
                
                presetsY += 30;
            }
            
            // An extra 20-pixel gap separates the preset rows from Make Preset and Back.
            presetsY += 20;
            
            // Make Preset button
            class_4185 makeBtn = class_4185.method_46430(
                class_2561.method_43470("+ Make Preset"),
                btn -> {
                    showMakePresetForm = true;
                    this.method_25423(this.field_22789, this.field_22790);
                }
            ).method_46434(panelX + 15, presetsY, panelWidth - 30, 22).method_46431();
            this.method_37063(makeBtn);
            
            presetsY += 30;
            
            // Back button
            class_4185 backBtn = class_4185.method_46430(
                class_2561.method_43470("← Back"),
                btn -> this.field_22787.method_1507(parent)
            ).method_46434(panelX + 15, presetsY, panelWidth - 30, 22).method_46431();
            this.method_37063(backBtn);
        } else {
            // Make Preset form view
            int formY = y;
            
            // Preset name field
            presetNameField = new class_342(
                this.field_22793,
                panelX + 15, formY,
                panelWidth - 30, 20,
                class_2561.method_43470("")
            );
            presetNameField.method_47404(class_2561.method_43470("Preset name..."));
            // The name field gets 64 in method_1880, and the two message fields 256, as on the
            // main config screen.
            presetNameField.method_1880(64);
            this.method_37063(presetNameField);
            
            formY += 40;
            
            // Watch message field
            presetWatchField = new class_342(
                this.field_22793,
                panelX + 15, formY,
                panelWidth - 30, 20,
                class_2561.method_43470("")
            );
            presetWatchField.method_47404(class_2561.method_43470("Watch for..."));
            presetWatchField.method_1880(256);
            this.method_37063(presetWatchField);
            
            formY += 40;
            
            // Reply message field
            presetReplyField = new class_342(
                this.field_22793,
                panelX + 15, formY,
                panelWidth - 30, 20,
                class_2561.method_43470("")
            );
            presetReplyField.method_47404(class_2561.method_43470("Reply with..."));
            presetReplyField.method_1880(256);
            this.method_37063(presetReplyField);
            
            formY += 50;
            
            // Save button and Cancel button
            int btnWidth = (panelWidth - 35) / 2;
            class_4185 saveBtn = class_4185.method_46430(
                class_2561.method_43470("✓ Save Preset"),
                btn -> {
                    // Fields are trimmed before the check, so text of only spaces counts as empty;
                    // if any of the three is empty the click does nothing and the form keeps its
                    // text.
                    String name = presetNameField.method_1882().trim();
                    String watch = presetWatchField.method_1882().trim();
                    String reply = presetReplyField.method_1882().trim();
                    
                    if (!name.isEmpty() && !watch.isEmpty() && !reply.isEmpty()) {
                        ChatReplyMod.savePreset(name, watch, reply);
                        // On success the flag is cleared and the screen rebuilt, returning to the
                        // list view.
                        showMakePresetForm = false;
                        this.method_25423(this.field_22789, this.field_22790);
                    }
                }
            ).method_46434(panelX + 15, formY, btnWidth, 22).method_46431();
            this.method_37063(saveBtn);
            
            class_4185 cancelBtn = class_4185.method_46430(
                class_2561.method_43470("✕ Cancel"),
                btn -> {
                    // Cancelling drops the typed text, since the form fields are created empty
                    // each time the form view is built.
                    showMakePresetForm = false;
                    this.method_25423(this.field_22789, this.field_22790);
                }
            ).method_46434(panelX + 15 + btnWidth + 5, formY, btnWidth, 22).method_46431();
            this.method_37063(cancelBtn);
        }
        
        // List view clears focus with null; presetNameField may still point at a field from an
        // earlier form, so the flag, not the field, decides.
        this.method_25395(showMakePresetForm ? presetNameField : null);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        int panelHeight = this.field_22790 - 45;
        
        // Background panel
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themePanelColor);
        
        // Border
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 3, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Header
        String titleText = showMakePresetForm ? "◊ Create Preset" : "✦ Saved Presets";
        int titleWidth = this.field_22793.method_1727(titleText);
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(titleText),
            panelX + (panelWidth - titleWidth) / 2,
            panelY + 8,
            ChatReplyMod.themeAccentColor
        );
        
        if (showMakePresetForm) {
            int contentX = panelX + 20;
            // Fixed at 75 to match contentStartY + 30 in the layout, so the labels at 65, 105 and
            // 145 sit 10 pixels above the fields at 75, 115 and 155.
            int formY = 75;
            
            context.method_27535(this.field_22793, class_2561.method_43470("Preset name:"), contentX, formY - 10, 0xFF88DDFF);
            context.method_27535(this.field_22793, class_2561.method_43470("Watch for:"), contentX, formY + 30, 0xFF88DDFF);
            context.method_27535(this.field_22793, class_2561.method_43470("Reply with:"), contentX, formY + 70, 0xFF88DDFF);
        }
    }
    
    @Override
    public void method_25419() {
        // Returns to the parent screen from either view, discarding any unsaved form text.
        this.field_22787.method_1507(parent);
    }
}
