/*
 * Declares the remote contract for a cancellation SOAP service. Each of its five operations takes
 * certificate and key material, or a prepared Cancelacion object, together with an authentication
 * token. They return a plain string, an Acuse or a ConsultaRelacionados, and each one can throw
 * RemoteException.
 */
package com.mivolin;

public interface WsCancelacionSoap extends java.rmi.Remote {
    public java.lang.String cancelarCSDV2(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String folioSustitucion, java.lang.String motivo, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException;
    /**
     * Unlike cancelarCSDV2, this method takes no password, and tokenAutenticacion comes before
     * folioSustitucion and motivo, so the argument order cannot be copied from that call.
     */
    public java.lang.String cancelarPEMV2(java.lang.String PEMCer, java.lang.String PEMKey, java.lang.String RFCEmisor, java.lang.String[] UUIDs, java.lang.String tokenAutenticacion, java.lang.String folioSustitucion, java.lang.String motivo) throws java.rmi.RemoteException;
    public mx.gob.sat.cancelacfd.Acuse cancelarV2(mx.gob.sat.cancelacfd.Cancelacion cancelacion, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException;
    public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionado(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcReceptor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException;
    public mx.gob.sat.cancelacfd.ConsultaRelacionados procesarRespuestaConsultaRelacionadoEmisor(java.lang.String CSDCer, java.lang.String CSDKey, java.lang.String password, java.lang.String rfcEmisor, java.lang.String UUID, java.lang.String tokenAutenticacion) throws java.rmi.RemoteException;
}
