// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit;

public enum ChatColor {
    ;

    /** The alternate char before 0-9, a-f, k-o or r, in either case, becomes §. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
                b[i] = '§';
            }
        }
        return new String(b);
    }
}
