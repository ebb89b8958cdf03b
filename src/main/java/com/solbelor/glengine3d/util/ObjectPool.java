/*
 * Keeps pooled objects in two lists. obtain moves the first free object to the in-use list,
 * release moves it back only if it was in use, and releaseAll returns every in-use object to the
 * free list.
 */
package com.solbelor.glengine3d.util;

import java.util.ArrayList;

public class ObjectPool<T>
{
	private ArrayList<T> free = new ArrayList<T>();
	private ArrayList<T> inUse = new ArrayList<T>();

	public void addFree(T obj)
	{
		free.add(obj);
	}

	public boolean isEmpty()
	{
		return free.size() == 0;
	}
	
	public T obtain()
	{
		// Never creates an object itself; callers add objects with addFree before obtaining them.
		if (free.size() == 0)
			return null;
		T object = free.remove(0);
		inUse.add(object);
		return object;
	}
	
	public boolean release(T object)
	{
		if (inUse.remove(object))
		{
			free.add(object);
			return true;
		}
		return false;
	}

	public ArrayList<T> getInUse()
	{
		return inUse;
	}

	public void releaseAll()
	{
		while (inUse.size() != 0)
		{
			free.add(inUse.remove(0));
		}
	}
}
