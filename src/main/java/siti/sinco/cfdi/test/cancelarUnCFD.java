/*
 * Cancels, from the command line, the CFDI records stored for one invoice of one company. It loads
 * the company configuration and reads that invoice's records. For each record it asks the SAT
 * cancellation status service about the UUID, and the reply's code, state and cancelability decide
 * what happens next. Those outcomes are a PAC cancellation followed by database updates, a PAC
 * cancellation that still needs the receiver's approval, marking the record as not cancelable, or
 * building an HTML error text. Progress and results are printed to standard output.
 */
package siti.sinco.cfdi.test;

import java.util.ArrayList;
import java.util.Iterator;

import org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio.Acuse;

import siti.conexion.BDUtil;
import siti.monitoring.LecturaPAC;
import siti.sinco.cfdi.dao.CfdiCanceladosDAO;
import siti.sinco.cfdi.dao.ConfiguracionDAO;
import siti.sinco.cfdi.dto.CFDICanceladosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CFDUtil;
import siti.sinco.cfdi.tools.CfdiCliente;

public class cancelarUnCFD 
{
	public static void main(String[] args) 
	{
		//Atributos
		int empNum;
		BDUtil bdUtil;
		ConfiguracionDTO configuracionDTO;
		ConfiguracionDAO configDAO;
		ComprobanteDTO comprobanteDTO;
		CFDICanceladosDTO cfdiCanceladoDTO;
		CfdiCanceladosDAO canceladosDAO;
		ArrayList<CFDICanceladosDTO> lista;
		Iterator<CFDICanceladosDTO> itera;
		CfdiCliente cfdiCliente;
		CFDUtil cfdiUtil;
		Acuse acuse;
		LecturaPAC lecturaPAC;
		String vFactura;
		String vModo;
		String expresion;
		String mensajeCorreo;
		String respuestaPAC;
		String mensajeInterfaz;

		//Inicializar atributos
		empNum = Integer.valueOf( args[0] );
		// Arguments are positional: args[0] is the company number parsed as an int, args[1] is the
		// mode passed later to cancelaCFD, and args[2] is the invoice used to look up records. A
		// non-numeric first argument or fewer than three arguments throws before any connection is
		// attempted.
		vModo = args[1];
		vFactura = args[2];
		
		System.out.println( "empresa:" + empNum + " vModo:" + vModo + " Factura:" + vFactura );
		
		bdUtil = new BDUtil();
		configuracionDTO = null;
		
		try 
		{
			// A failed connection is only printed, and execution continues with the same BDUtil
			// for every DAO call below.
			bdUtil.setConexion();
		}
		catch (Exception e ) 
		{
			System.out.println( "No se estableció la conexión." );
		}

		configuracionDTO     = new ConfiguracionDTO();
		configDAO            = new ConfiguracionDAO();
		// The configuracionDTO filled here is the one handed to each CFDUtil built in the
		// cancellation branches.
		configDAO.llenarConfiguracion( bdUtil, configuracionDTO , empNum);
		
		comprobanteDTO  = new ComprobanteDTO( empNum );
		cfdiCanceladoDTO = new CFDICanceladosDTO();
		canceladosDAO    = new CfdiCanceladosDAO();
		lista            = null;
		itera            = null;
		cfdiCliente      = new CfdiCliente();
		cfdiUtil         = null;
		acuse            = null;
		lecturaPAC       = new LecturaPAC();
		expresion        = "";
		mensajeCorreo    = "";
		respuestaPAC     = "";
		mensajeInterfaz  = "";
		
		try 
		{
			// Each element of the list drives one SAT query. A null list makes iterator() throw,
			// which the outer catch reports, and no record is processed.
			lista = canceladosDAO.leerComprobante( bdUtil, vFactura );
			itera = lista.iterator();
			while( itera.hasNext() )
			{
				cfdiCanceladoDTO = itera.next();

				//Armar expresión con el formato necesario para mandar la consulta al SAT
				expresion  = "re=" + cfdiCanceladoDTO.getRfcEmisor();
				// The query uses the keys re, rr, tt and id, for example re=<emitter
				// RFC>&rr=<receiver RFC>&tt=100.0&id=<UUID>, with the total in its default string
				// form.
				expresion += "&rr=" + cfdiCanceladoDTO.getRfcReceptor();
				expresion += "&tt=" + cfdiCanceladoDTO.getTotal();
				expresion += "&id=" + cfdiCanceladoDTO.getUuid();
				
				mensajeInterfaz = "Se consulta ante el SAT el UUDI " + cfdiCanceladoDTO.getUuid() + ". Cadena Original:" + expresion;
				System.out.println( mensajeInterfaz );
				// The fields of the returned Acuse are read without null checks, so a null reply
				// or null field ends the whole loop through the outer catch.
				acuse = cfdiCliente.consultaServicioCancelacionSAT( expresion );

				mensajeInterfaz = "El resultado de la consulta ante el SAT del UUDI " + cfdiCanceladoDTO.getUuid() + " es: \n ";
				mensajeInterfaz += "  Codigo Status = " + acuse.getCodigoEstatus() + "\n";
				mensajeInterfaz += "  Es Cancelable = " + acuse.getEsCancelable() + " \n";
				mensajeInterfaz += "  Estado = " + acuse.getEstado() + " \n";
				mensajeInterfaz += "  Estatus Cancelacion = " + acuse.getEstatusCancelacion() + " \n";
				mensajeInterfaz += "  UIID sustituto " + cfdiCanceladoDTO.getUuid_sustitucion() ;
				
				System.out.println( "tipo:" + cfdiCanceladoDTO.getClavesatcancelacion() + "estado:" + acuse.getEstado() );
				
				// Only a status code starting with "S" counts as an answered query; every other
				// code falls through to the 601/602 checks and the error text.
				if( acuse.getCodigoEstatus().startsWith( "S" ) )
				{
					
					//Checar el estado del comprobante
					if ( acuse.getEstado().equals( "Vigente" ) )
					{
						//Checar si es cancelable o no
						if ( (acuse.getEsCancelable().equals( "Cancelable sin aceptación" )) || 
							 (acuse.getEsCancelable().equals( "No cancelable" ) && cfdiCanceladoDTO.getClavesatcancelacion().equals( "01" )) )
						{
							//Llamar a la función de cancelar el archivo xml, debe ir el XML de la cancelación para consultar
							cfdiUtil = new CFDUtil( bdUtil, comprobanteDTO, configuracionDTO, empNum );
							// The first condition is tested before the later "No cancelable"
							// branch, so "No cancelable" with key "01" is cancelled here. Double
							// quotes in the PAC reply become apostrophes before LecturaPAC reads
							// the UUID and EstatusUUID fields.
							respuestaPAC = cfdiUtil.cancelaCFD( cfdiCanceladoDTO, vModo );
							respuestaPAC = respuestaPAC.replace( "\"", "'" );

							lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "UUID" );

							mensajeInterfaz = "El PAC ha respondido con ";
							mensajeInterfaz += lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "UUID" ) + " y estado ";
							mensajeInterfaz += lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "EstatusUUID" );

							System.out.println( mensajeInterfaz );

							//Solo se marca cancelado si el PAC acepto la cancelacion (201)
							if ( !"201".equals( lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "EstatusUUID" ) ) )
							{
								// When EstatusUUID is anything other than "201", the record is
								// left untouched and the loop moves on. On "201", the three
								// updates below run in order: CA/CS on the cancellation record, C
								// on the emission record, then the cancellation date.
								continue;
							}

							//Actualizar estado del comprobante CA - Cancelacion Aceptada
							canceladosDAO.actualizaEstadoCancelado( bdUtil, cfdiCanceladoDTO.getUuid() , "CA", "CS" );
							
							//Actualizar estado del comprobante C - Cancelado
							canceladosDAO.actualizaCFdEmisionCancelado( bdUtil, cfdiCanceladoDTO.getFolio(), cfdiCanceladoDTO.getUuid() );
							
							//Actualiza la fecha de la cancelación
							canceladosDAO.actualizaFechaCancelacion( bdUtil, cfdiCanceladoDTO.getUuid() , cfdiCanceladoDTO.getFolio() );

							// Reached only after all three updates, so the text always refers to a
							// completed cancellation.
							mensajeCorreo = "Se cancelo el comprobante con folio " + cfdiCanceladoDTO.getFolio() + " y UUID " + cfdiCanceladoDTO.getUuid();
						}
						else if (acuse.getEsCancelable().equals( "Cancelable con aceptación" ))
						{
							//Llamar a la función de cancelar el archivo xml, debe ir el XML de la cancelación para consultar
							cfdiUtil = new CFDUtil( bdUtil, comprobanteDTO, configuracionDTO, empNum );
							// This branch also calls the PAC, but it changes nothing in the
							// database; it only prepares the notice that the receiver must
							// approve.
							respuestaPAC = cfdiUtil.cancelaCFD( cfdiCanceladoDTO, vModo );
							respuestaPAC = respuestaPAC.replace( "\"", "'" );

							lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "UUID" );

							mensajeInterfaz = "El PAC ha respondido con ";
							mensajeInterfaz += lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "UUID" ) + " y estado ";
							mensajeInterfaz += lecturaPAC.leyendoRespuestaCancelacion( respuestaPAC, "EstatusUUID" );

							mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left;\">";
							mensajeCorreo += "<h3>Cancelacion con aceptación</h3>";
							mensajeCorreo += "<div style=\"padding:0% 5%;\">";
							mensajeCorreo += "<p>Para la cancelación de la factura (<b>" + vFactura + "</b>)" ;
							mensajeCorreo += " con folio <b>" + cfdiCanceladoDTO.getFolio() + "</b> se necesita la aprobación. Favor de consultar con el SAT. <br>En caso de no hacerlo, el SAT la cancelará en 2 días.</p>";
							mensajeCorreo += "</div>"; 
							mensajeCorreo += "</div>";
						}
						else if (acuse.getEsCancelable().equals( "No cancelable" ))
						{
							// Only "No cancelable" with a key other than "01" reaches here. The
							// record is marked NC with an empty second state.
							mensajeInterfaz = "El UID " + cfdiCanceladoDTO.getUuid() + " no es cancelable ";
							
							//Actualizar estado del comprobante NC - No cancelable
							canceladosDAO.actualizaEstadoCancelado( bdUtil, cfdiCanceladoDTO.getUuid() , "NC" ,"" );	
						}
					}
					else
					{
						// This covers any state other than "Vigente". The continue below keeps all
						// answered queries out of the error block.
						mensajeInterfaz = "El UUID " + cfdiCanceladoDTO.getUuid() +  " ya ha sido cancelado con anterioridad " + acuse.getEstado();
					}

					//Las respuestas exitosas del SAT no generan el mensaje de error
					continue;
				}
				else if( acuse.getCodigoEstatus().contains( "601" ) ) 
				{
					// A code containing "601" points to the RFCs or the total sent in the
					// expression.
					mensajeInterfaz = "El RFC del emisor/receptor o el total, está mal. Favor de revisar la informacion. ";

				} else if (acuse.getCodigoEstatus().contains( "602" ))
				{
					// A code containing "602" points to the UUID.
					mensajeInterfaz = "El UUID está mal. Favor de revisar la informacion. ";
				}
				
				// For codes that match neither 601 nor 602, mensajeInterfaz still holds the status
				// summary built before the branch, so that summary becomes the error text.
				System.out.println( mensajeInterfaz + "Expresion enviada:" + expresion );
				mensajeCorreo = "<div style=\" padding:5% 10%; text-align: left;\">";
				mensajeCorreo += "<h3>Error a la hora de cancelar</h3>";
				mensajeCorreo += "<p>" + mensajeInterfaz + "</p>";
				mensajeCorreo += "<p>Los datos de la factura (<b>" + vFactura + "</b>)" ;
				mensajeCorreo += " con folio <b>" + cfdiCanceladoDTO.getFolio() + "</b> que se enviaron al SAT son:</p>";
				mensajeCorreo += "<div style=\"padding:0% 10%;\">";
				mensajeCorreo += "<b>RFC Emisor</b>.....:  " + cfdiCanceladoDTO.getRfcEmisor() + "<br>";
				mensajeCorreo += "<b>RFC Receptor</b>.:  "   + cfdiCanceladoDTO.getRfcReceptor() + "<br>";
				mensajeCorreo += "<b>Total</b>...............:  " + cfdiCanceladoDTO.getTotal() + "<br>";
				mensajeCorreo += "<b>UUID</b>...............:  " + cfdiCanceladoDTO.getUuid().toUpperCase() + "</p>";
				mensajeCorreo += "</div>"; 
				mensajeCorreo += "</div>";
			}

			// Both are cleared only when the loop finishes without an exception.
			lista = null;
			itera = null;
		} 
		catch (Exception e) 
		{
			// Any exception stops the remaining records, and only its toString is printed.
			System.out.println( "ERROR: " + e.toString() );
		}
	}

}
