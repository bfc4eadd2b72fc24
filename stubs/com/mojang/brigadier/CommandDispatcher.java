// Stand-in for Brigadier's dispatcher: walks the registered tree of literals and arguments, one
// space-separated part at a time, and runs the command of the deepest node reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input, 0);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        Command<S> command = null;
        while (true) {
            ArgumentBuilder<S, ?> matched = null;
            int start = reader.getCursor();
            // Unlike Brigadier, which weighs every child that parses and keeps the best, this stub
            // takes the first child that matches.
            for (ArgumentBuilder<S, ?> node : nodes) {
                reader.setCursor(start);
                if (node.parse(reader, arguments)) {
                    matched = node;
                    break;
                }
            }
            if (matched == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            command = matched.getCommand();
            if (reader.getCursor() >= reader.getTotalLength()) {
                break;
            }
            reader.setCursor(reader.getCursor() + 1); // the space between two parts
            nodes = matched.getArguments();
        }
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(arguments));
    }
}
