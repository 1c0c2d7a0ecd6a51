// Stand-in of brigadier: the text an argument parses (here always one whitespace-free word).
package com.mojang.brigadier;

public class StringReader {
	private final String string;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
