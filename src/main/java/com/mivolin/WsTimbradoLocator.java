package com.mivolin;

public class WsTimbradoLocator extends org.apache.axis.client.Service implements WsTimbrado {

    public WsTimbradoLocator() {
    }


    public WsTimbradoLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * The Axis superclass receives the WSDL location and service name and may throw
     * ServiceException; the fields keep their initial values.
     */
    public WsTimbradoLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for wsTimbradoSoap
    private java.lang.String wsTimbradoSoap_address = "https://test.pac-service.example/Timbrado/wsTimbrado.asmx";

    /**
     * Yields the current address, which stays at the initial field value until an endpoint setter
     * changes it.
     */
    public java.lang.String getwsTimbradoSoapAddress() {
        return wsTimbradoSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String wsTimbradoSoapWSDDServiceName = "wsTimbradoSoap";

    public java.lang.String getwsTimbradoSoapWSDDServiceName() {
        return wsTimbradoSoapWSDDServiceName;
    }

    /**
     * Only stubs created after this call pick up the new name; earlier ones are unchanged.
     */
    public void setwsTimbradoSoapWSDDServiceName(java.lang.String name) {
        wsTimbradoSoapWSDDServiceName = name;
    }

    public WsTimbradoSoap getwsTimbradoSoap() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // If the stored address is not a valid URL, the failure is rethrown as
            // ServiceException and no stub is attempted.
            endpoint = new java.net.URL(wsTimbradoSoap_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getwsTimbradoSoap(endpoint);
    }

    /**
     * Returns a newly built stub each time, stamped with the current port name.
     */
    public WsTimbradoSoap getwsTimbradoSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            WsTimbradoSoapStub _stub = new WsTimbradoSoapStub(portAddress, this);
            _stub.setPortName(getwsTimbradoSoapWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A stub construction failure comes back as null rather than an exception, so callers
            // must check for it.
            return null;
        }
    }

    public void setwsTimbradoSoapEndpointAddress(java.lang.String address) {
        wsTimbradoSoap_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // True for the interface or any subtype; a null interface causes isAssignableFrom to
            // throw, which the catch below wraps.
            if (WsTimbradoSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                WsTimbradoSoapStub _stub = new WsTimbradoSoapStub(new java.net.URL(wsTimbradoSoap_address), this);
                _stub.setPortName(getwsTimbradoSoapWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Converts any failure in the block, including a bad address or stub construction
            // error, to ServiceException, whereas the URL overload returns null instead.
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached only for interfaces not assignable to WsTimbradoSoap.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, only the interface decides which stub is returned.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is checked, so any namespace is ignored; a match uses the
        // address-based getter, which can return null.
        if ("wsTimbradoSoap".equals(inputPortName)) {
            return getwsTimbradoSoap();
        }
        else  {
            // For any other port name, a stub chosen by interface is relabeled with the given
            // QName; a non-matching interface throws in getPort first.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://mivolin.com/", "wsTimbrado");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created on first call and reused afterwards, with the single port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://mivolin.com/", "wsTimbradoSoap"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Requires an exact, case-sensitive name; anything else, null included, throws ServiceException.
if ("wsTimbradoSoap".equals(portName)) {
            setwsTimbradoSoapEndpointAddress(address);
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
        // Passes on only the local part, so portName cannot be null.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
