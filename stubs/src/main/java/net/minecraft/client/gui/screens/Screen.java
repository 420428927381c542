// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;

    public Screen(Component title) {
        this.title = title;
    }

    /**
     * Ignores the game and size arguments, unlike Minecraft, which stores them before calling
     * m_7856_.
     */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }
}
