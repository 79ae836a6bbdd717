/*
 * JAX-RPC service type that reports its port address and hands out WsCancelacionSoap ports at that
 * address or a given URL.
 */
package com.mivolin;

public interface WsCancelacion extends javax.xml.rpc.Service {
    public String getwsCancelacionSoapAddress();

    public WsCancelacionSoap getwsCancelacionSoap() throws javax.xml.rpc.ServiceException;

    public WsCancelacionSoap getwsCancelacionSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
