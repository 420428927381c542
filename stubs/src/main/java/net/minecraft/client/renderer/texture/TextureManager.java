// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final AbstractTexture texture = new AbstractTexture();

    public AbstractTexture m_118506_(ResourceLocation location) {
        return texture;
    }
}
