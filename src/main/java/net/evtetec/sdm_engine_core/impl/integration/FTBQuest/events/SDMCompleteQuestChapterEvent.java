/*
 * Event for completing a chapter that carries two Chapter references and the online members on top
 * of the FTBEvent team data.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SDMCompleteQuestChapterEvent extends FTBEvent {
    
    private final Chapter object;
    private final Chapter chapter;
    private final List<ServerPlayer> onlineMembers;
    
    /**
     * Unlike the chapter-started event, this constructor takes notifiedPlayers before
     * onlineMembers. Both are List<ServerPlayer>, so passing them in the other order still
     * compiles and swaps what the getters return.
     */
    public SDMCompleteQuestChapterEvent(Chapter object, Chapter chapter, TeamData data, List<ServerPlayer> notifiedPlayers, List<ServerPlayer> onlineMembers, Date time) {
        super(data, notifiedPlayers, time);
        this.object = object;
        this.chapter = chapter;
        this.onlineMembers = onlineMembers;
    }
    
    public Chapter getObject() { return object; }
    
    public Chapter getChapter() { return chapter; }
    
    public List<ServerPlayer> getOnlineMembers() { return onlineMembers; }
}
