/*
 * Works on int arrays where equal values sit next to each other: one method numbers the runs, and
 * the other keeps one value per run.
 */
package math.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayUtils
{
    public static int[] toDenseRanks(int[] currentVersions)
    {
        int requestSize = currentVersions.length;
        int[] localRanks = new int[requestSize];
        if (requestSize == 0)
        {
            return localRanks;
        }
        int denseRank = 0;
        localRanks[0] = 0;
        for (int index = 1; index < requestSize; index++)
        {
            // Only neighbours are compared, so {3, 3, 5, 3} gives {0, 0, 1, 2}; an empty array
            // returns an empty result.
            if (currentVersions[index] != currentVersions[index - 1])
            {
                denseRank++;
            }
            localRanks[index] = denseRank;
        }

        return localRanks;
    }

    public static int[] removeConsecutiveDuplicates(int[] currentVersions)
    {
        List<Integer> numbers = new ArrayList<>();
        int previousInteger = -1;
        for (Integer index : currentVersions)
        {
            // Keeps the first value of each run: {1, 1, 2, 2, 1} gives {1, 2, 1}.
            if (previousInteger != index)
            {
                numbers.add(index);
            }
            previousInteger = index;
        }
        int[] versions = new int[numbers.size()];
        for (int index = 0; index < numbers.size(); index++)
        {
            versions[index] = numbers.get(index);
        }
        return versions;
    }
}
