package com.obmevan.scheduler.xml;

import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.TXDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class implements the methods for Document validation and loading from
 * an XML file or URL into a Document object model.
 */
public class XMLLoader {

  /**
   * This function parses an XML file or URL and returns a Document object
   * model. Depending on the type of object passed to it, this function
   * will create a Document for the local or URL file that is specified
   * by the fileName or URL passed. On completing of
   * this successfully, it returns a non-null Document. In case failure
   * occurs at any point in the loading or Document creation, an Exception
   * will be thrown.
   */
  public Document loadDocument(Object theObject)
      throws XMLException, FileNotFoundException {

    InputStream fs = null;
    Parser parser = null;
    Document document = null;
    URL url = null;
    String fileName = null;

    // Validate the object passed: a file name or a URL.
    if (theObject == null)
      throw new XMLException("Null object passed");
    if (theObject instanceof String) {
      fileName = (String) theObject;
      if (fileName == null || fileName.length() <= 0)
        throw new XMLException("Null or zero-length fileName passed");
    } else if (theObject instanceof URL)
      url = (URL) theObject;
    else
      throw new XMLException("Unknown object type passed");

    try {

      // Construct a Document from the following input
      if (url != null)
        fileName = url.getFile();
      parser = new Parser(fileName);
      if (url != null) 
        fs = url.openStream();
      else
        fs = new FileInputStream(new File(fileName));
      if (fs == null)
        throw new XMLException("Failed to construct FileInputStream for " + fileName);

      document = parser.readStream(fs);

    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
      throw new XMLException(fnfe.getMessage());
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw new XMLException(ioe.getMessage());
    } catch (RuntimeException rte) {
      rte.printStackTrace();
      throw new XMLException(rte.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      throw new XMLException(e.getMessage());
    } finally {
      try {
        if (fs != null)
          fs.close();
      } catch (IOException ioe) {
      }
      fs = null;
    }

    return document;
  }

  /**
   * This function is intended to validate a node in a Document; it
   * currently returns null.
   */
  public Node validate(Node node) throws XMLException {
    
    return null;

  }

}
