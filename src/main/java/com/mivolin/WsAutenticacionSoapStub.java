/*
 * Builds and sends SOAP calls to an authentication web service through Apache Axis. The
 * constructor records the endpoint and the Axis service in the Stub base class, and nothing else
 * is kept between calls. Each supported operation asks crearLlamada for a new document/literal
 * wrapped Call, in which every parameter and the result are declared as strings by element name.
 * It then invokes that Call with its arguments in the same order.
 */
package com.mivolin;

// Cliente Axis (document/literal) del servicio wsAutenticacion del PAC Mivolin
public class WsAutenticacionSoapStub extends org.apache.axis.client.Stub implements WsAutenticacionSoap {

    /**
     * Namespace shared by the operation QName, the parameter element names and the SOAPAction. The
     * action is NS followed directly by the operation name, with no separator added, so NS must
     * keep its trailing slash.
     */
    static final java.lang.String NS = "http://mivolin.com/";

    public WsAutenticacionSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced with a new Axis Service, so that _createCall in crearLlamada
        // always has a service to build calls from.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        // This cached endpoint is what autenticarBasico passes to crearLlamada as the target
        // address of every call.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Arma la llamada document/literal (wrapped) a la operacion con parametros de texto;
     * el mensaje lleva SOAPAction http://mivolin.com/operacion.
     */
    static org.apache.axis.client.Call crearLlamada(org.apache.axis.client.Stub stub, java.net.URL endpoint, java.lang.String operacion, java.lang.String[] parametros) throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call;
        try {
            _call = stub._createCall();
        }
        catch (javax.xml.rpc.ServiceException _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
        _call.setTargetEndpointAddress(endpoint);
        _call.setOperationStyle(org.apache.axis.constants.Style.WRAPPED);
        _call.setOperationUse(org.apache.axis.constants.Use.LITERAL);
        // A null encoding style, together with SEND_TYPE_ATTR false below, keeps the literal body
        // free of SOAP encoding and xsi:type attributes.
        _call.setEncodingStyle(null);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(NS + operacion);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setOperationName(new javax.xml.namespace.QName(NS, operacion));
        // Parameters are declared in array order, and invoke matches its argument array by
        // position. The names passed in and the values later given to invoke must therefore list
        // the same fields in the same order.
        for (int i = 0; i < parametros.length; i++) {
            _call.addParameter(new javax.xml.namespace.QName(NS, parametros[i]), org.apache.axis.Constants.XSD_STRING, java.lang.String.class, javax.xml.rpc.ParameterMode.IN);
        }
        _call.setReturnType(org.apache.axis.Constants.XSD_STRING, java.lang.String.class);
        return _call;
    }

    public java.lang.String autenticarBasico(java.lang.String usuario, java.lang.String password) throws java.rmi.RemoteException {
        // A new Call is built on each invocation, so no call settings carry over between requests.
        // The two strings go out as the usuario and password elements, and the string content of
        // the response is returned. SOAP or transport faults arrive as AxisFault, which is a
        // RemoteException.
        org.apache.axis.client.Call _call = crearLlamada(this, super.cachedEndpoint, "autenticarBasico", new java.lang.String[] {"usuario", "password"});
        return (java.lang.String) _call.invoke(new java.lang.Object[] {usuario, password});
    }

    public java.lang.String tokenCambioContraseña(java.lang.String apiKey, java.lang.String email) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: tokenCambioContraseña");
    }

    public void cambioContraseña(java.lang.String token, java.lang.String newPassword) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: cambioContraseña");
    }

}
