package com.obmevan.scheduler.util;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Here is a revised version of Vector which does not have synchronization.
 */
public class AZVector implements Cloneable, Serializable {
  /**
   * the array  which contains the elements
   */
  protected Object[] array;
  /**
   * the number of elements each time we expand the vector
   */
  protected int delta;
  /**
   * the capacity of the Vector
   */
  protected int capacity;
  /**
   * the index of the last element + 1 (the size of the vector)
   */
  protected int lastIndex;

  /**
   * Empty constructor.
   * Creates an empty vector with capacity = 10 and delta (increment
   * step of the capacity) = 5.
   */
  public AZVector() {
    init(10, 5);
  }

  /**
   * Constructor with capacity argument.
   * Creates an empty vector with capacity = capacity and delta (increment
   * step of the capacity) = capacity/2.
   * @param capacity the initial capacity of the Vector
   */
  public AZVector(int capacity) {
    // A capacity below 1 is raised to 1, and delta is half the capacity but at least 1. For
    // example, a capacity of 3 gives delta 1 and an array of 4.
    if (capacity < 1)
      capacity = 1;
    int delta = capacity / 2;
    if (delta == 0)
      delta = 1;
    init(capacity, delta);
  }

  /**
   * Constructor with capacity and delta increment argument.
   * Creates an empty vector with capacity = capacity and delta (increment
   * step of the capacity) = delta.
   * @param capacity the initial capacity of the Vector
   * @param delta the increment step of the Vector
   */
  public AZVector(int capacity, int delta) {
    // Delta is clamped in init. Capacity is used as given, plus the one spare slot.
    init(capacity, delta);
  }

  /**
   * Constructor helper function which does the initialization
   * @param capacity the initial capacity of the Vector
   * @param delta the increment step of the Vector
   */
  protected void init(int capacity, int delta) {
    // One extra slot is always allocated, and insertElementAt grows the array while that slot is
    // still empty, so the array never fills completely. For example, AZVector() makes an array of
    // 11 with delta 5.
    capacity++;
    array = new Object[capacity];
    this.capacity = capacity;

    // A delta below 1 would make expand add no room, so it is raised to 1.
    if (delta < 1)
      delta = 1;
    this.delta = delta;

    lastIndex = 0; // index of the past last element + 1
  }

  /**
   * Returns the element at index.
   * @return object which is the element at index
   * @throw ArrayIndexOutOfBoundsException if index not in legal range
   */
  public Object elementAt(int index) throws ArrayIndexOutOfBoundsException {
    // Only the upper bound is checked here. A negative index fails on the array access itself,
    // with the same exception type.
    if (index >= lastIndex) {
      throw new ArrayIndexOutOfBoundsException
                               (String.valueOf(index) + ">=" + String.valueOf (lastIndex));
    }
    return array[index];
  }

  /**
   * Set element at index.
   * @param index position of element
   * @param element element to insert
   * @throw ArrayIndexOutOfBoundsException if index not in legal range
   */
  public void setElementAt(int index, Object element) throws ArrayIndexOutOfBoundsException {
    // This only replaces an existing element and never grows the vector.
    if (index >= lastIndex) {
      throw new ArrayIndexOutOfBoundsException
                               (String.valueOf(index) + ">=" + String.valueOf (lastIndex));
    }
    array[index] = null;
    array[index] = element;
  }

  /**
   * Add an element at the end of the vector.
   * @param element object to insert
   */
  public void addElement(Object element) {
    insertElementAt(element, lastIndex);
  }

  /**
   * Insert an element at the specific index position.
   * @param element object to insert
   * @param index position of element
   * @throw ArrayIndexOutOfBoundsException if index not in legal range
   */
  public void insertElementAt(Object element, int index)
         throws ArrayIndexOutOfBoundsException {
    // An index equal to lastIndex is allowed and appends.
    if (index > lastIndex) {
      throw new ArrayIndexOutOfBoundsException
                               (String.valueOf(index) + ">" + lastIndex);
    }

    // Grows once the insert would use the last free slot. This keeps lastIndex < capacity after
    // the insert. For example, AZVector(2) has capacity 3, and the third add grows it to 4.
    if (lastIndex + 1 == capacity) {
      expand();
    }

    // Shifts the tail right by one. System.arraycopy handles the overlapping source and
    // destination.
    if (index != lastIndex) {
      System.arraycopy(array, index, array, index + 1,
                       lastIndex - index);
    }

    array[index] = element;
    lastIndex ++;
  }

  /**
   * Remove element which is at index.
   * @param index position of element
   * @throw ArrayIndexOutOfBoundsException if index not valid
   */
  public void removeElementAt(int index) throws ArrayIndexOutOfBoundsException {
    if (index >= lastIndex) {
      throw new ArrayIndexOutOfBoundsException
                               (String.valueOf(index) + ">=" + String.valueOf (lastIndex));
    }
    array[index] = null;
    shrink(index);
  }

  /**
   * Remove this object if it is in the Vector.
   * @param obj object to remove
   * @return true if removed, false if not found
   */
  public boolean removeElement(Object obj) {
    // Only the first equal element is removed. A null argument is never found.
    int index = indexOf(obj);
    if (index == -1) {
      return false;
    }

    removeElementAt(index);
    return true;
  }

  /**
   * Remove all elements of the Vector. Does not shrink capacity though.
   */
  public void removeAllElements() {
    // Old references stay in the array until they are overwritten.
    lastIndex = 0;
  }

