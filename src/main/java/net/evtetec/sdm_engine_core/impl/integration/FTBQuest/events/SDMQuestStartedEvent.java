/*
 * Event for a quest start that keeps an object Quest, a quest Quest and the online members, with
 * the shared fields held by FTBEvent.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SDMQuestStartedEvent extends FTBEvent{

    private final Quest object;
    private final Quest quest;
    private final List<ServerPlayer> onlineMembers;

    /**
     * object comes before quest, so a call copied from SDMCompleteQuestEvent would swap the two
     * getters' results. onlineMembers precedes notifiedPlayers.
     */
    public SDMQuestStartedEvent(Quest object, Quest quest, TeamData data, List<ServerPlayer> onlineMembers, List<ServerPlayer> notifiedPlayers, Date time) {
        super(data, notifiedPlayers, time);
        this.object = object;
        this.quest = quest;
        this.onlineMembers = onlineMembers;
    }

    public Quest getObject() { return object; }

    public Quest getQuest() { return quest; }

    public List<ServerPlayer> getOnlineMembers() { return onlineMembers; }
}
