/*
 * Wraps a list and hands out a copy of it through getSnapshot, so callers can iterate while the
 * live list is edited. Every mutator sets the dirty flag, which makes the next getSnapshot call
 * rebuild the copy once.
 */
package com.solbelor.glengine3d.util;

import java.util.ArrayList;

public class TrackedList<T>
{
	private ArrayList<T> items = new ArrayList<T>();
	private ArrayList<T> snapshot = new ArrayList<T>();
	private boolean dirty = true;

	public void add(T t)
	{
		items.add(t);
		dirty = true;
	}

	public void insert(int index, T t)
	{
		items.add(index, t);
		dirty = true;
	}

	public void remove(T t)
	{
		items.remove(t);
		dirty = true;
	}

	public void clear()
	{
		items.clear();
		dirty = true;
	}

	public T removeAt(int index)
	{
		dirty = true;
		// An index past the end returns null instead of throwing, and the flag is set even then.
		return index > items.size() - 1 ? null : items.remove(index);
	}

	public int indexOf(T t)
	{
		return items.indexOf(t);
	}

	public T get(int index)
	{
		return items.get(index);
	}

	public int size()
	{
		return items.size();
	}

	public ArrayList<T> getSnapshot()
	{
		if (dirty)
		{
			snapshot.clear();
			int size = items.size();
			for (int i = 0; i < size; i++)
				snapshot.add(items.get(i));
			dirty = false;
		}

		return snapshot;
	}
}
