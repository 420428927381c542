/*
 * Registers a fixed set of event classes with RegisterNodeData: the base Event plus Forge brewing,
 * enchanting, item and living-entity events. Nothing is registered until init is called, and each
 * call to init registers the whole set again.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.data.register;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.brewing.PlayerBrewedPotionEvent;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.item.ItemEvent;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.EnderManAngerEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingDrownEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingGetProjectileEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingMakeBrainEvent;
import net.minecraftforge.eventbus.api.Event;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;

public class RegisterNodeEvents {

    /**
     * Builds the class list and passes each entry to RegisterNodeData.register in list order. What
     * registration does with a class, and whether registering it twice is harmless, is decided by
     * RegisterNodeData.
     */
    public static void init() {

        // Nested types such as PotionBrewEvent.Pre and PotionBrewEvent.Post are listed next to
        // their outer class. General types such as Event, EntityEvent, ItemEvent and LivingEvent
        // sit among their own subclasses, so each one is registered as a separate entry. List.of
        // rejects null elements, so a null added here throws before any class is registered.
        List<Class<?>> classes = new ArrayList<>(List.of(
                Event.class, PlayerBrewedPotionEvent.class, PotionBrewEvent.class, PotionBrewEvent.Post.class, PotionBrewEvent.Pre.class,
                EnchantmentLevelSetEvent.class, ItemEvent.class, ItemExpireEvent.class, ItemTossEvent.class, AnimalTameEvent.class,
                BabyEntitySpawnEvent.class, EnderManAngerEvent.class, LivingAttackEvent.class, LivingBreatheEvent.class,
                LivingChangeTargetEvent.class, LivingConversionEvent.class, LivingDamageEvent.class, LivingDeathEvent.class,
                LivingDestroyBlockEvent.class, LivingDropsEvent.class, LivingDrownEvent.class, LivingEntityUseItemEvent.class,
                LivingEquipmentChangeEvent.class, LivingEvent.class, EntityEvent.class, LivingExperienceDropEvent.class, LivingFallEvent.class,
                LivingGetProjectileEvent.class, LivingHealEvent.class, LivingHurtEvent.class, LivingKnockBackEvent.class,
                LivingMakeBrainEvent.class

        ));

        // An exception thrown by register for one class ends the loop, and the classes after it in
        // the list stay unregistered.
        for (Class<?> aClass : classes) {
            RegisterNodeData.register(aClass);
        }
    }
}
