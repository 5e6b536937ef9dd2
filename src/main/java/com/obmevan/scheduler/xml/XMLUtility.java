package com.obmevan.scheduler.xml;

import com.obmevan.scheduler.util.AZUtility;
import com.obmevan.scheduler.util.VectorArray;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This class implements various methods that are helpful in writing class
 *  representation of the XML Elements.
 */
public class XMLUtility {

  private static final MessageFormat attributeFormat =
      new MessageFormat("Attribute name: {0} value: {1}");

  private static final MessageFormat elementFormat = new
      MessageFormat("Element name: {0} type: {1} hasChildren: {2}");

  private static final String ERROR_001 = "Null Attr object passed";
  private static final String ERROR_002 = "Null Node object passed";

  /**
   * This returns a array of Strings with the first element containing the
   * name and the second one containing the value of the attribute passed to
   * it. If the <code>Attr</code> object is null,
   * an <code>XMLException</code> is thrown.
   */
  public static String[] getAttributeInfo(Attr attribute)
      throws XMLException {

    String[] attributeInfo = null;

    if (attribute == null)
      throw new XMLException (ERROR_001);

    attributeInfo = new String[2];
    attributeInfo[0] = XMLUtility.getName(attribute);
    attributeInfo[1] = XMLUtility.getValue(attribute);

    return attributeInfo;

  }

  /**
   * This function returns the name of the given node. If the node is null,
   * an <code>XMLException</code> is thrown.
   */
  public static String getName(Node nameNode) throws XMLException {

    if (nameNode == null)
      throw new XMLException(ERROR_001);

    return nameNode.getNodeName();

  }

  /**
   * This function returns the value of the given node and trims the return
   * value. If the value is Null, an empty string is returned. If the node
   * is null, an <code>XMLException</code> is thrown.
   */ 
  public static String getValue(Node valueNode) throws XMLException {

    String nodeValue = null;

    if (valueNode == null)
      throw new XMLException(ERROR_001);

    nodeValue = valueNode.getNodeValue();
    if (nodeValue != null)
      return nodeValue.trim();

    return "";

  }

  /** This method returns the attributes of the Node object which are
   * extracted from the Node's Attributes collection. If the collection
   * happens to return a null, then it returns a null reference. If any
   * errors occur, an <code>XMLException</code> is thrown.
   */
  public static Attr[] getAttributes(Node nodeObject) throws XMLException {

    NamedNodeMap attributeCollection = null;
    Attr[] attributeArray = null;
    int len = 0;

    if (nodeObject == null)
      throw new XMLException(ERROR_002);

    attributeCollection = nodeObject.getAttributes();
    if (attributeCollection != null) {

      len = attributeCollection.getLength();
      attributeArray = new Attr[len];
      for (int i = 0; i < len; i++)
        attributeArray[i] = (Attr) attributeCollection.item(i);

    }

    return attributeArray;

  }

  /**
   * This method returns the attributes of the Node object as properties.
   * Each attribute, its nodeName and nodeValue, is converted to a key value
   * pair of Strings and placed as properties. If there are no attributes,
   * null is returned. If any errors occur,
   * an <code>XMLException</code> is thrown.
   */
  public static Hashtable getAttributeAsProperties(Node nodeObject)
      throws XMLException {

    Attr[] attributeArray = null;
    Hashtable attributeProperties = null;

    attributeArray = getAttributes(nodeObject);
    if (attributeArray != null && attributeArray.length > 0) {

      attributeProperties = new Hashtable();
      for (int i = 0; i < attributeArray.length; i++)
        attributeProperties.put(XMLUtility.getName(attributeArray[i]),
                                XMLUtility.getValue(attributeArray[i]));

    }

    return attributeProperties;

  }

  /**
   * Gets an instance of the <code>XMLElement</code> mapped to the name of
   * the node passed to the method.
   */
  public static XMLElement getInstanceForXMLElement(Node node)
      throws XMLException {

    return XMLToJavaMapping.getInstance().getInstanceForXMLElement(node);

  }

  /**
   * Returns an instance of the <code>XMLElement</code> object representing
   * the specified class type.
   */
  public static XMLElement getInstanceForClass(Class cls)
      throws XMLException {

    if (cls == null)
      return null;

    return XMLToJavaMapping.getInstance().getInstanceForXMLElement(
        cls.getName());

  }

  /**
   * Prints the Attr node to the standard error.
   * Format is "Attribute name: name value: value".
   */
  public static void printAttribute(Attr attribute) {

    String[] attributeInfo = null;

    try {

      attributeInfo = getAttributeInfo(attribute);
      System.err.println (attributeFormat.format(attributeInfo));

    } catch (XMLException xe) {

      System.err.println(xe.getMessage());

    } finally {

      attributeInfo = null;

    }

  }

