/*
 * Calls CfdiClient.autenticar once with fixed credentials and the argument TEST; any exception is
 * caught and nothing is printed.
 */
package siti.sinco.cfdi.test;

import siti.sinco.cfdi.tools.CfdiCliente;

public class autenticarMivolin {
	
	public static void main(String[] args) {
		CfdiCliente cliente = new CfdiCliente();
		try {
			cliente.autenticar("USUARIO_PLACEHOLDER", "CONTRASENA_PLACEHOLDER", "TEST");
		} catch (Exception e) {

		}
	}

}
