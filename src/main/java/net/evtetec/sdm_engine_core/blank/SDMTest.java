/*
 * Static helper methods: a null check, three-way string concatenation, reading what the player's
 * m_19907_ call hit, and handing a blueprint node to an EventHelper.NodeWaiter for an event class.
 */
package net.evtetec.sdm_engine_core.blank;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.evtetec.sdm_engine_core.impl.events.helper.EventHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.structures.results.EngineBlockHitResult;

public class SDMTest {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static String addString(String str, String str2, String  str3) {
        // Java concatenation turns null arguments into text, so addString("a", null, "b") gives
        // "anullb".
        return str + str2 + str3;
    }

    @Nullable
    public static EngineBlockHitResult LookAt(Player player) {

        HitResult result = player.m_19907_(20D, 0F, false);

        // Only a BLOCK hit produces a result, and any other type returns null.
        if(result.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult hitResult = (BlockHitResult) result;

            // The hit's m_82425_ value is used twice, once passed through m_9236_().m_8055_ and
            // once directly, with m_9236_() itself as the third argument.
            return new EngineBlockHitResult(
                    player.m_9236_().m_8055_(hitResult.m_82425_()),
                    hitResult.m_82425_(),
                    player.m_9236_()
            );
        }
        return null;
    }

    /**
     * Continues the node's chain the next time the event is posted.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onForgeEventCalled(Class<?> event, BlueprintNode node) {
        new EventHelper.NodeWaiter(event, node).register();
    }
}
