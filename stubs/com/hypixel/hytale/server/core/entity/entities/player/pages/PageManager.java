// Stand-in of the game server's API: the custom page a player's client shows, with what it set and bound.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageManager {

    /** UI documents are JSON element trees under UI/ on the plug-in's class path. */
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private static final Pattern STEP = Pattern.compile("#(\\w+)(?:\\[(\\d+)])?");
    private static final List<String> EDITABLE = List.of("CheckBox", "NumberField");

    private static final class Element {
        String id;
        String type;
        String text;
        List<Element> children = new ArrayList<>();
        transient Map<String, Object> properties = new HashMap<>();
        transient Element parent;
    }

    private record Target(Element element, String property) {
    }

    private final PacketHandler client;
    private InteractiveCustomUIPage<?> page;
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;
    private Element root;
    private final Map<Element, EventData> bindings = new IdentityHashMap<>();

    public PageManager(PacketHandler client) {
        this.client = client;
    }

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        this.page = page;
        this.ref = ref;
        this.store = store;
        page.pageManager = this;
        root = new Element();
        bindings.clear();
        UICommandBuilder commands = new UICommandBuilder();
        UIEventBuilder events = new UIEventBuilder();
        page.build(ref, commands, events, store);
        apply(commands);
        for (UIEventBuilder.Binding binding : events.getBindings()) {
            bindings.put(find(binding.selector()).element(), binding.data());
        }
        show();
    }

    void update(InteractiveCustomUIPage<?> from, UICommandBuilder commands) {
        if (from == page) {
            apply(commands);
            show();
        }
    }

    void close(InteractiveCustomUIPage<?> from) {
        if (from == page) {
            page = null;
            client.writeNoCache("page closed");
        }
    }

    /** The player types a value into an input or ticks a check box. */
    public void edit(String selector, String value) {
        Target target = find(selector);
        if (!EDITABLE.contains(target.element().type) || !visible(target.element()) || target.property() == null) {
            throw new IllegalArgumentException(selector + " can't be edited");
        }
        target.element().properties.put(target.property(), value);
    }

    /** The player activates an element: the data bound to it goes to the page, @ keys read from the page. */
    public void click(String selector) {
        Element element = find(selector).element();
        EventData data = bindings.get(element);
        if (!visible(element) || data == null) {
            throw new IllegalArgumentException(selector + " is not shown or does nothing");
        }
        Map<String, String> values = new HashMap<>();
        data.getValues().forEach((key, value) -> {
            Object read = value;
            if (key.startsWith("@")) {
                Target source = find(value);
                read = source.element().properties.get(source.property());
            }
            if (read != null) {
                values.put(key, String.valueOf(read));
            }
        });
        page.handleEvent(ref, store, values);
    }

    private void apply(UICommandBuilder commands) {
        for (UICommandBuilder.Command command : commands.getCommands()) {
            switch (command.op()) {
                case "append" -> {
                    Element parent = command.selector() == null ? root : find(command.selector()).element();
                    Element child = load((String) command.value());
                    child.parent = parent;
                    parent.children.add(child);
                }
                case "set" -> {
                    Target target = find(command.selector());
                    target.element().properties.put(target.property(), command.value());
                }
                case "clear" -> find(command.selector()).element().children.clear();
                default -> {
                    Element gone = find(command.selector()).element();
                    gone.parent.children.remove(gone);
                }
            }
        }
    }

    private Element load(String document) {
        InputStream in = PageManager.class.getClassLoader().getResourceAsStream("UI/" + document);
        if (in == null) {
            throw new IllegalArgumentException("no UI document " + document);
        }
        Element element = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Element.class);
        link(element);
        return element;
    }

    private static void link(Element element) {
        for (Element child : element.children) {
            child.parent = element;
            link(child);
        }
    }

    /** Steps such as "#List[2] #Label.Text": each id is searched below the previous step, [i] picks a child. */
    private Target find(String selector) {
        if (page == null) {
            throw new IllegalStateException("no page is open");
        }
        int dot = selector.lastIndexOf('.');
        String path = dot < 0 ? selector : selector.substring(0, dot);
        Element current = root;
        for (String step : path.trim().split(" +")) {
            Matcher matcher = STEP.matcher(step);
            current = matcher.matches() ? search(current, matcher.group(1)) : null;
            if (current != null && matcher.group(2) != null) {
                int index = Integer.parseInt(matcher.group(2));
                current = index < current.children.size() ? current.children.get(index) : null;
            }
            if (current == null) {
                throw new IllegalArgumentException("no element " + step + " on the page (" + selector + ")");
            }
        }
        return new Target(current, dot < 0 ? null : selector.substring(dot + 1));
    }

    private static Element search(Element from, String id) {
        for (Element child : from.children) {
            Element found = id.equals(child.id) ? child : search(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean visible(Element element) {
        for (Element e = element; e != null; e = e.parent) {
            if (Boolean.FALSE.equals(e.properties.get("Visible"))) {
                return false;
            }
        }
        return true;
    }

    private void show() {
        StringBuilder out = new StringBuilder("page:");
        render(root, "", out);
        client.writeNoCache(out);
    }

    private static void render(Element element, String indent, StringBuilder out) {
        if (Boolean.FALSE.equals(element.properties.get("Visible"))) {
            return;
        }
        if (element.type != null) {
            out.append('\n').append(indent).append(element.type);
            if (element.id != null) {
                out.append(" #").append(element.id);
            }
            Object text = element.properties.getOrDefault("TextSpans", element.text);
            if (text != null) {
                out.append(" \"").append(text).append('"');
            }
            if (element.properties.containsKey("Value")) {
                out.append(" = ").append(element.properties.get("Value"));
            }
            indent += "  ";
        }
        for (Element child : element.children) {
            render(child, indent, out);
        }
    }
}