  /**
   * Returns parsed int value. If an error occurs in parsing the string, the
   * return value is Integer.MIN_VALUE.
   */
  public static int getParsedInt(String integerString) {

    int intValue = Integer.MIN_VALUE;  // default value 
    Integer integerValue = null;

    try {

      if (integerString != null && integerString.length() > 0) {

        integerValue = Integer.valueOf(integerString);
        if (integerValue != null) {

          intValue = integerValue.intValue();
        }

      }

    } catch (NumberFormatException nfe) {

      ;

    } finally {

      integerValue = null;

    }

    return intValue;

  }

  /**
   * This function implements a get int method for the Object argument.
   * If the object is not null, it will return the integer value
   * of calling the <code>Object.toString()</code> function.
   */
  public static int getParsedInt(Object integerObject) {

    if (integerObject != null)
      return getParsedInt(integerObject.toString());

    return Integer.MIN_VALUE;

  }

  /**
   * Prints the properties.
   */
  public static void printProperties(Hashtable properties) {

    System.out.println(AZUtility.toString(properties));

  }

  /**
   * Prints the node type, node name and if the node has children
   * to standard error.
   */
  public static void printNode(Node node) {

    Object[] arguments = new Object[3];

    try {

      arguments[0] = getName(node);
      arguments[1] = new Short(node.getNodeType());
      arguments[2] = new Boolean(node.hasChildNodes());
      System.err.println (elementFormat.format(arguments));

     } catch (RuntimeException rte) {

       System.err.println(rte.getMessage());

     } catch (Exception e) {

       System.err.println(e.getMessage());

     } finally {

       arguments = null;

     }

  }

  /**
   * Sends the node types and their names to standard error.
   */
  public static void printNodeType() {

    System.err.println("ATTRIBUTE_NODE: " + Node.ATTRIBUTE_NODE);
    System.err.println("CDATA_SECTION_NODE: " + Node.CDATA_SECTION_NODE);
    System.err.println("COMMENT_NODE: " + Node.COMMENT_NODE);
    System.err.println("DOCUMENT_FRAGMENT_NODE: " +
                          Node.DOCUMENT_FRAGMENT_NODE);
    System.err.println("DOCUMENT_NODE: " + Node.DOCUMENT_NODE);
    System.err.println("DOCUMENT_TYPE_NODE: " + Node.DOCUMENT_TYPE_NODE);
    System.err.println("ELEMENT_NODE: " + Node.ELEMENT_NODE);
    System.err.println("ENTITY_NODE: " + Node.ENTITY_NODE);
    System.err.println("ENTITY_REFERENCE_NODE: " + Node.ENTITY_REFERENCE_NODE);
    System.err.println("NOTATION_NODE: " + Node.NOTATION_NODE);
    System.err.println("PROCESSING_INSTRUCTION_NODE: " +
                          Node.PROCESSING_INSTRUCTION_NODE);
    System.err.println("TEXT_NODE: " + Node.TEXT_NODE);

  }

  /**
   * This function provides the functionality that is equivalent to the
   * <code>getElementsByTagName</code> of an <code>Element</code> object.
   * This function gets the elements that are in the list which have the
   * tag as specified by the name. If the list is null or empty, or the
   * name is null or empty, an XMLException is thrown.
   */
  public static Element[] getElementsByTagName(NodeList nodeList,
      String nodeName) throws XMLException {

    Node item = null;
    Element elementArray[] = null;
    int len = 0;
    Vector vector = null;
    String itemName = null;

    if (nodeList == null)
      throw new XMLException("Null nodeList passed");
    if (nodeName == null || nodeName.length() <= 0)
      throw new XMLException("Null nodeName passed");

    len = nodeList.getLength();
    if (len <= 0)
      throw new XMLException("No items in nodeList passed");

    vector = new Vector();

    for (int index = 0; index < len; index++) {

      item = nodeList.item(index);
      // Check if item is Null and if it has a name that is not null
      //
      if (item != null) {

        itemName = item.getNodeName();
        if (item instanceof Element && itemName != null
                && itemName.length() > 0)
          if (nodeName.equalsIgnoreCase(itemName))
            vector.addElement(item);

      }

    }

    try {

      elementArray = (Element[]) VectorArray.VectorToArray(vector);

    } catch (ClassCastException cce) {

      elementArray = null;

    }

    return elementArray;

  }

  /**
   * This function provides the functionality to get the elements that are
   * in the list which have the tag names that correspond to an element( and
   * not other types of nodes).
   */
  public static Element[] getElements(NodeList nodeList)
      throws XMLException {

    Node item = null;
    Element elementArray[] = null;
    int len = 0;
    Vector vector = null;

    if (nodeList == null)
      throw new XMLException("Null nodeList passed");

    len = nodeList.getLength();
    if (len <= 0)
      throw new XMLException("No items in nodeList passed");

    vector = new Vector();

    for (int index = 0; index < len; index++) {

      item = nodeList.item(index);
      // Check if item is not Null and is an Element
      //
      if (item != null && item instanceof Element)
            vector.addElement(item);

    }

    try {

      elementArray = (Element[]) VectorArray.VectorToArray(vector);

    } catch (ClassCastException cce) {

      elementArray = null;

    }

    return elementArray;

  }

}
