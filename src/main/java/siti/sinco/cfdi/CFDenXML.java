/*
 * Builds a CFDI invoice XML document with JDOM from a ComprobanteDTO and a ConfiguracionDTO,
 * writes it to disk and returns the file path. generarXML works out the output folder and file
 * name, deletes any old file, and picks the cfdi namespace and schema by version "3.3" or "4.0".
 * It then fills the Comprobante root with attributes, related CFDIs, global information, Emisor,
 * Receptor, Conceptos and taxes. It adds the payroll or payment complement built by helper
 * classes, an optional TimbreFiscalDigital and Metadata, and writes the result with a UTF-8 byte
 * order mark. The root element and the cfdi namespace are fields that only generarXML assigns, and
 * generaAddenda and agregaNodo build on them, so generarXML must run first.
 */
package siti.sinco.cfdi;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.complementos.ComplementoNominaXML;
import siti.sinco.cfdi.complementos.ComplementoPagoXML;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dto.AtributoAdenda;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.CfdImpuestosAgrupadosDTO;
import siti.sinco.cfdi.dto.CfdImpuestosDTO;
import siti.sinco.cfdi.dto.ComplementoNominaDTO;
import siti.sinco.cfdi.dto.ComplementoPagoDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ComprobanteRelacDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.Conversiones;
import siti.sinco.cfdi.tools.Utilerias;

public class CFDenXML {

	/**
	 * Source of nearly every attribute value written; the constructor stores it and no shown
	 * method replaces it.
	 */
	private ComprobanteDTO comprobante;
	private ConfiguracionDTO configuracion;

	private NodoAdenda nodoAdenda = null;

	/**
	 * Stamping mode: 1 or 2 puts a TimbreFiscalDigital inside the Complemento node, and 2 also
	 * appends a Metadata node; any other value writes only the payroll or payment complement.
	 */
	private int  Timbrado;
	/**
	 * Document type code compared against "NM", "CB", "FC", "NC" and "DV" to decide which nodes
	 * are built.
	 */
	private String  tipoDocumento;
	/**
	 * Reassigned on every generarXML call; getRutaBaseXml returns an empty string until the first
	 * call.
	 */
	private String rutaBaseXML = "";
	private String nombreArchivoXML  =  "";
	
	/** Definicion de Namespaces */
	private Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * cfdi and ns_pago are chosen in generarXML from the version; a version other than "3.3" or
	 * "4.0" leaves them unchanged, which is null on a fresh instance.
	 */
	private Namespace cfdi;
	private Namespace retenciones	= Namespace.getNamespace("retenciones", "http://www.sat.gob.mx/esquemas/retencionpago/1");
	private Namespace tfd = Namespace.getNamespace("tfd", "http://www.sat.gob.mx/TimbreFiscalDigital");
	private Namespace ns_nomina = Namespace.getNamespace("nomina12", "http://www.sat.gob.mx/nomina12");
	private Namespace ns_pago;
	private Namespace ns_dividendo = Namespace.getNamespace("dividendos", "http://www.sat.gob.mx/esquemas/retencionpago/1/dividendos");

	/**
	 * Root Comprobante element of the current document; generarXML creates it and generaAddenda
	 * adds to it later.
	 */
	private Element datosGral;
	
	/**
	 * Only stores its arguments; no folder or XML work happens until generarXML is called.
	 */
	public CFDenXML(ComprobanteDTO comprobante, ConfiguracionDTO configuracion,int conTimbrado,String tipodoc){
		this.comprobante = comprobante;
		this.configuracion = configuracion;
		Timbrado = conTimbrado;
		tipoDocumento = tipodoc;
	}
	
	/**Obtiene la ruta base de trabajo de los XMLs Generados*/
	public String getRutaBaseXml()
	{
		return rutaBaseXML;
	}
	
