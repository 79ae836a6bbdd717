/*
 * Calls EnvioCorreo.reenvioNomina with the first argument, flagging a resend when exactly one
 * argument is given.
 */
package siti.sinco.cfdi.tools;

public class EnvioCorreoReciboNomina {
	
	public static void main(String[] args)
	{
		boolean vEsReenvio = false;
		if(args.length == 1) 
			vEsReenvio = true;
		
		EnvioCorreo.reenvioNomina(args[0], vEsReenvio);
	}
}
