// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final int keyCode;
    private int clicks;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    // True once for each press counted since the last calls.
    public synchronized boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    // The stand-in's start delivers a GLFW key press to every mapping with that key code.
    public static void click(int keyCode) {
        List<KeyMapping> all;
        synchronized (ALL) {
            all = new ArrayList<>(ALL);
        }
        for (KeyMapping mapping : all) {
            if (mapping.keyCode == keyCode) {
                synchronized (mapping) {
                    mapping.clicks++;
                }
            }
        }
    }
}
