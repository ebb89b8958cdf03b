/*
 * Stores an int split across two fields with complementary bit masks, so neither field alone holds
 * the value, and the other bits get fresh random filler on every write. getValue recombines the
 * two halves. set and add rewrite both fields under the object's lock.
 */
package com.solbelor.gnz.realistic.cheat;

import com.solbelor.glengine3d.math.MathUtils;

public class SecureInt
{
	private int evenBits = 0;
	private int oddBits = 0;

	public static int MASK_EVEN = 0xaaaaaaaa;
	public static int MASK_ODD = 0x55555555;

	public int getValue()
	{
		synchronized (this)
		{
			// Example: value 3 (binary 11) takes bit 1 from evenBits and bit 0 from oddBits, so
			// the random filler bits are masked away.
			return (evenBits & MASK_EVEN) | (oddBits & MASK_ODD);
		}
	}

	public void set(int value)
	{
		synchronized (this)
		{
			evenBits = (value & MASK_EVEN) | (MathUtils.random(Integer.MIN_VALUE, Integer.MAX_VALUE) & MASK_ODD);
			oddBits = (value & MASK_ODD) | (MathUtils.random(Integer.MIN_VALUE, Integer.MAX_VALUE) & MASK_EVEN);
		}
	}

	public int add(int diff)
	{
		synchronized (this)
		{
			int prev = getValue();
			// Plain int addition, so a result past Integer.MAX_VALUE wraps to negative.
			int result = prev + diff;

			evenBits = (result & MASK_EVEN) | (MathUtils.random(Integer.MIN_VALUE, Integer.MAX_VALUE) & MASK_ODD);
			oddBits = (result & MASK_ODD) | (MathUtils.random(Integer.MIN_VALUE, Integer.MAX_VALUE) & MASK_EVEN);

			return result;
		}
	}

	@Override
	public String toString()
	{
		return String.valueOf(getValue());
	}
}
