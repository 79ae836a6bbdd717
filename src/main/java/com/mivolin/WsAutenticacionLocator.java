package com.mivolin;

public class WsAutenticacionLocator extends org.apache.axis.client.Service implements WsAutenticacion {

    public WsAutenticacionLocator() {
    }


    public WsAutenticacionLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Passes the WSDL location and service name to the Axis superclass, which may throw
     * ServiceException; the address and port-name fields keep their initial values either way.
     */
    public WsAutenticacionLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for wsAutenticacionSoap
    private java.lang.String wsAutenticacionSoap_address = "https://test.pac-service.example/Autenticacion/wsAutenticacion.asmx";

    /**
     * Returns the current address, which is the field's initial value until
     * setwsAutenticacionSoapEndpointAddress or setEndpointAddress replaces it.
     */
    public java.lang.String getwsAutenticacionSoapAddress() {
        return wsAutenticacionSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String wsAutenticacionSoapWSDDServiceName = "wsAutenticacionSoap";

    public java.lang.String getwsAutenticacionSoapWSDDServiceName() {
        return wsAutenticacionSoapWSDDServiceName;
    }

    /**
     * Changes the port name given to stubs built after this call; stubs already handed out keep
     * the name they were created with.
     */
    public void setwsAutenticacionSoapWSDDServiceName(java.lang.String name) {
        wsAutenticacionSoapWSDDServiceName = name;
    }

    public WsAutenticacionSoap getwsAutenticacionSoap() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed stored address fails here and is rethrown as ServiceException, so no
            // stub is attempted.
            endpoint = new java.net.URL(wsAutenticacionSoap_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getwsAutenticacionSoap(endpoint);
    }

    /**
     * Builds a fresh stub on every call, so callers never share one; the current port name is
     * copied in at creation.
     */
    public WsAutenticacionSoap getwsAutenticacionSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            WsAutenticacionSoapStub _stub = new WsAutenticacionSoapStub(portAddress, this);
            _stub.setPortName(getwsAutenticacionSoapWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A failure while constructing the stub is reported as a null result rather than an
            // exception, so callers must check for null.
            return null;
        }
    }

    public void setwsAutenticacionSoapEndpointAddress(java.lang.String address) {
        wsAutenticacionSoap_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches the interface itself or any subtype; a null interface makes isAssignableFrom
            // throw, and the catch below wraps that.
            if (WsAutenticacionSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                WsAutenticacionSoapStub _stub = new WsAutenticacionSoapStub(new java.net.URL(wsAutenticacionSoap_address), this);
                _stub.setPortName(getwsAutenticacionSoapWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps every failure in this block in ServiceException, including a malformed address
            // and stub construction errors, whereas the URL overload above returns null when stub
            // construction fails.
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached only when the given interface is not assignable to WsAutenticacionSoap.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // With no port name, selection falls back to the interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the QName's namespace is ignored; a match goes
        // through the address-based getter, which can return null.
        if ("wsAutenticacionSoap".equals(inputPortName)) {
            return getwsAutenticacionSoap();
        }
        else  {
            // Any other port name still gets a stub chosen by interface, which is then renamed to
            // the requested QName; if the interface does not match, getPort throws before the
            // cast.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://mivolin.com/", "wsAutenticacion");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built lazily on first call and reused afterwards, holding the one port QName this
        // service offers.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://mivolin.com/", "wsAutenticacionSoap"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The port name must equal the string exactly (case-sensitive); any other name, including null,
// throws.
if ("wsAutenticacionSoap".equals(portName)) {
            setwsAutenticacionSoapEndpointAddress(address);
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
        // Uses only the local part of the QName, so portName must not be null.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
