/*
 * Builds and draws the main settings panel that edits the static auto-respond and delayed-message
 * settings held in ChatReplyMod. method_25426 lays out a toggle button, four text fields and the
 * navigation buttons by stepping a running y value. method_25394 draws the panel, section headers,
 * field labels and a hand-drawn delay slider at positions recomputed from the same offsets. The
 * slider is not a widget: method_25394 records its position in sliderX and sliderY, and the three
 * mouse handlers read those to turn clicks and drags into responseDelaySeconds. Text and slider
 * edits stay on this screen until save() copies them into ChatReplyMod and persists them, while
 * the toggle button persists at once.
 */
package com.example.chatreply;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Configuration screen for ChatReply
 * Provides visual settings interface using Minecraft's GUI system
 */
public class ChatReplyConfig extends class_437 {
    
    /**
     * Screen that method_25419 switches back to, so the Close button returns to whatever opened
     * this panel.
     */
    private final class_437 parent;
    private class_342 targetMessageField;
    private class_342 responseMessageField;
    private class_342[] randomReplyFields = null;
    /**
     * Slider value in seconds, kept within 0..10; it is loaded from responseDelayMs in
     * method_25426 and converted back to milliseconds only in save().
     */
    private double responseDelaySeconds = 0.0;
    /**
     * sliderWidth is set during layout, but sliderX and sliderY are written each frame in
     * method_25394, so the mouse handlers hit-test against the position last drawn.
     */
    private int sliderX = 0, sliderY = 0, sliderWidth = 0;
    /**
     * Set when a click lands on the slider and cleared on release; drags move the value only while
     * it is true.
     */
    private boolean sliderDragging = false;
    private class_342 delayMessageField;
    private class_342 delayIntervalField;
    private class_4185 enabledButton;
    
    /**
     * Pixels the content is shifted up; layout and drawing both subtract it from the base y of 45,
     * and the scroll handler keeps it between 0 and MAX_SCROLL.
     */
    private int scrollOffset = 0;
    private static final int SCROLL_SPEED = 10;
    private static final int MAX_SCROLL = 0;
    
