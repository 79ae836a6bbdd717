/*
 * Calls CfdiCliente.autenticar with fixed user, password and "TEST" arguments; any exception is
 * discarded without output.
 */
package siti.sinco.cfdi.test;

import siti.sinco.cfdi.tools.CfdiCliente;

public class consultaEstado 
{
	public static void main(String[] args) 
	{
		//Atributos
		CfdiCliente cliente;
		
		//Inicializar atributos
		cliente = new CfdiCliente();

		try 
		{
			cliente.autenticar( "demo2", "<PASSWORD>", "TEST" );

		} catch (Exception e) 
		{
		}
	}

}
