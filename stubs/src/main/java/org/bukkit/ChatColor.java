// Stand-in for the Bukkit server API: the chat colours and formats the plug-in uses.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GRAY('7'), GREEN('a'), GOLD('6'), RED('c'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** The text without its colour and format codes. */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	/** Turns altColorChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) > -1) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
