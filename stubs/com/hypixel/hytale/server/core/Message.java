// Stand-in of the game server's API: text for a player, resolved from the loaded language files.
package com.hypixel.hytale.server.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Message {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String key;
    private final String text;
    private String color;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<Message> children = new ArrayList<>();

    private Message(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public static void addTranslations(Map<?, ?> translations) {
        translations.forEach((key, text) -> TRANSLATIONS.put(key.toString(), text.toString()));
    }

    public static Message translation(String key) {
        return new Message(key, null);
    }

    public static Message raw(String text) {
        return new Message(null, text);
    }

    public Message param(String name, int value) {
        params.put(name, value);
        return this;
    }

    /** A colour as #rrggbb. */
    public Message color(String hex) {
        this.color = hex;
        return this;
    }

    public Message insert(Message child) {
        children.add(child);
        return this;
    }

    /** The text as the client shows it: a missing translation shows its key, a colour becomes a terminal colour. */
    @Override
    public String toString() {
        String shown = key != null ? TRANSLATIONS.getOrDefault(key, key) : text;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            shown = shown.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
        }
        if (color != null && color.matches("#[0-9a-fA-F]{6}")) {
            int rgb = Integer.parseInt(color.substring(1), 16);
            shown = "\u001b[38;2;" + (rgb >> 16) + ";" + (rgb >> 8 & 0xFF) + ";" + (rgb & 0xFF) + "m" + shown + "\u001b[0m";
        }
        StringBuilder out = new StringBuilder(shown);
        children.forEach(out::append);
        return out.toString();
    }
}
