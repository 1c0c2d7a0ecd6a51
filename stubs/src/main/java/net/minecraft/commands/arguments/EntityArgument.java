// Stand-in of Minecraft 1.20.1: an argument that selects one entity by player name, @s or @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	@Override
	public String parse(StringReader reader) {
		return reader.getString();
	}

	/**
	 * The selector is resolved when read, so a name that selects nobody fails here.
	 */
	public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		CommandSourceStack source = context.getSource();
		Entity found = switch (selector) {
			case "@s" -> source.m_81373_();
			case "@p" -> source.getLevel().players().stream().min(Comparator.comparingDouble(p -> p.m_20182_().m_82554_(source.m_81371_()))).orElse(null);
			default -> source.getServer().getPlayerByName(selector);
		};
		if (found == null)
			throw new CommandSyntaxException("No entity was found");
		return found;
	}
}
