/*
 * Wraps a WsTimbradoSoap stub obtained from WsTimbradoLocator and forwards each stamping call to
 * it. The stub is created in the constructor and, while it is still null, again before every call,
 * so a failed first lookup is retried later. The endpoint field and the stub's JAX-RPC endpoint
 * property are kept together: a given address is pushed onto the stub, and otherwise the stub's
 * default is read back.
 */
package com.mivolin;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import mx.gob.sat.www.TimbreFiscalDigital.TimbrarCFDIResult;
import mx.gob.sat.www.cfd._3.Comprobante;

public class WsTimbradoSoapProxy implements WsTimbradoSoap {
  private String endpoint = null;
  private WsTimbradoSoap wsTimbradoSoap = null;
  
  public WsTimbradoSoapProxy() {
    initWsTimbradoSoapProxy();
  }
  
  public WsTimbradoSoapProxy(String endpoint) {
    this.endpoint = endpoint;
    initWsTimbradoSoapProxy();
  }
  
  /**
   * A ServiceException from the locator is swallowed and leaves wsTimbradoSoap null, so a
   * delegated call that still finds it null after retrying throws NullPointerException. The Stub
   * casts need the locator to return a javax.xml.rpc.Stub.
   */
  private void initWsTimbradoSoapProxy() {
    try {
      wsTimbradoSoap = (new WsTimbradoLocator()).getwsTimbradoSoap();
      if (wsTimbradoSoap != null) {
        // A given address overrides the stub's own. Without one, the stub's default is copied into
        // the field, so getEndpoint reports the address actually used.
        if (endpoint != null)
          ((Stub)wsTimbradoSoap)._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
        else
          endpoint = (String)((Stub)wsTimbradoSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
    // With no stub yet, only the field changes. The next initWsTimbradoSoapProxy applies it,
    // because endpoint is then non-null.
    if (wsTimbradoSoap != null)
      ((Stub)wsTimbradoSoap)._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
    
  }
  
  public WsTimbradoSoap getWsTimbradoSoap() {
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap;
  }
  
  public TimbrarCFDIResult timbrarCFDI(Comprobante comprobante, String tokenAutenticacion) throws RemoteException{
    // Each service method follows this lazy-init-then-delegate pattern, and remote failures reach
    // the caller as RemoteException.
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbrarCFDI(comprobante, tokenAutenticacion);
  }
  
  public String timbrarXML(String xmlComprobante, String tokenAutenticacion) throws RemoteException{
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbrarXML(xmlComprobante, tokenAutenticacion);
  }
  
  public String timbrarXMLV2(String xmlComprobante, String tokenAutenticacion) throws RemoteException{
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbrarXMLV2(xmlComprobante, tokenAutenticacion);
  }
  
  public String[] timbrarXMLV3(String xmlComprobante, String tokenAutenticacion, String archivo) throws RemoteException{
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbrarXMLV3(xmlComprobante, tokenAutenticacion, archivo);
  }
  
  public java.lang.String[] timbarYObtenerQR(java.lang.String xmlComprobante, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException{
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbarYObtenerQR(xmlComprobante, tokenAutenticacion);
  }
  
  public com.mivolin.XmlYPdfResponse timbrarXMLYObtenerPdf(java.lang.String xmlComprobante, java.lang.String tokenAutenticacion, boolean esFactor) throws java.rmi.RemoteException{
    if (wsTimbradoSoap == null)
      initWsTimbradoSoapProxy();
    return wsTimbradoSoap.timbrarXMLYObtenerPdf(xmlComprobante, tokenAutenticacion, esFactor);
  }
}