    public ChatReplyConfig(class_437 parent) {
        super(class_2561.method_43470("ChatReply Configuration"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        
        int panelWidth = 360;
        // Centres the 360-pixel panel: on an 854-wide screen panelX is (854 - 360) / 2 = 247.
        int panelX = (this.field_22789 - panelWidth) / 2;
        // With scrollOffset 0 the content starts at y 45, and the first widget row sits 30 below
        // it at 75.
        int contentStartY = 45 - scrollOffset;
        int y = contentStartY + 30; // After title
        
        // Enabled toggle button at top
        enabledButton = class_4185.method_46430(
            class_2561.method_43470(ChatReplyMod.respondEnabled ? "▶ ENABLED" : "⊘ DISABLED"),
            button -> {
                // Flips the flag, relabels the button in place and saves right away, so the toggle
                // is persisted even if Save is never pressed.
                ChatReplyMod.respondEnabled = !ChatReplyMod.respondEnabled;
                button.method_25355(class_2561.method_43470(ChatReplyMod.respondEnabled ? "▶ ENABLED" : "⊘ DISABLED"));
                ChatReplyMod.saveConfig();
            }
        ).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431();
        this.method_37063(enabledButton);
        
        // Target message field
        y += 30;
        targetMessageField = new class_342(
            this.field_22793,
            panelX + 15, y,
            panelWidth - 30, 20,
            class_2561.method_43470("")
        );
        targetMessageField.method_47404(class_2561.method_43470("Watch for..."));
        targetMessageField.method_1880(256);
        // Each field starts from the current ChatReplyMod value, so whenever this layout runs it
        // shows what is stored, not earlier unsaved typing.
        targetMessageField.method_1852(ChatReplyMod.targetMessage);
        this.method_37063(targetMessageField);
        
        // Response message field
        y += 35;
        responseMessageField = new class_342(
            this.field_22793,
            panelX + 15, y,
            panelWidth - 30, 20,
            class_2561.method_43470("")
        );
        responseMessageField.method_47404(class_2561.method_43470("Reply with..."));
        responseMessageField.method_1880(256);
        responseMessageField.method_1852(ChatReplyMod.responseMessage);
        this.method_37063(responseMessageField);
        
        // Response delay slider value (seconds)
        y += 50;
        // Converts the stored milliseconds to seconds and clamps to the slider's 0..10 range: 2500
        // ms becomes 2.5, and 15000 ms becomes 10.
        responseDelaySeconds = Math.max(0, Math.min(10, ChatReplyMod.responseDelayMs / 1000.0));
        sliderWidth = panelWidth - 50;
        // The 50 plus 60 pixels reserve room for the slider that method_25394 draws; its messageY
        // = replyWithY + 50 + 60 must stay in step with these increments or the labels drift off
        // their fields.
        y += 60; // account for custom slider height/margin
        
        // Delay message field
        delayMessageField = new class_342(
            this.field_22793,
            panelX + 15, y,
            panelWidth - 30, 20,
            class_2561.method_43470("")
        );
        delayMessageField.method_47404(class_2561.method_43470("Message to repeat..."));
        delayMessageField.method_1880(256);
        delayMessageField.method_1852(ChatReplyMod.delayMessage);
        this.method_37063(delayMessageField);
        
        y += 35;
        
        // Delay interval field
        delayIntervalField = new class_342(
            this.field_22793,
            panelX + 15, y,
            panelWidth - 30, 20,
            class_2561.method_43470("")
        );
        delayIntervalField.method_47404(class_2561.method_43470("Interval: 30s, 5m, 1h"));
        delayIntervalField.method_1880(256);
        delayIntervalField.method_1852(ChatReplyMod.delayInterval);
        this.method_37063(delayIntervalField);
        
        y += 40;
        
        // Save and Close buttons side by side
        int buttonWidth = (panelWidth - 35) / 2;
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("✓ Save"),
                b -> save()
            ).method_46434(panelX + 15, y, buttonWidth, 22).method_46431()
        );
        
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("✕ Close"),
                b -> this.method_25419()
            ).method_46434(panelX + 15 + buttonWidth + 5, y, buttonWidth, 22).method_46431()
        );
        
        // Presets and Recall buttons side by side
        y += 30;
        // Presets, Message Recall, Random Replies and Themes each open a child screen built with
        // this screen as its parent.
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("★ Presets"),
                b -> this.field_22787.method_1507(new ChatReplyPresets(this))
            ).method_46434(panelX + 15, y, (panelWidth - 35) / 2, 22).method_46431()
        );
        
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("⦣ Message Recall"),
                b -> this.field_22787.method_1507(new MessageRecallConfig(this))
            ).method_46434(panelX + 15 + (panelWidth - 35) / 2 + 5, y, (panelWidth - 35) / 2, 22).method_46431()
        );
        
        // Random Replies Button
        y += 30;
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("◈ Random Replies"),
                b -> this.field_22787.method_1507(new RandomRepliesConfig(this))
            ).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431()
        );
        
        // Theme Customization Button
        y += 30;
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("◆ Themes"),
                b -> this.field_22787.method_1507(new ThemesConfig(this))
            ).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431()
        );
        
        // Focus the target message field
        this.method_25395(targetMessageField);
    }
    
    /**
     * Copies all four text fields and the slider into ChatReplyMod, then saves and applies them. A
     * slider value of 2.5 becomes Math.round(2500.0) = 2500 ms, and the max with 0 keeps the
     * result non-negative. saveConfig runs before applyDelayMessage, so the delayed message is
     * applied from values already written. The screen stays open.
     */
    private void save() {
        ChatReplyMod.targetMessage = targetMessageField.method_1882();
        ChatReplyMod.responseMessage = responseMessageField.method_1882();
        ChatReplyMod.delayMessage = delayMessageField.method_1882();
        ChatReplyMod.delayInterval = delayIntervalField.method_1882();
        ChatReplyMod.responseDelayMs = Math.max(0L, Math.round(responseDelaySeconds * 1000.0));
        ChatReplyMod.saveConfig();
        ChatReplyMod.applyDelayMessage();
        // Screen stays open after saving
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Same geometry as the layout: 360 wide and centred, running from y 25 down to 20 pixels
        // above the screen bottom (25 + height - 45).
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        int panelHeight = this.field_22790 - 45;
        
        // Themed background panel
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themePanelColor);
        
        // Themed border
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 3, ChatReplyMod.themeAccentColor);
        // The top strip is 3 pixels tall and the other three sides 2 pixels, all drawn over the
        // panel fill.
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        
        // The superclass draw runs after the fill and before the overlay text, so whatever it
        // draws lies between the two.
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Scroll indicator on right edge
        int scrollbarX = panelX + panelWidth - 10;
        int scrollbarY = panelY + 20;
        int scrollbarHeight = panelHeight - 40;
        context.method_25294(scrollbarX, scrollbarY, scrollbarX + 6, scrollbarY + scrollbarHeight, 0x44FFFFFF);
        // The thumb is drawn only when MAX_SCROLL is positive; it shrinks as the range grows, e.g.
        // a 200-pixel track with MAX_SCROLL 100 gives 200 * 100 / 200 = 100 pixels, and it is
        // never under 10.
        if (MAX_SCROLL > 0) {
            float scrollPercent = (float)scrollOffset / MAX_SCROLL;
            int thumbHeight = Math.max(10, (int)(scrollbarHeight * (100f / (100f + MAX_SCROLL))));
            int thumbY = scrollbarY + (int)((scrollbarHeight - thumbHeight) * scrollPercent);
            context.method_25294(scrollbarX, thumbY, scrollbarX + 6, thumbY + thumbHeight, ChatReplyMod.themeAccentColor);
        }
        
        // Header
        String titleText = "≡ ChatReply Config";
        int titleWidth = this.field_22793.method_1727(titleText);
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(titleText),
            panelX + (panelWidth - titleWidth) / 2,
            panelY + 8,
            ChatReplyMod.themeAccentColor
        );
        
        // Section headers
        int contentStartY = 45 - scrollOffset;
        int contentX = panelX + 20;
        
        // AUTO-RESPOND Section
        int sectionY = contentStartY + 10;
        context.method_27535(
            this.field_22793,
            class_2561.method_43470("▬ AUTO-RESPOND"),
            contentX,
            sectionY,
            ChatReplyMod.themeAccentColor
        );
        sectionY += 18;
        context.method_25294(contentX, sectionY - 2, contentX + panelWidth - 40, sectionY - 1, ChatReplyMod.themeAccentColor);
        
        // Layout positions
        int statusBtnY = contentStartY + 30;
        int watchForY = statusBtnY + 30;
        int replyWithY = watchForY + 35;
        int messageY = replyWithY + 50 + 60;
        int intervalY = messageY + 35;
        
        // Draw labels for text fields
        context.method_27535(this.field_22793, class_2561.method_43470("Watch for:"), contentX, watchForY - 10, ChatReplyMod.themeTextColor);
        context.method_27535(this.field_22793, class_2561.method_43470("Reply with:"), contentX, replyWithY - 10, ChatReplyMod.themeTextColor);
        context.method_27535(this.field_22793, class_2561.method_43470("Message:"), contentX, messageY - 10, ChatReplyMod.themeTextColor);
        context.method_27535(this.field_22793, class_2561.method_43470("Interval:"), contentX, intervalY - 10, ChatReplyMod.themeTextColor);
        
        // DELAYED MESSAGES Section Header
        int section2Y = messageY - 30;
        context.method_27535(
            this.field_22793,
            class_2561.method_43470("▬ DELAYED MESSAGES"),
            contentX,
            section2Y,
            ChatReplyMod.themeAccentColor
        );
        section2Y += 18;
        context.method_25294(contentX, section2Y - 2, contentX + panelWidth - 40, section2Y - 1, ChatReplyMod.themeAccentColor);
        
        // Draw custom slider
        int sx = panelX + 20, sw = sliderWidth - 10, sy = replyWithY + 44, sh = 6;
        sliderX = sx; sliderY = sy;
        
        // Slider track background
        context.method_25294(sx, sy, sx + sw, sy + sh, 0xCC11121A);
        
        // Filled portion
        double ratio = Math.max(0.0, Math.min(1.0, responseDelaySeconds / 10.0));
        int filled = sx + (int)(ratio * sw);
        context.method_25294(sx, sy, filled, sy + sh, ChatReplyMod.themeAccentColor);
        
        // Handle (knob) with shadow
        int knobSize = 14;
        // The 14-pixel knob is centred on the fill end and on the 6-pixel track, so at 0 s half of
        // it overhangs the left end.
        int knobX = filled - knobSize/2;
        int knobY = sy - knobSize/2;
        context.method_25294(knobX - 2, knobY - 2, knobX + knobSize + 2, knobY + knobSize + 2, 0xFF001218);
        context.method_25294(knobX, knobY, knobX + knobSize, knobY + knobSize, ChatReplyMod.themeAccentColor);
        context.method_25294(knobX + 3, knobY + 3, knobX + knobSize - 3, knobY + knobSize/2, 0x66FFFFFF);
        
        // Value label
        String val = String.format("%ds", Math.round(responseDelaySeconds));
        context.method_27535(this.field_22793, class_2561.method_43470(val), sx + sw + 10, sy - 6, ChatReplyMod.themeAccentColor);
        
        // Keybind indicator at bottom
        String toggleKey = ChatReplyMod.getToggleKeybindName();
        String configKey = ChatReplyMod.getConfigKeybindName();
        String keybindsText = toggleKey + ": Toggle  •  " + configKey + ": Menu";
        
        int footerWidth = this.field_22793.method_1727(keybindsText);
        context.method_27535(
            this.field_22793,
            class_2561.method_43470(keybindsText),
            panelX + (panelWidth - footerWidth) / 2,
            panelY + panelHeight - 12,
            ChatReplyMod.themeAccentColor
        );
    }
    
    @Override
    public void method_25419() {
        // Switches back to the parent screen rather than leaving it empty; the Close button calls
        // this.
        this.field_22787.method_1507(parent);
    }
    
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // A drag starts only when method_74245 reports 0 and layout has set sliderWidth. The hit
        // box spans the track width and from 8 pixels above to 14 below its top, taller than the
        // 6-pixel track, so the knob can be grabbed. A click at sliderX + 150 gives 150 / 300 =
        // 0.5, i.e. 5 seconds, and returning true stops other widgets getting the click.
        if (click.method_74245() == 0 && sliderWidth > 0) {
            int sw = sliderWidth - 10;
            double mx = click.comp_4798(), my = click.comp_4799();
            if (mx >= sliderX && mx <= sliderX + sw && my >= sliderY - 8 && my <= sliderY + 14) {
                sliderDragging = true;
                double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / (double) sw));
                responseDelaySeconds = ratio * 10.0;
                return true;
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // While dragging, x outside the track is clamped, so dragging past the right end pins the
        // value at 10 seconds; y is ignored once the drag has started.
        if (click.method_74245() == 0 && sliderDragging && sliderWidth > 0) {
            int sw = sliderWidth - 10;
            double ratio = Math.max(0.0, Math.min(1.0, (click.comp_4798() - sliderX) / (double) sw));
            responseDelaySeconds = ratio * 10.0;
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Ends the drag; only the screen's own value changed, and it reaches ChatReplyMod only
        // through save().
        if (click.method_74245() == 0 && sliderDragging) {
            sliderDragging = false;
            return true;
        }
        return super.method_25406(click);
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int oldScroll = scrollOffset;
        // Each unit of verticalAmount moves 10 pixels; a negative amount raises the offset, which
        // is then clamped to 0..MAX_SCROLL.
        scrollOffset -= (int)(verticalAmount * SCROLL_SPEED);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > MAX_SCROLL) scrollOffset = MAX_SCROLL;
        
        // Widget positions depend on scrollOffset, so method_25423 is called with the current size
        // to lay them out again, but only when the offset really changed; the event is always
        // reported as handled.
        if (oldScroll != scrollOffset) {
            this.method_25423(this.field_22789, this.field_22790);
        }
        return true;
    }
}
