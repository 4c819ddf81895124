/*
 * Static helpers draw random integers from one shared generator, either single values or several
 * distinct ones.
 */
package org.pelvalix.manager;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

/**
 * <pre>
 * 随机数工具
 * </pre>
 */


public class RandomUtil {
    
    public static final Random random = new Random();
    
    
    /**
     * @param endNumber 最大数，不包括
     * @return [0,endNumber)
     */
    public static final int getNextInt(int endNumber) {
        // Random.nextInt throws IllegalArgumentException when endNumber is zero or negative.
        return random.nextInt(endNumber);
    }
    
    /**
     * @param endNumber 最大数，包括
     * @return [1,endNumber]
     */
    public static final int getNextIntFirstOne(int endNumber) {
        // Adding one shifts 0..endNumber-1 to 1..endNumber, so endNumber 6 acts like a die roll.
        return random.nextInt(endNumber) + 1;
    }
    
    
    /**
     * 获取不重复的
     * @return [0,endNumber)
     * */
    public static final Integer[] getNextIntByCount(int count, int endNumber) {
        Set<Integer> set = new LinkedHashSet<Integer>();
        // The set drops repeats, so the loop ends only after count distinct values, which needs
        // count no larger than endNumber.
        for (; set.size() < count; ) {
            set.add(RandomUtil.getNextInt(endNumber));
        }
        // The linked set keeps the values in the order they were drawn.
        return set.toArray(new Integer[count]);
    }
}
