/*
 * Calls the SAT CFDI query operation Consulta through Apache Axis. Each call to consulta builds a
 * new document/literal wrapped Call to the cached endpoint and registers bean serializer and
 * deserializer factories for the Acuse type. It sends the printed expression as its single string
 * parameter and casts the deserialized response to Acuse. The constructor only records the service
 * and the endpoint, so nothing goes over the network until consulta runs.
 */
package org.tempuri;

// Cliente Axis (document/literal) del servicio ConsultaCFDIService del SAT
public class BasicHttpBinding_IConsultaCFDIServiceStub extends org.apache.axis.client.Stub implements IConsultaCFDIService {

    public BasicHttpBinding_IConsultaCFDIServiceStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced with a new Axis Service, so that _createCall has a service to
        // work with.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    public org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse consulta(java.lang.String expresionImpresa) throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call;
        try {
            _call = super._createCall();
        }
        catch (javax.xml.rpc.ServiceException _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        // This one QName is used both for the type mapping and for setReturnType. If the two
        // differed, Axis would find no deserializer for the response.
        javax.xml.namespace.QName acuse = new javax.xml.namespace.QName("http://schemas.datacontract.org/2004/07/Sat.Cfdi.Negocio.ConsultaCfdi.Servicio", "Acuse");
        java.lang.Class cls = org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse.class;
        _call.setOperationStyle(org.apache.axis.constants.Style.WRAPPED);
        _call.setOperationUse(org.apache.axis.constants.Use.LITERAL);
        _call.setEncodingStyle(null);
        // Without this mapping, the Acuse element in the response could not be turned into the
        // Acuse bean that the cast below expects.
        _call.registerTypeMapping(cls, acuse,
                new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, acuse),
                new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, acuse));
        _call.setUseSOAPAction(true);
        // The SOAPAction is set explicitly, as the interface path plus Consulta. It does not
        // depend on the operation QName below.
        _call.setSOAPActionURI("http://tempuri.org/IConsultaCFDIService/Consulta");
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setOperationName(new javax.xml.namespace.QName("http://tempuri.org/", "Consulta"));
        // expresionImpresa is sent exactly as passed; this method neither builds nor checks it.
        _call.addParameter(new javax.xml.namespace.QName("http://tempuri.org/", "expresionImpresa"), org.apache.axis.Constants.XSD_STRING, java.lang.String.class, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(acuse, cls);
        // Service or transport faults come out as RemoteException, and only a successful response
        // reaches the cast.
        return (org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse) _call.invoke(new java.lang.Object[] {expresionImpresa});
    }

}
