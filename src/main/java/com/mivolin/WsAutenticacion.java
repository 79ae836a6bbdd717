/*
 * JAX-RPC service type that reports its port address and hands out WsAutenticacionSoap ports,
 * either at that address or at a supplied URL.
 */
package com.mivolin;

public interface WsAutenticacion extends javax.xml.rpc.Service {
    public String getwsAutenticacionSoapAddress();

    public WsAutenticacionSoap getwsAutenticacionSoap() throws javax.xml.rpc.ServiceException;

    public WsAutenticacionSoap getwsAutenticacionSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
