// Stand-in of brigadier: a command that does not parse or whose argument selects nothing.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
