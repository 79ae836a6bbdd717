/*
 * Wraps the SAT CFDI query client. It creates that client once through the locator and defers any
 * creation error until consulta is called.
 */
package org.tempuri;

public class IConsultaCFDIServiceProxy implements IConsultaCFDIService {
  private IConsultaCFDIService iConsultaCFDIService = null;
  private javax.xml.rpc.ServiceException errorServicio = null;
  
  public IConsultaCFDIServiceProxy() {
    try {
      iConsultaCFDIService = (new ConsultaCFDIServiceLocator()).getBasicHttpBinding_IConsultaCFDIService();
    }
    catch (javax.xml.rpc.ServiceException serviceException) { errorServicio = serviceException; }
  }
  
  public org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse consulta(java.lang.String expresionImpresa) throws java.rmi.RemoteException{
    // The client is null when the locator threw, with errorServicio as the cause, or when the
    // locator returned null after an AxisFault, which leaves the cause null.
    if (iConsultaCFDIService == null)
      throw new java.rmi.RemoteException("No se pudo crear el cliente del servicio de consulta del SAT", errorServicio);
    return iConsultaCFDIService.consulta(expresionImpresa);
  }
  
}
