package com.obmevan.scheduler.util;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Every method is static and works only on its arguments, so concurrent calls share nothing unless
 * callers pass the same arrays.
 */
public final class MathExt {

  /**
   * Private so the class cannot be instantiated; it is used only through its static members.
   */
  private MathExt() {
  }


  /**
   * Converts a whole column from the array form of srctype to the array form of tgttype and
   * returns a new array, element by element; pairs without a case, including every BIT and
   * character-type pair, give null. Narrowing follows Java casts, so values silently wrap or
   * truncate instead of failing, and a null element in a BigDecimal or date source throws
   * NullPointerException.
   */
  public static Object typeCast(Object operand, int srctype, int tgttype) {
    // Identical codes hand back the same array object, not a copy, so later writes by the caller
    // show through both references.
    if (srctype == tgttype) {
      return operand;
    }
    // The outer switch picks the result form and the inner switch the source form, so operand must
    // really be the array class the source code implies, or the cast throws ClassCastException.
    switch (tgttype) {
      // Narrowing to byte keeps only the low 8 bits: a short 300 becomes 44, and -129 becomes 127.
      case Types.TINYINT:
        switch (srctype) {
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = (byte) x[i];
            }
            return y;
          }
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = (byte) x[i];
            }
            return y;
          }
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = (byte) x[i];
            }
            return y;
          }
          // FLOAT and DOUBLE sources are both read as double[]. A double is first truncated toward
          // zero to int and then narrowed to byte, so 300.7 becomes 300 and then 44, and NaN
          // becomes 0.
          case Types.FLOAT:
          case Types.DOUBLE: {
            double[] x = (double[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = (byte) x[i];
            }
            return y;
          }
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = (byte) x[i];
            }
            return y;
          }
          // byteValue drops the fraction and keeps the low-order bits of the integer part, so
          // 257.9 becomes 1.
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            byte[] y = new byte[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].byteValue();
            }
            return y;
          }
          // Any other source code, such as BIT, CHAR or a date type, has no conversion to TINYINT.
          default:
            return null;
        }
      case Types.SMALLINT:
        switch (srctype) {
          // Widening from byte is lossless and keeps the sign: -5 stays -5.
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = (short) x[i];
            }
            return y;
          }
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = (short) x[i];
            }
            return y;
          }
          case Types.FLOAT:
          case Types.DOUBLE: {
            double[] x = (double[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = (short) x[i];
            }
            return y;
          }
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = (short) x[i];
            }
            return y;
          }
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].shortValue();
            }
            return y;
          }
          default:
            return null;
        }
      case Types.INTEGER:
        switch (srctype) {
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          // Only the low 32 bits of each long survive, so 4294967297 (two to the 32nd plus one)
          // becomes 1.
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = (int) x[i];
            }
            return y;
          }
          // double to int truncates toward zero and saturates at the int limits: 2.9 gives 2, -2.9
          // gives -2, 1e10 gives Integer.MAX_VALUE, and NaN gives 0.
          case Types.FLOAT:
          case Types.DOUBLE: {
            double[] x = (double[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = (int) x[i];
            }
            return y;
          }
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = (int) x[i];
            }
            return y;
          }
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            int[] y = new int[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].intValue();
            }
            return y;
          }
          default:
            return null;
        }
      case Types.BIGINT:
        switch (srctype) {
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          // Same truncation rule as the INTEGER case but saturating at the long limits, so 1e19
          // gives Long.MAX_VALUE.
          case Types.FLOAT:
          case Types.DOUBLE: {
            double[] x = (double[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = (long) x[i];
            }
            return y;
          }
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = (long) x[i];
            }
            return y;
          }
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            long[] y = new long[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].longValue();
            }
            return y;
          }
          default:
            return null;
        }
      // Converting int or long to float can round, because float holds only 24 significant bits:
      // 16777217 becomes 16777216.0.
      case Types.REAL:
        switch (srctype) {
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          // The int to float assignment is an implicit widening conversion, yet it is the one that
          // can lose low digits in this branch.
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          // Each double is rounded to the nearest float; values beyond the float range become
          // positive or negative infinity rather than failing.
          case Types.FLOAT:
          case Types.DOUBLE: {
            double[] x = (double[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = (float) x[i];
            }
            return y;
          }
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            float[] y = new float[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].floatValue();
            }
            return y;
          }
          default:
            return null;
        }
      // FLOAT and DOUBLE share the double[] form, so either code works as target or source here.
      case Types.DOUBLE:
      case Types.FLOAT:
        switch (srctype) {
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i];
            }
            return y;
          }
          case Types.DECIMAL:
          case Types.NUMERIC: {
            BigDecimal[] x = (BigDecimal[]) operand;
            int n = x.length;
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
              y[i] = x[i].doubleValue();
            }
            return y;
          }
          // The codes differ (the identical-code case returned earlier) but the layout is the
          // same, so the source array is returned as is without copying.
          case Types.DOUBLE:
          case Types.FLOAT: {
            return operand;
          }
          default:
            return null;
        }
      // Decimal results keep the exact binary value of each source number; none of these branches
      // rounds to a decimal scale.
      case Types.NUMERIC:
      case Types.DECIMAL:
        switch (srctype) {
          case Types.TINYINT: {
            byte[] x = (byte[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              // Going through double is exact for byte, short and int, because a double holds
              // every 32-bit integer exactly; 42 becomes a BigDecimal 42 with scale 0.
              y[i] = new BigDecimal((double) x[i]);
            }
            return y;
          }
          case Types.SMALLINT: {
            short[] x = (short[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              y[i] = new BigDecimal((double) x[i]);
            }
            return y;
          }
          case Types.INTEGER: {
            int[] x = (int[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              y[i] = new BigDecimal((double) x[i]);
            }
            return y;
          }
          // valueOf(long) is used here because a double cannot hold every long exactly;
          // 9007199254740993 stays exact this way.
          case Types.BIGINT: {
            long[] x = (long[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              y[i] = BigDecimal.valueOf(x[i]);
            }
            return y;
          }
          // The float is widened to double and its full binary expansion is kept, so 0.1f becomes
          // 0.100000001490116119384765625 rather than 0.1.
          case Types.REAL: {
            float[] x = (float[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              y[i] = new BigDecimal(x[i]);
            }
            return y;
          }
          // new BigDecimal(double) keeps every binary digit, so 0.1 becomes
          // 0.1000000000000000055511151231257827021181583404541015625.
          case Types.DOUBLE:
          case Types.FLOAT: {
            double[] x = (double[]) operand;
            int n = x.length;
            BigDecimal[] y = new BigDecimal[n];
            for (int i = 0; i < n; i++) {
              y[i] = new BigDecimal(x[i]);
            }
            return y;
          }
          // DECIMAL and NUMERIC share BigDecimal[], so the source is returned unchanged when the
          // codes differ.
          case Types.DECIMAL:
          case Types.NUMERIC: {
            return operand;
          }
          default:
            return null;
        }
      // Date targets accept any of the three date codes as source and build new objects of the
      // target class.
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        // Numeric and character sources give null for a date target.
        if (srctype != Types.DATE && srctype != Types.TIME &&
            srctype != Types.TIMESTAMP)
          return null;

        // operand may be any array whose element class is java.util.Date or a subclass. Each
        // element is rebuilt from its getTime milliseconds, so a Timestamp loses any part of its
        // nanoseconds finer than one millisecond.
        Date[] dates = (Date[]) operand;
        int n = dates.length;
        // The target code alone picks the result class; for a TIME target from a DATE column the
        // millisecond instant is kept as is, with no truncation to the time of day.
        if (tgttype == Types.DATE) { // Date
          java.sql.Date[] newdates = new java.sql.Date[n];
          for (int i = 0; i < n; i++)
            newdates[i] = new java.sql.Date(dates[i].getTime());
          return newdates;
        }
        else if (tgttype == Types.TIME) { // Time
          java.sql.Time[] newdates = new java.sql.Time[n];
          for (int i = 0; i < n; i++)
            newdates[i] = new java.sql.Time(dates[i].getTime());
          return newdates;
        }
        else { // Timestamp
          java.sql.Timestamp[] newdates = new java.sql.Timestamp[n];
          for (int i = 0; i < n; i++)
            newdates[i] = new java.sql.Timestamp(dates[i].getTime());
          return newdates;
        }
      // Targets such as BIT and the CHAR family have no conversions at all and give null.
      default:
        return null;
    }
  }

  // sort orderings
  public static final int ASC = 0;
  /**
   * ASC and DESC reuse the values 0 and 1, which ADD and SUB also have; they are read only as the
   * ordering argument of the sort methods, so the overlap does not clash.
   */
  public static final int DESC = 1;

  // binary arithmetic operations
  public static final int ADD = 0;
  public static final int SUB = 1;
  public static final int MUL = 2;
  public static final int DIV = 3;
  public static final int MOD = 4;
  public static final int BITAND = 5;
  public static final int BITOR = 6;
  public static final int BITXOR = 7;
  public static final int LSHIFT = 8;
  public static final int RSHIFT = 9;
  public static final int LRSHIFT = 10;

  // comparison operations
  public static final int EQ = 11;
  public static final int NE = 12;
  public static final int GT = 13;
  public static final int GE = 14;
  public static final int LT = 15;
  public static final int LE = 16;

  // boolean operations
  public static final int AND = 17;
  public static final int OR = 18;

  // unary operations
  public static final int NEG = 19; // negate
  public static final int BITINV = 20; // bit invert
  public static final int NOT = 21;

  // scalar operations
  public static final int SUM = 22;
  public static final int AVG = 23;
  public static final int MAX = 24;
  public static final int MIN = 25;

  /**
   * Each operation code from ADD (0) through MIN (25) is also its index in this array, so a new
   * code needs its name inserted at the matching position, or toOpString will print the wrong
   * name.
   */
  public static final String[] opNames = {"ADD", "SUB", "MUL", "DIV", "MOD",
      "BITAND", "BITOR", "BITXOR",
      "LSHIFT", "RSHIFT", "LRSHIFT",
      "EQ", "NE", "GT", "GE", "LT", "LE",
      "AND", "OR",
      "NEG", "BITINV",
      "NOT",
      "SUM", "AVG", "MAX", "MIN"};

  /**
   * Looks up the name by indexing opNames: 13 gives "GT". A negative code or one above 25 throws
   * ArrayIndexOutOfBoundsException, which is caught so the method returns "UNKNOWN" instead.
   */
  public static String toOpString(int op) {
    try {
      return opNames[op];
    }
    catch (Exception e) {
      return "UNKNOWN";
    }
  }

  /**
   * Binary arithmetic operations.
   */

  public static byte[] binaryArithOp(int op, byte[] x, byte[] y) {
    // The result length is the shorter input's length, so trailing elements of the longer array
    // are ignored and an empty input gives an empty result. A null array throws
    // NullPointerException before any work is done.
    int n = Math.min(x.length, y.length);
    byte result[] = new byte[n];

    // Java promotes both bytes to int before each operator, and the cast back keeps only the low 8
    // bits: 100 + 100 gives 200, stored as -56. Codes other than the eleven arithmetic ones,
    // including comparison codes, give null.
    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] + y[i]);
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] - y[i]);
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] * y[i]);
        break;
      // Integer division truncates toward zero: -7 / 2 gives -3 and -7 % 2 gives -1. A zero
      // divisor anywhere throws ArithmeticException, and the partly filled result is lost.
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] / y[i]);
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] % y[i]);
        break;
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] & y[i]);
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] | y[i]);
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] ^ y[i]);
        break;
      // The shift count uses only the low 5 bits of the promoted int, so a count of 33 acts as 1;
      // 1 << 8 gives 256, which narrows to 0.
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] << y[i]);
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] >> y[i]);
        break;
      // The byte is sign-extended to int before the unsigned shift, so negative values keep ones
      // in the bits that survive narrowing: -8 >>> 1 gives 0x7FFFFFFC, stored as -4, the same as
      // -8 >> 1.
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (x[i] >>> y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Same rules as the byte version but narrowing to 16 bits: 30000 + 30000 gives 60000, stored as
   * -5536. Shift counts still use the low 5 bits of the promoted int.
   */
  public static short[] binaryArithOp(int op, short[] x, short[] y) {
    int n = Math.min(x.length, y.length);
    short result[] = new short[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] + y[i]);
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] - y[i]);
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] * y[i]);
        break;
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] / y[i]);
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] % y[i]);
        break;
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] & y[i]);
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] | y[i]);
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] ^ y[i]);
        break;
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] << y[i]);
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] >> y[i]);
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = (short) (x[i] >>> y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * int arithmetic wraps without any error: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE, and
   * Integer.MIN_VALUE / -1 also gives Integer.MIN_VALUE without throwing. A zero divisor still
   * throws ArithmeticException.
   */
  public static int[] binaryArithOp(int op, int[] x, int[] y) {
    int n = Math.min(x.length, y.length);
    int result[] = new int[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] + y[i];
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = x[i] - y[i];
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = x[i] * y[i];
        break;
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = x[i] / y[i];
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] % y[i];
        break;
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = x[i] & y[i];
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = x[i] | y[i];
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = x[i] ^ y[i];
        break;
      // Shift counts use only the low 5 bits, so 1 << 32 gives 1 and 1 << -1 gives
      // Integer.MIN_VALUE.
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] << y[i];
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >> y[i];
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >>> y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * long arithmetic wraps like the int version; the shifts use the low 6 bits of the count, so 1L
   * << 64 gives 1.
   */
  public static long[] binaryArithOp(int op, long[] x, long[] y) {
    int n = Math.min(x.length, y.length);
    long result[] = new long[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] + y[i];
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = x[i] - y[i];
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = x[i] * y[i];
        break;
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = x[i] / y[i];
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] % y[i];
        break;
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = x[i] & y[i];
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = x[i] | y[i];
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = x[i] ^ y[i];
        break;
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] << y[i];
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >> y[i];
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >>> y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Float division never throws: 1 / 0 gives Infinity, 0 / 0 gives NaN, and a zero divisor in MOD
   * gives NaN. MOD keeps the sign of the dividend: 5.5 % 2 gives 1.5 and -5.5 % 2 gives -1.5.
   */
  public static float[] binaryArithOp(int op, float[] x, float[] y) {
    int n = Math.min(x.length, y.length);
    float result[] = new float[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] + y[i];
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = x[i] - y[i];
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = x[i] * y[i];
        break;
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = x[i] / y[i];
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] % y[i];
        break;
      // Bitwise codes truncate each operand toward zero to int, operate, and widen the int result
      // back: 5.7 & 3.2 becomes 5 & 3, which is 1.0, and 1.9 << 3.9 becomes 1 << 3, which is 8.0.
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) & ((int) y[i]);
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) | ((int) y[i]);
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) ^ ((int) y[i]);
        break;
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) << ((int) y[i]);
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) >> ((int) y[i]);
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) >>> ((int) y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Behaves like the float version in double precision. Before a bitwise code, values beyond the
   * int range saturate, so 1e10 acts as Integer.MAX_VALUE.
   */
  public static double[] binaryArithOp(int op, double[] x, double[] y) {
    int n = Math.min(x.length, y.length);
    double result[] = new double[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] + y[i];
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = x[i] - y[i];
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = x[i] * y[i];
        break;
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = x[i] / y[i];
        break;
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = x[i] % y[i];
        break;
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) & ((int) y[i]);
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) | ((int) y[i]);
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) ^ ((int) y[i]);
        break;
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) << ((int) y[i]);
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) >> ((int) y[i]);
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = ((int) x[i]) >>> ((int) y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * add, subtract and multiply are exact; the product's scale is the sum of the scales, so 1.5
   * times 2.25 gives 3.375. A null element throws NullPointerException.
   */
  public static BigDecimal[] binaryArithOp(int op, BigDecimal[] x, BigDecimal[] y) {
    int n = Math.min(x.length, y.length);
    BigDecimal result[] = new BigDecimal[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i].add(y[i]);
        break;
      case SUB:
        for (int i = 0; i < n; i++)
          result[i] = x[i].subtract(y[i]);
        break;
      case MUL:
        for (int i = 0; i < n; i++)
          result[i] = x[i].multiply(y[i]);
        break;
      // ROUND_DOWN truncates toward zero, so -7 / 2 at scale 0 gives -3, and 1.00 / 3 gives 0.33.
      // A zero divisor throws ArithmeticException.
      case DIV:
        for (int i = 0; i < n; i++)
          result[i] = x[i].divide(y[i], BigDecimal.ROUND_DOWN);
          /*  Divides this BigDecimal by the specified BigDecimal. The scale
               of the result is the scale of this Bigdecimal. If the exact
              result requires more digits, then the result is rounded according
              to the specified rounding mode.
          */
        break;
      // The remainder is computed in double, so it is only as precise as double: 7.5 % 2 gives
      // 1.5. A zero divisor gives NaN, which new BigDecimal rejects with NumberFormatException.
      case MOD:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal(x[i].doubleValue() % y[i].doubleValue());
        break;
      // Bitwise codes drop the fraction and keep only the low 32 bits through intValue, so 6.9 & 3
      // becomes 6 & 3, giving 2 with scale 0.
      case BITAND:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() & y[i].intValue()));
        break;
      case BITOR:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() | y[i].intValue()));
        break;
      case BITXOR:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() ^ y[i].intValue()));
        break;
      // The shift count comes from intValue and uses its low 5 bits, so 1 shifted left by 33 gives
      // 2.
      case LSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() << y[i].intValue()));
        break;
      case RSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() >> y[i].intValue()));
        break;
      case LRSHIFT:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) (x[i].intValue() >>> y[i].intValue()));
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Only ADD is supported, as string concatenation element by element: "ab" plus "cd" gives
   * "abcd". Every other code gives null, and a null element on either side throws
   * NullPointerException.
   */
  public static String[] binaryArithOp(int op, String[] x, String[] y) {
    int n = Math.min(x.length, y.length);
    String result[] = new String[n];

    switch (op) {
      case ADD:
        for (int i = 0; i < n; i++)
          result[i] = x[i].concat(y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Unary arithmetic operations.
   */

  public static byte[] unaryArithOp(int op, byte[] x) {
    // The result has the same length as x. Only NEG and BITINV are handled; other codes give null.
    // Negating -128 gives 128, which narrows back to -128, and ~x equals -x - 1, so ~5 gives -6.
    int n = x.length;
    byte result[] = new byte[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (-x[i]);
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = (byte) (~x[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Same as the byte version in 16 bits: negating -32768 gives -32768 again.
   */
  public static short[] unaryArithOp(int op, short[] x) {
    int n = x.length;
    short result[] = new short[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = (short) (-x[i]);
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = (short) (~x[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE; no exception is raised.
   */
  public static int[] unaryArithOp(int op, int[] x) {
    int n = x.length;
    int result[] = new int[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = -x[i];
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = ~x[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Same as the int version in 64 bits: negating Long.MIN_VALUE gives Long.MIN_VALUE.
   */
  public static long[] unaryArithOp(int op, long[] x) {
    int n = x.length;
    long result[] = new long[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = -x[i];
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = ~x[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * NEG flips the sign bit, so 0.0 becomes -0.0 and NaN stays NaN. BITINV truncates to int first:
   * ~((int) 2.9) is ~2, giving -3.0.
   */
  public static float[] unaryArithOp(int op, float[] x) {
    int n = x.length;
    float result[] = new float[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = -x[i];
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = ~((int) x[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Same as the float version in double precision; BITINV saturates values outside the int range
   * before inverting.
   */
  public static double[] unaryArithOp(int op, double[] x) {
    int n = x.length;
    double result[] = new double[n];

    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = -x[i];
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = ~((int) x[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * negate keeps the scale, so 1.50 becomes -1.50. BITINV goes through intValue and gives scale 0:
   * 2.5 becomes ~2, which is -3.
   */
  public static BigDecimal[] unaryArithOp(int op, BigDecimal[] x) {
    int n = x.length;
    BigDecimal result[] = new BigDecimal[n];
    switch (op) {
      case NEG:
        for (int i = 0; i < n; i++)
          result[i] = x[i].negate();
        break;
      case BITINV:
        for (int i = 0; i < n; i++)
          result[i] = new BigDecimal((double) ~x[i].intValue());
        break;
      default:
        return null;
    }
    return result;
  }


  /**
   * Binary comparison operations.
   */

  public static boolean[] binaryCompareOp(int op, boolean[] x, boolean[] y) {
    // Booleans are ordered with false below true, so GT holds only for (true, false) and LT only
    // for (false, true). Non-comparison codes give null.
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] & !y[i];
        break;
      // GE is false only for (false, true); LE below is false only for (true, false).
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] | !y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = !x[i] & y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = (!x[i]) | y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Like every comparison method, the result length is the shorter input length, and codes other
   * than EQ through LE, including arithmetic codes, give null.
   */
  public static boolean[] binaryCompareOp(int op, byte[] x, byte[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Same comparisons as the byte version on short values; both sides are promoted to int, which
   * does not change the order.
   */
  public static boolean[] binaryCompareOp(int op, short[] x, short[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }

    return result;
  }

  /**
   * Plain int comparisons; no overflow can occur because nothing is subtracted.
   */
  public static boolean[] binaryCompareOp(int op, int[] x, int[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Plain long comparisons with the same length and code rules as the other versions.
   */
  public static boolean[] binaryCompareOp(int op, long[] x, long[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Any comparison with NaN is false except NE, which is true, so a NaN element is neither GT, LT
   * nor EQ to anything, itself included; 0.0 and -0.0 compare EQ.
   */
  public static boolean[] binaryCompareOp(int op, float[] x, float[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Double follows the same NaN and signed-zero rules as the float version.
   */
  public static boolean[] binaryCompareOp(int op, double[] x, double[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i] == y[i];
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] != y[i];
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] > y[i];
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] >= y[i];
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i] < y[i];
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i] <= y[i];
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * compareTo ignores scale, so 2.0 and 2.00 compare EQ here even though BigDecimal.equals would
   * call them different. A null element throws NullPointerException.
   */
  public static boolean[] binaryCompareOp(int op, BigDecimal[] x, BigDecimal[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];
    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) == 0);
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) != 0);
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) > 0);
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) >= 0);
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) < 0);
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) <= 0);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * String.compareTo orders by UTF-16 code units and is case-sensitive, so "Z" sorts before "a". A
   * null element throws NullPointerException.
   */
  public static boolean[] binaryCompareOp(int op, String[] x, String[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];
    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) == 0);
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) != 0);
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) > 0);
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) >= 0);
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) < 0);
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = (x[i].compareTo(y[i]) <= 0);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * EQ and NE use equals, while GT and LT use after and before; GE and LE each combine two calls,
   * after or equals and before or equals.
   */
  public static boolean[] binaryCompareOp(int op, Date[] x, Date[] y) {
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];

    switch (op) {
      case EQ:
        for (int i = 0; i < n; i++)
          result[i] = x[i].equals(y[i]);
        break;
      case NE:
        for (int i = 0; i < n; i++)
          result[i] = !x[i].equals(y[i]);
        break;
      case GT:
        for (int i = 0; i < n; i++)
          result[i] = x[i].after(y[i]);
        break;
      case GE:
        for (int i = 0; i < n; i++)
          result[i] = x[i].after(y[i]) || x[i].equals(y[i]);
        break;
      case LT:
        for (int i = 0; i < n; i++)
          result[i] = x[i].before(y[i]);
        break;
      case LE:
        for (int i = 0; i < n; i++)
          result[i] = x[i].before(y[i]) || x[i].equals(y[i]);
        break;
      default:
        return null;
    }
    return result;
  }

  /**
   * Boolean operations.
   */

  public static boolean[] binaryCondOp(int op, boolean[] x, boolean[] y) {
    // Only AND and OR are handled; every other code gives null. The result length is the shorter
    // input's length.
    int n = Math.min(x.length, y.length);
    boolean result[] = new boolean[n];
    switch (op) {
      case AND:
        for (int i = 0; i < n; i++)
          result[i] = x[i] && y[i];
        break;
      case OR:
        for (int i = 0; i < n; i++)
          result[i] = x[i] || y[i];
        break;
      default:
        return null;
    }
    return result;
  }


  /**
   * Only NOT is handled; other codes give null, and an empty input gives an empty result.
   */
  public static boolean[] unaryCondOp(int op, boolean[] x) {
    int n = x.length;
    boolean result[] = new boolean[n];
    switch (op) {
      case NOT:
        for (int i = 0; i < n; i++)
          result[i] = !x[i];
        break;
      default:
        return null;
    }
    return result;
  }


  /**
   * Scalar operations.
   */
  public static byte scalarArithOp(int op, byte[] x) {
    // An empty array gives 0, and so does any code other than SUM, AVG, MAX or MIN, so callers
    // cannot tell a zero result from an unsupported code.
    int l = x.length;
    if (l == 0)
      return (byte) 0;
    byte r = x[0];
    switch (op) {
      // r is a byte, and the compound assignment narrows after each step, so the total wraps:
      // {100, 100} sums to -56.
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      case AVG:
        // The average is summed in an int, so it does not wrap like SUM: {100, 100} gives 100. The
        // division truncates toward zero, so {-3, 0} gives -1.
        int byteSum = r;
        for (int i = 1; i < l; i++)
          byteSum += x[i];
        return (byte) (byteSum / l);
      // MAX and MIN start from x[0] and scan the rest with strict comparisons.
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return (byte) 0;
    }
  }

  /**
   * Same rules as the byte version: SUM wraps in 16 bits, so {30000, 30000} gives -5536, while AVG
   * sums in an int.
   */
  public static short scalarArithOp(int op, short[] x) {
    int l = x.length;
    if (l == 0)
      return (short) 0;
    short r = x[0];
    switch (op) {
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      case AVG:
        int shortSum = r;
        for (int i = 1; i < l; i++)
          shortSum += x[i];
        return (short) (shortSum / l);
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return (short) 0;
    }
  }

  public static int scalarArithOp(int op, int[] x) {
    int l = x.length;
    if (l == 0)
      return (int) 0;
    int r = x[0];
    switch (op) {
      // SUM wraps in int without any error: {Integer.MAX_VALUE, 1} gives Integer.MIN_VALUE.
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      case AVG:
        // A long total keeps large values from wrapping: {Integer.MAX_VALUE, Integer.MAX_VALUE}
        // averages to Integer.MAX_VALUE.
        long intSum = r;
        for (int i = 1; i < l; i++)
          intSum += x[i];
        // Integer division toward zero: {1, 2} gives 1 and {-1, -2} gives -1.
        return (int) (intSum / l);
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return (int) 0;
    }
  }

  public static long scalarArithOp(int op, long[] x) {
    int l = x.length;
    if (l == 0)
      return (long) 0;
    long r = x[0];
    switch (op) {
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      // AVG reuses r as the running long total and divides it by the count, truncating toward
      // zero: {3, 4} gives 7 / 2 = 3.
      case AVG:
        for (int i = 1; i < l; i++)
          r += x[i];
        return (long) r / l;
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return (long) 0;
    }
  }

  public static float scalarArithOp(int op, float[] x) {
    int l = x.length;
    if (l == 0)
      return (float) 0;
    float r = x[0];
    switch (op) {
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      // AVG sums in float and then divides in float, so {1, 2} gives 1.5. The float sum can round
      // for large arrays or values.
      case AVG:
        for (int i = 1; i < l; i++)
          r += x[i];
        return (float) r / l;
      // Comparisons with NaN are false, so a NaN in x[0] is returned by MAX and MIN unchanged,
      // while NaNs later in the array are skipped.
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return (float) 0;
    }
  }

  public static double scalarArithOp(int op, double[] x) {
    int l = x.length;
    // An empty array and an unsupported code both give 0.0; the NaN rules of the float version
    // hold here as well.
    if (l == 0)
      return 0;
    double r = x[0];
    switch (op) {
      case SUM:
        for (int i = 1; i < l; i++)
          r += x[i];
        return r;
      // The sum and the division are done in double: {1, 2, 4} gives 7 / 3, about 2.333.
      case AVG:
        for (int i = 1; i < l; i++)
          r += x[i];
        return (double) r / l;
      case MAX:
        for (int i = 1; i < l; i++)
          if (x[i] > r)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i] < r)
            r = x[i];
        return r;
      default:
        return 0d;
    }
  }

  public static BigDecimal scalarArithOp(int op, BigDecimal[] x) {
    int l = x.length;
    // An empty array gives null here, not zero, and so does any code without a case; a null
    // element throws NullPointerException.
    if (l == 0)
      return null;
    BigDecimal r = x[0];
    switch (op) {
      case SUM:
        for (int i = 1; i < l; i++)
          r = r.add(x[i]);
        return r;
      case AVG:
        for (int i = 1; i < l; i++)
          r = r.add(x[i]);
        // The count becomes an exact BigDecimal with scale 0, so the quotient keeps the sum's
        // scale and truncates: {1, 2} gives 1, but {1.0, 2.0} gives 1.5.
        return (BigDecimal) r.divide(new BigDecimal((double) l), BigDecimal.ROUND_DOWN);
      case MAX:
        // compareTo ignores scale and the test is strict, so for {2.0, 2.00} MAX returns the first
        // element, 2.0.
        for (int i = 1; i < l; i++)
          if (x[i].compareTo(r) > 0)
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i].compareTo(r) < 0)
            r = x[i];
        return r;
      default:
        return null;
    }
  }

  public static Date scalarArithOp(int op, Date[] x) {
    int l = x.length;
    // An empty array gives null; SUM has no case for dates and also gives null.
    if (l == 0)
      return null;
    Date r = x[0];
    switch (op) {
      case AVG:
        // The class of the first element alone picks the branch. The Timestamp branch casts the
        // whole array, so its runtime class must be Timestamp[], or ClassCastException follows.
        if (r instanceof Timestamp) {
          // The average is taken over getTime milliseconds: 1000 and 3000 give 2000, and any
          // nanosecond part finer than a millisecond is dropped.
          Timestamp[] ts = (Timestamp[]) x;
          long v = 0;
          for (int i = 0; i < l; i++)
            v += ts[i].getTime();
          return new Timestamp(v / l);
        }
        else {
          long v = 0;
          for (int i = 0; i < l; i++) {
            v += x[i].getTime();
          }
          v /= l;
          // The result class follows x[0]: java.sql.Date, then java.sql.Time, otherwise plain
          // java.util.Date, whatever class the other elements have.
          if (r instanceof java.sql.Date)
            return new java.sql.Date(v);
          else if (r instanceof java.sql.Time)
            return new java.sql.Time(v);
          else
            return new Date(v);
        }
      case MAX:
        // after and before are strict, so when several dates tie for the latest or earliest, the
        // first of them in the array is returned.
        for (int i = 1; i < l; i++)
          if (x[i].after(r))
            r = x[i];
        return r;
      case MIN:
        for (int i = 1; i < l; i++)
          if (x[i].before(r))
            r = x[i];
        return r;
      default:
        return null;
    }
  }

  /**
   * Sort operations.
   */

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(boolean[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Booleans are sorted by counting rather than swapping. idx is filled from slot 0 with
    // absolute positions: false rows from the front in their original order, true rows from the
    // back, so true rows end up in reverse of their original order. For {T, F, T} at left 0 this
    // gives idx {1, 2, 0} and a {F, T, T}.
    int ne = 0;
    int p = -1;

    // j starts just past the last slot and moves down once for each true element, so the true rows
    // fill idx[ne, len) from the end.
    for (int i = 0, j = len; i < len; i++) {
      if (a[left + i]) {
        j--;
        idx[j] = left + i;
      }
      else {
        ne++;
        p++;
        idx[p] = left + i;
      }
    }

    // The values are rewritten from the false count instead of being moved: ne falses, then trues
    // up to len.
    for (int i = 0; i < ne; i++) {
      a[left + i] = false;
    }

    for (int i = ne; i < len; i++) {
      a[left + i] = true;
    }

  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(byte[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Runs below 7 elements use insertion sort, with each adjacent swap also moving idx. Larger
    // runs use a three-way quicksort whose result does not keep the original order of equal
    // values.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    // Pivot choice by size: a 7-element run takes the middle element, 8 to 40 take the median of
    // first, middle and last, and above 40 the median of three medians, spaced s = len / 8 apart;
    // len 48 gives s 6 and samples at 0, 6, 12 / 18, 24, 30 / 35, 41, 47.
    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    // The pivot value is copied, because the swaps below move the element that holds it.
    byte v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    // Each pass keeps four regions: [left, ne) equals v, [ne, b_offset) is below v, (c_offset, d]
    // is above v, and (d, n) equals v; the untouched middle shrinks until the two scans cross.
    for (; ; ) {

      // The left scan stops at the first element above v; equal elements met on the way are
      // swapped to the front block.
      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      // The right scan stops at the first element below v, and equal elements are swapped to the
      // back block.
      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      // The two stopped elements are on the wrong sides, one above and one below v, so exchanging
      // them lets both scans continue.
      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    // The equal blocks at both ends are moved next to each other in the middle. Swapping only the
    // smaller of two adjacent blocks is enough: [v, v, 1, 2] with ne 2 and b_offset 4 swaps two
    // pairs and gives [1, 2, v, v].
    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    // The above-v block holds d - c_offset elements and the trailing equal block n - d - 1; after
    // the swap the above-v block fills the last d - c_offset slots.
    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    // Elements equal to v are now in their final place, so only the strictly smaller part at left
    // and the strictly larger part at the end are sorted again; parts of one element are skipped.
    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  /**
   * Moves idx together with a, so idx[p - idx_base] keeps naming the original position of the
   * value now at a[p]. idx_base is the absolute position of idx[0].
   */
  private static void swap(byte[] a, int i, int j, int[] idx, int idx_base) {
    byte val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  /**
   * Returns the index, not the value, of the median of the three elements: for values 5, 1, 3 at
   * i, j, k it returns k.
   */
  private static int med3(byte[] a, int i, int j, int k) {
    byte a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(short[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Same three-way quicksort as the byte version, on short values, with the same pivot and block
    // rules.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    // The pivot value is copied before partitioning, as in the byte version, because swaps move
    // its element.
    short v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    for (; ; ) {

      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    // The block moves and recursion below match the byte version; only the element type differs.
    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  /**
   * Keeps idx in step with the short array, with the same idx_base offset as the other swaps.
   */
  private static void swap(short[] a, int i, int j, int[] idx, int idx_base) {
    short val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  /**
   * Median-of-three index for short values.
   */
  private static int med3(short[] a, int i, int j, int k) {
    short a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(int[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Same three-way quicksort as the byte version, on int values.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    // Comparisons here are direct, never by subtraction, so large values of opposite sign cannot
    // overflow the ordering.
    int v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    for (; ; ) {

      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  /**
   * Keeps idx in step with the int array, with the same idx_base offset as the other swaps.
   */
  private static void swap(int[] a, int i, int j, int[] idx, int idx_base) {
    int val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  private static int med3(int[] a, int i, int j, int k) {
    int a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(long[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Same three-way quicksort as the byte version, on long values.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    long v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    for (; ; ) {

      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  /**
   * Keeps idx in step with the long array, with the same idx_base offset as the other swaps.
   */
  private static void swap(long[] a, int i, int j, int[] idx, int idx_base) {
    long val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  private static int med3(long[] a, int i, int j, int k) {
    long a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(float[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Same three-way quicksort as the byte version, on float values compared with primitive
    // operators.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    // Because == treats 0.0 and -0.0 as equal, both join the pivot's equal blocks, and their
    // relative order afterwards depends on the partitioning.
    float v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    for (; ; ) {

      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  private static void swap(float[] a, int i, int j, int[] idx, int idx_base) {
    float val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  private static int med3(float[] a, int i, int j, int k) {
    float a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(double[] a, int left, int len, int[] idx,
                           int idx_base) {
    // Same three-way quicksort as the float version, in double precision.
    if (len < 7) {
      for (int i = left; i < len + left; i++)
        for (int j = i; j > left && (a[j - 1] > a[j]); j--)
          swap(a, j, j - 1, idx, idx_base);
      return;
    }

    int m = left + len / 2;

    if (len > 7) {
      int l = left;
      int r = left + len - 1;
      if (len > 40) {
        int s = len / 8;
        l = med3(a, l, l + s, l + s * 2);
        m = med3(a, m - s, m, m + s);
        r = med3(a, r - s * 2, r - s, r);
      }
      m = med3(a, l, m, r);
    }

    // As in the float version, -0.0 and 0.0 count as equal to the pivot and are grouped together.
    double v = a[m];

    int ne = left; // end of the leading group of elements equal to v
    int b_offset = ne;
    int c_offset = left + len - 1;
    int d = c_offset; // start of the trailing group of elements equal to v

    for (; ; ) {

      while (b_offset <= c_offset && a[b_offset] <= v) {
        if (a[b_offset] == v) {
          swap(a, ne++, b_offset, idx, idx_base);
        }
        b_offset++;
      }

      while (c_offset >= b_offset && a[c_offset] >= v) {
        if (a[c_offset] == v) {
          swap(a, c_offset, d--, idx, idx_base);
        }
        c_offset--;
      }

      if (b_offset > c_offset) {
        break;
      }

      swap(a, b_offset++, c_offset--, idx, idx_base);
    }

    int tmp;
    int n = left + len;

    // move the groups of equal elements into the middle
    if ((tmp = Math.min(ne - left, b_offset - ne)) > 0) {
      for (int i = 0, dst = left, sct = b_offset - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = Math.min(d - c_offset, n - d - 1)) > 0) {
      for (int i = 0, dst = b_offset, sct = n - tmp; i < tmp; i++, dst++, sct++)
        swap(a, dst, sct, idx, idx_base);
    }

    if ((tmp = b_offset - ne) > 1) {
      sort(a, left, tmp, idx, idx_base);
    }

    if ((tmp = d - c_offset) > 1) {
      sort(a, n - tmp, tmp, idx, idx_base);
    }
  }

  private static void swap(double[] a, int i, int j, int[] idx, int idx_base) {
    double val = a[i];
    a[i] = a[j];
    a[j] = val;
    int t = idx[i - idx_base];
    idx[i - idx_base] = idx[j - idx_base];
    idx[j - idx_base] = t;
  }

  private static int med3(double[] a, int i, int j, int k) {
    double a_i, a_j, a_k;
    a_i = a[i];
    a_j = a[j];
    a_k = a[k];
    return (a_i < a_j ? (a_j < a_k ? j : (a_i < a_k ? k : i)) : (a_j > a_k ? j : (a_i > a_k ? k : i)));
  }

  // Sort a[left, left+len) while keeping in synchronization the array idx[]
  private static void sort(Object[] a, int typ, int left, int len, int[] idx,
                           int idx_base) {
    // Copies both a and idx so that mergeSort starts with matching scratch and target arrays; its
    // merging relies on both holding the same contents. The sorted values end up in a and the
    // positions in idx, and the whole array is copied even when only part of it is sorted.
    int right = left + len;
    Object[] dest = (Object[]) a.clone();
    int[] from = (int[]) idx.clone();
    mergeSort(dest, a, typ, left, right, from, idx, idx_base);
  }

  /**
   * Sorts dest[low, high) using src as scratch space, moving idx along with
   * it (srx is the scratch copy of idx). Positions in idx are shifted by off.
   */

  private static void mergeSort(Object[] src,
                                Object[] dest,
                                int typ,
                                int low,
                                int high,
                                int[] srx,
                                int[] idx,
                                int off) {
    // Runs below this length are sorted by insertion instead of being split further.
    int CUTOFF = 7;
    int length = high - low;

    // Insertion sort on smallest arrays
    if (length < CUTOFF) {
      // Adjacent elements are swapped only when the earlier one sorts strictly after the later
      // one, so equal elements keep their order.
      for (int i = low; i < high; i++)
        for (int j = i; j > low && (after(dest[j - 1], dest[j], typ)); j--) {
          Object e = dest[j];
          dest[j] = dest[j - 1];
          dest[j - 1] = e;
          int idx1 = idx[j - off];
          int idx2 = idx[j - 1 - off];
          idx[j - off] = idx2;
          idx[j - 1 - off] = idx1;
        }
      return;
    }

    // Recursively sort halves of dest into src
    int mid = (low + high) / 2;
    // The two arrays swap roles at each level: each half is sorted into src, using dest as its
    // scratch, and idx and srx swap the same way so the positions follow the values.
    mergeSort(dest, src, typ, low, mid, idx, srx, off);
    mergeSort(dest, src, typ, mid, high, idx, srx, off);

    // If list is already sorted, just copy from src to dest and return
    if (!(after(src[mid - 1], src[mid], typ))) {
      System.arraycopy(src, low, dest, low, length);
      // idx and srx are indexed relative to off, so the copy starts at low - off.
      System.arraycopy(srx, low - off, idx, low - off, length);
      return;
    }

    // Merge sorted halves in src into dest
    for (int i = low, p = low, q = mid; i < high; i++) {
      // On a tie the element from the left half is taken, which keeps the merge stable; p < mid
      // guards the left half once it is used up.
      if (q >= high || p < mid && !(after(src[p], src[q], typ))) {
        // The position travels with its value, so idx[i - off] names the original position of
        // dest[i].
        idx[i - off] = srx[p - off];
        dest[i] = src[p++];
      }
      else {
        idx[i - off] = srx[q - off];
        dest[i] = src[q++];
      }
    }

  }

  /**
   * Returns true if x sorts after y.
   */
  private static boolean after(Object x, Object y, int typ) {

    // Only the date, decimal and character codes compare; any other code returns false, so
    // elements of such a type never move. BigDecimal ordering ignores scale, and a null element
    // throws NullPointerException.
    switch (typ) {
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return ((Date) x).after((Date) y);

      case Types.DECIMAL:
      case Types.NUMERIC:
        return ((BigDecimal) x).compareTo((BigDecimal) y) > 0;

      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        return ((String) x).compareTo((String) y) > 0;
    }

    return false;
  }


  /**
   * Sorts x[low..high] in place, with high inclusive, and returns idx, where idx[i] is the
   * original position of the value that ends up at low + i. For x {3, 1, 2} over 0 to 2, ASC gives
   * x {1, 2, 3} and idx {1, 2, 0}; DESC gives x {3, 2, 1} and idx {0, 2, 1}.
   */
  public static int[] sort(int ordering, int low, int high, Object x, int typ) {
    // Both bounds are inclusive, so low 2 and high 5 give a length of 4.
    int length = high - low + 1;
    int[] idx = new int[length];
    // idx starts as the identity over absolute positions, and the typed sorts permute it along
    // with x.
    for (int i = 0; i < length; i++)
      idx[i] = low + i;
    // A type code with no case leaves x unchanged.
    switch (typ) {
      case Types.BIT:
        sort((boolean[]) x, low, length, idx, low);
        break;

      case Types.TINYINT:
        sort((byte[]) x, low, length, idx, low);
        break;

      case Types.SMALLINT:
        sort((short[]) x, low, length, idx, low);
        break;

      case Types.INTEGER:
        sort((int[]) x, low, length, idx, low);
        break;

      case Types.BIGINT:
        sort((long[]) x, low, length, idx, low);
        break;

      case Types.REAL:
        sort((float[]) x, low, length, idx, low);
        break;

      case Types.FLOAT:
      case Types.DOUBLE:
        sort((double[]) x, low, length, idx, low);
        break;

      case Types.DECIMAL:
      case Types.NUMERIC:
        sort((Object[]) x, typ, low, length, idx, low);
        break;

      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        sort((Object[]) x, typ, low, length, idx, low);
        break;

      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        sort((Object[]) x, typ, low, length, idx, low);
        break;

    }
    // Descending order comes from reversing the ascending result, so for the stable object sorts,
    // equal elements come out in reverse of their original order.
    if (ordering == MathExt.DESC) {
      // After the decrement, length is the last index: for 3 elements half is 1, and only idx[0]
      // and idx[2] are exchanged.
      int half = length / 2;
      length--;
      for (int i = 0; i < half; i++) {
        int t = idx[i];
        idx[i] = idx[length - i];
        idx[length - i] = t;
      }
      reverse(low, high, x, typ);
    }
    return idx;
  }

  /*
   * Insertion sort of rows low..high over several columns; x[i] holds the
   * column of type typ[i].
   */
  public static int[] sort(int ordering, int low, int high, Object[] x,
                           int[] typ) {
    // Sorts rows across several columns at once by insertion sort, so the cost grows with the
    // square of the row count. Rows move only when strictly out of order, and descending order is
    // handled inside the comparison, so tied rows keep their input order in both directions.
    int length = high - low + 1;
    int[] idx = new int[length];
    for (int i = 0; i < length; i++) {
      idx[i] = low + i;
    }
    // Rows run from low to high inclusive, and every column in x must hold at least high + 1
    // elements.
    for (int i = low; i <= high; i++) {
      int j = i;
      // Row j sinks toward low while the row above it sorts after it; each step swaps that pair of
      // rows in every column.
      while ((j > low) && after(x, typ, ordering, j - 1, j)) {
        swap(x, typ, j - 1, j);

        // idx is relative to low, so bdx is the slot of row j; the swap keeps idx naming the
        // original row at each position.
        int bdx = j - low;
        int t = idx[bdx];
        idx[bdx] = idx[bdx - 1];
        idx[bdx - 1] = t;
        j--;
      }
    }
    return idx;
  }

  /**
   * Returns true if row a sorts after row b in the given ordering.
   */
  private static boolean after(Object[] x, int[] typ, int ordering, int a,
                               int b) {
    // Columns are compared in the order they appear in x, and the first column that differs
    // decides; rows equal in every column give false, so they are never swapped.
    for (int i = 0, len = x.length; i < len; i++) {
      switch (typ[i]) {
        // For BIT, true sorts after false: ascending returns xb1, which is true only when row a
        // holds true and row b holds false, and descending returns xb2 for the reverse case.
        case Types.BIT:
          boolean xb1 = ((boolean[]) x[i])[a];
          boolean xb2 = ((boolean[]) x[i])[b];
          if (xb1 != xb2)
            return ordering == MathExt.ASC ? xb1 : xb2;
          break;

        case Types.TINYINT:
          byte xi1 = ((byte[]) x[i])[a];
          byte xi2 = ((byte[]) x[i])[b];
          if (xi1 != xi2)
            return ordering == MathExt.ASC ? (xi1 > xi2) : (xi1 < xi2);
          break;

        case Types.SMALLINT:
          short xs1 = ((short[]) x[i])[a];
          short xs2 = ((short[]) x[i])[b];
          if (xs1 != xs2)
            return ordering == MathExt.ASC ? (xs1 > xs2) : (xs1 < xs2);
          break;

        case Types.INTEGER:
          int xi = ((int[]) x[i])[a];
          int yi = ((int[]) x[i])[b];
          if (xi != yi)
            return ordering == MathExt.ASC ? (xi > yi) : (xi < yi);
          break;

        case Types.BIGINT:
          long xl1 = ((long[]) x[i])[a];
          long xl2 = ((long[]) x[i])[b];
          if (xl1 != xl2)
            return ordering == MathExt.ASC ? (xl1 > xl2) : (xl1 < xl2);
          break;

        // A NaN differs from every value, yet both > and < are false against it, so a NaN in
        // either row returns false here without consulting later columns.
        case Types.REAL:
          float xr1 = ((float[]) x[i])[a];
          float xr2 = ((float[]) x[i])[b];
          if (xr1 != xr2)
            return ordering == MathExt.ASC ? (xr1 > xr2) : (xr1 < xr2);
          break;

        case Types.FLOAT:
        case Types.DOUBLE:
          double xd1 = ((double[]) x[i])[a];
          double xd2 = ((double[]) x[i])[b];
          if (xd1 != xd2)
            return ordering == MathExt.ASC ? (xd1 > xd2) : (xd1 < xd2);
          break;

        // Strings compare by UTF-16 code units, case-sensitively; a null element throws
        // NullPointerException.
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
          String xs = ((String[]) x[i])[a];
          String ys = ((String[]) x[i])[b];
          // comp is declared in this case and reused by the DECIMAL case below, because all cases
          // share one switch scope; removing or moving this case would stop the later one from
          // compiling.
          int comp = xs.compareTo(ys);
          if (comp != 0)
            return ordering == MathExt.ASC ? (comp > 0) : (comp < 0);
          break;

        case Types.DECIMAL:
        case Types.NUMERIC:
          // compareTo ignores scale, so 2.0 and 2.00 count as equal and the next column decides.
          BigDecimal xm = ((BigDecimal[]) x[i])[a];
          BigDecimal ym = ((BigDecimal[]) x[i])[b];
          comp = xm.compareTo(ym);
          if (comp != 0)
            return ordering == MathExt.ASC ? (comp > 0) : (comp < 0);
          break;

        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          Date xt = ((Date[]) x[i])[a];
          Date yt = ((Date[]) x[i])[b];
          // Dates that are equal go on to the next column; otherwise after or before decides, by
          // the ordering.
          if (!xt.equals(yt))
            return ordering == MathExt.ASC ? xt.after(yt) : xt.before(yt);
          break;
      }
    }

    return false;
  }

  /**
   * Swaps rows a and b in every column of x.
   */
  private static void swap(Object[] x, int[] typ, int a, int b) {
    // Each column is swapped according to its own code in typ, so typ[i] must match the array
    // class of x[i]. The character, decimal and date codes share one branch, since swapping
    // references needs no element type, and a column with an unlisted code is left unmoved.
    for (int i = 0, len = x.length; i < len; i++) {
      switch (typ[i]) {
        case Types.BIT:
          boolean t1 = ((boolean[]) x[i])[a];
          ((boolean[]) x[i])[a] = ((boolean[]) x[i])[b];
          ((boolean[]) x[i])[b] = t1;
          break;

        case Types.TINYINT:
          byte t2 = ((byte[]) x[i])[a];
          ((byte[]) x[i])[a] = ((byte[]) x[i])[b];
          ((byte[]) x[i])[b] = t2;
          break;

        case Types.SMALLINT:
          short t3 = ((short[]) x[i])[a];
          ((short[]) x[i])[a] = ((short[]) x[i])[b];
          ((short[]) x[i])[b] = t3;
          break;

        case Types.INTEGER:
          int t4 = ((int[]) x[i])[a];
          ((int[]) x[i])[a] = ((int[]) x[i])[b];
          ((int[]) x[i])[b] = t4;
          break;

        case Types.BIGINT:
          long t5 = ((long[]) x[i])[a];
          ((long[]) x[i])[a] = ((long[]) x[i])[b];
          ((long[]) x[i])[b] = t5;
          break;

        case Types.REAL:
          float t6 = ((float[]) x[i])[a];
          ((float[]) x[i])[a] = ((float[]) x[i])[b];
          ((float[]) x[i])[b] = t6;
          break;

        case Types.FLOAT:
        case Types.DOUBLE:
          double t7 = ((double[]) x[i])[a];
          ((double[]) x[i])[a] = ((double[]) x[i])[b];
          ((double[]) x[i])[b] = t7;
          break;

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          Object t8 = ((Object[]) x[i])[a];
          ((Object[]) x[i])[a] = ((Object[]) x[i])[b];
          ((Object[]) x[i])[b] = t8;
          break;
      }
    }
  }


  public static void reorder(int base, int[] idx, Object array, int typ) {
    // Rearranges array[base, base + idx.length) so that position base + i
    // receives the element found at base + idx[i].

    int len = idx.length;
    // The values are first gathered into a new array, so writing into the range cannot overwrite
    // an element that is still to be read. idx entries are offsets from base: idx {2, 0, 1} over
    // {a, b, c} with base 0 gives {c, a, b}. A repeated entry copies that element twice, and an
    // unlisted type code changes nothing.
    switch (typ) {
      case Types.BIT: {
        boolean[] bs = new boolean[len];
        boolean[] x = (boolean[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        // The gathered values are copied back over array[base, base + len).
        System.arraycopy(bs, 0, x, base, len);
        break;
      }
      case Types.TINYINT: {
        byte[] bs = new byte[len];
        byte[] x = (byte[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.SMALLINT: {
        short[] bs = new short[len];
        short[] x = (short[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }
      case Types.INTEGER: {
        int[] bs = new int[len];
        int[] x = (int[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.BIGINT: {
        long[] bs = new long[len];
        long[] x = (long[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.REAL: {
        float[] bs = new float[len];
        float[] x = (float[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.FLOAT:
      case Types.DOUBLE: {
        double[] bs = new double[len];
        double[] x = (double[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR: {
        String[] bs = new String[len];
        String[] x = (String[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      case Types.DECIMAL:
      case Types.NUMERIC: {
        BigDecimal[] bs = new BigDecimal[len];
        BigDecimal[] x = (BigDecimal[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }

      // Each date code casts to its own array class, so a DATE column must really be a
      // java.sql.Date[], TIME a Time[] and TIMESTAMP a Timestamp[], or ClassCastException follows.
      case Types.DATE: {
        java.sql.Date[] bs = new java.sql.Date[len];
        java.sql.Date[] x = (java.sql.Date[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }
      case Types.TIME: {
        Time[] bs = new Time[len];
        Time[] x = (Time[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }
      case Types.TIMESTAMP: {
        Timestamp[] bs = new Timestamp[len];
        Timestamp[] x = (Timestamp[]) array;
        for (int i = 0; i < len; i++) {
          bs[i] = x[base + idx[i]];
        }
        System.arraycopy(bs, 0, x, base, len);
        break;
      }
    }
  }

  public static void reverse(int base, int limit, Object array, int typ) {
    // Reverses array[base..limit] in place, with both bounds inclusive. mid is the first position
    // not swapped: for base 2 and limit 5 it is 4, so positions 2 and 5 and then 3 and 4 are
    // exchanged. An odd count leaves the middle element where it is, and an unlisted type code
    // changes nothing.
    int mid = base + (limit - base + 1) / 2;
    // Each position pos pairs with rpos - pos, which is base + limit - pos; with base 2 and limit
    // 5, position 2 pairs with 5.
    int rpos = base + limit;
    switch (typ) {
      case Types.BIT: {
        boolean[] x = (boolean[]) array;
        for (int pos = base; pos < mid; pos++) {
          boolean t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }
      case Types.TINYINT: {
        byte[] x = (byte[]) array;
        for (int pos = base; pos < mid; pos++) {
          byte t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.SMALLINT: {
        short[] x = (short[]) array;
        for (int pos = base; pos < mid; pos++) {
          short t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }
      case Types.INTEGER: {
        int[] x = (int[]) array;
        for (int pos = base; pos < mid; pos++) {
          int t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.BIGINT: {
        long[] x = (long[]) array;
        for (int pos = base; pos < mid; pos++) {
          long t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.REAL: {
        float[] x = (float[]) array;
        for (int pos = base; pos < mid; pos++) {
          float t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.FLOAT:
      case Types.DOUBLE: {
        double[] x = (double[]) array;
        for (int pos = base; pos < mid; pos++) {
          double t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR: {
        String[] x = (String[]) array;
        for (int pos = base; pos < mid; pos++) {
          String t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.DECIMAL:
      case Types.NUMERIC: {
        BigDecimal[] x = (BigDecimal[]) array;
        for (int pos = base; pos < mid; pos++) {
          BigDecimal t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }

      case Types.DATE: {
        java.sql.Date[] x = (java.sql.Date[]) array;
        for (int pos = base; pos < mid; pos++) {
          java.sql.Date t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }
      case Types.TIME: {
        Time[] x = (Time[]) array;
        for (int pos = base; pos < mid; pos++) {
          Time t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }
      case Types.TIMESTAMP: {
        Timestamp[] x = (Timestamp[]) array;
        for (int pos = base; pos < mid; pos++) {
          Timestamp t = x[pos];
          x[pos] = x[rpos - pos];
          x[rpos - pos] = t;
        }
        break;
      }
    }
  }

  /**
   * Copies the elements of src whose cond entry is true, in their original order, into a new array
   * of length sz. sz must be at least the number of true entries, or
   * ArrayIndexOutOfBoundsException follows; any extra slots keep their default value (0, false or
   * null). An unlisted type code gives null.
   */
  public static Object select(boolean[] cond, int sz, Object src, int typ) {
    Object dst = null;
    int pos = -1;
    // The loop runs over cond, so src needs at least cond.length elements.
    int n = cond.length;
    switch (typ) {
      case Types.BIT: {
        dst = new boolean[sz];
        boolean[] x = (boolean[]) src;
        boolean[] y = (boolean[]) dst;
        // pos starts at -1 and is incremented before each store, so the n-th true entry lands at
        // index n - 1: cond {T, F, T} with src {7, 8, 9} and sz 2 gives {7, 9}.
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }
      case Types.TINYINT: {
        dst = new byte[sz];
        byte[] x = (byte[]) src;
        byte[] y = (byte[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.SMALLINT: {
        dst = new short[sz];
        short[] x = (short[]) src;
        short[] y = (short[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }
      case Types.INTEGER: {
        dst = new int[sz];
        int[] x = (int[]) src;
        int[] y = (int[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.BIGINT: {
        dst = new long[sz];
        long[] x = (long[]) src;
        long[] y = (long[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.REAL: {
        dst = new float[sz];
        float[] x = (float[]) src;
        float[] y = (float[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.FLOAT:
      case Types.DOUBLE: {
        dst = new double[sz];
        double[] x = (double[]) src;
        double[] y = (double[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      // Object columns copy references, so the selected array shares its element objects with src.
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR: {
        dst = new String[sz];
        String[] x = (String[]) src;
        String[] y = (String[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.DECIMAL:
      case Types.NUMERIC: {
        dst = new BigDecimal[sz];
        BigDecimal[] x = (BigDecimal[]) src;
        BigDecimal[] y = (BigDecimal[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }

      case Types.DATE: {
        dst = new java.sql.Date[sz];
        java.sql.Date[] x = (java.sql.Date[]) src;
        java.sql.Date[] y = (java.sql.Date[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }
      case Types.TIME: {
        dst = new Time[sz];
        Time[] x = (Time[]) src;
        Time[] y = (Time[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }
      case Types.TIMESTAMP: {
        dst = new Timestamp[sz];
        Timestamp[] x = (Timestamp[]) src;
        Timestamp[] y = (Timestamp[]) dst;
        for (int i = 0; i < n; i++) {
          if (cond[i]) {
            y[++pos] = x[i];
          }
        }
        break;
      }
    }
    return dst;
  }

  /**
   * Builds a new column that takes each element from s1 where cond is true and from s2 where it is
   * false. pos rises on every step, so it always equals i, and sz, s1 and s2 must each reach at
   * least cond.length elements. An unlisted type code gives null.
   */
  public static Object merge(boolean[] cond, int sz, Object s1, Object s2,
                             int typ) {
    Object dst = null;
    int pos = -1;
    int n = cond.length;
    switch (typ) {
      case Types.BIT: {
        dst = new boolean[sz];
        boolean[] x1 = (boolean[]) s1;
        boolean[] x2 = (boolean[]) s2;
        boolean[] y = (boolean[]) dst;
        for (int i = 0; i < n; i++) {
          // Example: cond {T, F} with s1 {1, 2} and s2 {3, 4} gives {1, 4}.
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }
      case Types.TINYINT: {
        dst = new byte[sz];
        byte[] x1 = (byte[]) s1;
        byte[] x2 = (byte[]) s2;
        byte[] y = (byte[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.SMALLINT: {
        dst = new short[sz];
        short[] x1 = (short[]) s1;
        short[] x2 = (short[]) s2;
        short[] y = (short[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }
      case Types.INTEGER: {
        dst = new int[sz];
        int[] x1 = (int[]) s1;
        int[] x2 = (int[]) s2;
        int[] y = (int[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.BIGINT: {
        dst = new long[sz];
        long[] x1 = (long[]) s1;
        long[] x2 = (long[]) s2;
        long[] y = (long[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.REAL: {
        dst = new float[sz];
        float[] x1 = (float[]) s1;
        float[] x2 = (float[]) s2;
        float[] y = (float[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.FLOAT:
      case Types.DOUBLE: {
        dst = new double[sz];
        double[] x1 = (double[]) s1;
        double[] x2 = (double[]) s2;
        double[] y = (double[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      // For object columns the result shares element references with s1 and s2; no element is
      // copied.
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR: {
        dst = new String[sz];
        String[] x1 = (String[]) s1;
        String[] x2 = (String[]) s2;
        String[] y = (String[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.DECIMAL:
      case Types.NUMERIC: {
        dst = new BigDecimal[sz];
        BigDecimal[] x1 = (BigDecimal[]) s1;
        BigDecimal[] x2 = (BigDecimal[]) s2;
        BigDecimal[] y = (BigDecimal[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }

      case Types.DATE: {
        dst = new java.sql.Date[sz];
        java.sql.Date[] x1 = (java.sql.Date[]) s1;
        java.sql.Date[] x2 = (java.sql.Date[]) s2;
        java.sql.Date[] y = (java.sql.Date[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }
      case Types.TIME: {
        dst = new Time[sz];
        Time[] x1 = (Time[]) s1;
        Time[] x2 = (Time[]) s2;
        Time[] y = (Time[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }
      case Types.TIMESTAMP: {
        dst = new Timestamp[sz];
        Timestamp[] x1 = (Timestamp[]) s1;
        Timestamp[] x2 = (Timestamp[]) s2;
        Timestamp[] y = (Timestamp[]) dst;
        for (int i = 0; i < n; i++) {
          y[++pos] = cond[i] ? x1[i] : x2[i];
        }
        break;
      }
    }
    return dst;
  }

}
