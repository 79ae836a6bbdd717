/*
 * Wraps a WsAutenticacionSoap port obtained from a new WsAutenticacionLocator and forwards each of
 * the three operations to it unchanged. The _endpoint field and the port's endpoint address
 * property are kept in step. Setup is retried lazily whenever the port is still null.
 */
package com.mivolin;

public class WsAutenticacionSoapProxy implements WsAutenticacionSoap {
  private String _endpoint = null;
  private WsAutenticacionSoap wsAutenticacionSoap = null;
  
  public WsAutenticacionSoapProxy() {
    _initWsAutenticacionSoapProxy();
  }
  
  public WsAutenticacionSoapProxy(String endpoint) {
    _endpoint = endpoint;
    _initWsAutenticacionSoapProxy();
  }
  
  /**
   * Starts from the locator's default address. A caller-supplied endpoint then overrides the
   * port's address property; otherwise the port's own address is copied into _endpoint. A
   * ServiceException is swallowed, and a null port from the locator also leaves
   * wsAutenticacionSoap null.
   */
  private void _initWsAutenticacionSoapProxy() {
    try {
      wsAutenticacionSoap = (new WsAutenticacionLocator()).getwsAutenticacionSoap();
      if (wsAutenticacionSoap != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wsAutenticacionSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wsAutenticacionSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Stores the address even when no port exists yet, so the next lazy setup applies it; an
   * existing port is updated in place.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (wsAutenticacionSoap != null)
      ((javax.xml.rpc.Stub)wsAutenticacionSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public WsAutenticacionSoap getWsAutenticacionSoap() {
    if (wsAutenticacionSoap == null)
      _initWsAutenticacionSoapProxy();
    return wsAutenticacionSoap;
  }
  
  public java.lang.String autenticarBasico(java.lang.String usuario, java.lang.String password) throws java.rmi.RemoteException{
    // Retries setup first, so a port that failed earlier is attempted again on each call, using
    // any endpoint set in the meantime.
    if (wsAutenticacionSoap == null)
      _initWsAutenticacionSoapProxy();
    return wsAutenticacionSoap.autenticarBasico(usuario, password);
  }
  
  public java.lang.String tokenCambioContraseña(java.lang.String apiKey, java.lang.String email) throws java.rmi.RemoteException{
    if (wsAutenticacionSoap == null)
      _initWsAutenticacionSoapProxy();
    return wsAutenticacionSoap.tokenCambioContraseña(apiKey, email);
  }
  
  public void cambioContraseña(java.lang.String token, java.lang.String newPassword) throws java.rmi.RemoteException{
    if (wsAutenticacionSoap == null)
      _initWsAutenticacionSoapProxy();
    wsAutenticacionSoap.cambioContraseña(token, newPassword);
  }
  
  
}
