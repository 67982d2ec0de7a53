/*
 * Immutable pair of two values whose equality and hash compare both parts through Objects, so null
 * parts are allowed and two pairs with equal parts work as the same map key or set member.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import java.util.Objects;

public class Pair<K, V> {

    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any Pair can match, whatever its type arguments, since only the two parts are compared.
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(key, pair.key) && Objects.equals(value, pair.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
