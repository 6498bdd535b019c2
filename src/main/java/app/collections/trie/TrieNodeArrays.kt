/*
 * Builds new copies of a trie node's flat buffer, in which keys and values sit in adjacent pairs
 * ahead of child nodes, with one pair or element inserted, removed or swapped. The public wrappers
 * forward to the *At and copyAndInsertPair helpers. Every function leaves its input array as it
 * was and returns a fresh array.
 */
package app.collections.trie

object TrieNodeArrays {
    @JvmStatic
    fun insertPair(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> =
        insertPairAt(array, index, key, value)

    @JvmStatic
    fun removePair(array: Array<Any?>, index: Int): Array<Any?> = removePairAt(array, index)

    @JvmStatic
    fun removeElement(array: Array<Any?>, index: Int): Array<Any?> = removeElementAt(array, index)

    @JvmStatic
    fun replacePairWithNode(array: Array<Any?>, pairIndex: Int, pairOffset: Int, node: TrieNode): Array<Any?> =
        replacePairWithNodeAt(array, pairIndex, pairOffset, node)

    /**
     * Maps offset to the helper's nBytes and pairOffset to its offset.
     */
    @JvmStatic
    fun insertPairIntoBuffer(buffer: Array<Any?>, offset: Int, pairOffset: Int, key: Any?, value: Any?): Array<Any?> =
        copyAndInsertPair(buffer, offset, pairOffset, key, value)

    // Five-bit slot of the hash at the given shift
    @JvmStatic
    fun indexAtShift(hashValue: Int, shift: Int): Int {
        // For example, hash 96 at shift 5 gives (96 shr 5) and 31 = 3.
        return (hashValue shr shift) and 0x1f
    }

    @JvmStatic
    fun insertPairAt(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
        // The prefix before index is copied as it is and the rest shifts right by two, leaving
        // index and index+1 free. Index 2 into [a,b,c,d] gives [a,b,k,v,c,d].
        val arr = arrayOfNulls<Any>(array.size + 2)
        array.copyInto(arr, 0, 0, index)
        array.copyInto(arr, index + 2, index, array.size)
        arr[index] = key
        arr[index + 1] = value
        return arr
    }

    @JvmStatic
    fun removePairAt(array: Array<Any?>, index: Int): Array<Any?> {
        // Copies around the two slots at index and index+1, so index must point at a key.
        val arr = arrayOfNulls<Any>(array.size - 2)
        array.copyInto(arr, 0, 0, index)
        array.copyInto(arr, index, index + 2, array.size)
        return arr
    }

    @JvmStatic
    fun removeElementAt(array: Array<Any?>, index: Int): Array<Any?> {
        val arr = arrayOfNulls<Any>(array.size - 1)
        array.copyInto(arr, 0, 0, index)
        array.copyInto(arr, index, index + 1, array.size)
        return arr
    }

    @JvmStatic
    fun replacePairWithNodeAt(array: Array<Any?>, pairIndex: Int, pairOffset: Int, node: TrieNode): Array<Any?> {
        // The pair at pairIndex is dropped, the slots up to pairOffset shift left by two, and the
        // node fills the gap just before the old pairOffset slot. pairIndex 0 and pairOffset 4 on
        // [k0,v0,k1,v1,N] give [k1,v1,node,N].
        val insertIndex = pairOffset - 2
        val arr = arrayOfNulls<Any>(array.size - 2 + 1)
        array.copyInto(arr, 0, 0, pairIndex)
        array.copyInto(arr, pairIndex, pairIndex + 2, pairOffset)
        arr[insertIndex] = node
        array.copyInto(arr, insertIndex + 1, pairOffset, array.size)
        return arr
    }

    @JvmStatic
    fun copyAndInsertPair(src: Array<Any?>, nBytes: Int, offset: Int, key: Any?, value: Any?): Array<Any?> {
        // Grows by one only. Slots from nBytes+1 move right by one, [offset, nBytes) moves right
        // by two, and the old slot at nBytes is overwritten. src [a,b,c,d,N] with nBytes 4 and
        // offset 2 gives [a,b,k,v,c,d].
        val arr = src.copyOf(src.size + 1)
        arr.copyInto(arr, nBytes + 2, nBytes + 1, src.size)
        arr.copyInto(arr, offset + 2, offset, nBytes)
        arr[offset] = key
        arr[offset + 1] = value
        return arr
    }
}
