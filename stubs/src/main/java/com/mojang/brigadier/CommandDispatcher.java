// Stand-in for Brigadier's CommandDispatcher: a tree of command nodes parsed from typed text.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    // Adds a root literal; one of the same name is merged in.
    public void register(ArgumentBuilder<S> literal) {
        root.then(literal);
    }

    // Finds the command for input (no leading slash) without running it.
    public CommandContext<S> parse(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = root.parse(new StringReader(input), source, new HashMap<>());
        if (context == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return context;
    }
}
