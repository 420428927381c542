/*
 * Event for a completed task that stores two Task references and the online members, and passes
 * team data, notified players and time to FTBEvent.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SDMTaskCompletedEvent extends FTBEvent {

    private final Task object;
    private final Task task;
    private final List<ServerPlayer> onlineMembers;

    /**
     * Takes the same argument order as SDMTaskStartedEvent: object, task, team data, online
     * members, notified players, then time.
     */
    public SDMTaskCompletedEvent(Task object, Task task, TeamData data, List<ServerPlayer> onlineMembers, List<ServerPlayer> notifiedPlayers, Date time) {
        super(data, notifiedPlayers, time);
        this.object = object;
        this.task = task;
        this.onlineMembers = onlineMembers;
    }

    public List<ServerPlayer> getOnlineMembers() { return onlineMembers; }

    public Task getTask() { return task; }

    public Task getObject() { return object; }
}
