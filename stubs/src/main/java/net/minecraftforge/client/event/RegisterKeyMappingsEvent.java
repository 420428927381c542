// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    // Nothing to do: every KeyMapping created already hears the stand-in's key presses.
    public void register(KeyMapping key) {
    }
}
