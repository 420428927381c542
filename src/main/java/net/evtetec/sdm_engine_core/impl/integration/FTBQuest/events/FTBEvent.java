/*
 * Base Forge event for quest notifications that holds team data, the players to notify and a time
 * stamp, all set once through super by each subclass. The getters return the stored references as
 * given.
 */
package net.evtetec.sdm_engine_core.impl.integration.FTBQuest.events;

import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.Date;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class FTBEvent extends Event {

    private final TeamData teamData;
    private final List<ServerPlayer> notifiedPlayers;
    private final Date time;

    /**
     * Any argument may be null, since the constructor stores each one without checks.
     */
    public FTBEvent(final TeamData data, List<ServerPlayer> notifiedPlayers, Date time) {
        this.teamData = data;
        this.notifiedPlayers = notifiedPlayers;
        this.time = time;
    }

    public TeamData getTeamData() { return teamData; }

    public List<ServerPlayer> getNotifiedPlayers() { return notifiedPlayers; }

    public Date getTime() { return time; }
}