  /**
   * Get current capacity of the Vector.
   * @return current capacity
   */
  public int capacity() {
    return capacity;
  }

  /**
   * Get current size of the Vector.
   * @return current size
   */
  public int size() {
    return lastIndex;
  }

  /**
   * Return true if Vector empty.
   * @return true if empty
   */
  public boolean isEmpty() {
    if (lastIndex == 0) {
      return true;
    }

    return false;
  }

  /**
   * Return an Enumeration of this vector
   * @return an Enumeration interface to access elements of this vector
   */
  public Enumeration elements() {
    return new AZVectorEnumerator(this);
  }

  /**
   * Returns true if this vector contains the specified element.
   */
  public boolean contains(Object elem) {
    // Null is never reported as contained, even if a null element was stored.
    if (elem == null)
      return false;
    for (int i = 0; i < size(); i++)
      if (elem.equals(array[i]))
        return true;
    return false;
  }

  /**
   * Search for the first occurence of the given argument,
   * testing for equality using the equals() method.
   */
  public int indexOf(Object elem) {
    return indexOf(elem, 0);
  }

  /**
   * Returns the index of the first occurrence of the specified
   * element in this vector, searching forwards from
   * index, or returns -1 if the element is not found.
   */
  public int indexOf(Object elem, int index) {
    // A negative start index returns -1 instead of throwing.
    if (elem == null || index < 0)
      return -1;
    for (int i = index; i < size(); i++) {
      if (elem.equals(array[i]))
        return i;
    }
    return -1;
  }


  /**
   * Copy the elements of the Vector into the Object Array specified.
   * @exception IndexOutOfBoundsException thrown by System
   * @exception ArrayStoreException thrown by System
   */
  public void copyInto(Object[] objs)
          throws ArrayIndexOutOfBoundsException, ArrayStoreException {
    // objs needs at least size() slots. Only the elements in use are copied.
    System.arraycopy(array, 0, objs, 0, lastIndex);
  }

  /**
   * If the Vector's capacity is not filled, then shrink the
   * <code> array </code> to the current size of the Vector.
   */
  public void trimToSize() {
    // Keeps one spare slot so the rule that insertElementAt expands at lastIndex + 1 == capacity
    // still holds. For example, size 4 gives an array of 5.
    Object[] obj = new Object[lastIndex + 1];
    System.arraycopy(array, 0, obj, 0, lastIndex);

    array = null;
    array = obj;

    capacity = lastIndex + 1;
  }


  public Object clone()  {
    AZVector v = null;

    try {
      // super.clone shares the array, so a new one is made. The element objects themselves are
      // shared between both vectors.
      v = (AZVector)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }

    v.delta = delta;
    v.capacity = capacity;
    v.lastIndex = lastIndex;
    v.array = new Object[capacity];
    System.arraycopy(array, 0, v.array, 0, capacity);

    return v;
  }

  /**
   * Expands the Vector by delta
   */
  protected void expand() {
    Object[] old = array;

    // Grows by a fixed delta, not by doubling, and copies only the elements in use.
    capacity += delta;
    array = new Object[capacity];

    System.arraycopy(old, 0, array, 0, lastIndex);
  }

  /**
   * Removes the slot at index, reallocating a smaller array when
   * too many slots are spare
   */
  protected void shrink(int index) {
    // shrink array if we have too many extra slots (delta*2)
    int spare = capacity - lastIndex;

    // Spare is measured before lastIndex is decremented. The new capacity equals the old
    // lastIndex, so one spare slot remains afterwards. For example, capacity 11, delta 2 and
    // lastIndex 5 give spare 6 > 4, and the array drops to 5.
    if (spare > 2 * delta) {
      Object[] old = array;
      capacity -= spare;
      array = new Object[capacity];

      if (index > 0)
        System.arraycopy(old, 0, array, 0, index);

      if (lastIndex - index > 1)
        System.arraycopy(old, index + 1, array, index,
                         lastIndex - index);
    }
    else {
      // Closes the gap by shifting the tail left by one.
      System.arraycopy(array, index + 1, array, index,
                       lastIndex - index - 1);
    }

    lastIndex --;
  }


  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Size: ").append(size());
    buf.append(" {");
    // Prints every slot up to capacity: element text, X for a null element, and * for an unused
    // slot. For example, AZVector(2) after two adds prints "Size: 2 {1,2,* }".
    for (int i = 0; i < capacity; ++i) {
      if (i < lastIndex) {
        if (array[i] == null)
          buf.append("X");
        else
          buf.append(array[i].toString());
      }
      else {
        buf.append("*");
      }
      buf.append(",");
    }
    // Replaces the trailing comma with a space.
    buf.setCharAt(buf.length() - 1, ' ');
    buf.append("}");
    return buf.toString();
  }

  /**
   * Demonstration that starts small, so inserts trigger expand and removals run through shrink.
   */
  public static void main(String[] args) {
    AZVector v = new AZVector(2);
    v.addElement(new Integer(1));
    v.addElement(new Integer(2));
    v.addElement(new Integer(3));
    v.addElement(new Integer(5));
    System.out.println(v);
    v.insertElementAt(new Integer(4), 3);
    v.insertElementAt(new Integer(0), 0);
    System.out.println(v);
    v.removeElementAt(0);
    v.removeElementAt(0);
    System.out.println(v);
    v.insertElementAt(new Integer(1), 0);
    v.insertElementAt(new Integer(0), 0);
    v.addElement(new Integer(6));
    v.addElement(new Integer(7));
    System.out.println(v);
  }

}
