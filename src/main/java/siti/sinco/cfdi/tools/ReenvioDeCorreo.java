/*
 * Command-line entry that passes two arguments to EnvioCorreo.reenvio, flagging a resend only when
 * exactly two are given.
 */
package siti.sinco.cfdi.tools;

public class ReenvioDeCorreo {
	
	public static void main(String[] args) {
		System.out.println("EJECUTA " + args[0] + " - " + args[1]);
		boolean vEsReenvio = false;
		if(args.length == 2)
			vEsReenvio = true;
		
		EnvioCorreo.reenvio(args[0], args[1], vEsReenvio);
	}
}
