/*
 * Runs as a background thread that starts itself when constructed and, in a loop, reads the
 * receipts still to be stamped, invoices or payroll depending on esNomina, and generates each one
 * through CFD. It then reads each receipt's log row back and reports the outcome to the Swing text
 * area and to RegistraLOG. The connection opened by BDUtil in run is shared by the DAOs, every CFD
 * instance and the monitor procedure. Each cycle ends by calling registraHorasMonitor through
 * RegistraActivo and sleeping intervalo milliseconds. setBandera with a value other than 1 ends
 * the loop when its condition is next checked.
 */
package siti.monitoring;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextArea;

import siti.conexion.BDUtil;
import siti.constantes.Constantes;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.CFD;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dao.LogcfdDAO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.LogCFD_DTO;

public class Timbrado extends Thread
{
	private Connection connection = null;
	private CallableStatement proc = null;
	private JTextArea textArea = new JTextArea();
	/**
	 * Volatile so that a value written by setBandera from another thread is seen by the loop in
	 * run; the loop runs only while this equals 1.
	 */
	private volatile int bandera = 1;
	private int intervalo = 0;
	private int empNum;
	public String path; 
	public String modo;
	public int esNomina=0;
	
	
	public Timbrado(JTextArea pTextArea, int numSegundos, int empNum, String path, String modo, int esNomina)
	{
		this.textArea = pTextArea;
		// For example, 30 seconds gives 30000 ms; the int product overflows above 2147483 seconds.
		this.intervalo = numSegundos*1000; //Se convierte en milisegundos
		this.empNum = empNum;
		this.path = path;
		this.modo = modo;
		this.esNomina = esNomina;
		// Called last so that every field is assigned before run reads it on the new thread.
		start();        //Metodo que hereda de la clase Thread para iniciar la ejecucion del proceso.
	}
	
