/*
 * Holds an integer as a mixed-radix number whose digit positions, counted from the least
 * significant, each have their own base. The first maxLength positions use the bases stored in
 * limits, and every higher position uses defaultLimit. setNumber packs digits into num, add and
 * increment change it, and getDigits unpacks it with the same bases, which display then prints
 * most significant first.
 */
package com.obmevan.scheduler.engine;

import com.obmevan.scheduler.util.AZVector;

import java.io.Serializable;

public class GeneralNumber implements Serializable
{
    public static final int INFINITY      = 0x7fffffff;
    public static final int DEFAULT_LIMIT = 10;
    public static final int DEFAULT_MAXLENGTH = 0;

    public static final int MINUTE_DIGIT  = 0;
    public static final int HOUR_DIGIT    = 1;
    public static final int DOM_DIGIT     = 2;
    public static final int MONTH_DIGIT   = 3;
    public static final int YEAR_DIGIT    = 4;

    public static final int NUM_DIGITS    = 5;

    /**
     * Base for positions at or beyond maxLength; each limits entry is the base of the matching
     * lower position.
     */
    private int defaultLimit;
    private int maxLength;
    private int[] limits;
    private int num;
//-----------------------------------------------------

    public GeneralNumber()
    {
        // With no per-position bases every digit uses base 10, so the number behaves as an
        // ordinary decimal.
        this(DEFAULT_MAXLENGTH, DEFAULT_LIMIT);
    }
//-----------------------------------------------------

    public GeneralNumber(int maxLength, int dfltLimit)
    {
        this.defaultLimit = dfltLimit;
        this.maxLength = maxLength;

        if (maxLength < 0)
        {
            maxLength = 0;
        }

        limits = new int[maxLength];
        for (int i=0; i < maxLength; i++)
        {
            limits[i] = dfltLimit;
        }

        num = 0;
    }
//-----------------------------------------------------

    public void addLimit(int digit, int limit)
        throws IllegalArgumentException
    {
        if (digit < 0)
        {
            throw new IllegalArgumentException();
        }

        // Positions at or beyond maxLength always use defaultLimit, so they cannot be given a base
        // here.
        if (digit < maxLength)
        {
            limits[digit] = limit;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }
//-----------------------------------------------------

    public void setNumber(int value)
    {
        num = value;
    }
//-----------------------------------------------------

    public void setNumber(int[] digits)
    {
        // Each digit is multiplied by the product of the bases below it; with limits {60, 24} and
        // default 10, digits {5, 2, 1} give 5 + 2*60 + 1*1440 = 1565. Digits are not checked
        // against their bases, so an oversized digit carries into higher positions.
        int len = digits.length;
        int base = 1;
        int val = 0;

        if (len < maxLength)
        {
            for (int i=0; i < len; i++)
            {
                val += base * digits[i];
                base *= limits[i];
            }
        }
        else
        {
            for (int i=0; i < maxLength; i++)
            {
                val += base * digits[i];
                base *= limits[i];
            }

            for (int i=maxLength; i < len; i++)
            {
                val += base * digits[i];
                base *= defaultLimit;
            }
        }

        num = val;
    }
//-----------------------------------------------------

    public void increment()
    {
        num++;
    }
//-----------------------------------------------------

    public void add (int digit, int incr)
    {
        // The increment is scaled by the product of the bases below the target position, so with
        // limits {60, 24} add(1, 3) adds 180.
        int base = 1;

        if (digit < maxLength)
        {
            for (int i=0; i < digit; i++)
            {
                base *= limits[i];
            }
        }
        else
        {
            for (int i=0; i < maxLength; i++)
            {
                base *= limits[i];
            }

            for (int i=maxLength; i < digit; i++)
            {
                base *= defaultLimit;
            }
        }

        num += (incr*base);
    }
//-----------------------------------------------------

    public int[] getDigits()
    {
        // Repeated division by each base yields the digits least significant first; 1565 with
        // limits {60, 24} gives {5, 2, 1}, and zero gives an empty array.
        int n = num;
        int i = 0;
        int denom = 0;

        AZVector v = new AZVector();

        while (n > 0 && i < maxLength)
        {
            denom = n % limits[i];
            n /= limits[i];
            v.addElement(new Integer(denom));
            i++;
        }

        while (n > 0)
        {
            denom = n % defaultLimit;
            n /= defaultLimit;
            v.addElement(new Integer(denom));
            i++;
        }

        int[] digits = new int[i];
        for (i=0; i < digits.length; i++)
        {
            digits[i] = ((Integer) (v.elementAt(i))).intValue();
        }

        return digits;
    }
//-----------------------------------------------------

    public String display()
    {
        int[] digits = getDigits();
        int i = 0;
        StringBuffer b = new StringBuffer();
        for (i = digits.length-1; i >= 0; i--)
        {
            b.append(digits[i]+" ");
        }

        return b.toString();
    }
//-----------------------------------------------------

    public static void main(String[] args)
    {
        // Starts at 12, adds 1 to the lowest digit, then prints 14 to 18 in decimal as
        // space-separated digits such as "1 4 ".
        GeneralNumber gn = new GeneralNumber();

        gn.setNumber(12);

        gn.add(MINUTE_DIGIT, 1);
        for (int i=0; i < NUM_DIGITS; i++)
        {
        gn.increment();
        System.out.println(gn.display());
        }
    }
}
