package com.obmevan.scheduler.xml;

import com.obmevan.scheduler.util.AZResource;
import com.obmevan.scheduler.util.AZResourceException;
import com.obmevan.scheduler.util.AZUtility;
import com.obmevan.scheduler.util.AZUtilityException;

import java.util.MissingResourceException;

import org.w3c.dom.Node;

/**
 *  This class loads the mapping of the XML element types to process and
 *  to the corresponding Java class types that are responsible for loading
 *  and uploading the specific XML element types.
 */
public class XMLToJavaMapping {

  private static final String ERROR_001 =
      "XMLToJavaMapping object not created";
  private static final String ERROR_002 =
      "Null or zero length element name specified";
  private static final String ERROR_003_1 =
      "No element matching specified ";
  private static final String ERROR_003_2 =
      " found";
  private static final String ERROR_004 =
      "Null Node object passed";

  private static final String CLASS_IDENTIFIER = "XMLToJavaMapping";

  private AZResource prbProperties;
  private static XMLToJavaMapping xjmLoader = null;

  static {

    try {

      xjmLoader = new XMLToJavaMapping(CLASS_IDENTIFIER);

    } catch (NullPointerException npe) {

      throw npe;

    } catch (MissingResourceException mre) {

      throw mre;

    }

  }  /** End static block xjmLoader **/

  /**
   * Loads the XML to Java class mapping from the resource with the
   * specified name.
   */
  private XMLToJavaMapping(String bundleName)
      throws NullPointerException, MissingResourceException {

    prbProperties = new AZResource(bundleName);

  }

  /**
   * This method returns the XMLToJavaMapping instance. If the class of this
   * object has not been constructed, an <code>XMLException</code> exception
   * is thrown.
   */
  public static XMLToJavaMapping getInstance() throws XMLException {

    if (xjmLoader == null)
      throw new XMLException(ERROR_001);

    return xjmLoader;
  }

  /**
   * This function returns a Java class name for the specified XML element
   * name. For all the errors occurring for a non-existant Java class name,
   * an <code>XMLException</code> is thrown that contains in its message the
   * element name.
   */
  public String getClassForXMLElement(String elementName)
      throws XMLException {

    String javaClassName = null;

    if (xjmLoader == null)
      throw new XMLException(ERROR_001);
    if (elementName == null || elementName.length() <= 0)
      throw new XMLException(ERROR_002);

    try {

      // Load the javaClassName from the properties

      elementName = elementName.toUpperCase();
      javaClassName = prbProperties.getResource(elementName);
      return javaClassName;

    } catch (AZResourceException arne) {

      javaClassName = null;
      throw new XMLException(ERROR_003_1 + elementName + ERROR_003_2);

    } finally {

      javaClassName = null;

    }

  }

  /**
   * This method returns a Java class name for the element name corresponding
   * to the Node object passed to it. If the Node object is null, an
   * XMLException is thrown.
   */
  public String getClassForXMLElement(Node elementNode)
      throws XMLException {

    if (elementNode == null)
      throw new XMLException(ERROR_004);

    return getClassForXMLElement(elementNode.getNodeName());

  }

  /**
   * Creates a new instance of the object depending on the element type
   * passed to it, provided the process mapping for the type is provided.
   * If a match for the specified element type is obtained then an instance
   * of it is created and returned.
   */
  public XMLElement getInstanceForXMLElement(String elementName)
      throws XMLException {

    String javaClass = null;

    try {

      javaClass = this.getClassForXMLElement(elementName);
      return (XMLElement) AZUtility.newInstance(javaClass);

    } catch (AZUtilityException auue) {

      javaClass = null;
      throw new XMLException(ERROR_003_1 + elementName + ERROR_003_2);

    } catch (ClassCastException cce) {

      javaClass = null;
      throw new XMLException(ERROR_003_1 + elementName + ERROR_003_2);

    } catch (RuntimeException rte) {

      javaClass = null;
      throw new XMLException(ERROR_003_1 + elementName + ERROR_003_2);

    } finally {

      javaClass = null;

    }

  }

  /**
   * This method returns a XMLObject instance for the element name corresponding
   * to the Node object passed to it. If the Node object is null, an XMLException
   * is thrown.
   */
  public XMLElement getInstanceForXMLElement(Node elementNode)
      throws XMLException {

    if (elementNode == null)
      throw new XMLException(ERROR_004);

    return getInstanceForXMLElement(elementNode.getNodeName());

  }
 
  /** Prints the Properties to standard output. */
  public void print() {

    if (prbProperties != null)
      System.out.println(prbProperties.toString());
    else
      System.out.println("prbProperties is null");

  }

  /**
   * Returns the string representation of the loaded properties, or null
   * if none are loaded.
   */
  public String toString() {

    if (prbProperties != null)
      return prbProperties.toString();

    return null;

  }

}
