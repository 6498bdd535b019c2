/*
 * Holds an enabled flag and, through the second constructor, a Configuration that this class never
 * reads.
 */
package config

import android.content.res.Configuration

/**
 * 保存开关状态及对应的新配置。
 */
class ConfigSnapshot(val enabled: Boolean) {

    private var configuration: Configuration? = null

    constructor(enabled: Boolean,
                newConfig: Configuration) : this(enabled) {
        this.configuration = newConfig
    }
}
