// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client.renderer.texture;

// The stand-in uploads no textures, so every id is 0.
public class AbstractTexture {

    public int m_117963_() {
        return 0;
    }
}
