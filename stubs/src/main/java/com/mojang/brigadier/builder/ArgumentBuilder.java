// Stand-in for Brigadier's ArgumentBuilder and command node: one literal or argument in the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    private ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public static <S> ArgumentBuilder<S> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static <S, T> ArgumentBuilder<S> argument(String name, ArgumentType<T> type) {
        return new ArgumentBuilder<>(name, type);
    }

    // A child with the same name and kind as an existing one is merged into it.
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        for (ArgumentBuilder<S> old : children) {
            if (old.name.equals(child.name) && (old.type == null) == (child.type == null)) {
                if (child.command != null) old.command = child.command;
                for (ArgumentBuilder<S> c : child.children) old.then(c);
                return this;
            }
        }
        children.add(child);
        return this;
    }

    // A source failing the requirement sees neither this node nor what lies below it.
    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    // Parses the rest of the input below this node; null when no path fits.
    public CommandContext<S> parse(StringReader reader, S source, Map<String, Object> args) {
        while (reader.canRead() && reader.peek() == ' ') reader.skip();
        if (!reader.canRead()) return command == null ? null : new CommandContext<>(source, args, command);
        int start = reader.getCursor();
        for (ArgumentBuilder<S> child : children) {
            reader.setCursor(start);
            if (!child.requirement.test(source)) continue;
            Object value = child.match(reader);
            if (value == null || (reader.canRead() && reader.peek() != ' ')) continue;
            Map<String, Object> below = new HashMap<>(args);
            if (child.type != null) below.put(child.name, value);
            CommandContext<S> found = child.parse(reader, source, below);
            if (found != null) return found;
        }
        reader.setCursor(start);
        return null;
    }

    // The literal's name or the argument's value read at the cursor, or null.
    private Object match(StringReader reader) {
        if (type == null) {
            StringBuilder word = new StringBuilder();
            while (reader.canRead() && reader.peek() != ' ') {
                word.append(reader.peek());
                reader.skip();
            }
            return name.contentEquals(word) ? name : null;
        }
        try {
            return type.parse(reader);
        } catch (CommandSyntaxException e) {
            return null;
        }
    }
}
