package math.util;

public abstract class MathUtils
{
    private static final int ROUNDING_OFFSET = 0x4000;

    // The offset keeps the sum positive so the int cast rounds downwards; the added fraction turns it into a ceiling.
    public static int toIntRounded(float value)
    {
        // Ceiling for inputs above -16384: 2.1 gives 3, -2.1 gives -2.
        return (int) (value + 16384.999999999996) - ROUNDING_OFFSET;
    }

    public static int toIntFloor(float value)
    {
        // Floor for inputs above -16384: -2.1 gives -3, 2.9 gives 2.
        return (int) (value + (double) ROUNDING_OFFSET) - ROUNDING_OFFSET;
    }

    public static float clamp(float value, float min, float max)
    {
        if (value <= min) return min;
        if (value >= max) return max;
        return value;
    }

    public static float minFloat(float a, float b)
    {
        return a > b ? b : a;
    }

    public static int minInt(int a, int b)
    {
        return a > b ? b : a;
    }

    public static int maxInt(int a, int b)
    {
        return a < b ? b : a;
    }
}
