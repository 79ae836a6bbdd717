/*
 * Declares an empty public type with no fields or methods.
 */
package siti.sinco.cfdi.dto;

public class TrasladosImpPago {
}
