package com.obmevan.scheduler.xml;

/**
 * This class implements the exception which is thrown when an error occurs
 * during the processing of infos representations.
 */
public class XMLException extends Exception {

  public XMLException(String msg) {
    super(msg);
  }

}
