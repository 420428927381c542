/*
 * Event for a chapter start that adds two separately stored Chapter references and the team's
 * online members to FTBEvent. Each getter returns its field unchanged.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SDMChapterStartedEvent extends FTBEvent {
    
    private final Chapter object;
    private final Chapter chapter;
    private final List<ServerPlayer> onlineMembers;
    
    /**
     * Both player lists are List<ServerPlayer>, so swapped arguments compile without error. Here
     * onlineMembers comes before notifiedPlayers.
     */
    public SDMChapterStartedEvent(Chapter object, Chapter chapter, TeamData data, List<ServerPlayer> onlineMembers, List<ServerPlayer> notifiedPlayers, Date time) {
        super(data, notifiedPlayers, time);
        this.object = object;
        this.chapter = chapter;
        this.onlineMembers = onlineMembers;
    }
    
    public List<ServerPlayer> getOnlineMembers() { return onlineMembers; }
    
    public Chapter getChapter() { return chapter; }
    
    public Chapter getObject() { return object; }
}