	/**
	 * tipo 0, 1 and 2 choose the subfolder ORIGINAL, CFDI or INTERPRETADO and the file prefix "",
	 * "CFDi_" or "INT_". For example, base /x, tipo 1 and name ABC give /x/CFDI/CFDi_ABC.xml. Any
	 * other tipo leaves both empty, so the file lands directly under the base path with an empty
	 * folder segment. The returned path is the same whether or not writing succeeded.
	 */
	public String generarXML(String selloDigital, int tipo){

		String nombreArchivoXML  =  "";
		String rutaXML = "";
		String prefijo="";
		String prefijoTipo ="";
		String subCarpeta = "";
		String sufijo="";
		Element complemento = null;

		/*determinar la ruta de trabajo de los XMLs*/
		rutaBaseXML = Utilerias.getRutaBase(comprobante, configuracion, tipo);
		
		// The file name stem comes from ComprobantesDAO.creaNombreArchivo applied to the
		// comprobante identifier, so the same comprobante always maps to the same file.
		String nombrePrincipal = ComprobantesDAO.creaNombreArchivo(comprobante.getComprobante());
		
		//Carpeta y prefijo segun el tipo de XML: original, CFDi o interpretado
		if (tipo == 0){
			subCarpeta = "ORIGINAL";
			prefijoTipo = "";
		}else if (tipo == 1){
			subCarpeta = "CFDI";
			prefijoTipo = "CFDi_"; 
		}else if (tipo == 2){
			subCarpeta = "INTERPRETADO";
			prefijoTipo = "INT_";
		}
		// The folder path is built before the file name because the folder must exist before the
		// FileOutputStream further down can create the file.
		rutaXML = rutaBaseXML + File.separator + subCarpeta;

		
		nombreArchivoXML = rutaXML + File.separator + prefijoTipo + nombrePrincipal + ".xml";
		System.out.println("[CFDenXML] RutaSalidaXML=    " + rutaXML);
		System.out.println("[CFDenXML] NombreArchivoXML= " + nombreArchivoXML);
		

		/*validar existencia de carpetas*/
		File carpetas = new File(rutaXML);
		// mkdirs also creates any missing parent folders under the base path.
		if (! carpetas.exists())
			carpetas.mkdirs();
		
		File fichero = null;
		fichero = new File(nombreArchivoXML);
 
		//Borrar archivo XML si ya existe
		try {
			// An existing file is removed so that each call writes a fresh document; a failed
			// delete is only printed, and the check below then skips generation.
			if (fichero.exists()){
				Path origen = FileSystems.getDefault().getPath(nombreArchivoXML);
				Files.delete(origen);
			}
		}
		 catch (Exception e) {
			 System.out.println(e.toString());
		}
	

		// Generation runs only when no file is present, so an undeletable old file is left as it
		// is and its path is still returned.
		if (!fichero.exists()) {
			Document doc = null;
			CfdConceptosDTO concepto = null;			
			String schemaLocation ="";

			// The version selects the cfdi namespace URI, the schema location and the payment
			// namespace together; "4.0" uses Pagos20 with prefix pago20, "3.3" uses Pagos with
			// prefix pago10.
			if(comprobante.getVersion().equals("3.3"))
			{
				cfdi = Namespace.getNamespace("cfdi", "http://www.sat.gob.mx/cfd/3");
				schemaLocation = "http://www.sat.gob.mx/cfd/3 http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv33.xsd";
				ns_pago = Namespace.getNamespace("pago10", "http://www.sat.gob.mx/Pagos");
			}else if(comprobante.getVersion().equals("4.0")){
				cfdi = Namespace.getNamespace("cfdi", "http://www.sat.gob.mx/cfd/4");
				schemaLocation = "http://www.sat.gob.mx/cfd/4 http://www.sat.gob.mx/sitio_internet/cfd/4/cfdv40.xsd";
				ns_pago = Namespace.getNamespace("pago20", "http://www.sat.gob.mx/Pagos20");
			}
			
			// The root is created after the namespace is chosen because its cfdi prefix and URI
			// are fixed at construction.
			datosGral = new Element("Comprobante", cfdi);

			ComplementoNominaDTO complementoNomina = null;
			ArrayList<ComplementoPagoDTO> complementosPago = null;
			
			// Payroll (NM) and payment (CB) documents declare their complement namespace on the
			// root and append its namespace/XSD pair to schemaLocation, whose value is a
			// space-separated list of such pairs.
			if(tipoDocumento.equals("NM")){
				datosGral.addNamespaceDeclaration(ns_nomina);
				complementoNomina = comprobante.getComplementoNom();
				schemaLocation += " http://www.sat.gob.mx/nomina12 ";
				schemaLocation += "http://www.sat.gob.mx/sitio_internet/cfd/nomina/nomina12.xsd";
			}else if(tipoDocumento.equals("CB")){
				datosGral.addNamespaceDeclaration(ns_pago);
				complementosPago  = comprobante.getComplementosPago();
				if(comprobante.getVersion().equals("4.0")){
					schemaLocation += " http://www.sat.gob.mx/Pagos20 ";
					schemaLocation += "http://www.sat.gob.mx/sitio_internet/cfd/Pagos/Pagos20.xsd";
				}else{
					schemaLocation += " http://www.sat.gob.mx/Pagos ";
					schemaLocation += "http://www.sat.gob.mx/sitio_internet/cfd/Pagos/Pagos10.xsd";
				}
			}
			
			System.out.println("[CFDenXML] Inicia generacion de XML");
			// schemaLocation goes into the xsi namespace, the standard XML Schema instance
			// attribute.
			datosGral.setAttribute("schemaLocation", schemaLocation, xsi);
			

			// For "DV" everything in this block is skipped, so the root carries only
			// schemaLocation plus whatever the stamping section below adds.
			if(!tipoDocumento.equals("DV"))
			{
				/******************************** ATRIBUTOS *************************************/
				datosGral.setAttribute("Version", comprobante.getVersion());


				// Optional attributes such as Serie, Folio, FormaPago and CondicionesDePago are
				// written only when the DTO value is non-null, so they are absent rather than
				// empty.
				if (comprobante.getSerie() != null)
					datosGral.setAttribute("Serie",  comprobante.getSerie());

				if (comprobante.getFolioDoc() != null)
					datosGral.setAttribute("Folio", comprobante.getFolioDoc());


				datosGral.setAttribute("Fecha", comprobante.getFecha());
				// Sello comes from the caller's argument, not from the comprobante.
				datosGral.setAttribute("Sello", selloDigital);

				if (comprobante.getFormaDePago() != null)
					datosGral.setAttribute("FormaPago", comprobante.getFormaDePago());

				datosGral.setAttribute("NoCertificado", configuracion.getNoCertificado());
				datosGral.setAttribute("Certificado", comprobante.getCertificado());

				if (comprobante.getCondicionesDePago() != null)
					datosGral.setAttribute("CondicionesDePago",  comprobante.getCondicionesDePago());

				// Amounts pass through Conversiones.quitarFormatoImporte before being written as
				// attribute text.
				datosGral.setAttribute("SubTotal",Conversiones.quitarFormatoImporte( comprobante.getSubtotal()));

				if(comprobante.getDescuento()!=null){
					// Because && binds tighter than ||, this reads as not CB and ((NM with a
					// discount other than "0.00") or FC). An NM document with "0.00" gets no
					// Descuento, while an FC document with "0.00" still gets one.
					if((!comprobante.getTipoDoc().equals("CB")) && (comprobante.getTipoDoc().equals("NM") && !comprobante.getDescuento().equals("0.00") || comprobante.getTipoDoc().equals("FC")))
						datosGral.setAttribute("Descuento", Conversiones.quitarFormatoImporte(comprobante.getDescuento()) );
				}
				
				datosGral.setAttribute("Moneda", comprobante.getMoneda());

				if (comprobante.getTipoCambio()!=null)
				{
					datosGral.setAttribute("TipoCambio", comprobante.getTipoCambio());
				}

				datosGral.setAttribute("Total", Conversiones.quitarFormatoImporte(comprobante.getTotal()));

				// Exportacion on the next line exists only in the 4.0 layout, so it is written
				// only for that version.
				datosGral.setAttribute("TipoDeComprobante", comprobante.getTipodecomprobante());
				
				if(comprobante.getVersion().equals("4.0"))
					datosGral.setAttribute("Exportacion", comprobante.getExportacion());
				

				if (comprobante.getMetodoDePago() != null)
					datosGral.setAttribute("MetodoPago", comprobante.getMetodoDePago());


				if (comprobante.getLugarExpedicion() != null)
					datosGral.setAttribute("LugarExpedicion", comprobante.getLugarExpedicion());


				// TipoRelacion is taken from the first relation only, while every relation adds
				// its own CfdiRelacionado child carrying its UUID.
				if (comprobante.relaciones.size()>0)
				{
					Element relacionados = new Element("CfdiRelacionados", cfdi);
					ComprobanteRelacDTO relacionDto = null;	

					for (int renglon = 0; renglon < comprobante.relaciones.size(); renglon++) {
						relacionDto = comprobante.relaciones.elementAt(renglon);	

						if (renglon == 0) {				
							relacionados.setAttribute("TipoRelacion",relacionDto.getTipoRelacion());
						}

						Element relacion = new Element("CfdiRelacionado", cfdi);
						relacion.setAttribute("UUID",relacionDto.getUUID());
						relacionados.addContent(relacion);
					}
					datosGral.addContent(relacionados);
				}
				
				// InformacionGlobal is added only for version 4.0 when the receiver RFC starts
				// with "XAXX" and the document is not a payment (CB).
				if(comprobante.getVersion().equals("4.0")){
					//Incluir informacion global si el rfc del receptor es generico
					if(comprobante.getRfcReceptor().startsWith("XAXX") && !comprobante.getTipoDoc().equals("CB"))
					{
						Element informacionGlobal = new Element("InformacionGlobal", cfdi);
						
						informacionGlobal.setAttribute("Periodicidad", comprobante.getPeriodicidad());
						informacionGlobal.setAttribute("Meses", comprobante.getMeses());
						informacionGlobal.setAttribute("Año", comprobante.getAnios());
						
						datosGral.addContent(informacionGlobal);
					}
				}
				
				System.out.println("[CFDenXML] Emisor");

				// Emisor and Receptor are built here but appended only after Conceptos is
				// finished, which places them after CfdiRelacionados and InformacionGlobal in the
				// root.
				Element emisor = new Element("Emisor", cfdi);
				emisor.setAttribute("Rfc", comprobante.getRfcEmisor());
				emisor.setAttribute("Nombre", comprobante.getNombreEmisor());
				emisor.setAttribute("RegimenFiscal", comprobante.getClaveRegimen());

				System.out.println("[CFDenXML] Receptor");

				/***************************************** RECEPTOR ****************************************/
				Element receptor = new Element("Receptor", cfdi);
				receptor.setAttribute("Rfc", comprobante.getRfcReceptor());

				if(comprobante.getNombreReceptor()!=null){
					receptor.setAttribute("Nombre",comprobante.getNombreReceptor());
				}
				
				if(comprobante.getVersion().equals("4.0")){
					receptor.setAttribute("DomicilioFiscalReceptor",comprobante.getCodigoPostalReceptor());
					receptor.setAttribute("RegimenFiscalReceptor",comprobante.getClaveRegimenReceptor());
				}
				receptor.setAttribute("UsoCFDI", comprobante.getUsoCFDI());

				System.out.println("[CFDenXML] Conceptos");

				/******************************************* CONCEPTOS *******************************************/

				Element conceptosT = null;

				conceptosT = new Element("Conceptos",cfdi);

				// Each concept in the comprobante's conceptos Vector becomes one Concepto element,
				// in order.
				for (int renglon = 0; renglon < comprobante.conceptos.size(); renglon++) {
					concepto = comprobante.conceptos.elementAt(renglon);

					Element datosConceptos = new Element("Concepto", cfdi);
					datosConceptos.setAttribute("ClaveProdServ", concepto.getClaveSatProdServ());
					
					if(concepto.getNoIdentificacion()!=null){
						datosConceptos.setAttribute("NoIdentificacion", concepto.getNoIdentificacion());
					}
					
					// Cantidad is written with toString, without passing through
					// quitarFormatoImporte.
					datosConceptos.setAttribute("Cantidad", concepto.getCantidad().toString());
					datosConceptos.setAttribute("ClaveUnidad", concepto.getClaveSatUnidades());
					datosConceptos.setAttribute("Descripcion", concepto.getDescripcion());
					datosConceptos.setAttribute("ValorUnitario",Conversiones.quitarFormatoImporte(concepto.getValorUnitario()));
					datosConceptos.setAttribute("Importe",Conversiones.quitarFormatoImporte(concepto.getImporte()));
					if(concepto.getDescuento()!=null){
						// Same discount rule as the root, but it checks the document-level
						// discount for "0.00", and the concept discount is written unformatted.
						if((comprobante.getTipoDoc().equals("NM") && !comprobante.getDescuento().equals("0.00") || comprobante.getTipoDoc().equals("FC")))
							datosConceptos.setAttribute("Descuento", concepto.getDescuento());
					}
					
					// Version 4.0 requires ObjetoImp: "02" when the concept has at least one
					// transfer or withholding, otherwise "01".
					if(comprobante.getVersion().equals("4.0")){
						if(concepto.getLstTraslados().size()>0 || concepto.getLstRetenciones().size()>0){
							datosConceptos.setAttribute("ObjetoImp","02");
						}else{
							datosConceptos.setAttribute("ObjetoImp","01");							
						}
					}

					System.out.println("[CFDenXML] Impuestos por concepto");

					/******************************* IMPUESTOS POR CONCEPTO ********************************/
					if (tipoDocumento.equals("FC") || tipoDocumento.equals("NC")){
						Element impuestosXConcep = new Element("Impuestos", cfdi);

						String etiqTrasladoXConcep= "Traslados";
						String etiqTrasladoDetXConcep= "Traslado";
						
						// The Traslados container is always created but attached only when the
						// transfer list is non-empty.
						Element tipoTrasladoXConcep = new Element(etiqTrasladoXConcep, cfdi);

						if (concepto.getLstTraslados().size()>0){

							for (int renglonImpuesto = 0; renglonImpuesto < concepto.getLstTraslados().size(); renglonImpuesto++) {


								Element tipoTrasladoDetXConcep = new Element(etiqTrasladoDetXConcep, cfdi);
								tipoTrasladoDetXConcep.setAttribute("Base", Conversiones.quitarFormatoImporte(((CfdImpuestosDTO)concepto.getLstTraslados().get(renglonImpuesto)).getBase()));
								tipoTrasladoDetXConcep.setAttribute("Impuesto", ((CfdImpuestosDTO)concepto.getLstTraslados().get(renglonImpuesto)).getImpuesto());
								tipoTrasladoDetXConcep.setAttribute("TipoFactor", ((CfdImpuestosDTO)concepto.getLstTraslados().get(renglonImpuesto)).getTipoFactor());
								tipoTrasladoDetXConcep.setAttribute("TasaOCuota", ((CfdImpuestosDTO)concepto.getLstTraslados().get(renglonImpuesto)).getTasaCuota());
								tipoTrasladoDetXConcep.setAttribute("Importe", Conversiones.quitarFormatoImporte(((CfdImpuestosDTO)concepto.getLstTraslados().get(renglonImpuesto)).getImporte()));
								tipoTrasladoXConcep.addContent(tipoTrasladoDetXConcep);
							}
							impuestosXConcep.addContent(tipoTrasladoXConcep);
						}

						if (concepto.getLstRetenciones().size()>0){				
							
							String etiqRetencionXConcep = "Retenciones";
							String etiqRetencionDetXConcep = "Retencion";
							
							Element tipoRetencionXConcep = new Element(etiqRetencionXConcep, cfdi);
							
							for (int renglonImpuesto = 0; renglonImpuesto < concepto.getLstRetenciones().size(); renglonImpuesto++) {
								
									// Each withholding copies Base, Impuesto, TipoFactor,
									// TasaOCuota and Importe from its CfdImpuestosDTO; Base and
									// Importe pass through quitarFormatoImporte.
									Element tipoRetencionDetXConcep = new Element(etiqRetencionDetXConcep, cfdi);
									tipoRetencionDetXConcep.setAttribute("Base", Conversiones.quitarFormatoImporte(((CfdImpuestosDTO)concepto.getLstRetenciones().get(renglonImpuesto)).getBase()));
									tipoRetencionDetXConcep.setAttribute("Impuesto", ((CfdImpuestosDTO)concepto.getLstRetenciones().get(renglonImpuesto)).getImpuesto());
									tipoRetencionDetXConcep.setAttribute("TipoFactor", ((CfdImpuestosDTO)concepto.getLstRetenciones().get(renglonImpuesto)).getTipoFactor());
									tipoRetencionDetXConcep.setAttribute("TasaOCuota", ((CfdImpuestosDTO)concepto.getLstRetenciones().get(renglonImpuesto)).getTasaCuota());
									tipoRetencionDetXConcep.setAttribute("Importe", Conversiones.quitarFormatoImporte(((CfdImpuestosDTO)concepto.getLstRetenciones().get(renglonImpuesto)).getImporte()));
									tipoRetencionXConcep.addContent(tipoRetencionDetXConcep);
							}
							impuestosXConcep.addContent(tipoRetencionXConcep);
						}
						
						// The concept's Impuestos node is attached only when it has children, so
						// an empty Impuestos element never appears under a concept.
						if(concepto.getLstTraslados().size() > 0 || concepto.getLstRetenciones().size() > 0){
							datosConceptos.addContent(impuestosXConcep);
						}
					}

					conceptosT.addContent(datosConceptos);
				}
				
				// Counts how many of the two document-level totals are null; when both are null
				// (count 2) the general Impuestos node is left out further down.
				int numImpuestosInexistentes = 0;
				


				System.out.println("[CFDenXML] Impuestos");

				/*************************************** IMPUESTOS GENERALES ************************************************/
				Element impuestos = new Element("Impuestos", cfdi);

				// General tax totals and grouped lines are built only for FC and NC, matching the
				// per-concept section.
				if (tipoDocumento.equals("FC") || tipoDocumento.equals("NC")){
					String atributoTraslados="";
					String atributoRetenidos = "";
					String etiqTipoImpuesto = "";
					String etiqTipoImpuestoDet = "";
					
					atributoRetenidos = "TotalImpuestosRetenidos";
					atributoTraslados = "TotalImpuestosTrasladados";

					System.out.println("[CFDenXML] Total de impuestos Retenidos:" + comprobante.getTotalImpuestosRetenidos());
					if (comprobante.getTotalImpuestosRetenidos() != null)
						impuestos.setAttribute(atributoRetenidos,Conversiones.quitarFormatoImporte( comprobante.getTotalImpuestosRetenidos()));
					else
						numImpuestosInexistentes += 1;
					
					System.out.println("[CFDenXML] Total de impuestos Trasladados:" + comprobante.getTotalImpuestosTrasladados());
					if (comprobante.getTotalImpuestosTrasladados() != null)
						impuestos.setAttribute(atributoTraslados, Conversiones.quitarFormatoImporte(comprobante.getTotalImpuestosTrasladados()));
					else
						numImpuestosInexistentes += 1;

					System.out.println("[CFDenXML] Total de impuestos retenidos:" + comprobante.getTotalImpuestosRetenidos() );
					// concepto here still refers to the last concept visited by the loop above, so
					// the grouped withholding and transfer lists are read from that object.
					if (comprobante.getTotalImpuestosRetenidos()!= null) {					
						etiqTipoImpuesto = "Retenciones";
						etiqTipoImpuestoDet = "Retencion";

						Element impuestoRetenidoAgrupado = new Element(etiqTipoImpuesto, cfdi);

						for (int renglon = 0; renglon < concepto.getLstRetencionesAgrupadas().size(); renglon++) {
							Element impuestoRetenidoAgrupadoDet = new Element(etiqTipoImpuestoDet, cfdi);

							if (concepto.getLstRetencionesAgrupadas().size() > 0) {							
								impuestoRetenidoAgrupadoDet.setAttribute("Impuesto", ((CfdImpuestosAgrupadosDTO)concepto.getLstRetencionesAgrupadas().get(renglon)).getImpuesto());	
								impuestoRetenidoAgrupadoDet.setAttribute("Importe",  Conversiones.quitarFormatoImporte(((CfdImpuestosAgrupadosDTO)concepto.getLstRetencionesAgrupadas().get(renglon)).getImporte()));	
								impuestoRetenidoAgrupado.addContent(impuestoRetenidoAgrupadoDet);
							}
						}
						impuestos.addContent(impuestoRetenidoAgrupado);
					}

					System.out.println("[CFDenXML] total impuestos trasladados");

					if (comprobante.getTotalImpuestosTrasladados() != null) {
						// The grouped Traslados block needs the document total plus either a
						// transfer rate or an amount on that last concept.
						if (concepto.getTasaTrasladado() != null || concepto.getImporte() != null) {	
							etiqTipoImpuesto = "Traslados";
							etiqTipoImpuestoDet = "Traslado";

							Element impuestoTrasladoAgrupado = new Element(etiqTipoImpuesto, cfdi);

							for (int renglon = 0; renglon < concepto.getLstTrasladosAgrupados().size(); renglon++) {
								Element impuestoTrasladadoAgrupadoDet = new Element(etiqTipoImpuestoDet, cfdi);	

								// Base on grouped transfers is written only for version 4.0, and
								// without quitarFormatoImporte, unlike Importe.
								if(comprobante.getVersion().equals("4.0")){
									impuestoTrasladadoAgrupadoDet.setAttribute("Base", ((CfdImpuestosAgrupadosDTO)concepto.getLstTrasladosAgrupados().get(renglon)).getBase());
								}
								
								impuestoTrasladadoAgrupadoDet.setAttribute("Impuesto", ((CfdImpuestosAgrupadosDTO)concepto.getLstTrasladosAgrupados().get(renglon)).getImpuesto());
								impuestoTrasladadoAgrupadoDet.setAttribute("TipoFactor", ((CfdImpuestosAgrupadosDTO)concepto.getLstTrasladosAgrupados().get(renglon)).getTipoFactor());
								impuestoTrasladadoAgrupadoDet.setAttribute("TasaOCuota", ((CfdImpuestosAgrupadosDTO)concepto.getLstTrasladosAgrupados().get(renglon)).getTasaCuota());
								impuestoTrasladadoAgrupadoDet.setAttribute("Importe", Conversiones.quitarFormatoImporte(((CfdImpuestosAgrupadosDTO)concepto.getLstTrasladosAgrupados().get(renglon)).getImporte()));
								impuestoTrasladoAgrupado.addContent(impuestoTrasladadoAgrupadoDet);
							}
							impuestos.addContent(impuestoTrasladoAgrupado);
						}
					}
				}


				/******************************************** AGREGA NODOS AL DOCUMENTO *****************************************/
				datosGral.addContent(emisor);
				datosGral.addContent(receptor);
				datosGral.addContent(conceptosT);

				// Impuestos is appended after Conceptos; for FC or NC with one of the two totals
				// null it is still written, carrying only the other total.
				if ((tipoDocumento.equals("FC")  || tipoDocumento.equals("NC")) && numImpuestosInexistentes < 2)
					datosGral.addContent(impuestos);

				
				// The payroll complement is built by ComplementoNominaXML and kept in complemento,
				// which the stamping section below attaches to the root.
				if (tipoDocumento.equals("NM")  ){
					System.out.println("[CFDenXML] Complemento NM INICIO");
					ComplementoNominaXML complNominaXML = new ComplementoNominaXML(complementoNomina,cfdi,ns_nomina);
					
					complemento = complNominaXML.creaComplementoNomina(comprobante);
				}

				if(tipoDocumento.equals("CB"))
				{
					// Payment complements use the version-specific ns_pago chosen earlier, so the
					// namespace and XSD declared on the root match their elements.
					ComplementoPagoXML complPagoXML = new ComplementoPagoXML(complementosPago,cfdi,ns_pago);

					System.out.println("[CFDenXML] Complemento CB");
					complemento = complPagoXML.creaComplementoPago(comprobante);
				}

			}

			/** Agrega el nodo complemento con o sin timbre */
			if(Timbrado == 1 || Timbrado == 2){
				// For types other than CB or NM a bare Complemento is created here; for CB and NM
				// the complement built above receives the timbre, so TimbreFiscalDigital ends up
				// inside it.
				if (!tipoDocumento.equals("CB") && !tipoDocumento.equals("NM")){
					complemento = new Element("Complemento", cfdi);
				}

				// The timbre fields come from an already stamped comprobante (UUID, seals, SAT
				// certificate), and the element uses its own tfd namespace with its own
				// schemaLocation.
				Element TimbreFiscalDigital = new Element("TimbreFiscalDigital", tfd);
				TimbreFiscalDigital.setAttribute("Version", comprobante.getVersionTFD());
				TimbreFiscalDigital.setAttribute("schemaLocation", "http://www.sat.gob.mx/TimbreFiscalDigital http://www.sat.gob.mx/sitio_internet/cfd/TimbreFiscalDigital/TimbreFiscalDigitalv11.xsd", xsi);
				TimbreFiscalDigital.setAttribute("UUID", comprobante.getUUID());
				TimbreFiscalDigital.setAttribute("FechaTimbrado", comprobante.getFechaTimbrado());		
				TimbreFiscalDigital.setAttribute("SelloCFD", comprobante.getSello());
				TimbreFiscalDigital.setAttribute("NoCertificadoSAT", comprobante.getNoCertificadoSAT());
				TimbreFiscalDigital.setAttribute("SelloSAT", comprobante.getSelloSAT());
				TimbreFiscalDigital.setAttribute("RfcProvCertif", comprobante.getRfcProvCertif());
				
				complemento.addContent(TimbreFiscalDigital);

				datosGral.addContent(complemento);
			}else{
				// Without stamping, only payroll and payment documents get a Complemento node.
				if (tipoDocumento.equals("CB") || tipoDocumento.equals("NM")){
					datosGral.addContent(complemento);
				}
			}

			//Metadata
			if(Timbrado == 2){
				// Metadata is appended only in mode 2; any exception while building it is
				// swallowed and the empty Metadata element created on the next line is appended
				// instead.
				System.out.println("[CFDenXML] Agregando metadatos");	
				Element metadato = new Element("Metadata");
				try {
					metadato = generaNodoMetadatos(comprobante);
				} catch (Exception e) {
				}
				datosGral.addContent(metadato);
			}

			// The Document is created only after the root is complete, because the write below
			// serializes it as it stands at that point.
			doc = new Document(datosGral);			

			/** Creacion del XML */
			try
			{
				// Pretty output, UTF-8 encoding and normalized text whitespace define the exact
				// bytes written.
				Format format = Format.getPrettyFormat();
				format.setEncoding("utf-8");  
				format.setTextMode(Format.TextMode.NORMALIZE);
				XMLOutputter out = new XMLOutputter(format);
				// The three bytes EF BB BF written before the XML are the UTF-8 byte order mark,
				// so the file starts with a BOM followed by the XML declaration.
				FileOutputStream file = new FileOutputStream(nombreArchivoXML);
				//Marca BOM de UTF-8
				file.write(0xEF);
				file.write(0xBB);
				file.write(0xBF);
				out.output(doc, file);
				file.flush();
				file.close();

				System.out.println("[CFDenXML] Se creo el XML...");
			}
			catch(Exception e){
				// Write errors are only logged, and the method still returns the path as if the
				// file had been written.
				RegistraLOG.registrarLog(this.getClass().getName(), "generarXML", e.toString(), "ERROR JAVA");
			}
		}// Fin if de si ya existe el xml
		return nombreArchivoXML;
	}

