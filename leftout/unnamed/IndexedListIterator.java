/*
 * Iterates an IndexedList by position in both directions, reading elements with get and rejecting
 * add and set with UnsupportedOperationException. The cursor sits between elements: next reads at
 * the cursor and then advances it, while previous moves it back and then reads. So next followed
 * by previous returns the same element twice. At either end Preconditions.noSuchElement is called
 * and no element is read.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends IteratorBase
  implements ListIterator
{
  public final IndexedList list;
  public final int size;
  public int cursor;

  public IndexedListIterator(IndexedList list, int index)
  {
    super(0);
    int listSize;

    listSize = list.size();
    CommonUtils2.checkPositionIndex(index, listSize);
    // The size is captured once here, so hasNext keeps this bound even if the list later grows or
    // shrinks.
    this.size = listSize;
    this.cursor = index;
    this.list = list;
  }

  public final Object elementAt(int position)
  {
    return this.list.get(position);
  }

  public final void add(Object element)
  {
    throw new UnsupportedOperationException();
  }

  public final boolean hasNext()
  {
    if (this.cursor < this.size)
      return true;
    return false;
  }

  public final boolean hasPrevious()
  {
    if (this.cursor > 0)
      return true;
    return false;
  }

  public final Object next()
  {
    if (!hasNext())
    {
      Preconditions.noSuchElement();
      return null;
    }
    return elementAt(this.cursor++);
  }

  public final int nextIndex()
  {
    return this.cursor;
  }

  public final Object previous()
  {
    if (!hasPrevious())
    {
      Preconditions.noSuchElement();
      return null;
    }
    return elementAt(--this.cursor);
  }

  public final int previousIndex()
  {
    return this.cursor - 1;
  }

  public final void set(Object element)
  {
    throw new UnsupportedOperationException();
  }
}
