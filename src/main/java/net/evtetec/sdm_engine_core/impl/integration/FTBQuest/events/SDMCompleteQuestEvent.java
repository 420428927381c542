/*
 * Event for completing a quest that holds two separately stored Quest references and the online
 * members, with team data, notified players and time kept in FTBEvent.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SDMCompleteQuestEvent extends FTBEvent {

    private final Quest quest;
    private final Quest object;
    private final List<ServerPlayer> onlineMembers;

    /**
     * The quest comes first and object second, the reverse of SDMQuestStartedEvent. onlineMembers
     * precedes notifiedPlayers.
     */
    public SDMCompleteQuestEvent(Quest quest, Quest object, TeamData data, List<ServerPlayer> onlineMembers, List<ServerPlayer> notifiedPlayers, Date time) {
        super(data, notifiedPlayers, time);
        this.quest = quest;
        this.object = object;
        this.onlineMembers = onlineMembers;
    }

    public Quest getQuest() { return quest; }

    public Quest getObject() { return object; }

    public List<ServerPlayer> getOnlineMembers() { return onlineMembers; }
}