	/**
	 * Depth-first recursion: scans the whole nodos Vector for nodes whose parent is the same
	 * object as nodoActual (compared with ==). For each match it creates an element in the addenda
	 * namespace, copies its attributes, appends it and recurses into it. Siblings keep their
	 * Vector order. iteraciones is passed down unchanged, and the full scan on every call costs
	 * time proportional to the square of the node count.
	 */
	public void agregaNodo(Vector nodos, NodoAdenda nodoActual, Element elementoActual, int iteraciones) {
		Namespace factura;
		Element elementoHijo = null;
		NodoAdenda nodoHijo = null;

		// The addenda namespace prefix is the addenda type and its URI is the string form of its
		// namespace, rebuilt on each recursive call.
		factura = Namespace.getNamespace(comprobante.getAdenda().getTipo(), comprobante.getAdenda().getNamespace().toString());
		// Recorre todos los nodos de tipo Adenda
		for (int renglon = 0; renglon < nodos.size(); renglon++) {
			if (((NodoAdenda) nodos.elementAt(renglon)).getNodoPadre() != null) {
				nodoHijo = ((NodoAdenda) nodos.elementAt(renglon)).getNodoPadre();
				// Compara si el nodo encontrado es hijo del nodo actual
				if (nodoActual == nodoHijo) {
					elementoHijo = new Element(((NodoAdenda) nodos.elementAt(renglon)).getNombre(), factura);
					for (int r = 0; r < ((NodoAdenda) nodos.elementAt(renglon)).atributos.size(); r++) {
						elementoHijo.setAttribute(
								((AtributoAdenda) ((NodoAdenda) nodos.elementAt(renglon)).atributos.elementAt(r)).getNombre(),
								((AtributoAdenda) ((NodoAdenda) nodos.elementAt(renglon)).atributos.elementAt(r)).getValor());
					}
					elementoActual.addContent(elementoHijo);
					agregaNodo(nodos, ((NodoAdenda) nodos.elementAt(renglon)), elementoHijo, iteraciones);
				}
			}
		}
	}

