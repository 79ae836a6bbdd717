/*
 * Declares an empty class with no fields or methods.
 */
package siti.sinco.cfdi.dao;

public class FacturaDAO {

}
