package com.obmevan.scheduler.engine;

import com.obmevan.scheduler.util.MathExt;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Base class for schedule fields. Each value holds the number in its low 6 bits and flags above
 * them; a single EVERY value means the whole range and replaces the list.
 */
public abstract class Field implements Serializable
{
    /**
     * The "all" indicator.
     */
    public static final int EVERY = 1 << 6;

    /*
     * Week of month is encoded in bits 7-12
     */
    public static final int FIRST        = 1 << 7;
    public static final int SECOND       = 1 << 8;
    public static final int THIRD        = 1 << 9;
    public static final int FOURTH       = 1 << 10;
    public static final int FIFTH        = 1 << 11;
    public static final int LAST         = 1 << 12;

    /*
     * Indices for clock elements
     */
    static final int YEAR    = 1;
    /**
     * YEAR is 1, which is the value of Calendar.YEAR; the others take their Calendar constants
     * directly.
     */
    static final int MINUTE  = Calendar.MINUTE;
    static final int HOUR    = Calendar.HOUR_OF_DAY;
    static final int DOM     = Calendar.DAY_OF_MONTH;
    static final int MONTH   = Calendar.MONTH;
    static final int DOW     = Calendar.DAY_OF_WEEK;

    /**
     * MASK is 63: the low 6 bits that hold the number without its flags.
     */
    protected static final int MASK = (EVERY-1);
    
    /**
     * Is <code>EVERY</code> flag set?
     */
    protected boolean every;

    /**
     * List of values for this subschedule.
     */
    protected int[] values;
//-----------------------------------------------------

    public Field(int value)
        throws IllegalArgumentException
    {
        init(new int[] {value});
    }
//-----------------------------------------------------

