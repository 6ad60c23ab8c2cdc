// Stand-in of the game server's API: decodes keyed values into a new object through its setters.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BuilderCodec<T> {

    private final Supplier<T> factory;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> factory, List<Field<T, ?>> fields) {
        this.factory = factory;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> factory) {
        return new Builder<>(factory);
    }

    /** A new object with each field whose key is present set from its decoded value; absent keys keep the default. */
    public T decode(Map<String, String> values) {
        T result = factory.get();
        for (Field<T, ?> field : fields) {
            field.read(result, values);
        }
        return result;
    }

    public static class Builder<T> {

        private final Supplier<T> factory;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        /** The getter is for encoding, which this stand-in never does. */
        public <F> Field<T, F> append(KeyedCodec<F> codec, BiConsumer<T, F> setter, Function<T, F> getter) {
            return new Field<>(this, codec, setter);
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(factory, List.copyOf(fields));
        }
    }

    public static class Field<T, F> {

        private final Builder<T> builder;
        private final KeyedCodec<F> codec;
        private final BiConsumer<T, F> setter;

        Field(Builder<T> builder, KeyedCodec<F> codec, BiConsumer<T, F> setter) {
            this.builder = builder;
            this.codec = codec;
            this.setter = setter;
        }

        public Builder<T> add() {
            builder.fields.add(this);
            return builder;
        }

        void read(T target, Map<String, String> values) {
            String raw = values.get(codec.getKey());
            if (raw != null) {
                setter.accept(target, codec.getCodec().decode(raw));
            }
        }
    }
}
