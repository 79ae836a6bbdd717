package com.mivolin;

public class WsCancelacionLocator extends org.apache.axis.client.Service implements WsCancelacion {

    public WsCancelacionLocator() {
    }


    public WsCancelacionLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Hands the WSDL location and service name to the Axis superclass, which may throw
     * ServiceException; the fields below keep their initial values.
     */
    public WsCancelacionLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for wsCancelacionSoap
    private java.lang.String wsCancelacionSoap_address = "https://pac-service.example/Cancelacion/wsCancelacion.asmx";

    /**
     * Returns the current address: the field's initial value until one of the endpoint setters
     * replaces it.
     */
    public java.lang.String getwsCancelacionSoapAddress() {
        return wsCancelacionSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String wsCancelacionSoapWSDDServiceName = "wsCancelacionSoap";

    public java.lang.String getwsCancelacionSoapWSDDServiceName() {
        return wsCancelacionSoapWSDDServiceName;
    }

    /**
     * Affects only stubs created after this call; previously returned stubs keep their port name.
     */
    public void setwsCancelacionSoapWSDDServiceName(java.lang.String name) {
        wsCancelacionSoapWSDDServiceName = name;
    }

    public WsCancelacionSoap getwsCancelacionSoap() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // An unparsable stored address is rethrown as ServiceException before any stub is
            // built.
            endpoint = new java.net.URL(wsCancelacionSoap_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getwsCancelacionSoap(endpoint);
    }

    /**
     * Each call creates a new stub carrying the current port name; stubs are not cached or shared.
     */
    public WsCancelacionSoap getwsCancelacionSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            WsCancelacionSoapStub _stub = new WsCancelacionSoapStub(portAddress, this);
            _stub.setPortName(getwsCancelacionSoapWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Stub construction failure yields null instead of an exception, so callers must test
            // the result.
            return null;
        }
    }

    public void setwsCancelacionSoapEndpointAddress(java.lang.String address) {
        wsCancelacionSoap_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts the interface or any subtype; a null argument makes isAssignableFrom throw,
            // which the catch below wraps.
            if (WsCancelacionSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                WsCancelacionSoapStub _stub = new WsCancelacionSoapStub(new java.net.URL(wsCancelacionSoap_address), this);
                _stub.setPortName(getwsCancelacionSoapWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Every failure in the block, such as a bad address or stub construction error,
            // becomes a ServiceException here, unlike the URL overload, which returns null.
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached only when the interface is not assignable to WsCancelacionSoap.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name means the choice rests on the interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Compares just the local part, ignoring the namespace; on a match the address-based
        // getter is used and may return null.
        if ("wsCancelacionSoap".equals(inputPortName)) {
            return getwsCancelacionSoap();
        }
        else  {
            // Other port names get an interface-chosen stub relabeled with the requested QName; a
            // non-matching interface throws in getPort before the cast is reached.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://mivolin.com/", "wsCancelacion");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Filled once on first use and reused afterwards, holding the single port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://mivolin.com/", "wsCancelacionSoap"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Exact, case-sensitive match; any other name, null included, throws ServiceException.
if ("wsCancelacionSoap".equals(portName)) {
            setwsCancelacionSoapEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Forwards only the QName's local part; portName must be non-null.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
