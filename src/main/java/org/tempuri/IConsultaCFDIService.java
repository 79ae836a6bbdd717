/*
 * Remote interface of the CFDI query: consulta sends the printed expression and returns the acuse,
 * or throws RemoteException.
 */
package org.tempuri;

public interface IConsultaCFDIService extends java.rmi.Remote {
    public org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse consulta(java.lang.String expresionImpresa) throws java.rmi.RemoteException;
}
