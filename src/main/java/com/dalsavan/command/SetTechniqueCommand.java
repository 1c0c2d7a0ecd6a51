/*
 * Registers a command that, when run with a target argument, hands the command context and the
 * executing entity to SetTechniqueBasedOnCommandProcedure. The command path is built from the
 * literals "cursedfate", "SetTechnique" and "TechniqueExtinguishment" followed by an entity
 * argument named "name", and the whole tree is gated by the requires predicate on the root.
 */
package com.dalsavan.command;

import com.dalsavan.procedures.SetTechniqueBasedOnCommandProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetTechniqueCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("cursedfate").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("SetTechnique").then(Commands.m_82127_("TechniqueExtinguishment").then(Commands.m_82129_("name", EntityArgument.m_91466_()).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			Entity entity = arguments.getSource().m_81373_();
			// A source with no entity, such as the server console, gets a Forge fake player on a
			// server level, so the procedure is given an entity there instead of null.
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);
			SetTechniqueBasedOnCommandProcedure.execute(arguments, entity);
			// The executor always reports 0 to the dispatcher, whatever the procedure did.
			return 0;
		})))));
	}
}
