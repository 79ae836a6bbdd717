/*
 * Checks periodically with the SAT web service that each pending CFDI still exists, running as its
 * own thread from the moment it is constructed. run opens one database connection and repeatedly
 * calls proceso, then sleeps the configured number of hours. proceso queries the service for each
 * CFDI returned by getCFDISAComprobarEnElSAT and treats any status code not starting with "S" as
 * nonexistent. It then writes the results to the shared text area and the log, and emails the list
 * of nonexistent ones. The volatile bandera field, changed through setBandera from another thread,
 * decides whether another cycle runs.
 */
package siti.monitoring;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.swing.JTextArea;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;

import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.CfdEmisionDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.CfdEmisionDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CfdiCliente;
import siti.sinco.cfdi.tools.EnvioCorreo;

/*********************************************************************
* En un ciclo infinito, cada determinado numero de horas verifica la 
* existencia de todos los CFD's en el SAT.
* {@link Thread}
*
*/
public class VerificaFacturasExistentes extends Thread{	
	
	//Variables
	private Connection connection = null;
    private CallableStatement proc= null;
	private JTextArea textArea = new JTextArea();	
	/**
	 * Marked volatile so a value written by setBandera from another thread is seen by the run
	 * loop; any value other than 1 ends the loop at its next check.
	 */
	private volatile int bandera=1;
	private int intervalo=0;
	private int empNum;
	public String modo; 
	
	public VerificaFacturasExistentes( JTextArea textAreaInicial, int numHoras, int empNum, String modo){
		this.textArea= textAreaInicial;
		// Converts hours to milliseconds, for example 2 hours gives 2 * 3600 * 1000 = 7,200,000;
		// the product is an int, so numHoras above 596 overflows it.
		this.intervalo= numHoras * 3600 * 1000;		
		this.empNum = empNum;
		this.modo= modo;
		// The thread starts as soon as the object is built, after every field has been assigned,
		// so run already sees the text area, interval and mode.
		start();
	}
	
	/**
	 * Does not interrupt the thread: the loop only checks the flag after proceso and the following
	 * sleep have both finished, so stopping can take a whole verification plus one interval.
	 */
	public void setBandera( int valor){
		bandera= valor;
		String mensajeInterfaz= "Se detendra el proceso en el siguiente ciclo";
		EscritorInterfaz.escribeEnTextArea(textArea, mensajeInterfaz);
		RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");		
	}

	/**
	 * Regresa la fecha y hora local actual
	 * @return {@link String} con la fecha actual en formato dd/MM/yyyy HH:mm:ss
	 */
	public static String getUltimaFechaEjecucion(){
	    DateTimeFormatter sdf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
	    return sdf.format(LocalDateTime.now());
	}
	