	/**
	 * Dispatches on the comprobante subtype: only "atr" yields filled metadata, any other value
	 * returns an empty Metadata element, and a null subtype throws NullPointerException from the
	 * string switch, which the caller in generarXML catches.
	 */
	private Element generaNodoMetadatos(ComprobanteDTO comprobante) throws ParserConfigurationException{
		Element meta = new Element("Metadata");
		String tipoarch = comprobante.getSubtipoDoc();
		
		switch (tipoarch){
			case "atr":
				meta = nodometaAtr(comprobante);
				break;
		}
		return meta;
		
	}
	
	/**
	 * Builds a fixed Metadata tree whose text values come from getmetadatoAtr(). ID and
	 * Complemento are added empty, NoCopias is an int converted to text, and the two address
	 * elements are both named Domicilio, told apart only by their Emisor or Receptor parent.
	 */
	private Element nodometaAtr(ComprobanteDTO comprobante) {
		
		Element metaatr = new Element("Metadata");
		Element metaid = new Element("ID");
		Element metabuque = new Element("BUQUE");
		Element metacvnaviera = new Element("CV_NAVIERA");
		Element metaagentenav = new Element("AGENTE_NAVIERO");
		Element metafatraque = new Element("F_ATRAQUE");
		Element metafentrega = new Element("F_ENTREGA");
		Element metativa = new Element("T_IVA");
		Element metafoliosip = new Element("FOLIO_SIP");
		Element metatipofact = new Element("TIPO_FACT");
		Element metacomplemento = new Element("Complemento");
		Element metahostimpresora = new Element("HOST_IMPRESORA");
		Element metanombreimpresora = new Element("NOMBRE_IMPRESORA");
		Element metanocopias = new Element("NO.COPIAS");
		Element metaleyendarfc = new Element("LEYENDA_RFC");
		Element metareferenciabancaria = new Element("REFERENCIA_BANCARIA");
		Element metacuentabancaria = new Element("CUENTA_BANCARIA");
		Element metaregimenfiscal = new Element("REGIMEN_FISCAL");
		Element metametodopago = new Element("METODO_PAGO");
		Element metaformapago = new Element("FORMA_PAGO");
		Element metausocfdi = new Element("USO_CFDI");
		Element metatiporelacion = new Element("TIPO_RELACION");
		Element metaemisor = new Element("Emisor");
		Element metareceptor = new Element("Receptor");
		Element metadomicilioEmisor = new Element("Domicilio");
		Element metadomicilioReceptor = new Element("Domicilio");

		
				//Creando los elementos...
		metabuque.addContent(comprobante.getmetadatoAtr().getBuque());
		metacvnaviera.addContent(comprobante.getmetadatoAtr().getClaveNaviera());
		metaagentenav.addContent(comprobante.getmetadatoAtr().getAgenteNaviero());
		metafatraque.addContent(comprobante.getmetadatoAtr().getFechaAtraque());
		metafentrega.addContent(comprobante.getmetadatoAtr().getFechaEntrega());
		metativa.addContent(comprobante.getmetadatoAtr().getTasaIva());
		metafoliosip.addContent(comprobante.getmetadatoAtr().getFolioSip());
		metatipofact.addContent(comprobante.getmetadatoAtr().getTipoFactura());
		metahostimpresora.addContent(comprobante.getmetadatoAtr().getHostImpresora());
		metanombreimpresora.addContent(comprobante.getmetadatoAtr().getNombreImpresora());
		metanocopias.addContent(Integer.toString(comprobante.getmetadatoAtr().getNoCopias()));
		metaleyendarfc.addContent(comprobante.getmetadatoAtr().getLeyendaRFC());
		metareferenciabancaria.addContent(comprobante.getmetadatoAtr().getReferenciaBancaria());
		metaregimenfiscal.addContent(comprobante.getmetadatoAtr().getRegimenFiscal());
		metametodopago.addContent(comprobante.getmetadatoAtr().getMetodoPago());
		metaformapago.addContent(comprobante.getmetadatoAtr().getFormaPago());
		metausocfdi.addContent(comprobante.getmetadatoAtr().getUsoCFDI());
		metatiporelacion.addContent(comprobante.getmetadatoAtr().getTipoRelacion());
		metacuentabancaria.addContent(comprobante.getmetadatoAtr().getCuentaBancaria());

		
		

		//DOMICILIO EMISOR

		metadomicilioEmisor.setAttribute("Calle",comprobante.getCalleEmisor());
		metadomicilioEmisor.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilioEmisor.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilioEmisor.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilioEmisor.setAttribute("Estado",comprobante.getEstadoEmisor());
		metadomicilioEmisor.setAttribute("Municipio",comprobante.getMunicipioEmisor());
		metadomicilioEmisor.setAttribute("CodigoPostal",comprobante.getCodigoPostalEmisor());
		metadomicilioEmisor.setAttribute("Colonia",comprobante.getColoniaEmisor());
		metadomicilioEmisor.setAttribute("Pais",comprobante.getPaisEmisor());


		//DOMICILIO RECEPTOR
	
		metadomicilioReceptor.setAttribute("Calle",comprobante.getCalleReceptor());
		metadomicilioReceptor.setAttribute("NoExterior",comprobante.getNoExteriorReceptor());
		metadomicilioReceptor.setAttribute("NoInterior",comprobante.getNoInteriorReceptor());
		metadomicilioReceptor.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilioReceptor.setAttribute("Estado",comprobante.getEstadoReceptor());
		metadomicilioReceptor.setAttribute("Municipio",comprobante.getMunicipioReceptor());
		metadomicilioReceptor.setAttribute("CodigoPostal",comprobante.getCodigoPostalReceptor());
		metadomicilioReceptor.setAttribute("Colonia",comprobante.getColoniaReceptor());
		metadomicilioReceptor.setAttribute("Pais",comprobante.getPaisReceptor());


		metaemisor.addContent(metadomicilioEmisor);
		metareceptor.addContent(metadomicilioReceptor);


		//Agrupando los elementos al nodo de Metadatos...
		metaatr.addContent(metaid);
		metaatr.addContent(metabuque);
		metaatr.addContent(metacvnaviera);
		metaatr.addContent(metaagentenav);
		metaatr.addContent(metafatraque);
		metaatr.addContent(metafentrega);
		metaatr.addContent(metativa);
		metaatr.addContent(metafoliosip);
		metaatr.addContent(metatipofact);
		metaatr.addContent(metacomplemento);
		metaatr.addContent(metahostimpresora);
		metaatr.addContent(metanombreimpresora);
		metaatr.addContent(metanocopias);
		metaatr.addContent(metaleyendarfc);
		metaatr.addContent(metareferenciabancaria);
		metaatr.addContent(metacuentabancaria);
		metaatr.addContent(metaregimenfiscal);
		metaatr.addContent(metametodopago);
		metaatr.addContent(metaformapago);
		metaatr.addContent(metausocfdi);
		metaatr.addContent(metatiporelacion);
		metaatr.addContent(metaemisor);
		metaatr.addContent(metareceptor);

         return metaatr;
	}
	
