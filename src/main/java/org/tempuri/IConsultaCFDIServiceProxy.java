package org.tempuri;

public class IConsultaCFDIServiceProxy implements IConsultaCFDIService {
  private IConsultaCFDIService iConsultaCFDIService = null;
  
  public IConsultaCFDIServiceProxy() {
    try {
      iConsultaCFDIService = (new ConsultaCFDIServiceLocator()).getBasicHttpBinding_IConsultaCFDIService();
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse consulta(java.lang.String expresionImpresa) throws java.rmi.RemoteException{
    return iConsultaCFDIService.consulta(expresionImpresa);
  }
  
}
