/*
 * Checks the range and distinctness of RandomUtil's draws, which the puzzle shuffles with.
 */
package org.pelvalix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The random numbers the puzzle shuffles with. */
public class RandomUtilTest {

	@Test
	public void countDistinctValuesBelowTheEnd() {
		Integer[] values = RandomUtil.getNextIntByCount(5, 8);
		assertEquals(5, new HashSet<Integer>(Arrays.asList(values)).size());
		for (int value : values) {
			assertTrue(value >= 0 && value < 8);
		}
		Integer[] shuffle = RandomUtil.getNextIntByCount(16, 16);
		// Sixteen distinct values below 16 sort to exactly 0 through 15, so the result is a
		// permutation.
		Arrays.sort(shuffle);
		for (int i = 0; i < 16; i++) {
			assertEquals(i, (int) shuffle[i]);
		}
	}

	@Test
	public void firstOneStartsAtOneAndIncludesTheEnd() {
		HashSet<Integer> seen = new HashSet<Integer>();
		// 500 draws make each of 1, 2 and 3 near certain to appear; the set check also rules out
		// 0.
		for (int i = 0; i < 500; i++) {
			seen.add(RandomUtil.getNextIntFirstOne(3));
			assertTrue(RandomUtil.getNextInt(3) < 3);
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), seen);
	}
}
