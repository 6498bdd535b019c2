/*
 * Holds a cursor over one trie node buffer: the first size slots are key/value entries and the
 * slots from size onward are child nodes. Subclasses step over entries with skipPair and over
 * nodes with advance. Each accessor calls Preconditions.check so the cursor stays on the matching
 * side of size, which means hasNextNode is only checked once the entries are exhausted. hasNext
 * reports entries only.
 */
package app.collections.trie

import counter.Preconditions

abstract class TrieNodeBaseIterator : Iterator<Any?> {
    @JvmField
    var buffer: Array<Any?> = TrieNode.EMPTY.buffer
    @JvmField
    var index = 0
    @JvmField
    var size = 0

    fun getCurrentValue(): Any? {
        Preconditions.check(hasNextInBuffer())
        return buffer[index]
    }

    fun getCurrentNode(): TrieNode {
        Preconditions.check(hasNextNode())
        return buffer[index] as TrieNode
    }

    fun getBuffer(): Array<Any?> = buffer

    fun getIndex(): Int = index

    fun hasNextInBuffer(): Boolean = index < this.size

    fun hasNextNode(): Boolean {
        Preconditions.check(index >= this.size)
        return index < buffer.size
    }

    override fun hasNext(): Boolean = hasNextInBuffer()

    fun skipPair() {
        Preconditions.check(hasNextInBuffer())
        index += 2
    }

    fun advance() {
        Preconditions.check(hasNextNode())
        index++
    }

    /**
     * Restarts at slot 0 of a new buffer.
     */
    fun reset(buffer: Array<Any?>, size: Int) {
        initialize(buffer, size, 0)
    }

    fun initialize(buffer: Array<Any?>, size: Int, index: Int) {
        this.buffer = buffer
        this.size = size
        this.index = index
    }

    fun setIndex(index: Int) {
        this.index = index
    }
}
