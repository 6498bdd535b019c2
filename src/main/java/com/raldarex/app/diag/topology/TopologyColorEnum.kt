/*
 * Maps each named color to a fixed '#RRGGBB' string. TopologyConfig.loadColorMap picks a constant
 * by its position in values() and stores its color(), so the order of the constants is part of the
 * color-index format.
 */
package com.raldarex.app.diag.topology

enum class TopologyColorEnum {
    RED {
        override fun color(): String = "#FF0000"
    },
    ORANGE {
        override fun color(): String = "#FF8000"
    },
    PINK {
        override fun color(): String = "#F48686"
    },
    BLACK {
        override fun color(): String = "#000000"
    },
    GREEN {
        override fun color(): String = "#00FF00"
    },
    JASPER {
        override fun color(): String = "#00FF00"
    },
    OLIVE {
        override fun color(): String = "#003C00"
    },
    GREY {
        override fun color(): String = "#808080"
    },
    BLUE {
        override fun color(): String = "#0000FF"
    },
    AZURE {
        override fun color(): String = "#008CFF"
    },
    CYAN {
        override fun color(): String = "#0000FF"
    },
    OCEAN {
        override fun color(): String = "#008080"
    },
    PURPLE {
        override fun color(): String = "#0000FF"
    },
    ROSY {
        override fun color(): String = "#D200DC"
    },
    PANSY {
        override fun color(): String = "#D8C0DC"
    },
    CRAPE_MYRTLE {
        override fun color(): String = "#D284FF"
    };

    /**
     * Each constant overrides this with a constant string. Inserting or reordering constants
     * anywhere but at the end shifts the indexes that loadColorMap resolves.
     */
    abstract fun color(): String
}
