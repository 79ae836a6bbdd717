/*
 * Axis client for the cancellation SOAP service. Only cancelarCSDV2 builds and sends a call; each
 * other operation throws RemoteException at once. The constructor keeps the endpoint and Service,
 * and cancelarCSDV2 passes that endpoint to WsAutenticacionSoapStub.crearLlamada before adding its
 * remaining parameters.
 */
package com.mivolin;

// Cliente Axis (document/literal) del servicio wsCancelacion del PAC Mivolin
public class WsCancelacionSoapStub extends org.apache.axis.client.Stub implements WsCancelacionSoap {

    /**
     * A null service is replaced by a new Axis Service; cachedEndpoint is what cancelarCSDV2 later
     * passes when it builds the call.
     */
    public WsCancelacionSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    public java.lang.String cancelarCSDV2(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String folioSustitucion, java.lang.String motivo, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException {
        // Only the first four parameter names go to the helper; UUIDs and the last three are added
        // below, and that order must match the argument array given to invoke.
        org.apache.axis.client.Call _call = WsAutenticacionSoapStub.crearLlamada(this, super.cachedEndpoint, "cancelarCSDV2", new java.lang.String[] {"CSDCer", "CSDKey", "password", "RFCEmisor"});
        // UUIDs viaja como ArrayOfString: <UUIDs><string>..</string></UUIDs>
        javax.xml.namespace.QName uuids = new javax.xml.namespace.QName(WsAutenticacionSoapStub.NS, "UUIDs");
        _call.addParameter(uuids, new javax.xml.namespace.QName(WsAutenticacionSoapStub.NS, "ArrayOfString"), java.lang.String[].class, javax.xml.rpc.ParameterMode.IN);
        // The item QName names each element of the UUIDs array, so changing it changes the child
        // element name that is sent.
        _call.getOperation().getParamByQName(uuids).setItemQName(new javax.xml.namespace.QName(WsAutenticacionSoapStub.NS, "string"));
        java.lang.String[] resto = {"folioSustitucion", "motivo", "tokenAutenticacion"};
        for (int i = 0; i < resto.length; i++) {
            _call.addParameter(new javax.xml.namespace.QName(WsAutenticacionSoapStub.NS, resto[i]), org.apache.axis.Constants.XSD_STRING, java.lang.String.class, javax.xml.rpc.ParameterMode.IN);
        }
        // The eight values are matched by position to the parameters registered above, and the
        // reply is cast to String.
        return (java.lang.String) _call.invoke(new java.lang.Object[] {CSDCer, CSDKey, password, RFCEmisor, UUIDs, folioSustitucion, motivo, tokenAutenticacion});
    }

    /**
     * This and every operation below throws RemoteException naming the operation, without
     * contacting the service.
     */
    public java.lang.String cancelarPEMV2(java.lang.String PEMCer, java.lang.String PEMKey, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String tokenAutenticacion, java.lang.String folioSustitucion, java.lang.String motivo) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: cancelarPEMV2");
    }

    public mx.gob.sat.cancelacfd.Acuse cancelarV2(mx.gob.sat.cancelacfd.Cancelacion cancelacion, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: cancelarV2");
    }

    public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionado(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcReceptor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: procesarRespuestaConsultaRelacionado");
    }

    public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionadoEmisor(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcEmisor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: procesarRespuestaConsultaRelacionadoEmisor");
    }

}
