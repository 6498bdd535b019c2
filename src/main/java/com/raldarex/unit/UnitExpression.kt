/*
 * Converts Float readings between unit pairs, one enum constant per pair, with each result
 * returned as a Double. The older constants override toImperial and toMetric, where toImperial
 * goes from the first named unit to the second. The constants ending in _NEW override toDestUnit
 * and toSrcUnit instead: toDestUnit goes from the first named unit to the second, and toSrcUnit
 * goes back. A method that a constant does not override falls through to a base method returning
 * 0.0. Some pairs use two separately rounded factors, so converting there and back can differ
 * slightly from the input.
 */
package com.raldarex.unit

/**
 * 各单位转化
 */
enum class UnitExpression {
    /**
     * 速度：Km/h转MPH
     * 1MPH=1.61千米/小时
     */
    KM_H_2_MPH {
        // 100 km/h * 0.62137 = 62.137 mph; toMetric divides by the same factor, so 62.137 returns
        // exactly to 100.
        override fun toImperial(value: Float): Double {
            return value * 0.62137
        }

        override fun toMetric(value: Float): Double {
            return value / 0.62137
        }
    },
    /**
     * 温度：摄氏度°C转华氏度°F
     * 华氏度°F   ==  摄氏度°C   * 1.8 +   32
     */
    C_2_F {
        override fun toImperial(value: Float): Double {
            return value * 1.8 + 32
        }

        // value - 32 is computed in Float, and the 5.0 literal widens the rest to Double: 212°F
        // gives 180 * 5.0 / 9 = 100.0.
        override fun toMetric(value: Float): Double {
            return (value - 32) * 5.0 / 9
        }
    },
    //克/秒转 磅/秒
    G_S_2_LB_S {
        // Grams per second times 0.0022046 gives pounds per second. toMetric uses 453.5924 grams
        // per pound, a separately rounded factor, so a round trip is close to the input but not
        // exact.
        override fun toImperial(value: Float): Double {
            return value * 0.0022046
        }

        override fun toMetric(value: Float): Double {
            return value * 453.5924
        }
    },
    //千克/小时转 磅/分钟
    /**
     * kg/hr	Pound per minute
     */
    KG_H_2_LB_MIN {
        // Scales kilograms to pounds and hours to minutes in one step: 60 kg/h * 2.20462 / 60 =
        // 2.20462 lb/min.
        override fun toImperial(value: Float): Double {
            return value * 2.20462 / 60
        }

        // Undoes both scalings: 1 lb/min * 0.45359 * 60 is about 27.2 kg/h.
        override fun toMetric(value: Float): Double {
            return value * 0.45359 * 60
        }
    },
    /**
     * Pa/s 转 inH2O/s
     */
    PA_S_2_INH2O_S {
        override fun toImperial(value: Float): Double {
            return value * 0.004014630759755624
        }

        // 9.80665 * 10 * 2.54 is about 249.09, the pascals in one inch of water; its reciprocal
        // matches the toImperial factor within rounding.
        override fun toMetric(value: Float): Double {
            return value * 9.80665 * 10 * 2.54
        }
    },
    /**
     * 压力：psi转kPa
     * kPa ==> psi
     */
    KPA_2_PSI {
        override fun toImperial(value: Float): Double {
            return value * 0.14503
        }

        // The two factors are rounded separately: 1 kPa converted to psi and back gives 0.14503 *
        // 6.89475, about 0.99995.
        override fun toMetric(value: Float): Double {
            return value * 6.89475
        }
    },
    /**
     * hPa ==> psi
     */
    HPA_2_PSI {
        // Dividing by 10 adapts the kPa factor to hPa: 10 hPa is 1 kPa, which gives 0.14503 psi.
        override fun toImperial(value: Float): Double {
            return value * 0.14503 / 10
        }

        override fun toMetric(value: Float): Double {
            return value * 6.89475 * 10
        }
    },
    /**
     * 压力：inHg转kPa
     * kPa ==> inHg
     */
    KPA_2_INHG {
        // Divides by kPa per inHg rather than multiplying by a reciprocal: 101.325 kPa / 3.38639
        // is about 29.92 inHg.
        override fun toImperial(value: Float): Double {
            return value / 3.38639
        }

        override fun toMetric(value: Float): Double {
            return value * 3.38639
        }
    },
    //公里转英里
    KM_2_MILES {
        // Uses the same factor as KM_H_2_MPH, because the distance ratio carries over unchanged to
        // the speed ratio.
        override fun toImperial(value: Float): Double {
            return value * 0.62137
        }

        override fun toMetric(value: Float): Double {
            return value / 0.62137
        }
    },
    //千克转磅
    KG_2_LB {
        override fun toImperial(value: Float): Double {
            return value * 2.20462
        }

        override fun toMetric(value: Float): Double {
            return value * 0.45359
        }
    },
    //升转加仑
    LITER_2_GALLON {
        override fun toImperial(value: Float): Double {
            return value * 0.26417
        }

        // 1 gallon maps to 3.785 L. This factor is rounded separately from 0.26417, so a round
        // trip drifts slightly.
        override fun toMetric(value: Float): Double {
            return value * 3.785
        }
    },
    /**
     * Pa ==> inH2O
     */
    PA_2_INH2O {
        // Uses the same factors as PA_S_2_INH2O_S, because a per-second rate converts the same way
        // as the pressure itself.
        override fun toImperial(value: Float): Double {
            return value * 0.004014630759755624
        }

        override fun toMetric(value: Float): Double {
            return value * 9.80665 * 10 * 2.54
        }
    },
    //克转磅
    G_2_LBS {
        override fun toImperial(value: Float): Double {
            return (value / 453).toDouble()
        }

        override fun toMetric(value: Float): Double {
            return (value * 453).toDouble()
        }
    },
    /**
     * 压力 Pa ==> kPa
     *  1KPa = 0.01bar = 0.145psi
     */
    PA_2_KPA_NEW {
        // The Double literal makes this Double arithmetic, and dividing by 1E-3 equals multiplying
        // by 1000: 2.5 kPa gives 2500.0 Pa.
        override fun toSrcUnit(value: Float): Double {
            return value / 1E-3
        }

        override fun toDestUnit(value: Float): Double {
            return value * 1E-3
        }
    },
    /**
     * 压力 Pa ==> psi
     * 对应关系为  1 kpa = 1000 pa
     * 1  帕 ==> 0.000145  psi
     */
    PA_2_PSI_NEW {
        override fun toSrcUnit(value: Float): Double {
            return (value * 6895).toDouble()
        }

        // Uses a whole 6895 Pa per psi, and the arithmetic runs in Float before widening: 6895 Pa
        // gives 1.0 psi.
        override fun toDestUnit(value: Float): Double {
            return (value / 6895).toDouble()
        }
    },
    /**
     * 压力 Pa ==> bar
     * 对应关系为  1 kpa = 1000 pa
     * 1  帕 ==> 1/ 10^5  bar
     */
    PA_2_BAR_NEW {
        // 1 bar is 100000 Pa, so 1.5 bar gives 150000.0 Pa.
        override fun toSrcUnit(value: Float): Double {
            return value / 1.0E-5
        }

        override fun toDestUnit(value: Float): Double {
            return value * 1.0E-5
        }
    },
    /**
     * 压力 Pa ==> inHg
     * 对应关系为  1 kpa = 1000 pa
     * 1  帕 ==> 0.000295301  inHg
     */
    PA_2_INHG_NEW {
        // 1 inHg / 295.301E-06 is about 3386.4 Pa.
        override fun toSrcUnit(value: Float): Double {
            return value / 295.301E-06
        }

        override fun toDestUnit(value: Float): Double {
            return value * 295.301E-06
        }
    },
    /**
     * 压力 bar ==> kPa
     */
    BAR_2_KPA_NEW {
        // Float division by 100 runs before widening, so 250 kPa gives 2.5 bar.
        override fun toSrcUnit(value: Float): Double {
            return (value / 100).toDouble()
        }

        override fun toDestUnit(value: Float): Double {
            return (value * 100).toDouble()
        }
    },
    /**
     * 压力 bar ==> psi
     * 1 Bar =  14.5038 psi
     */
    BAR_2_PSI_NEW {
        override fun toSrcUnit(value: Float): Double {
            return value / 14.5038
        }

        override fun toDestUnit(value: Float): Double {
            return value * 14.5038
        }
    },
    /**
     * 压力 bar ==> bar
     */
    BAR_2_BAR_NEW {
        // A same-unit constant only widens the value, so 1.5 stays 1.5 in both directions.
        override fun toSrcUnit(value: Float): Double {
            return value.toDouble()
        }

        override fun toDestUnit(value: Float): Double {
            return value.toDouble()
        }
    },
    /**
     * 压力 bar ==> inHg
     * 1 Bar =   29.5301  inchHg
     */
    BAR_2_INHG_NEW {
        override fun toSrcUnit(value: Float): Double {
            return value / 29.5301
        }

        override fun toDestUnit(value: Float): Double {
            return value * 29.5301
        }
    },
    /**
     * 压力 psi ==> kPa
     * 1 psi = 6.89475  kpa
     */
    PSI_2_KPA_NEW {
        override fun toSrcUnit(value: Float): Double {
            return value / 6.89475
        }

        override fun toDestUnit(value: Float): Double {
            return value * 6.89475
        }

    },
    PSI_2_PSI_NEW {
        override fun toSrcUnit(value: Float): Double {
            return value.toDouble()
        }

        override fun toDestUnit(value: Float): Double {
            return value.toDouble()
        }

    },
    /**
     * 压力 psi ==> bar
     * 1 psi = 0.068948  bar
     */
    PSI_2_BAR_NEW {
        // 1 bar / 0.068948 is about 14.504 psi. This is close to BAR_2_PSI_NEW's 14.5038 but comes
        // from a differently rounded factor.
        override fun toSrcUnit(value: Float): Double {
            return value / 0.068948
        }

        override fun toDestUnit(value: Float): Double {
            return value * 0.068948
        }


    },
    /**
     * 压力 psi ==> inHg
     * 1 psi = 2.036 inch Hg
     */
    PSI_2_INHG_NEW {
        // 29.92 inHg / 2.036 is about 14.70 psi.
        override fun toSrcUnit(value: Float): Double {
            return value / 2.036
        }

        override fun toDestUnit(value: Float): Double {
            return value * 2.036
        }
    },
    /**
     * 压力 inHg ==> inHg
     */
    INHG_2_INHG_NEW {
        override fun toSrcUnit(value: Float): Double {
            return value.toDouble()
        }

        override fun toDestUnit(value: Float): Double {
            return value.toDouble()
        }


    },
    /**
     * 压力 inHg ==> kPa
     * 1 inchHg =3.38639 kPa
     */
    INHG_2_KPA_NEW {
        // Uses the same factor as KPA_2_INHG with the roles swapped: here toDestUnit multiplies,
        // so 29.92 inHg gives about 101.3 kPa.
        override fun toSrcUnit(value: Float): Double {
            return value / 3.38639
        }

        override fun toDestUnit(value: Float): Double {
            return value * 3.38639
        }
    },
    /**
     * 压力 inHg ==> bar
     * 1 inchHg =  0.033864 bar
     */
    INHG_2_BAR_NEW {
        // 1 bar / 0.033864 is about 29.53 inHg.
        override fun toSrcUnit(value: Float): Double {
            return value / 0.033864
        }

        override fun toDestUnit(value: Float): Double {
            return value * 0.033864
        }
    },
    /**
     * 压力 inHg ==> psi
     * 1 inchHg =  0.491153 psi
     */
    INHG_2_PSI_NEW {
        // 14.7 psi / 0.491153 is about 29.93 inHg.
        override fun toSrcUnit(value: Float): Double {
            return value / 0.491153
        }

        override fun toDestUnit(value: Float): Double {
            return value * 0.491153
        }
    };

    /**
     * The _NEW constants inherit this, so for example PA_2_KPA_NEW.toMetric(5f) returns 0.0
     * instead of throwing.
     */
    open fun toMetric(value: Float): Double {
        return 0.0
    }

    open fun toImperial(value: Float): Double {
        return 0.0
    }

    /**
     * The older constants inherit this, so KPA_2_PSI.toDestUnit(5f) returns 0.0.
     */
    open fun toDestUnit(value: Float): Double {
        return 0.0
    }

    open fun toSrcUnit(value: Float): Double {
        return 0.0
    }

}
