/*
 * Forge event wrapping one CustomTask. It extends Event directly, so it carries no team, players
 * or time.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.task.CustomTask;

import net.minecraftforge.eventbus.api.Event;

public class SDMCustomTaskEvent extends Event {

    private final CustomTask task;

    public SDMCustomTaskEvent(CustomTask task) {
        this.task = task;
    }

    public CustomTask getTask() { return task; }
}
