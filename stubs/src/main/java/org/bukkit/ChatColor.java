// Stand-in for the Paper server API (see README): the legacy colour codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns altColorChar followed by a colour or format code into the section sign form. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
