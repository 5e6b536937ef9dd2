/*
 * Hands out names of the form type + counter + ".ser" from a counter kept as a serialized Integer
 * in filename.scr in the working directory. Each call creates the file if it is missing, reads the
 * counter, increments it and writes it back, all under the class lock.
 */
package com.obmevan.scheduler.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *Class used to generate unique filenames from a counter stored on disk
 */
public class FilenameGenerator {
    
  private static final String EXT = ".ser";    
  private static final String FILE_NAME = "filename.scr";
  private static int iPresentIndex = 0;
  private static ObjectOutputStream out;
  private static ObjectInputStream in;
  
  public static synchronized String getUniqueFileName(String sType) {
    String sTemp = new String();
    try {
      initFile();
      in = new ObjectInputStream(new FileInputStream(FILE_NAME));
      // For example, a stored 4 with type "job" gives "job5.ser" and stores 5.
      iPresentIndex = ((Integer)in.readObject()).intValue();
      in.close();
      iPresentIndex++;
      sTemp = sType + String.valueOf(iPresentIndex) + EXT;
      serializeFilename(iPresentIndex);  
    } catch(Exception oEx) {
      System.out.println("Exception occured while getting new filename");
      oEx.printStackTrace();
      try { if (in != null) in.close(); } catch (IOException cEx) { }
      // On failure, the in-memory value is incremented and used, and nothing is written to disk.
      sTemp = sType + String.valueOf(++iPresentIndex) + EXT; 
    }
    return (sTemp);    
  }
  
  private static void initFile() throws IOException {
    File oFile = new File(FILE_NAME);
    // A missing file is created holding the in-memory counter, which is 0 unless earlier calls
    // changed it.
    if(!oFile.exists())
      serializeFilename(iPresentIndex);
  } 
  
  private static void serializeFilename(int iIndex) throws IOException {
    try {
      out = new ObjectOutputStream(new FileOutputStream(FILE_NAME));
      out.writeObject(new Integer(iIndex));            
      out.close();
    } catch (Exception oEx) {
      System.out.println("Exception occured while serializing filename");
      oEx.printStackTrace();
      if (out != null) out.close();
      // Rethrowing as IOException sends getUniqueFileName to its fallback branch.
      throw new IOException(oEx.getMessage());
    }
  }
}
