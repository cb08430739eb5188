// Stand-in for Brigadier's CommandContext: the source, parsed arguments and command of one parse.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument: " + name);
        // A primitive class such as int.class always fails this check here, while Brigadier maps
        // it to its wrapper first.
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument " + name + " is not a " + clazz.getSimpleName());
        }
        return clazz.cast(value);
    }

    // Runs the parsed command with this context.
    public int run() throws CommandSyntaxException {
        return command.run(this);
    }
}
