/*
 * Axis service interface that hands out the Consulta port typed as IConsultaCFDIService.
 */
package org.tempuri;

public interface ConsultaCFDIService extends javax.xml.rpc.Service {
    public IConsultaCFDIService getBasicHttpBinding_IConsultaCFDIService() throws javax.xml.rpc.ServiceException;
}
