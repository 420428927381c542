// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client;

import java.net.URL;
import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final TextureManager f_90987_ = new TextureManager();
    public Screen f_91080_;
    // Window size; the stand-in's start sets and updates them.
    public int width = 1280;
    public int height = 720;

    // Reads assets/<namespace>/<path> from the classpath.
    private final ResourceManager resourceManager = location -> {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.<Resource>empty() : Optional.of(new Resource(url));
    };

    private Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /**
     * Setting null here just leaves no screen open; Minecraft instead opens its title screen when
     * no world is loaded.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }
}
