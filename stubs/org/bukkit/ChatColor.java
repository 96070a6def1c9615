// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    GREEN, RED, YELLOW;

    @Override
    public String toString() { return "\u00a7" + "ace".charAt(ordinal()); }

    /**
     * Uppercase codes stay unchanged; Bukkit converts them too.
     */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-or])", "\u00a7");
    }
}
