package com.obmevan.scheduler.xml;

import com.obmevan.scheduler.util.AZUtility;
import com.obmevan.scheduler.util.AZUtilityException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class provides methods for initializing a reader for parsing XML 
 * InfoPackets. This can be initialized with the default XMLLoader or with
 * a specified loader class. This class is created
 * such that only one instance is created and reused for the JVM instance.
 */
public class XMLReader {

  private XMLLoader loader;
  private String className;

  private static XMLReader reader = null;

  /**
   * Initializes the XML Reader with the default <code>XMLLoader</code>.
   */
  private XMLReader() {

    loader = new XMLLoader();

  }

/**
 * Initializes the XML Reader with the specified class which loads an XML
 * document.
 */
  private XMLReader(String theClassName) throws XMLException {

    try {

      loader = (XMLLoader) AZUtility.newInstance(theClassName);
      this.className = theClassName;
 
    } catch (AZUtilityException azue) {

      loader = null;
      className = null;
      throw new XMLException(azue.getMessage());

    } catch (ClassCastException cce) {

      loader = null;
      className = null;
      throw new XMLException(cce.getMessage());

    } catch (RuntimeException rte) {

      loader = null;
      className = null;
      throw new XMLException(rte.getMessage());

    }

  }

  /**
   * If the <code>XMLReader</code> object has already been created for the
   * JVM instance, the existing object is returned. Otherwise, a new instance
   * with the default <code>XMLLoader</code> is created and returned. If any
   * errors occur during the creation, an <code>XMLException</code> is thrown.
   */
  public static XMLReader getInstance() throws XMLException {

    if (reader == null)
      reader = new XMLReader();

    return reader;
  }

  /**
   * If the <code>XMLReader</code> object has already been created with the
   * specified XML Document loader in the JVM instance, the existing object is
   * returned. Otherwise, a new instance with the specified loader is created
   * and returned. If any errors occur during the creation, an
   * <code>XMLException</code> is thrown.
   */
  public static XMLReader getInstance(String theClassName)
      throws XMLException {

    String currClass = null;

    if (reader == null)
      reader = new XMLReader(theClassName);

    else {

      currClass = reader.getClassName();
      if (currClass == null || currClass.length() <= 0
              || !currClass.equals(theClassName))
        reader = new XMLReader(theClassName);

    }

    return reader;

  }

  /**
   * This function creates a new instance of a <code>XMLElement</code>
   * matching the root element of the XML Document and calls its
   * <code>readElement</code> function with the root element for the
   * specified document as the input. Once this operation is complete,
   * control is returned to the calling program with the corresponding
   * Java object. If any errors occur during the parsing, an
   * <code>XMLException</code> is thrown.
   */
  public Object readDocument(Object theObject) throws XMLException {

    XMLElement xmlObject = null;
    Document document = null;
    Node rootNode = null;

    try {

      document = loader.loadDocument(theObject);
      if (document == null)
        throw new XMLException("Null Document returned");

      rootNode = document.getDocumentElement();
      if (rootNode == null)
        throw new XMLException("Null DocumentElement returned");

      xmlObject = XMLUtility.getInstanceForXMLElement(rootNode);
      if (xmlObject == null)
        throw new XMLException("Null XMLElement returned for: "
                             + rootNode.getNodeName());

      return xmlObject.readElement(rootNode, loader);

    } catch (RuntimeException rte) {

      rte.printStackTrace();
      throw new XMLException(rte.getMessage());

    } catch (Exception e) {

      e.printStackTrace();
      throw new XMLException(e.getMessage());

    } finally { ;

      xmlObject = null;
      document = null;
      rootNode = null;

    }

  }

  /**
   * This returns the fully qualified name of the class which creates the
   * document used by this class.
   */
  String getClassName() {

    return this.className;

  }

}
