/*
 * Splits a message at the known colour tags and adds each text run to one Message, coloured by the
 * innermost open tag. Open colours are kept on a stack.
 */
package com.draralio.gravestone.util;

import com.hypixel.hytale.server.core.Message;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a config message with colour tags such as {@code <red>...</red>} into a {@link Message}.
 * Tags nest; an unknown tag is kept as text, and plain text passes through as it is.
 */
public final class TinyMsg {

    /**
     * Matches only lower-case tag names; group 1 is the optional slash and group 2 is the name.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-z]+)>");
    private static final Map<String, String> COLORS = Map.of(
            "red", "#ff5555",
            "green", "#55ff55",
            "yellow", "#ffff55",
            "gold", "#ffaa00",
            "aqua", "#55ffff",
            "blue", "#5555ff",
            "gray", "#aaaaaa",
            "white", "#ffffff");

    private TinyMsg() {
    }

    public static Message parse(String text) {
        Message message = Message.raw("");
        Deque<String> colors = new ArrayDeque<>();
        Matcher tag = TAG.matcher(text);
        int from = 0;
        while (tag.find()) {
            String color = COLORS.get(tag.group(2));
            if (color == null) {
                // An unknown name leaves "from" where it was, so the tag's text stays in the next
                // run as plain text.
                continue;
            }
            // Text before the tag takes the colour open at that point, or none.
            append(message, text.substring(from, tag.start()), colors.peek());
            // A closing tag pops the most recent colour whatever its name, and a stray closing tag
            // on an empty stack is dropped; "<red>a<gold>b</gold>c</red>" gives red a, gold b and
            // red c.
            if (tag.group(1).isEmpty()) {
                colors.push(color);
            } else if (!colors.isEmpty()) {
                colors.pop();
            }
            from = tag.end();
        }
        // Appends the text after the last known tag; for text with no tags this is the whole
        // string, uncoloured.
        append(message, text.substring(from), colors.peek());
        return message;
    }

    private static void append(Message message, String text, String color) {
        // Empty runs, such as the gap between two adjacent tags, add nothing.
        if (!text.isEmpty()) {
            Message part = Message.raw(text);
            message.insert(color != null ? part.color(color) : part);
        }
    }
}
