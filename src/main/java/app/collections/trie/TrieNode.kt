package app.collections.trie

/**
 * A node of the hash trie: dataMap and nodeMap mark which of the 32 slots hold an entry (a key and
 * value pair in buffer) or a child node (one TrieNode in buffer, after the pairs).
 */
class TrieNode(@JvmField var dataMap: Int, @JvmField var nodeMap: Int, @JvmField var buffer: Array<Any?>) {
    companion object {
        @JvmField
        val EMPTY = TrieNode(0, 0, emptyArray())
    }
}
