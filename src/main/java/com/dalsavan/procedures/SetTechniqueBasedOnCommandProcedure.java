package com.dalsavan.procedures;

import com.dalsavan.network.CursedfateRoslonAngelModVariables;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;

/**
 * Gives the entity that the command's "name" argument selects the angel technique: the parent
 * mod's Technique and this mod's isAngelCT flag.
 */
public class SetTechniqueBasedOnCommandProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		Entity target = (new Object() {
			public Entity getEntity() {
				try {
					return EntityArgument.m_91452_(arguments, "name");
				} catch (CommandSyntaxException e) {
					// A name that selects nobody changes nothing.
					return null;
				}
			}
		}).getEntity();
		if (target == null)
			return;
		target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.Technique = "TechniqueExtinguishment";
			capability.syncPlayerVariables(target);
		});
		target.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.isAngelCT = true;
			capability.syncPlayerVariables(target);
		});
	}
}
