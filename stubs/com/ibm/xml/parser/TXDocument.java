/*
 * Stand-in for the IBM XML parser's TXDocument, which no registry serves:
 * the DOM Document that Parser.readStream builds, through Xerces.
 */
package com.ibm.xml.parser;

import org.apache.xerces.dom.DocumentImpl;

public class TXDocument extends DocumentImpl {
}
