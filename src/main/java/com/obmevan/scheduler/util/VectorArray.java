package com.obmevan.scheduler.util;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Conversions between Vector, arrays and Enumeration. Null or empty input mostly yields null
 * rather than an empty container.
 */
public class VectorArray
{
    /**
    * This method converts a Vector into an Object Array. If all the
    * elements in the Vector happen to be of the same type, then the
    * resulting Array will be of the type of those elements in the
    * Vector, else the resulting Array will be Object[]
    *@param  aVector              The Vector that is to be converted
    *@return                The array version of the Vector passed in,
    *                       else null if the Vector is null or is empty
    */
   public static Object[] VectorToArray(Vector aVector)
   {
      Object[] lArray = null;
      boolean lEmptyVector = (aVector == null ||
                              aVector.size() == 0) ? true : false;
      if (!lEmptyVector)
      {
         // A null element throws NullPointerException, here or in the loop below.
         Class lElementType = aVector.elementAt(0).getClass();
         boolean lHomogeneousArray = true;
         Enumeration lEnum = aVector.elements();
         // Classes must match exactly, so Integer mixed with Long gives Object[]. The scan stops
         // at the first mismatch.
         while(lEnum.hasMoreElements() && lHomogeneousArray)
            lHomogeneousArray = lElementType != lEnum.nextElement(). getClass()
                               ? false : true;

         if (lHomogeneousArray)
            lArray = (Object[]) Array.newInstance(lElementType,aVector.size());
         else
            lArray = new Object[aVector.size()];

         for (int ii=0, jj=aVector.size();ii<jj;ii++)
            lArray[ii] = aVector.elementAt(ii);
      }
      return lArray;
   }

   /**
    * This method converts a Array into an Vector
    *@param  aArray               The Array to be converted
    *@return                The vector equivalent of the array.
    */

   public static Vector ArrayToVector (Object[] aArray)
   {
      Vector lVector = null;
      // An empty array gives null, not an empty Vector.
      if (aArray != null && aArray.length > 0)
      {
         lVector = new Vector();
         for (int ii=0; ii<aArray.length; ii++)
            lVector.addElement(aArray[ii]);
      }
      return lVector;
   }

   public static Object [] EnumToArray (Enumeration aEnum)
   {
      // Drains aEnum. A null or exhausted Enumeration gives null.
      return (Object[]) VectorToArray (convertEnumToVector(aEnum));
   }

   public static Enumeration ArrayToEnum (Object [] aArray)
   {
      Enumeration lEnum = null;
      Vector lVector = ArrayToVector(aArray);
      if (lVector != null)
         lEnum = lVector.elements();
      return lEnum;
   }

   /**
    * This method would create a semicolon seperated string
    * from an array of strings
    * @param  aStringArray              The array to be converted to its equivalent String
    * @return                The equivalentString of the passed in String array.
    */

   public static String convertArrayToString(String [] aStringArray)
   {
      // e.g. {"a","b","c"} gives "a;b;c", with no trailing separator. A null array gives "", and
      // null elements appear as "null".
      String lString = new String();
      if(aStringArray!=null)
      {
         for (int i=0; i<aStringArray.length; i++)
         {
            lString += aStringArray[i];
            if (i<aStringArray.length-1)
               lString += ";";
         }
      }
      return lString;
   }

   //the method returns the elements of the first Enumeration followed by
   // those of the second, or null unless both have elements
   public static Enumeration convert2Enums1(Enumeration aEnum1, Enumeration aEnum2)
   {
      Enumeration lEnum = null;
      Vector lVector1 = null;
      Vector lVector2 = null;

      // Both Enumerations are drained. The result is null if either is null or empty, even when
      // the other has elements.
      if (aEnum1 !=null && aEnum1.hasMoreElements())
         lVector1 = convertEnumToVector(aEnum1);

      if (aEnum2 != null  && aEnum2.hasMoreElements())
         lVector2 = convertEnumToVector (aEnum2);

      if ((lVector1 != null) && (lVector2 != null))
      {
         for (int i=0; i<lVector2.size (); i++)
            lVector1.addElement (lVector2.elementAt(i));
         lEnum = lVector1.elements() ;
      }
      return lEnum;
   }

   protected static Vector convertEnumToVector(Enumeration aEnum)
   {
      Vector lVector = null;
      // Drains aEnum completely, so the caller cannot read it again.
      if(aEnum !=null && aEnum.hasMoreElements())
      {
         lVector = new Vector();
         while (aEnum.hasMoreElements())
         {
            lVector.addElement(aEnum.nextElement());
         }
      }
      return lVector;
   }
}
