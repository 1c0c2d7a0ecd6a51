// Stand-in of Minecraft 1.20.1: what receives a command's feedback.
package net.minecraft.commands;

public interface CommandSource {
	CommandSource f_80164_ = new CommandSource() {
	};
}
