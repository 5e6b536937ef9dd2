package com.obmevan.scheduler.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of the AZVector in which this Enumeration is created
 */
final class AZVectorEnumerator implements Enumeration {
  /**
   * The Vector in which this enumeration was created
   */
  AZVector vector;

  /**
   * The current index of this enumeration.
   */
  int index;

  /**
   * Reads the vector's fields live rather than taking a snapshot, so changes made during
   * enumeration are seen.
   */
  public AZVectorEnumerator(AZVector v) {
    vector = v;
    index = 0;
  }

  public boolean hasMoreElements() {
    if (index < vector.lastIndex) {
      return true;
    }

    return false;
  }

  public Object nextElement() {
    if (index < vector.lastIndex) {
      return vector.array[index++];
    }

    throw new NoSuchElementException("AZVectorEnumerator");
  }
}
