/*
 * Declares an empty public class with no fields or methods.
 */
package siti.sinco.cfdi.tools;

public class BalanzaXml {


}
