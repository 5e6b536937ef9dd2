/*
 * Stand-in for the IBM XML parser's Parser, which no registry serves.
 * Only the members XMLLoader calls; Xerces does the parsing.
 */
package com.ibm.xml.parser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser {

  private final String fileName;

  public Parser(String fileName) {
    this.fileName = fileName;
  }

  /** Parses the stream into a TXDocument; fileName names it as its system id. */
  public TXDocument readStream(InputStream in) throws IOException, SAXException {
    DOMParser parser = new DOMParser();
    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
        TXDocument.class.getName());
    InputSource source = new InputSource(in);
    source.setSystemId(fileName);
    parser.parse(source);
    return (TXDocument) parser.getDocument();
  }
}
