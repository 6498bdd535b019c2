/*
 * Groups tunable settings as public static fields that are not final, so any code can change them
 * at runtime; the nested classes hold min-max pairs.
 */
package math.util;

public abstract class TuningConstants
{
    public static abstract class ScaleConstants
    {
        public static float minValue = 1.0f;
        public static float maxValue = 10.0f;
    }

    public static abstract class LimitConstants
    {
        public static int minCount = 6;
        public static int maxCount = 120;
    }

    public static float threshold = 0.3f;
    public static int step = 1;
    public static float scale = 256.0f;
    public static boolean flag = false;
}
