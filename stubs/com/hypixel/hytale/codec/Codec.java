// Stand-in of the game server's API.
package com.hypixel.hytale.codec;

public interface Codec<T> {

    Codec<String> STRING = raw -> raw;
    Codec<Boolean> BOOLEAN = Boolean::parseBoolean;
    Codec<Double> DOUBLE = Double::parseDouble;

    T decode(String raw);
}
