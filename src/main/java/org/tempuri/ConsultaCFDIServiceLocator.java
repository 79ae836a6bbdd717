package org.tempuri;

public class ConsultaCFDIServiceLocator extends org.apache.axis.client.Service implements ConsultaCFDIService {

    public ConsultaCFDIServiceLocator() {
    }

    // Direccion del servicio del SAT; la propiedad del sistema sat.consulta.url la cambia (p. ej. un servidor de pruebas)
    private java.lang.String BasicHttpBinding_IConsultaCFDIService_address = System.getProperty("sat.consulta.url",
            "https://consultaqr.facturaelectronica.sat.gob.mx/ConsultaCFDIService.svc");

    public IConsultaCFDIService getBasicHttpBinding_IConsultaCFDIService() throws javax.xml.rpc.ServiceException {
        try {
            return new BasicHttpBinding_IConsultaCFDIServiceStub(new java.net.URL(BasicHttpBinding_IConsultaCFDIService_address), this);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

}
