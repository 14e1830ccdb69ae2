// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** A component that can be styled and appended to. */
public final class MutableComponent implements Component {

    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static Map<String, String> language;

    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The stand-in's own: literal text, or a translation key with its arguments. */
    static MutableComponent create(@Nullable String text, @Nullable String key, Object[] args) {
        return new MutableComponent(text, key, args);
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        for (Component sibling : siblings) {
            copy.siblings.add(sibling.copy());
        }
        return copy;
    }

    /** The key's text in en_us, its %s and %n$s filled with the arguments; the key itself when unknown. */
    private String translate() {
        // Always reads en_us from the class path, where the game asks its currently selected
        // language.
        String pattern = language().getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(pattern);
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            String type = matcher.group(2);
            if ("%".equals(type)) {
                out.append('%');
            } else if ("s".equals(type)) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An index with no matching argument adds nothing here, where the game drops all
                // filling and shows the raw pattern.
                if (index >= 0 && index < args.length) {
                    Object arg = args[index];
                    out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                }
            } else {
                // Other conversions, such as %d or a bare trailing %, are copied as they stand,
                // where the game again shows the whole raw pattern.
                out.append(matcher.group());
            }
        }
        out.append(pattern.substring(end));
        return out.toString();
    }

    /** The en_us language files of every namespace on the class path, merged. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> merged = new HashMap<>();
            Map<ResourceLocation, Resource> files = ResourceManager.classPath("assets")
                    .listResources("lang", id -> id.getPath().equals("lang/en_us.json"));
            for (Resource file : files.values()) {
                try (Reader reader = file.openAsReader()) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        merged.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            language = merged;
        }
        return language;
    }

    @Override
    public String toString() {
        return getString();
    }
}
