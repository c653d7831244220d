/*
 * stripWhitespace removes every whitespace character from text and gives an empty string for null.
 * passthrough returns its argument as it is.
 */
package com.prisarix.game.puzzlelover.util;

import java.util.regex.Pattern;

public class StringUtils {
    public static String stripWhitespace(String text) {
        // The pattern is compiled again on every call.
        return text != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("") : "";
    }

    public static String passthrough(String text) {
        return text;
    }
}
