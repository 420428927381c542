/*
 * Exposes RecipeManager's recipes field, which groups recipes by type and keys them by
 * ResourceLocation, through a generated getter and setter. The setter replaces the whole map, and
 * callers reach both methods by casting a RecipeManager to this interface.
 */
package net.evtetec.sdm_engine_core.mixin.accessor;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {

    @Accessor("recipes")
    void setRecipe(Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> map);

    @Accessor("recipes")
    Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> getRecipe();
}
