// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote("" + altColorChar) + "(?=[0-9A-Fa-fK-Ok-oRr])", "" + COLOR_CHAR);
    }

    public static String stripColor(String input) {
        return input.replaceAll(COLOR_CHAR + "[0-9A-Fa-fK-Ok-oRr]", "");
    }
}
