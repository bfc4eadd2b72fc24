/*
 * Screen that offers five colour presets. Each button writes a theme name and three ARGB colours
 * into ChatReplyMod's shared static fields, calls ChatReplyMod.saveConfig and then calls
 * method_25423 with the current size. method_25394 reads those same fields on every frame, so the
 * panel, the accent strips, the title and the Current line all take the new colours once a preset
 * is chosen. Back and method_25419 both return to the parent screen given to the constructor.
 */
package com.example.chatreply;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ThemesConfig extends class_437 {
    private final class_437 parent;
    
    /**
     * The accent and text colours are split into 0-255 channels once, when the screen object is
     * created; for example 0xFF00D4FF gives red 0x00, green 0xD4 and blue 0xFF. A preset chosen
     * later does not change these fields.
     */
    private int accentColorRed = (ChatReplyMod.themeAccentColor >> 16) & 0xFF;
    private int accentColorGreen = (ChatReplyMod.themeAccentColor >> 8) & 0xFF;
    private int accentColorBlue = ChatReplyMod.themeAccentColor & 0xFF;
    private int textColorRed = (ChatReplyMod.themeTextColor >> 16) & 0xFF;
    private int textColorGreen = (ChatReplyMod.themeTextColor >> 8) & 0xFF;
    private int textColorBlue = ChatReplyMod.themeTextColor & 0xFF;
    
    public ThemesConfig(class_437 parent) {
        super(class_2561.method_43470("Themes"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        method_37067();
        
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        // Presets start at y = 50, which is 25 below the panel top at 25 and leaves room for the
        // title drawn at panelY + 8.
        int y = 50;

        method_37063(class_4185.method_46430(class_2561.method_43470("Default"), button -> {
            ChatReplyMod.currentTheme = "Default";
            // Colours are ARGB: the panel colour has alpha 0xCC so it is partly see-through, while
            // the accent and text colours are opaque at 0xFF.
            ChatReplyMod.themeAccentColor = 0xFF00D4FF;
            ChatReplyMod.themeTextColor = 0xFF88DDFF;
            ChatReplyMod.themePanelColor = 0xCC1A1A2E;
            // Each preset calls saveConfig right after setting all four fields, so the saved
            // values are the new ones; there is no separate confirm step.
            ChatReplyMod.saveConfig();
            this.method_25423(this.field_22789, this.field_22790);
        }).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(class_2561.method_43470("Red"), button -> {
            ChatReplyMod.currentTheme = "Red";
            ChatReplyMod.themeAccentColor = 0xFFFF3333;
            ChatReplyMod.themeTextColor = 0xFFFFAAAA;
            // Red and Orange share this panel colour, and Red and Pink share the same text colour.
            ChatReplyMod.themePanelColor = 0xCC2A1A1A;
            ChatReplyMod.saveConfig();
            this.method_25423(this.field_22789, this.field_22790);
        }).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(class_2561.method_43470("Pink"), button -> {
            ChatReplyMod.currentTheme = "Pink";
            ChatReplyMod.themeAccentColor = 0xFFFF1493;
            ChatReplyMod.themeTextColor = 0xFFFFAAAA;
            ChatReplyMod.themePanelColor = 0xCC2A1A2A;
            ChatReplyMod.saveConfig();
            this.method_25423(this.field_22789, this.field_22790);
        }).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(class_2561.method_43470("Orange"), button -> {
            ChatReplyMod.currentTheme = "Orange";
            ChatReplyMod.themeAccentColor = 0xFFFF8C00;
            ChatReplyMod.themeTextColor = 0xFFFFCC99;
            ChatReplyMod.themePanelColor = 0xCC2A1A1A;
            ChatReplyMod.saveConfig();
            this.method_25423(this.field_22789, this.field_22790);
        }).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(class_2561.method_43470("Purple"), button -> {
            ChatReplyMod.currentTheme = "Purple";
            ChatReplyMod.themeAccentColor = 0xFF9933FF;
            ChatReplyMod.themeTextColor = 0xFFCC99FF;
            ChatReplyMod.themePanelColor = 0xCC1A1A2A;
            ChatReplyMod.saveConfig();
            this.method_25423(this.field_22789, this.field_22790);
        }).method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());
        // The extra 60 pixels set Back apart from the presets. The preset rows step by 30 for
        // 22-pixel buttons, leaving 8-pixel gaps.
        y += 60;
        // With five presets, y reaches 170 after the last step of 30, and Back sits at 230.
        method_37063(class_4185.method_46430(class_2561.method_43470("← Back"), button -> method_25419())
            .method_46434(panelX + 15, y, panelWidth - 30, 22).method_46431());

        this.method_25395(null);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int panelWidth = 360;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = 25;
        // The panel ends 20 pixels above the bottom; with a field_22790 of 240 it is 195 tall.
        int panelHeight = this.field_22790 - 45;
        
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themePanelColor);
        // Three accent strips follow the fill: 3 pixels along the top and 2 down each side, with
        // none along the bottom.
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 3, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        context.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, ChatReplyMod.themeAccentColor);
        
        super.method_25394(context, mouseX, mouseY, delta);
        
        String title = "◆ Themes";
        int titleWidth = this.field_22793.method_1727(title);
        context.method_27535(this.field_22793, class_2561.method_43470(title), panelX + (panelWidth - titleWidth) / 2, panelY + 8, ChatReplyMod.themeAccentColor);
        
        String themeInfo = "Current: " + ChatReplyMod.currentTheme;
        // The Current line uses the text colour while the title uses the accent colour, so a
        // preset with different values for these colours shows both.
        context.method_27535(this.field_22793, class_2561.method_43470(themeInfo), panelX + 20, panelY + panelHeight - 22, ChatReplyMod.themeTextColor);
    }
    
    @Override
    public void method_25419() {
        // Both Back and this method lead to the parent screen given to the constructor.
        this.field_22787.method_1507(parent);
    }
}
