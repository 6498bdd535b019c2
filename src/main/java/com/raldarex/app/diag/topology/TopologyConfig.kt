/*
 * Holds process-wide topology display settings in one lazily created instance: fixed canvas
 * dimensions as JSON text, a name-to-color map kept as a JSON string, and three status colors.
 * loadColorMap rebuilds the map from index-based input. getColorValue parses the current string on
 * every call, so lookups always see the latest load.
 */
package com.raldarex.app.diag.topology

import org.json.JSONObject

class TopologyConfig private constructor() {
    val dimensionsJson: String = "{\"width\":1920, \"height\":773}"
    /**
     * Starts as a default whose values mix color words and hex codes; only loadColorMap can
     * replace it.
     */
    var colorMapJson: String =
        "{\"BCAN\":\"red\",\"BCAN2\":\"#0db4f1\",\"KCAN\":\"green\",\"ETHERNET\":\"gray\",\"MOST1\":\"#ff3fff\",\"FLEXRAY\":\"#bb159e\",\"FACAN\":\"#04fefe\",\"SCAN\":\"black\",\"ACAN\":\"#f3b184\"}"
        private set

    fun loadColorMap(json: JSONObject?) {
        if (json == null) return

        val newColorJsonObject = JSONObject()
        val values = TopologyColorEnum.values()

        // Each key maps to an array whose first object holds the color index
        val keysIterator = json.keys()
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            val colorArray = json.optJSONArray(key)
            if (colorArray == null || colorArray.length() == 0) continue

            val first = colorArray.get(0)
            if (first is JSONObject) {
                // A missing "color" field gives index 0, which is RED. For example,
                // {"KCAN":[{"color":4}]} stores "#00FF00". An index outside 0..15 makes values[]
                // throw.
                val colorIndex = first.optInt("color", 0)
                newColorJsonObject.put(key, values[colorIndex].color())
            }
        }
        // Keys skipped above are absent from the new object, so it fully replaces the previous map
        // rather than merging into it.
        colorMapJson = newColorJsonObject.toString()
    }

    fun getColorValue(name: String): String {
        val jsonMap = JSONObject(colorMapJson)
        return jsonMap.optString(name)
    }

    fun getStatusColor(index: Int): String {
        // Valid indexes are 0..2; any other index throws IndexOutOfBoundsException.
        return listOf("#56CA3A", "#FF0000", "#636363")[index]
    }

    companion object {
        val instance: TopologyConfig by lazy { TopologyConfig() }
    }
}