	/**
	 *  Metodo que ejecuta todo el trabajo del proceso
	 */
	@SuppressWarnings("static-access")
	public void run()
	{
		BDUtil bdUtil = new BDUtil();
		String UUID = "";
		try 
		{									//Creamos un objeto para conexion a la BD
			// If no connection can be made, the thread reports it and ends without entering the
			// polling loop.
			bdUtil.setConexion();
		} catch (Exception e) {
			EscritorInterfaz.escribeEnTextArea(textArea,"No se estableció la conexión.");
			return;
		}
		
		ComprobantesDAO comprobanteDAO = new ComprobantesDAO("");
		LogcfdDAO logDAO = new LogcfdDAO();
		LogCFD_DTO logCFD_DTO = new LogCFD_DTO();
		ComprobanteDTO comprobanteDTO = new ComprobanteDTO(1);
		CFD cfd=null;
		String mensajeInterfaz = "";
		
		try
		{    //Asignamos el procedimiento para registrar la hora del sistema
			// Prepared once and reused by every cycle; if preparing fails, the error is only
			// reported and the loop still starts.
			proc = bdUtil.connection.prepareCall("{ call registraHorasMonitor(?)}");
			proc.setInt(1, Constantes.MONITOR_TIMBRADO);
		}
		catch (SQLException e) 
		{
			mensajeInterfaz = "Error en registrar el procedimiento"+ e.getMessage();
			EscritorInterfaz.escribeEnTextArea(textArea,"Error en registrar el procedimiento"+ e.getMessage());
			RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "ERROR ORA");
		}
		RegistraActivo registraActivo = new RegistraActivo();
		String tipoDoc = "FC"; //tipo factura
		// tipoDoc is used only in the console message; esNomina itself is what is passed to the
		// DAO.
		if(esNomina==Constantes.ES_NOMINA){
			tipoDoc = "NM";    //tipo nomina
		}
		while(bandera==1) 
		{
			try 
			{
				EscritorInterfaz.escribeEnTextArea(textArea,"proceso activado "+Fecha.generaFecha());
				System.out.println("Obteniendo CFDIs a Timbrar [" + tipoDoc +"]: "+Fecha.horaEjecucion());
				// Re-read on every cycle, so the list reflects the database at the start of each
				// pass.
				ArrayList<ComprobanteDTO> lista_Sello = comprobanteDAO.leerSellosNoTimbrados(bdUtil,esNomina);//Mandamos la BD y la bandera de si es nomina
				Iterator<ComprobanteDTO> itera = lista_Sello.iterator(); //creamos un iterador de los comprobantes cargados
				
				while(itera.hasNext()) //loop de los comprobantes
				{
					UUID = "";
					comprobanteDTO = itera.next();
					
					//Status preliminar
					logDAO.insertaLogError(bdUtil, comprobanteDTO.getComprobante(),"","","","EN PROCESO");
					mensajeInterfaz = "Timbrando Comprobante: "+comprobanteDTO.getComprobante()+" de tipo "+ comprobanteDTO.getSubtipoDoc()+"\n  Con Fecha: "+comprobanteDTO.getFecha()+" y folio: "+comprobanteDTO.getFolio();
					EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
					RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
					cfd = new CFD(this.empNum,comprobanteDTO.getComprobante(),this.path,"@",bdUtil,0, this.modo, comprobanteDTO.getTipoDoc(),2,0); //instanciamos CFD
					System.out.println("cfd = "+cfd.toString());
					// The outcome is judged from the log row read next, not from this return
					// value; UUID is only shown in the success message.
					UUID=cfd.generaCFD();
					logCFD_DTO = logDAO.leerLog(bdUtil,comprobanteDTO.getComprobante());
					// With no log row, nothing is reported for this receipt.
					if(logCFD_DTO!=null){
						System.out.println("getStatus= "+logCFD_DTO.getStatus());
						if(logCFD_DTO.getStatus().equals("ERROR")){
							mensajeInterfaz = "Se intento timbrar comprobante: "+logCFD_DTO.getComprobante()+"\n  Codigo Error: "+logCFD_DTO.getCodigoError()+"\n"+
									"  Error: " +logCFD_DTO.getTextoError()+"\n  Estatus: "+ logCFD_DTO.getStatus();
							EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
							RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
						} else if(logCFD_DTO.getStatus().equals("EN PROCESO")){
							mensajeInterfaz = "El comprobante "+comprobanteDTO.getComprobante()+" con folio "+logCFD_DTO.getFolio()+" se quedo en proceso";
							EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
							RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
						} else {
							mensajeInterfaz = "Se timbro el comprobante "+comprobanteDTO.getComprobante()+" con folio "+logCFD_DTO.getFolio()+" y se obtuvo el UUID:"+UUID;
							EscritorInterfaz.escribeEnTextArea(textArea,mensajeInterfaz);
							RegistraLOG.registrarLog(this.getClass().getName(), "run", mensajeInterfaz, "INFO USER");
						}
					}
				} //while
				//Recolecta basura
				lista_Sello = null; 
				itera = null;				
			    // Records the monitor's activity once per cycle, after every receipt in the list
			    // has been handled.
			    registraActivo.ejecutaProc(bdUtil,proc,textArea);			
			    Thread.currentThread().sleep(intervalo);
			}
			catch (Exception e)
			{
				// An exception anywhere in the cycle skips the rest of that list, waits 1 s
				// instead of the full interval, and skips the activity record for that cycle
				// before the loop checks bandera again.
				try 
				{
					Thread.sleep(1000);
				} 
				catch (Exception e1) 
				{}
				EscritorInterfaz.escribeEnTextArea(textArea,"Error en run de RegistrarSellos:"+e.toString());
			}
		} //while
		EscritorInterfaz.escribeEnTextArea(textArea,"PROCESO TERMINADO");
	}
	
	/**
	 *  Metodo para indicarle que termine la ejecucion del proceso. 
	 */
	public void setBandera(int valor)
	{
		// The loop only sees the change after finishing the current list and its sleep.
		bandera = valor;
		EscritorInterfaz.escribeEnTextArea(textArea,"Se detendra el proceso en el siguiente ciclo");
	}
}
