/*
 * JAX-RPC service type that exposes its stored port address and returns WsTimbradoSoap ports there
 * or at a given URL.
 */
package com.mivolin;

public interface WsTimbrado extends javax.xml.rpc.Service {
    public String getwsTimbradoSoapAddress();

    public WsTimbradoSoap getwsTimbradoSoap() throws javax.xml.rpc.ServiceException;

    public WsTimbradoSoap getwsTimbradoSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
