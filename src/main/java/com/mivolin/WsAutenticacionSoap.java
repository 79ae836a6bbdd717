/*
 * Remote interface with three string-parameter operations, two returning a string and one
 * returning nothing; every call may fail with RemoteException.
 */
package com.mivolin;

public interface WsAutenticacionSoap extends java.rmi.Remote {
    public java.lang.String autenticarBasico(java.lang.String usuario, java.lang.String password) throws java.rmi.RemoteException;
    public java.lang.String tokenCambioContraseña(java.lang.String apiKey, java.lang.String email) throws java.rmi.RemoteException;
    public void cambioContraseña(java.lang.String token, java.lang.String newPassword) throws java.rmi.RemoteException;
}
