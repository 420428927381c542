// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {

    public static class ComputeCameraAngles extends ViewportEvent {
    }
}
