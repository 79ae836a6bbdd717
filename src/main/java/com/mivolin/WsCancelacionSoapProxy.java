/*
 * Wraps the stub obtained from WsCancelacionLocator and forwards each WsCancelacionSoap call to it
 * unchanged. It keeps _endpoint in step with the stub's JAX-RPC endpoint address property. The
 * stub is built in the constructors and rebuilt lazily by any call that finds it null. The
 * endpoint may be set before or after that build, and the order does not matter.
 */
package com.mivolin;

public class WsCancelacionSoapProxy implements WsCancelacionSoap {
  /**
   * Holds the endpoint address, which is null until it is supplied or read back from the stub's
   * default address.
   */
  private String _endpoint = null;
  /**
   * Holds the stub that receives every forwarded call, and stays null while the locator has not
   * produced one.
   */
  private WsCancelacionSoap wsCancelacionSoap = null;
  
  public WsCancelacionSoapProxy() {
    _initWsCancelacionSoapProxy();
  }
  
  public WsCancelacionSoapProxy(String endpoint) {
    _endpoint = endpoint;
    _initWsCancelacionSoapProxy();
  }
  
  /**
   * If the locator throws ServiceException, the exception is dropped and the stub stays null. The
   * next forwarded call or getWsCancelacionSoap then runs this method again.
   */
  private void _initWsCancelacionSoapProxy() {
    try {
      wsCancelacionSoap = (new WsCancelacionLocator()).getwsCancelacionSoap();
      if (wsCancelacionSoap != null) {
        // A non-null endpoint overrides the stub's address. Otherwise the stub's own default
        // address is copied into _endpoint, so that getEndpoint reports the address calls will
        // use.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wsCancelacionSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wsCancelacionSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // With no stub yet, only the field changes. A later initialization still applies the new
    // address, because _endpoint is then non-null.
    if (wsCancelacionSoap != null)
      ((javax.xml.rpc.Stub)wsCancelacionSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public WsCancelacionSoap getWsCancelacionSoap() {
    // Returns the underlying stub, building it first if needed, and may still return null when the
    // locator fails.
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap;
  }
  
  public java.lang.String cancelarCSDV2(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String folioSustitucion, java.lang.String motivo, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException{
    // This is the same lazy rebuild every forwarding method performs before delegating.
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap.cancelarCSDV2(CSDCer, CSDKey, password, RFCEmisor, UUIDs, folioSustitucion, motivo, tokenAutenticacion);
  }
  
  public java.lang.String cancelarPEMV2(java.lang.String PEMCer, java.lang.String PEMKey, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String tokenAutenticacion, java.lang.String folioSustitucion, java.lang.String motivo) throws java.rmi.RemoteException{
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap.cancelarPEMV2(PEMCer, PEMKey, RFCEmisor, UUIDs, tokenAutenticacion, folioSustitucion, motivo);
  }
  
  public mx.gob.sat.cancelacfd.Acuse cancelarV2(mx.gob.sat.cancelacfd.Cancelacion cancelacion, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException{
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap.cancelarV2(cancelacion, tokenAutenticacion);
  }
  
  public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionado(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcReceptor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException{
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap.procesarRespuestaConsultaRelacionado(CSDCer, CSDKey, password, rfcReceptor, UUID, tokenAutenticacion);
  }
  
  public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionadoEmisor(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcEmisor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException{
    if (wsCancelacionSoap == null)
      _initWsCancelacionSoapProxy();
    return wsCancelacionSoap.procesarRespuestaConsultaRelacionadoEmisor(CSDCer, CSDKey, password, rfcEmisor, UUID, tokenAutenticacion);
  }
  
  
}
