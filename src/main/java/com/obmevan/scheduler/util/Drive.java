package com.obmevan.scheduler.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

public class Drive {
  public static String [] list (String root, boolean subdirectory) throws FileNotFoundException
  {
    // NOFilter accepts every name.
    return list(root, IOFileFilter.NOFilter, subdirectory);
  }

  /**
   * Return an array of files in the root path specified
   * @param root Start point to recursively descend and find files
   * @param subdirectory
   * if true, recursively descend under the root to find files else
   * find file under the root only.
   * @return An array of paths found under root
   */
  public static String [] list(String root, IOFileFilter filter, boolean subdirectory) throws FileNotFoundException
  {
    String [] strSubTree=null;
    strSubTree = new String[0];

    if (root!=null && root.length()>0)
    {

      // Change 'C:' to 'C:\'
      if (root.endsWith(":")) {
        // Joins children with a single backslash below, because the root then already ends in one.
        root += '\\';
      }

      // All returned paths are in upper case.
      root = root.toUpperCase();

      Vector vsTree = new Vector();
      list(vsTree, root, filter, subdirectory);
      // An empty result returns a zero-length array, never null.
      if (vsTree!=null && vsTree.size()>0) {
        strSubTree = (String [])VectorArray.VectorToArray(vsTree);
      }
    }
    // end if (!root equal null or empty)
    return strSubTree;
  }
  // end list()

  /**
   * Return true if the path is a file
   * @param root Start point to recursively descend and find files
   * @return true if root is a file else false
   */
  public static boolean isFile (String root) throws FileNotFoundException
  {
    return IOHelper.isFile(root);
  }
  // end isFile()

  /**
   * Return true if the path is a directory
   * @param root Start point to recursively descend and find files
   * @return true if root is a directory else false
   */
  public static boolean isDirectory (String root) throws FileNotFoundException
  {
    return IOHelper.isDirectory(root);
  }
  // end isDirectory()

  /**
   * Delete a file or a directory pointed to by the pathname
   * @param path
   */
  public static boolean deleteFile (String path)
  {
    return IOHelper.deleteFile(path);
  }

  private static File getFileObject (String path)
  {
    return new File(path);
  }
  // end getFileObject()

  /**
   * Find allthe files under a root
   * @param vValue Final vector object containing the list of files
   * @param root Start point to recursively descend and find files
   * @param subdirectory
   * if true, recursively descend under the root to find files else
   * find file under the root only.
   */
  private static void list(Vector vValue, String root, IOFileFilter filter, boolean subdirectory)
  {
    File f = null;
    String [] strArray = new String[0];
    boolean bRootisDirectory = true;
    try {
      f = getFileObject(root);
      // Only a path for which isDirectory throws FileNotFoundException is added to the result. A
      // path reported as not a directory adds nothing.
      bRootisDirectory = isDirectory(root);
    } catch (FileNotFoundException e) {
      // path is taken as a file
      if (root != null) {
        vValue.addElement(root);
      }
      return;
    }
    if (bRootisDirectory) {
      if (filter != null) {
        strArray = f.list(filter);
      } else {
        strArray = f.list();
      }
      // File.list returns null when the directory cannot be read, and that is treated as empty.
      if (strArray == null) {
        return;
      }
      String sPath = null;
      boolean isDir = true;
      for (int i=0; i< strArray.length ; i++) {
        // Paths are joined with a backslash separator.
        if (root.endsWith("\\")) {
          sPath = root + strArray[i];
        } else {
          sPath = root + "\\" + strArray[i];
        }

        try {
          isDir = isDirectory(sPath);
        } catch (FileNotFoundException e) {
          // the entry is still descended into below
          isDir = false;
        }

        // Without subdirectory, directories are skipped outright. Every other entry recurses so
        // the call above decides whether to add it.
        if (isDir && !subdirectory) {
          continue;
        }

        // Call the method recursively
        list(vValue, sPath, filter, subdirectory);

      } // end for()
    }
  }
  // end list()

}
