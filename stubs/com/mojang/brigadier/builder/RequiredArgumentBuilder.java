// Stand-in for Brigadier's argument node: a named value read by its argument type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    /**
     * Real builders do no parsing; Brigadier's built argument node reads the value instead.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> values) {
        if (reader.getRemaining().isEmpty()) {
            return false;
        }
        values.put(name, type.parse(reader));
        return true;
    }
}
