/*
 * Axis client for the stamping SOAP service, where only timbrarXML sends a request; the other
 * operations throw RemoteException naming themselves. The constructor stores the endpoint that
 * timbrarXML hands to WsAutenticacionSoapStub.crearLlamada along with its two parameter names.
 */
package com.mivolin;

// Cliente Axis (document/literal) del servicio wsTimbrado del PAC Mivolin
public class WsTimbradoSoapStub extends org.apache.axis.client.Stub implements WsTimbradoSoap {

    /**
     * A null service is replaced by a new Axis Service, and the URL kept here is the endpoint
     * timbrarXML uses.
     */
    public WsTimbradoSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    public java.lang.String timbrarXML(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException {
        // The two values are passed in the same order as the parameter names given to the helper.
        org.apache.axis.client.Call _call = WsAutenticacionSoapStub.crearLlamada(this, super.cachedEndpoint, "timbrarXML", new java.lang.String[] {"xml", "token"});
        return (java.lang.String) _call.invoke(new java.lang.Object[] {xml, token});
    }

    /**
     * This and each operation below fail with RemoteException before any call is made.
     */
    public mx.gob.sat.www.TimbreFiscalDigital.TimbrarCFDIResult timbrarCFDI(mx.gob.sat.www.cfd._3.Comprobante comprobante, java.lang.String token) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: timbrarCFDI");
    }

    public java.lang.String timbrarXMLV2(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: timbrarXMLV2");
    }

    public java.lang.String[] timbrarXMLV3(java.lang.String xml, java.lang.String un, java.lang.String pw) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: timbrarXMLV3");
    }

    public java.lang.String[] timbarYObtenerQR(java.lang.String xml, java.lang.String token) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: timbarYObtenerQR");
    }

    public XmlYPdfResponse timbrarXMLYObtenerPdf(java.lang.String xml, java.lang.String token, boolean fechaOtimbre) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException("Operacion no soportada: timbrarXMLYObtenerPdf");
    }

}
