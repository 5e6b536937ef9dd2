/*
 * Checks MathExt's scalar reductions and element-wise binary operations on arrays.
 */
package com.obmevan.scheduler.util;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

public class MathExtTest {

	@Test
	public void averageOfTimestampsIsTheMean() {
		Timestamp[] times = { new Timestamp(1000), new Timestamp(3000) };
		// The average keeps whole milliseconds, so 1600 and 1700 give 1650 rather than a value
		// rounded to the second.
		assertEquals(2000, MathExt.scalarArithOp(MathExt.AVG, times).getTime());
		Timestamp[] fractions = { new Timestamp(1600), new Timestamp(1700) };
		assertEquals(1650, MathExt.scalarArithOp(MathExt.AVG, fractions).getTime());
	}

	@Test
	public void bitOperationsOnLongsKeepTheHighBits() {
		// Column i of x and y forms one case. For example, column 1 ORs bit 33 into 0x100000003,
		// giving 0x300000003, so bits above 32 must survive. Column 5 shifts -1<<40 right by 36:
		// the logical shift gives 0xFFFFFF0, the arithmetic shift gives -16.
		long[] x = { 0x100000003L, 0x100000003L, 0x100000003L, 1L, 1L << 40, -1L << 40 };
		long[] y = { 0x100000001L, 0x200000000L, 0x100000001L, 40, 8, 36 };
		assertEquals(0x100000001L, MathExt.binaryArithOp(MathExt.BITAND, x, y)[0]);
		assertEquals(0x300000003L, MathExt.binaryArithOp(MathExt.BITOR, x, y)[1]);
		assertEquals(2L, MathExt.binaryArithOp(MathExt.BITXOR, x, y)[2]);
		assertEquals(1L << 40, MathExt.binaryArithOp(MathExt.LSHIFT, x, y)[3]);
		assertEquals(1L << 32, MathExt.binaryArithOp(MathExt.RSHIFT, x, y)[4]);
		assertEquals(0xFFFFFF0L, MathExt.binaryArithOp(MathExt.LRSHIFT, x, y)[5]);
		assertEquals(-16L, MathExt.binaryArithOp(MathExt.RSHIFT, x, y)[5]);
	}

	@Test
	public void averagesOfSmallTypesDoNotWrap() {
		// Each pair sums past the range of its element type, for example 100+100 exceeds a byte,
		// yet the average must come back unchanged.
		assertEquals(100, MathExt.scalarArithOp(MathExt.AVG, new byte[] {100, 100}));
		assertEquals(30000, MathExt.scalarArithOp(MathExt.AVG, new short[] {30000, 30000}));
		assertEquals(2000000000, MathExt.scalarArithOp(MathExt.AVG, new int[] {2000000000, 2000000000}));
	}
}