    public Field(int begin, int end)
        throws IllegalArgumentException
    {
        // getMin and getMax are called while the subclass is still under construction, so they
        // must not depend on the subclass's own instance fields.
        if ((begin < getMin() || end > getMax() ||
            (begin > end)))
        {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // Example: begin 3 and end 6 give [3, 4, 5, 6].
        int[] list = new int[end - begin + 1];

        for (int i=begin; i <= end; i++)
        {
            list[i - begin] = i;
        }

        init(list);
    }
//-----------------------------------------------------

    public Field(int begin, int end, int increment)
        throws IllegalArgumentException
    {
        if ((begin < getMin() || end > getMax() ||
            (begin > end) || increment == 0))
        {
            throw new IllegalArgumentException("Invalid parameters");
        }

        // Example: begin 1, end 10 and increment 3 give (10-1)/3+1 = 4 slots: 1, 4, 7, 10.
        int[] list = new int[(end-begin)/increment + 1];

        for (int n=begin, i=0; n <= end; n += increment, i++)
        {
            list[i] = n;
        }

        init(list);
    }
//-----------------------------------------------------

    public Field(int[] list)
        throws IllegalArgumentException
    {
        init(list);
    }
//-----------------------------------------------------

    private void init(int[] list)
        throws IllegalArgumentException
    {
        if (list == null)
        {
            throw new IllegalArgumentException("Invalid field value");
        }

        for (int i = 0; i < list.length; i++)
        {
            // Any element with the EVERY bit discards the whole list. values then stays null,
            // getValues() returns null, and toString prints "*".
            if ((list[i] & EVERY) == EVERY)
            {
                every = true;
                list = null;
                break;
            }

            // Only the number bits are range-checked, so flags such as LAST pass unchanged.
            int v = (list[i] & MASK);
            if (v < getMin() || v > getMax())
            {
                throw new IllegalArgumentException("value = " + v);
            }
        }

        // The caller's array is stored and sorted as it is, without copying, so the caller's array
        // itself is reordered.
        values = list;
        if (values != null)
        {
            MathExt.sort(0, 0, values.length-1, values, 4);
        }
    }
//-----------------------------------------------------

    /**
     * Is the <code>EVERY</code> value set?
     *
     * @return true if the <code>EVERY</code> value is set; 
     *	       false otherwise
     */
    public boolean isEvery()
    {
        return every;
    }    
//-----------------------------------------------------

    /**
     * Returns the minimum positive int value for this
     * type of schedule field.
     */
    protected abstract int getMin();
//-----------------------------------------------------

    /**
     * Returns the maximum int value for this
     * type of schedule field.
     */
    protected abstract int getMax();
//-----------------------------------------------------

    /**
     * Returns the length of ordered list of subscheduled
     * values, going from min to max as 0 to length - 1.
     */
    public int getLimit()
    {
        if (isEvery())
        {
            // Under EVERY there is one position for each value from getMin() to getMax().
            return getMax() - getMin() + 1;
        }
        return values.length;
    }
//-----------------------------------------------------

    /**
     * Returns the positive value at position <code>pos</code>
     * in the ordered list of subscheduled values. (Note that
     * when every indicator is set, this method will simply
     * return <code>pos</code>.))
     *
     * @throws IllegalArgumentException for invalid position
     */
    public int getValAtPosn(int pos)
        throws IllegalArgumentException
    {
        // Positions run from 0 to getLimit() - 1.
        if (pos < 0 || pos >= getLimit())
        {
            throw new IllegalArgumentException("pos = " + pos);
        }

        if (isEvery())
        {
            return pos;
        }
        return values[pos];
    }
//-----------------------------------------------------

    /**
     * Returns the position <code>value</code> in the 
     * ordered list of subscheduled values. (Note that
     * when every indicator is set, this method will 
     * simply return <code>value</code>.))
     */    
    public int getPosition(int value)
    {
        if (isEvery())
        {
            return value;
        }

        for (int i = 0; i < values.length; i++)
        {
            // The comparison includes flag bits, so a flagged value is found only by its full
            // encoded value.
            if (values[i] == value)
            {
                return i;
            }
        }

        throw new IllegalArgumentException("value = " + value + "not found");
    }
//-----------------------------------------------------

    /*
     * Does calendar <code>next</code> contain subschedule
     * field?
     */
    public abstract boolean has (Calendar next);
//-----------------------------------------------------

    /**
     * Returns list of interesting field values.
     *
     * @return list of field values
     */
    public int[] getValues()
    {
        return values;
    }
//-----------------------------------------------------

    /**
     * Returns the value at the specified index position
     * in this field. 
     *
     * @return the integer value at the index position,
     *         or -1 if the index position is out of range
     */
    public int getValues(int i)
    {
        int value = -1;
        // Returns -1 under EVERY (values is null) and for any index outside the list.
        if (values == null || (i < 0 || i >= values.length))
        {
            value = -1;
        }
        else
        {
            value = values[i];
        }

        return value;
    }
//-----------------------------------------------------

    /**
     * Compares this object against the specified object. 
     * The result is <code>true</code> if and only if the 
     * argument is not <code>null</code> and is an instance
     * of the required schedule field class with the same 
     * internal representation as this object.
     *
     * @param obj the object to compare to
     *
     * @return true if this object is the same as the obj
     *         argument; false otherwise
     */	
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        
        if (obj == null || !(obj instanceof Field))
        {
            return false;
        }

        Field field = (Field) obj;

        if (every && field.every)
        {
            return true;
        }

        // values is null only under EVERY, so both lengths can be read in this branch.
        if (!every && !field.every)
        {
            if (values.length == field.values.length)
            {
                for (int i=0; i < values.length; i++)
                {
                    if (values[i] != field.values[i])
                    {
                        return false;
                    }
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        return every ? EVERY : java.util.Arrays.hashCode(values);
    }
//-----------------------------------------------------
	
    /**
     * Returns a string representation of this field.
     *
     * @return a string representation of the field
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("(");

        if (!isEvery())
        {
            for (int i = 0; i < values.length; i++)
            {
                b.append(values[i]);
                if (i != values.length - 1)
                {
                    b.append(", ");
                }
            }
        }
        else
        {
            b.append("*");
        }

        b.append(")");
        return b.toString();
    }
}