	/**
	 * Runs one full verification pass over the CFDIs the DAO returns, using the connection opened
	 * in run, and reports the outcome to the text area, the log and by email.
	 */
	public void proceso(BDUtil bdUtil){
		CfdEmisionDAO CFDEmision = new CfdEmisionDAO();
		ArrayList<CfdEmisionDTO> listaAComprobar = new ArrayList<CfdEmisionDTO>();
		CfdiCliente cfdiCliente = new CfdiCliente();
		Acuse acuse = null;
		
		//--------------------------------------------------------------------------		
		//Declaracion local
		//--------------------------------------------------------------------------				
		
		listaAComprobar= CFDEmision.getCFDISAComprobarEnElSAT(bdUtil, null, null, null);
		ArrayList<CfdEmisionDTO> listaInexistentes = new ArrayList<CfdEmisionDTO>();
		String vMensajeInterfaz = "";
		int vSegundos = 60;
		int vMinutos = 5;
		int vHoras = 1;
		// Pause in seconds taken after every 100 queries: 60 * 5 * 1 = 300, later multiplied by
		// 1000 to give 300,000 ms, five minutes.
		int vTiempoEspera				= vSegundos * vMinutos * vHoras;	//Se utiliza para dormir el proceso
		String vExpresion 				= "";
		// The single blank acts as "not yet set"; it is replaced by the emission date of the first
		// CFDI found with a non-null date, and stays blank in the closing message if none is
		// found.
		String vFechaRevision = " ";
		int vContador 					= 0;
		int vTotalesVerificados	= 0;
		// If the DAO returns an empty list the loop below does nothing and the pass ends with the
		// message that all invoices exist.
		int vTotalAVerificar		= listaAComprobar.size();		

		//Esta variable se utiliza cuando el webservices de la verificacion devuelve error:
		//la consulta se repite hasta obtener respuesta.
		boolean seguirBucle = true; 
		//--------------------------------------------------------------------------		

		EscritorInterfaz.escribeEnTextArea(textArea, "\nproceso activado " + Fecha.generaFecha());
		RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");		
		vMensajeInterfaz = "Se van a verificar :" + vTotalAVerificar + " CFDI's. "+ 
						   "Fecha de ejecución:" + getUltimaFechaEjecucion();
		EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
		RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");
		
		for( CfdEmisionDTO vCFD : listaAComprobar){
			//--------------------------------------------------------------------------
			//Cada vez que se consulta con el SAT se utiliza exactamente estos parametros.
			//--------------------------------------------------------------------------
			vExpresion= "re=" + vCFD.getRFCEMISOR() + "&rr=" + vCFD.getRFCRECEPTOR() + "&tt=" + vCFD.getTOTAL() + "&id=" + vCFD.getUUID();
			
			//--------------------------------------------------------------------------
			//Se utiliza en vaso de que ocurra un error en la verificacion 
			//--------------------------------------------------------------------------
			seguirBucle= true;
			// Repeats the query until it returns without an exception, waiting 10 seconds after
			// each failure; there is no retry limit and the stop flag is not checked here, so the
			// thread stays in this loop while the service keeps failing.
			while(seguirBucle){
				try{
					//--------------------------------------------------------------------------			
					//El estatus es un atributo que  proporcion el servicio web con el SAT.
					//--------------------------------------------------------------------------			
					acuse= cfdiCliente.consultaServicioCancelacionSAT(vExpresion);				
					seguirBucle= false;
				}catch(Exception e1){
					vMensajeInterfaz= "Ocurrio un error (se volverá a consultar en 10 segundos) al consultar con el SAT: " + e1.toString();
					EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
					RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");	
					try{
						Thread.sleep( 10 * 1000);	
					}catch (Exception e2){
						System.out.println("Ocurrio un error: " + e2.toString());
					}	
				}
			}			

			//--------------------------------------------------------------------------			
			//Si el estatus del CFD es:  "S - Comprobante obtenido satisfactoriamente"
			//indicara que el CFD existe ante el SAT
			//--------------------------------------------------------------------------			
			vContador++;
			// vContador counts every query and drives the pause, while vTotalesVerificados is
			// increased and then decreased again for a status not starting with "S", so it ends up
			// counting only the CFDIs found.
			vTotalesVerificados++;
			if (!acuse.getCodigoEstatus().startsWith("S")){
				vTotalesVerificados--;
				listaInexistentes.add(vCFD);
			}else{
				// Only CFDIs found at the SAT can set the review date, so the closing message
				// names the date of the first one found.
				if (vCFD.getFECHA_EMISION() != null && vFechaRevision.equals(" ")  ){
					vFechaRevision = vCFD.getFECHA_EMISION(); 					
				}
				vMensajeInterfaz= "CFD[" 	+ String.format("%7s", String.valueOf(vTotalesVerificados)) + "/" 
											+ String.format("%5s", String.valueOf(vTotalAVerificar)) 	+ "] " 
											 + String.format("%15s", vCFD.getIDFACTURA()) 			+ " " 
											 + String.format("%15s", vCFD.getFOLIO()) 					+ " " 
											 + acuse.getCodigoEstatus();
				EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
				RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");		
			}
			// After 100 queries, whatever their results, the counter resets and the thread sleeps
			// vTiempoEspera seconds before going on; with 250 CFDIs it pauses after the 100th and
			// the 200th.
			if (vContador == 100){
				vMensajeInterfaz= "Se han verificado: " + vTotalesVerificados + " Descansando durante: " + vTiempoEspera ;
				EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
				RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");					
				vContador = 0;
				try{
					Thread.sleep( 1000 * vTiempoEspera );	
				}catch (Exception e){}				
				vMensajeInterfaz= "la verificación continuará...";
				EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
				RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");					
			}														
		}

		//--------------------------------------------------------------------------
		//El proceso de revision ha sido completando, vamos a verificar con que cuenta
		//la lista de inexistentes.
		//--------------------------------------------------------------------------
		vMensajeInterfaz= "--- " + "Terminó de verificar ante el SAT las facturas del " + vFechaRevision + "---";
		EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
		RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");								
		
		//--------------------------------------------------------------------------						
		//En esta parte vamos a ver si se tienen documentos que esten inexistentes en el SAT.
		//--------------------------------------------------------------------------				
		if (listaInexistentes.size() != 0){
			String vListado ="";
			vContador= 0;
			for ( CfdEmisionDTO vCFD : listaInexistentes){
				vContador++;
				vMensajeInterfaz= String.format("%2s", String.valueOf(vContador))				+ 
									String.format("%15s", vCFD.getIDFACTURA()) 			+ " " 			+ 
									String.format("%15s", vCFD.getFOLIO())  			   + 
									vCFD.getUUID() 				  				+
									String.format("%10s", vCFD.getTOTAL()) 		+ "(" 				+
									vCFD.getRFCEMISOR() + ") "					+  
									vCFD.getNOMBREEMISOR(); 
				vListado+= vMensajeInterfaz + "\n"; 
				
			}

			vMensajeInterfaz= vListado;
			
			EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
			RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");									

			vMensajeInterfaz= String.format("%17s", "IDFACTURA") + " " + String.format("%15s", "Folio");
			EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
			RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");									
			vMensajeInterfaz= "CFD's inexistentes en el SAT:";
			EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
			RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");									
			
			//--------------------------------------------------------------------------						
			//Se envia un correo con el listado de inexistentes
			//--------------------------------------------------------------------------									
			ConfiguracionDTO configuracionDTO = null;
			configuracionDTO = new 	ConfiguracionDTO();
			ConfiguracionDAO configDAO = new ConfiguracionDAO();
			// Mail settings come from the configuration row with id 1, not from empNum.
			configDAO.llenarConfiguracion(bdUtil, configuracionDTO, 1);
			String vNombreEmpresa= "EMPRESA EJEMPLO S.A.";
			EnvioCorreo envioCorreo = new EnvioCorreo(bdUtil,configuracionDTO);											
			String mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left; \">" 	+
			"<h3>Facturas no registradas en el SAT</h3>" + 
			"<div style=\"padding:0% 10%;\">" 	 +
			"<p>El sistema ha detectado que algunas facturas no se encuentran registradas ante el SAT."+
			" Sin embargo, al hacer e proceso completo de timbrado, el PAC devolvió un FOLIO FISCAL.</p>"  
			+ "<p>Favor de revisar el siguiente listado:</p>" +
			"<p>" + 	vListado + "</p>" +												
			"</div>" + 
			"</div>"; 				
			String vAsunto = " Facturas inexistentes en el SAT";
			String vRutasArchivo = "";
			// The body embeds vListado inside a paragraph, so the same listing shown in the text
			// area is what the email carries.
			envioCorreo.enviarCorreoMONITOR("", vAsunto, mensajeCorreo, "", vNombreEmpresa);
			
			
		}else{
			vMensajeInterfaz= "TODAS LAS FACTURAS EXISTEN EN EL SISTEMA DEL SAT";
			EscritorInterfaz.escribeEnTextArea(textArea, vMensajeInterfaz);
			RegistraLOG.registrarLog(this.getClass().getName(), "run", vMensajeInterfaz, "INFO USER");									
		}
		
	}
	
	public void run(){
		
		BDUtil bdUtil = new BDUtil  ();
		try{
			// If the connection cannot be opened, the message is shown and the thread ends without
			// running any cycle.
			bdUtil.setConexion ();
		}catch( Exception e){
			EscritorInterfaz.escribeEnTextArea(textArea, "No se estableció la conexión.");
			return;
		}	
	
		// Each cycle runs a full pass and then sleeps, so the first verification happens right
		// away and the flag is tested only after the sleep.
		while( bandera==1){		
			//--------------------------------------------------------------------------
			//Aqui corremos el proceso y luego nos vamos directamente al sleep
			//--------------------------------------------------------------------------			
			proceso(bdUtil);
			
			//--------------------------------------------------------------------------
			//duerme el intervalo indicado
			//--------------------------------------------------------------------------		
			Thread.currentThread();
			try {
				// An interrupt only prints the stack trace and the loop continues; interrupting
				// the thread ends the current sleep early, but only bandera stops the thread.
				Thread.sleep(intervalo);
			} catch (InterruptedException e) {					
			e.printStackTrace();
			}
			//--------------------------------------------------------------------------		
		}
	}
}
