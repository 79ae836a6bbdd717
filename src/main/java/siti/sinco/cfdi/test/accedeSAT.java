/*
 * Queries the SAT CFDI status web service through ConsultaCFDIServiceLocator. main sends one
 * hard-coded expression, prints the returned acuse fields, and prints whether each field is empty.
 * verificaSAT builds the expression from its four arguments and returns the fields as a multi-line
 * string.
 */
package siti.sinco.cfdi.test;

import javax.xml.namespace.QName;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;
import org.tempuri.ConsultaCFDIServiceLocator;
import org.tempuri.IConsultaCFDIServiceProxy;

/*
• Nombre de la clase: accedeSAT.java.
• Descripción: Consulta del estado de un CFDI en el servicio del SAT
*/

public class accedeSAT {

	
	public static void main(String[] args) 
	{
    	//Parametros de consulta
		
		QName qname = null;
		
		String wsldLoc = "http://tempuri.org/";
		qname = new QName("ConsultaCFDIService");
		
		IConsultaCFDIServiceProxy proxy = new IConsultaCFDIServiceProxy();		
		
		Acuse acuse = null;

		String expresion = "";
		
		expresion = "re=API940722EI2&rr=XAXX010101000&tt=330.59&id=b65d7264-fa75-4e28-9284-04d6ffd5d427";
		expresion = "re=XXXXXXXXXXXX&rr=XAXX010101000&tt=330.59&id=b65d7264-fa75-4e28-9284-04d6ffd5d427";
		expresion = "re=API940722EI2&rr=XXXXXXXXXXXXX&tt=60217.92&id=e735c1f4-8bab-4bf0-9463-1a9c3c33675b";
		expresion = "re=API940722EI2&rr=LBE170302D33&tt=6364.02&id=631e0111-24e0-4254-9f67-f800e9deb7ff";
		
		try {
			
			ConsultaCFDIServiceLocator locator = new ConsultaCFDIServiceLocator();
			// The locator supplies the BasicHttpBinding stub, and consulta sends the expression
			// and returns the Acuse.
			acuse = locator.getBasicHttpBinding_IConsultaCFDIService().consulta(expresion);
			
			System.out.println(
					"Codigo Status="+acuse.getCodigoEstatus()+"\n"+
					"EsCancelable="+acuse.getEsCancelable()+"\n"+
					"Estado="+acuse.getEstado()+"\n"+
					"Estatus cancelacion="+acuse.getEstatusCancelacion()+"\n"+
					"EFOS= "+acuse.getValidacionEFOS() );
			
			// If any of these fields is null, isEmpty throws NullPointerException, which the catch
			// below prints.
			System.out.println(acuse.getCodigoEstatus()+" - "+acuse.getCodigoEstatus().isEmpty());
			System.out.println(acuse.getEsCancelable()+" - "+acuse.getEsCancelable().isEmpty());
			System.out.println(acuse.getEstado()+" - "+acuse.getEstado().isEmpty());
			System.out.println(acuse.getEstatusCancelacion()+" - "+acuse.getEstatusCancelacion().isEmpty());
			
		} catch (Exception e) 
		{
			System.out.println("AccedeSAT Error:"+e.toString());
		}		
	}
	
	/**
	 * Returns the status code, cancellability, state and cancellation status, one per line, or an
	 * empty string if the query fails.
	 */
	public static String verificaSAT(String re, String rr, String tt, String id)
	{
		String vExpresion = "";
		String vResultado = "";
		
		QName qname = null;
		
		String wsldLoc = "http://tempuri.org/";
		qname = new QName("ConsultaCFDIService");
		
		IConsultaCFDIServiceProxy proxy = new IConsultaCFDIServiceProxy();		
		
		Acuse acuse = null;	
		// For example, arguments R1, R2, 100.00 and U give re=R1&rr=R2&tt=100.00&id=U.
		vExpresion = "re="+re+"&rr="+rr+"&tt="+tt+"&id="+id;
		
		System.out.println(vExpresion);
		try 
		{			
			ConsultaCFDIServiceLocator locator = new ConsultaCFDIServiceLocator();
			acuse = locator.getBasicHttpBinding_IConsultaCFDIService().consulta(vExpresion);
			
			vResultado = 
			"Codigo Status="+acuse.getCodigoEstatus()+"\n"+
			"EsCancelable="+acuse.getEsCancelable()+"\n"+
			"Estado="+acuse.getEstado()+"\n"+
			"Estatus cancelacion="+acuse.getEstatusCancelacion();
			
		} 
		
		catch (Exception e) 
		{
			System.out.println("AccedeSAT 2 Error:"+e.toString());
		}	
		
		// vResultado is only assigned after a successful call, so any exception leaves it as the
		// initial empty string.
		return vResultado;
	}

	
}
