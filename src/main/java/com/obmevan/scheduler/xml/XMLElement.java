package com.obmevan.scheduler.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This interface provides for functionality for reading an element and its
 * text value, and also for writing the element and its text value as per the
 * specifications of the XML Business Message. The class implementing this 
 * interface extracts the requisite information from its element and its text
 * value and stores this information In its corresponding class representation
 * for later processing.
 */
public interface XMLElement {

  /**
   * Returns an object that contains information from the element and its tex
   * value.
   */
  public Object readElement(Node node, XMLLoader load) throws XMLException;

  /**
   * Writes the object out as an element and text value as per the XML Business
   * Message specifications.
   */
  public Node writeElement(Document document, Object object) throws XMLException;

}
