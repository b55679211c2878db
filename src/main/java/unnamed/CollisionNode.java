/*
 * Immutable trie node that holds parallel key and value arrays for entries whose keys share one
 * hash code. Lookups scan the keys by reference identity. A put never changes the arrays; it
 * returns a new node with the value replaced or one entry appended. When the new key's hash
 * differs, it returns a node merged by TrieNodes.
 */
package unnamed;

import java.util.Arrays;

public final class CollisionNode implements TrieNode {
    public final Object[] keys;
    public final Object[] values;

    public CollisionNode(Object[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }

    @Override // unnamed.TrieNode
    public final Object get(int hash, int shift, Object key) {
        int index = 0;
        while (true) {
            Object[] keys = this.keys;
            if (index >= keys.length) {
                return null;
            }
            // Keys match by ==, so an equal but distinct key object is not found and yields null.
            if (keys[index] == key) {
                return this.values[index];
            }
            index++;
        }
    }

    @Override // unnamed.TrieNode
    public final TrieNode put(Object key, int hash, int shift, Object value) {
        // All keys here share the first key's hash, so that hash stands for the node; a different
        // hash means the new key must go into a merged node beside this one.
        int hashCode = this.keys[0].hashCode();
        if (hashCode != hash) {
            return TrieNodes.merge(new ValueLeaf(key, value), hash, this, hashCode, shift);
        }
        Object[] keys = this.keys;
        int index = 0;
        while (true) {
            if (index >= keys.length) {
                index = -1;
                break;
            }
            if (keys[index] == key) {
                break;
            }
            index++;
        }
        // Key absent: both arrays are copied one slot longer and the pair is appended, so a node
        // with 2 entries becomes a new node with 3 and the new pair at index 2.
        if (index == -1) {
            Object[] grownKeys = Arrays.copyOf(keys, keys.length + 1);
            Object[] grownValues = Arrays.copyOf(this.values, keys.length + 1);
            grownKeys[this.keys.length] = key;
            grownValues[this.keys.length] = value;
            return new CollisionNode(grownKeys, grownValues);
        }
        // Key present: same-length copies with that slot overwritten, so this node stays unchanged
        // for anyone still holding it.
        Object[] copiedKeys = Arrays.copyOf(keys, keys.length);
        Object[] copiedValues = Arrays.copyOf(this.values, keys.length);
        copiedKeys[index] = key;
        copiedValues[index] = value;
        return new CollisionNode(copiedKeys, copiedValues);
    }

    @Override // unnamed.TrieNode
    public final int size() {
        return this.values.length;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CollisionLeaf(");
        for (int i = 0; i < this.values.length; i++) {
            sb.append("(key=");
            sb.append(this.keys[i]);
            sb.append(" value=");
            sb.append(this.values[i]);
            sb.append(") ");
        }
        sb.append(")");
        return sb.toString();
    }
}