	/**
	 * Does nothing when the comprobante has no addenda. Otherwise the first node in nodos becomes
	 * a Factura element whose attributes are copied, agregaNodo attaches its descendants, and the
	 * Addenda is appended to the root. It relies on cfdi and datosGral, which only generarXML
	 * assigns.
	 */
	public void generaAddenda() {
		Namespace factura;
		Element addendaXML = null;
		Element nodoPadre = null;


		if (comprobante.getAdenda() != null) {
			addendaXML = new Element("Addenda", cfdi);
			factura = Namespace.getNamespace(comprobante.getAdenda().getTipo(), comprobante.getAdenda().getNamespace().toString());
			nodoPadre = new Element("Factura", factura);
			for (int r = 0; r < comprobante.getAdenda().nodos.elementAt(0).atributos.size(); r++) {
				nodoPadre.setAttribute(
						((AtributoAdenda) comprobante.getAdenda().nodos.elementAt(0).atributos.elementAt(r)).getNombre(),
						((AtributoAdenda) comprobante.getAdenda().nodos.elementAt(0).atributos.elementAt(r)).getValor());
			}
			addendaXML.addContent(nodoPadre);
			agregaNodo(comprobante.getAdenda().nodos, comprobante.getAdenda().nodos.elementAt(0), nodoPadre, 0);

			datosGral.addContent(addendaXML);
		}	
	}		


	public int getTimbrado() {
		return Timbrado;
	}

	/**
	 * A new value takes effect on the next generarXML call, which reads Timbrado when deciding on
	 * the timbre and Metadata nodes.
	 */
	public void setTimbrado(int timbrado) {
		Timbrado = timbrado;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}
	/**
	 * Changing the type affects only later generarXML calls, since every branch there compares
	 * against this field.
	 */
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
}
