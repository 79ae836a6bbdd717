/*
 * Declares the remote contract for a stamping SOAP service. Each operation takes a document,
 * either as a Comprobante object or as an XML string, plus credentials. It returns the result as
 * an object, a string, a string array or an XmlYPdfResponse.
 */
package com.mivolin;

public interface WsTimbradoSoap extends java.rmi.Remote {
    public mx.gob.sat.www.TimbreFiscalDigital.TimbrarCFDIResult timbrarCFDI(mx.gob.sat.www.cfd._3.Comprobante comprobante, java.lang.String token) throws java.rmi.RemoteException;
    public java.lang.String timbrarXML(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException;
    public java.lang.String timbrarXMLV2(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException;
    /**
     * This is the only operation that takes un and pw instead of a single token.
     */
    public java.lang.String[] timbrarXMLV3(java.lang.String xml, java.lang.String un, java.lang.String pw) throws java.rmi.RemoteException;
    public java.lang.String[] timbarYObtenerQR(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException;
    public XmlYPdfResponse timbrarXMLYObtenerPdf(java.lang.String xml, java.lang.String token, boolean fechaOtimbre) throws java.rmi.RemoteException;
}
