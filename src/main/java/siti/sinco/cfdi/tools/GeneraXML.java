/*
 * Builds CFDI voucher XML from a ComprobanteDTO with the W3C DOM API and writes it to disk with a
 * JAXP Transformer. The public method generaxml assembles one DOM tree in stages and, depending on
 * its timbre flag, serializes it at up to three points. Those points are the bare Comprobante, the
 * same tree once a TimbreFiscalDigital complement is added, and a CFD wrapper holding the
 * Comprobante, its original strings and a Metadata block. generaNodoMetadatos builds that block by
 * picking one of eight private builders by subtype code. Later stages append to and move nodes of
 * the same Document, so the steps must run in the order written.
 */
package siti.sinco.cfdi.tools;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;

/**
 * Keeps no per-call state in fields: every DOM node, the builder and the transformer are locals of
 * generaxml. The only fields are namespace URI strings, which nothing in the class reassigns, so
 * successive calls on one instance do not affect each other.
 */
public class GeneraXML 
{
	/**
	 * Namespace URI bound to the xsi prefix. It is declared on both the Comprobante root and the
	 * TimbreFiscalDigital element, which each carry their own xsi:schemaLocation attribute.
	 */
	private String xsi = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Namespace of every cfdi-prefixed element created below, from the Comprobante root down to
	 * each Traslado and the Complemento wrapper.
	 */
	private String cfdi="http://www.sat.gob.mx/cfd/3";
	private String retenciones="http://www.sat.gob.mx/esquemas/retencionpago/1";
	/**
	 * Namespace of the tfd:TimbreFiscalDigital element, which is added only in modes that get past
	 * the unstamped write.
	 */
	private String tfd="http://www.sat.gob.mx/TimbreFiscalDigital";
	private String ns_nomina="http://www.sat.gob.mx/nomina12";
	/**
	 * Declared on the root under the pago10 prefix, and only when the subtype code is cob.
	 */
	private String ns_pago="http://www.sat.gob.mx/Pagos";
	private String ns_dividendo="http://www.sat.gob.mx/esquemas/retencionpago/1/dividendos";
		
	/**
	 * Builds and writes the XML files for one voucher. The timbre flag chooses what is written. 0
	 * writes only the unstamped Comprobante and returns. 1 adds the stamp complement, writes the
	 * UUID file and returns. 3 writes the unstamped file, the stamped UUID file and the INT
	 * wrapper. Any other value writes only the INT wrapper. rutaSalidaXML is the output folder and
	 * is created if absent. Exceptions caught around the builder, transformer, metadata and
	 * transform steps are logged through RegistraLOG and not rethrown.
	 */
	public void generaxml(ComprobanteDTO comprobante,String rutaSalidaXML,int timbre)
	{
		// Entry gate. An unstamped file (timbre 0) can be built without a UUID, while every other
		// mode needs getUUID() to be non-null because it writes the stamp complement. Example:
		// timbre 1 with a null UUID skips the whole block and only prints that the XML has not
		// been stamped yet, writing no file at all.
		if (timbre == 0 || comprobante.getUUID() != null)
		{
			//PASO 1: VERIFICO EL TIPO DE COMPROBANTE QUE ENTRA A LA APLICACION
			String tipoarch = comprobante.getSubtipoDoc();
			
			//PASO 2: CREO EL XML BASE
			DocumentBuilderFactory documentfactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is a parser setting. The tree here is built by hand with
			// createElementNS, which records namespace URIs on each element by itself.
			documentfactory.setNamespaceAware(true);
			DocumentBuilder documentbuilder = null;
			
			try
			{
				// A failure here is logged under the class name, the method name generaxml and the
				// tag ERROR JAVA. Every catch block in this method follows that same logging
				// pattern.
				documentbuilder = documentfactory.newDocumentBuilder();
			}
			catch (Exception e)
			{
				RegistraLOG.registrarLog(this.getClass().getName(),"generaxml", e.toString(),"ERROR JAVA");
			}
			
			// A single Document serves the whole call, and every element below is created from it,
			// including the metadata nodes built by the helper methods. A DOM node can only be
			// appended inside the Document that created it.
			Document document = documentbuilder.newDocument();
			// The root is created now but attached to the Document only after all its children are
			// built. Its namespace prefixes are declared explicitly as xmlns attributes in the
			// switch below, so they appear on the serialized root.
			Element root = document.createElementNS(cfdi,"cfdi:Comprobante");
			document.setXmlStandalone(true);
			
			
			//PASO 3 : DEFINO LA RUTA DE LA CARPETA DONDE SE GUARDARAN LOS ARCHIVOS GENERADOS
			//Si la carpeta no existe, la creo
			File carpetas = new File(rutaSalidaXML);
			// The output folder is checked before any file is written. All files of this call go
			// into the same folder.
			if (!carpetas.exists())
			{
				// mkdirs also creates any missing parent folders. Its boolean result is not
				// checked.
				carpetas.mkdirs();
			}
			
			String nombreArchivoXML = "";	
	
			// Base name shared by every output file. It is built from the folder, the literal
			// prefix nuevo4.2, the folio, an underscore, the receiver RFC, an underscore, the
			// first ten characters of Fecha with hyphens removed, the subtype code and .xml.
			// Example: folder /out, folio 15, RFC ABC, a Fecha starting YYYY-MM-DD and subtype cob
			// give /out/nuevo4.215_ABC_YYYYMMDDcob.xml. substring(0, 10) needs Fecha to be at
			// least ten characters long.
			nombreArchivoXML = rutaSalidaXML + "/nuevo4.2" + comprobante.getFolioDoc() + "_" + comprobante.getRfcReceptor() + "_" + comprobante.getFecha().substring(0, 10).replace("-", "") + tipoarch + ".xml";

			
			//Independientemente del tipo de comprobante, todos deben tener los atributos
			switch (tipoarch)
			{
				// cob vouchers carry a payments complement, so the root also declares the pago10
				// prefix and adds the Pagos 1.0 schema pair after the cfdv33 pair. The subtype
				// code is switched on here and again in generaNodoMetadatos. A Java switch on a
				// null String throws NullPointerException, so getSubtipoDoc must return a value.
				case "cob":			
					root.setAttribute("xmlns:cfdi", cfdi);
					root.setAttribute("xmlns:xsi", xsi);
					root.setAttribute("xmlns:pago10", this.ns_pago);
					// schemaLocation holds space-separated pairs of namespace URI and schema file.
					// This branch writes two pairs and the default branch writes one. It is set
					// through plain setAttribute with its prefixed name, which relies on xmlns:xsi
					// being declared on the same element.
					root.setAttribute("xsi:schemaLocation","http://www.sat.gob.mx/cfd/3 http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv33.xsd http://www.sat.gob.mx/Pagos http://www.sat.gob.mx/sitio_internet/cfd/Pagos/Pagos10.xsd");
					break;
				// Every other subtype gets only the cfdi and xsi declarations and the single
				// cfdv33 schema pair. That includes the seven other metadata subtypes and any code
				// without a builder.
				default:
					root.setAttribute("xmlns:cfdi", cfdi);
					root.setAttribute("xmlns:xsi",xsi);
					root.setAttribute("xsi:schemaLocation","http://www.sat.gob.mx/cfd/3 http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv33.xsd");
					break;
			}
						
			// Root attributes are copied as strings straight from the DTO getters, with no
			// formatting, rounding or validation here. Amounts, dates and codes must therefore
			// already be in their final text form when the DTO reaches this method.
			root.setAttribute("Version",comprobante.getVersion());
			// Console trace of the series just before it is written to the root.
			System.out.println("Serie: " + comprobante.getSerie());
			root.setAttribute("Serie",comprobante.getSerie());
			root.setAttribute("Folio",comprobante.getFolioDoc());
			root.setAttribute("Fecha",comprobante.getFecha());
			// The seal is set on the root in every mode, including the unstamped one. The same
			// getter is read again for the stamp's SelloCFD attribute further down.
			root.setAttribute("Sello",comprobante.getSello());
			root.setAttribute("FormaPago",comprobante.getFormaDePago());
			root.setAttribute("NoCertificado",comprobante.getNocertificado());
			root.setAttribute("Certificado",comprobante.getCertificado());
			root.setAttribute("SubTotal",comprobante.getSubtotal());
			// Descuento is written on every voucher, whatever the getter returns.
			root.setAttribute("Descuento", comprobante.getDescuento());
			root.setAttribute("Moneda",comprobante.getMoneda());
			root.setAttribute("Total",comprobante.getTotal());
			root.setAttribute("TipoDeComprobante",comprobante.getTipodecomprobante());
			root.setAttribute("MetodoPago",comprobante.getMetodoDePago());
			root.setAttribute("LugarExpedicion",comprobante.getLugarExpedicion());
			
			// Emisor and Receptor are appended before Conceptos and Impuestos. DOM keeps children
			// in append order, so this sequence is the element order in the written file.
			Element emisor = document.createElementNS(cfdi,"cfdi:Emisor");
			emisor.setAttribute("Nombre",comprobante.getNombreEmisor());
			emisor.setAttribute("Rfc",comprobante.getRfcEmisor());
			emisor.setAttribute("RegimenFiscal",comprobante.getRegimen());
			root.appendChild(emisor);
			
			Element receptor = document.createElementNS(cfdi,"cfdi:Receptor");
			receptor.setAttribute("Nombre",comprobante.getNombreReceptor());
			// The receiver RFC read here is the same value that went into the base file name
			// above.
			receptor.setAttribute("Rfc",comprobante.getRfcReceptor());
			receptor.setAttribute("UsoCFDI",comprobante.getUsoCFDI());
			root.appendChild(receptor);
			
			// The Conceptos container gets one Concepto per entry of the DTO's conceptos Vector,
			// in index order. An empty Vector still produces an empty Conceptos element.
			Element conceptos = document.createElementNS(cfdi, "cfdi:Conceptos");	
			for (int i=0; i < comprobante.conceptos.size(); i++)
			{
				Element datosconceptos = document.createElementNS(cfdi,"cfdi:Concepto");
				// conceptos is read as a field on the DTO and indexed with elementAt, so it must
				// be non-null even when the voucher has no concepts.
				CfdConceptosDTO concepto = comprobante.conceptos.elementAt(i);
				// Each Concepto attribute is taken as text from the concept DTO. Unit and product
				// codes come from the getters with the ClaveSat prefix.
				datosconceptos.setAttribute("ClaveProdServ", concepto.getClaveSatProdServ());
				datosconceptos.setAttribute("Cantidad", concepto.getCantidad());
				datosconceptos.setAttribute("ClaveUnidad", concepto.getClaveSatUnidades());
				datosconceptos.setAttribute("Unidad", concepto.getUnidad());
				datosconceptos.setAttribute("Descripcion", concepto.getDescripcion());
				datosconceptos.setAttribute("ValorUnitario", concepto.getValorUnitario());
				datosconceptos.setAttribute("Importe", concepto.getImporte());
				datosconceptos.setAttribute("Descuento", concepto.getDescuento());				
								
				// A new Impuestos and Traslados pair is created inside the loop so no node is
				// shared between concepts. Appending a shared node would move it from one concept
				// to the next. The pair is attached even when a concept has no transfers, which
				// leaves empty elements.
				Element impuestos = document.createElementNS(cfdi, "cfdi:Impuestos");
				Element traslados = document.createElementNS(cfdi, "cfdi:Traslados");

				// Per-concept transfers come from getLstTraslados, which is called again for every
				// attribute. Each Traslado carries Base plus the tax, factor type, rate or quota,
				// and amount of that one transfer.
				for (int j =0; j < concepto.getLstTraslados().size(); j++)
				{
					Element datostraslados = document.createElementNS(cfdi,"cfdi:Traslado");
					datostraslados.setAttribute("Base", concepto.getLstTraslados().get(j).getBase());
					datostraslados.setAttribute("Impuesto", concepto.getLstTraslados().get(j).getImpuesto());
					datostraslados.setAttribute("TipoFactor", concepto.getLstTraslados().get(j).getTipoFactor());
					datostraslados.setAttribute("TasaOCuota", concepto.getLstTraslados().get(j).getTasaCuota());
					datostraslados.setAttribute("Importe", concepto.getLstTraslados().get(j).getImporte());
					
					// Traslado nodes are appended in list order, so the file keeps the order of
					// the concept's transfer list.
					traslados.appendChild(datostraslados);
				}
				
				// Traslados goes into Impuestos, and Impuestos is attached only after all the
				// Concepto attributes are set.
				impuestos.appendChild(traslados);
				
				datosconceptos.appendChild(impuestos);
				// Each finished Concepto is added to Conceptos inside the loop, so concepts appear
				// in Vector order.
				conceptos.appendChild(datosconceptos);
			}
			
			// Conceptos is attached after Emisor and Receptor, keeping the order emitter,
			// receiver, concepts.
			root.appendChild(conceptos);
			
			// Voucher-level Impuestos follows Conceptos. Its TotalImpuestosTrasladados is taken as
			// given from the DTO and is not recomputed from the Traslado nodes built below.
			Element impuestos = document.createElementNS(cfdi,"cfdi:Impuestos");
			
			impuestos.setAttribute("TotalImpuestosTrasladados", comprobante.getTotalImpuestosTrasladados());
			
			//Generación del nodo de traslados
			Element traslados = document.createElementNS(cfdi, "cfdi:Traslados");
			// The summary Traslados walks every concept's grouped list in turn and emits each
			// entry as it is. Entries are not merged across concepts, and these nodes get no Base
			// attribute. Example: two concepts each holding one grouped entry for the same tax
			// give two Traslado nodes here.
			for (int i=0; i < comprobante.conceptos.size(); i++)
			{
				CfdConceptosDTO concepto = comprobante.conceptos.elementAt(i);
				// Grouped transfers come from getLstTrasladosAgrupados, a separate list from the
				// per-concept one used above. Its getter is called again for every attribute.
				for(int j =0; j < concepto.getLstTrasladosAgrupados().size(); j++)
				{
					Element datostraslados = document.createElementNS(cfdi, "cfdi:Traslado");
					
					datostraslados.setAttribute("Impuesto", concepto.getLstTrasladosAgrupados().get(j).getImpuesto());
					datostraslados.setAttribute("TipoFactor", concepto.getLstTrasladosAgrupados().get(j).getTipoFactor());
					datostraslados.setAttribute("TasaOCuota", concepto.getLstTrasladosAgrupados().get(j).getTasaCuota());
					datostraslados.setAttribute("Importe", concepto.getLstTrasladosAgrupados().get(j).getImporte());
					
					traslados.appendChild(datostraslados);
				}
			}			
			// Summary Traslados is attached even when no concept has grouped entries, leaving an
			// empty element.
			impuestos.appendChild(traslados);
			// Impuestos stays the last child of the root until Complemento is appended in the
			// stamped modes.
			root.appendChild(impuestos);
			
			//Append Elements back in the document
			document.appendChild(root);	

			// One Transformer is created and reused for every file written in this call, so the
			// output properties set below apply to all of them.
			Transformer transformer = null;
			
			try 
			{
				// newTransformer with no stylesheet gives an identity transform: the DOM tree is
				// copied to the output unchanged.
				transformer = TransformerFactory.newInstance().newTransformer();
			} 
			catch (Exception e) 
			{
				RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
			}
			
			// Indentation is applied to every file this call writes.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// indent-amount is an extension property of the JDK's built-in Xalan-based
			// transformer. Together with INDENT it nests each level by two spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			
			//xml para timbrar
			if (timbre == 0)
			{
				// Mode 0 writes the tree as it is now, without any Complemento. The method returns
				// right after writing, so the stamp and wrapper steps never run and the UUID,
				// which may be null in this mode, is never read.
				System.out.println("El xml para timbrar ha sido generado");
				//Generate XML
				Source source = new DOMSource(document);
				//Indicate where we want the file to go
				Result result = new StreamResult(new File(nombreArchivoXML));
				//Write the Document to file system
				try
				{
					// Serializes the whole Document, whose only element child at this point is the
					// Comprobante root.
					transformer.transform(source, result);
				}
				catch (Exception e)
				{
					RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
				}
				// Ends mode 0, so the unstamped file is its only output.
				return;
			}
			//xml SOLO para imprimir
			else if(timbre == 3)
			{
				// Mode 3 writes the same unstamped file as mode 0 under the base name, but does
				// not return. Execution goes on to add the complement and write the stamped and
				// wrapper files.
				Source source = new DOMSource(document);
				Result result = new StreamResult(new File(nombreArchivoXML));
				try
				{
					transformer.transform(source, result);
					// The message is the same one mode 0 prints, and it is printed only after the
					// transform succeeds.
					System.out.println("El xml para timbrar ha sido generado");
				}
				catch (Exception e)
				{
					RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
				}
			}
			
			//CREO LOS NODOS Y ATRIBUTOS PARA LA FACTURA TIMBRADA
			Element complemento = document.createElementNS(cfdi, "cfdi:Complemento");
			// Stamp complement: a Complemento in the cfdi namespace wraps a TimbreFiscalDigital in
			// the tfd namespace. The TimbreFiscalDigital declares its own tfd and xsi prefixes and
			// its own schemaLocation pair, so it is self-describing inside the cfdi tree. All its
			// values come from the DTO's stamp getters.
			Element timbrefiscal = document.createElementNS(tfd,"tfd:TimbreFiscalDigital");
			timbrefiscal.setAttribute("xmlns:tfd", tfd);
			timbrefiscal.setAttribute("xmlns:xsi", xsi);
			timbrefiscal.setAttribute("xsi:schemaLocation", "http://www.sat.gob.mx/TimbreFiscalDigital http://www.sat.gob.mx/sitio_internet/cfd/TimbreFiscalDigital/TimbreFiscalDigitalv11.xsd"); 
			timbrefiscal.setAttribute("Version", comprobante.getVersionTFD());
			// The UUID is non-null here, because timbre 0 returned earlier and every other mode
			// passed the gate only with a UUID present.
			timbrefiscal.setAttribute("UUID", comprobante.getUUID());
			timbrefiscal.setAttribute("FechaTimbrado", comprobante.getFechaTimbrado());
			timbrefiscal.setAttribute("RfcProvCertif", comprobante.getRfcProvCertif());
			timbrefiscal.setAttribute("SelloSAT", comprobante.getSelloSAT());
			// SelloCFD repeats the voucher's own Sello, the same value set on the root.
			timbrefiscal.setAttribute("SelloCFD", comprobante.getSello());
			timbrefiscal.setAttribute("NoCertificadoSAT", comprobante.getNoCertificadoSAT());
			complemento.appendChild(timbrefiscal);        	
			
			// Appending Complemento changes the tree that modes 0 and 3 already wrote. Because it
			// is appended last, it follows Impuestos in the stamped output.
			root.appendChild(complemento);
			
			//XML para subir al portal sin meta..
			if (timbre == 1)
			{
				Source source = new DOMSource(document);
				// The stamped file name is the base name with UUID.xml appended, so the base's
				// .xml stays inside it. With the earlier example that is
				// /out/nuevo4.215_ABC_YYYYMMDDcob.xmlUUID.xml.
				Result result = new StreamResult(new File(nombreArchivoXML + "UUID.xml"));
				try
				{
					transformer.transform(source, result);
					System.out.println("El xml timbrado ha sido generado");
				}
				catch (Exception e)
				{
					RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
				}
				// Mode 1 stops after the stamped file. The INT wrapper is written only for mode 3
				// and for values other than 0, 1 and 3.
				return;
			}
			//XML UUID SOLO para imprimir
			else if (timbre == 3)
			{
				// Mode 3 writes the same stamped file as mode 1, then continues to the wrapper.
				Source source = new DOMSource(document);
				Result result = new StreamResult(new File(nombreArchivoXML + "UUID.xml"));
				try
				{
					transformer.transform(source, result);
					System.out.println("El xml timbrado ha sido generado");
				}
				catch (Exception e)
				{
					RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
				}
			}
				
			//XML para subir al portal con meta CFD
			Element factura = document.createElement("CFD");
			// idFactura comes from the integer getter getFolioDoc_fact, separate from the string
			// Folio on the root. For example, 42 becomes the text 42.
			factura.setAttribute("idFactura", Integer.toString(comprobante.getFolioDoc_fact()));
			// appendChild moves the root out of the Document into CFD, because a DOM node has one
			// parent. That leaves the Document with no element child, which is what lets CFD
			// become the document element below. Doing the two steps in the other order would
			// fail, since a Document may hold only one element child.
			factura.appendChild(root);	
			
			// The original string sits right after the Comprobante. setTextContent stores it as a
			// text node, and the serializer escapes markup characters in it.
			Element cadeoriginal = document.createElement("CadenaOriginal");
			cadeoriginal.setTextContent(comprobante.getCadenaOriginal());
			factura.appendChild(cadeoriginal);
			
			// This placeholder Metadatos element stays only if generaNodoMetadatos throws. On
			// success it is replaced by the builder's Metadata element.
			Element meta = document.createElement("Metadatos");
			try 
			{
				// The subtype code chooses the builder. For codes without a case this returns
				// null.
				meta = generaNodoMetadatos(tipoarch, comprobante, document);
			}
			catch (Exception e)
			{
				RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
			}								
			// Metadata follows CadenaOriginal, and CadenaPac is appended after it, so the INT
			// file's order is Comprobante, CadenaOriginal, Metadata, CadenaPac.
			factura.appendChild(meta);
			
			// The cadeoriginal variable is reused for a second, new element. The first element is
			// already attached, so reassigning the variable leaves it in place.
			cadeoriginal = document.createElement("CadenaPac");
			// CadenaPac holds getCadenaOriginalSAT as text, escaped on output the same way as
			// CadenaOriginal.
			cadeoriginal.setTextContent(comprobante.getCadenaOriginalSAT());
			factura.appendChild(cadeoriginal);			
			
			// CFD takes the place the root held, so the INT file's document element is CFD, with
			// the Comprobante one level down.
			document.appendChild(factura);
			
			// The INT file name is the base name plus INT.xml, for example
			// /out/nuevo4.215_ABC_YYYYMMDDcob.xmlINT.xml.
			Source source = new DOMSource(document);			
			//Indicate where we want the file to go
			Result result = new StreamResult(new File(nombreArchivoXML + "INT.xml"));
			//Write the Document to file system
			try
			{
				// The Document serialized here holds the whole tree, including the stamp
				// Complemento inside the wrapped Comprobante.
				transformer.transform(source, result);
				// Printed only when the INT transform completes without an exception.
				System.out.println("El xml interpretado ha sido generado");
			}
			catch (Exception e)
			{
				RegistraLOG.registrarLog(this.getClass().getName(), "generaxml", e.toString(), "ERROR JAVA");
			}			
		}
		else
			System.out.println("El xml aun no ha sido timbrado");
		
	}
	
	
	/**
	 * Picks the metadata builder by subtype code. atr, apr, ces, cob, man, mue, ped and pto each
	 * map to their own method, and any other code returns null. String cases match by equals, so
	 * the codes are case-sensitive. Each builder reads the DTO's metadata getter with the same
	 * suffix, so that object must be filled for the subtype passed in.
	 */
	private Element generaNodoMetadatos(String tipoarch,ComprobanteDTO comprobante,Document document) throws ParserConfigurationException
	{
		// Stays null when no case matches.
		Element meta = null;
		
		switch (tipoarch)
		{
			case "atr":
				meta = nodometaAtr(comprobante,document);
				break;
			case "apr":
				meta = nodometaApr(comprobante,document);
				break;
			case "ces":
				meta = nodometaCes(comprobante,document);
				break;
			case "cob":
				meta = nodometaCob(comprobante,document);
				break;
			case "man":
				meta = nodometaMan(comprobante,document);
				break;
			case "mue":
				meta = nodometaMue(comprobante,document);
				break;
			case "ped":
				meta = nodometaPed(comprobante,document);
				break;
			case "pto":
				meta = nodometaPto(comprobante,document);
				break;
		}
		
		return meta;
	}
	
	//GENERACION DE LA FACTURA ATR
	private Element nodometaAtr(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for atr vouchers. It holds ID, vessel and shipping-line fields, both dates, the
		// tax rate, print settings, bank data and fiscal codes, then Emisor and Receptor, each
		// holding a Domicilio with address attributes. Elements are created first and appended at
		// the end, so the output order is the append order, not the order of creation or filling.
		Element metaatr = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metaid = document.createElement("ID");
		// ID and the Complemento element created below are never given content, so they are
		// written as empty elements.
		Element metabuque = document.createElement("BUQUE");
		Element metacvnaviera = document.createElement("CV_NAVIERA");
		Element metaagentenav = document.createElement("AGENTE_NAVIERO");
		Element metafatraque = document.createElement("F_ATRAQUE");
		Element metafentrega = document.createElement("F_ENTREGA");
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		// getmetadatoAtr is called once per field and must return the filled atr object. Under the
		// DOM setTextContent rule, a null value leaves the element with no text child, so it is
		// written empty.
		metabuque.setTextContent(comprobante.getmetadatoAtr().getBuque());
		metacvnaviera.setTextContent(comprobante.getmetadatoAtr().getClaveNaviera());
		metaagentenav.setTextContent(comprobante.getmetadatoAtr().getAgenteNaviero());
		metafatraque.setTextContent(comprobante.getmetadatoAtr().getFechaAtraque());
		metafentrega.setTextContent(comprobante.getmetadatoAtr().getFechaEntrega());
		metativa.setTextContent(comprobante.getmetadatoAtr().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoAtr().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoAtr().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoAtr().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoAtr().getNombreImpresora());
		// The copy count is an int and is converted to text. NO.COPIAS is a legal element name,
		// since XML names may contain periods.
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoAtr().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoAtr().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoAtr().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoAtr().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoAtr().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoAtr().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoAtr().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoAtr().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoAtr().getCuentaBancaria());
		
		// Address attributes come from the flat emitter fields on the DTO itself, not from the
		// metadata object.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A fresh Domicilio is needed for the receiver. Appending the first one again would move
		// it out of Emisor, since a node has one parent.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// Append order sets output order. CUENTA_BANCARIA is filled last above, yet it lands
		// between REFERENCIA_BANCARIA and REGIMEN_FISCAL.
		metaatr.appendChild(metaid);
		metaatr.appendChild(metabuque);
		metaatr.appendChild(metacvnaviera);
		metaatr.appendChild(metaagentenav);
		metaatr.appendChild(metafatraque);
		metaatr.appendChild(metafentrega);
		metaatr.appendChild(metativa);
		metaatr.appendChild(metafoliosip);
		metaatr.appendChild(metatipofact);
		metaatr.appendChild(metacomplemento);
		metaatr.appendChild(metahostimpresora);
		metaatr.appendChild(metanombreimpresora);
		metaatr.appendChild(metanocopias);
		metaatr.appendChild(metaleyendarfc);
		metaatr.appendChild(metareferenciabancaria);
		metaatr.appendChild(metacuentabancaria);
		metaatr.appendChild(metaregimenfiscal);
		metaatr.appendChild(metametodopago);
		metaatr.appendChild(metaformapago);
		metaatr.appendChild(metausocfdi);
		metaatr.appendChild(metatiporelacion);
		metaatr.appendChild(metaemisor);
		metaatr.appendChild(metareceptor);
		
		// The returned element is not yet attached. The caller appends it under CFD.
		return metaatr;
		}

	
	//GENERACION DE LA FACTURA APR
	private Element nodometaApr(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for apr vouchers. It uses the atr layout without ID, the vessel and shipping
		// fields or the dates, so it starts at T_IVA. Values come from getmetadatoApr and from the
		// DTO's address fields.
		Element metaApr = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		// Complemento is created but never filled, so it is written empty.
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		// getmetadatoApr must return the filled apr object, since it is read once per field.
		metativa.setTextContent(comprobante.getmetadatoApr().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoApr().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoApr().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoApr().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoApr().getNombreImpresora());
		// The int copy count becomes text, the same as in the other builders.
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoApr().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoApr().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoApr().getReferenciaBancaria());
		metacuentabancaria.setTextContent(comprobante.getmetadatoApr().getCuentaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoApr().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoApr().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoApr().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoApr().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoApr().getTipoRelacion());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// The appends here fix the child order of the apr Metadata.
		metaApr.appendChild(metativa);
		metaApr.appendChild(metafoliosip);
		metaApr.appendChild(metatipofact);
		metaApr.appendChild(metacomplemento);
		metaApr.appendChild(metahostimpresora);
		metaApr.appendChild(metanombreimpresora);
		metaApr.appendChild(metanocopias);
		metaApr.appendChild(metaleyendarfc);
		metaApr.appendChild(metareferenciabancaria);
		metaApr.appendChild(metacuentabancaria);
		metaApr.appendChild(metaregimenfiscal);
		metaApr.appendChild(metametodopago);
		metaApr.appendChild(metaformapago);
		metaApr.appendChild(metausocfdi);
		metaApr.appendChild(metatiporelacion);
		metaApr.appendChild(metaemisor);
		metaApr.appendChild(metareceptor);
		
		// Returned detached for the caller to place under CFD.
		return metaApr;
		}
	
	
	//GENERACION DE LA FACTURA COB
	private Element nodometaCob(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for cob vouchers differs from every other builder. It holds five legend lines,
		// PATENTE, CV_NAVIERA, TIPO_FACTURA (not TIPO_FACT), a Pagos list, a Comprobante summary,
		// both addresses and the total in words. It has no print, bank or fiscal-code elements.
		Element metaCob = document.createElement("Metadata");
				
		Element metaleyenda1 = document.createElement("Leyenda1");
		Element metaleyenda2 = document.createElement("Leyenda2");
		Element metaleyenda3 = document.createElement("Leyenda3");
		Element metaleyenda4 = document.createElement("Leyenda4");
		Element metaleyenda5 = document.createElement("Leyenda5");
		Element metapatente = document.createElement("PATENTE");
		Element metaclavenav = document.createElement("CV_NAVIERA");
		Element metatipofact = document.createElement("TIPO_FACTURA");
		Element metapagos = document.createElement("Pagos");
		Element metacomprobante = document.createElement("Comprobante");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		Element metaimporteletra = document.createElement("ImporteLetra");
		
		// The legends and codes come from getmetadatoCob, which must be filled for cob vouchers.
		metaleyenda1.setTextContent(comprobante.getmetadatoCob().getLeyenda1());
		metaleyenda2.setTextContent(comprobante.getmetadatoCob().getLeyenda2());
		metaleyenda3.setTextContent(comprobante.getmetadatoCob().getLeyenda3());
		metaleyenda4.setTextContent(comprobante.getmetadatoCob().getLeyenda4());
		metaleyenda5.setTextContent(comprobante.getmetadatoCob().getLeyenda5());
		metaclavenav.setTextContent(comprobante.getmetadatoCob().getClaveNaviera());
		metapatente.setTextContent(comprobante.getmetadatoCob().getPatente());
		metatipofact.setTextContent(comprobante.getmetadatoCob().getTipoFactura());
		
		//Generacion del nodo pagos
		for (int i = 0; i < comprobante.getComplementosPago().size();i++)
		{
			// One Pago per entry of getComplementosPago, in list order, with FormaPago and
			// MonedaPago as its only attributes. An empty list leaves an empty Pagos element. The
			// list getter is called again for every attribute.
			Element metapago = document.createElement("Pago");
			metapago.setAttribute("FormaPago", comprobante.getComplementosPago().get(i).getFormaDePagoP());
			metapago.setAttribute("MonedaPago", comprobante.getComplementosPago().get(i).getMonedaP());
			metapagos.appendChild(metapago);
		}
		
		//Generacion del nodo metacomprobante
		metacomprobante.setAttribute("TipoComprobante",comprobante.getTipodecomprobante());
		// The summary repeats values already written on the cfdi root and Receptor: voucher type,
		// currency, regime and use.
		metacomprobante.setAttribute("Moneda",comprobante.getMoneda());
		metacomprobante.setAttribute("RegimenFiscal",comprobante.getRegimen());
		metacomprobante.setAttribute("UsoCFDI",comprobante.getUsoCFDI());
		
		//Generacion nodos emisor y receptor
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		// The emitter address comes from the DTO's flat fields, as in the other builders.
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A fresh Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// ImporteLetra takes getTotalEnLetra as it is. No conversion of the Total to words happens
		// here.
		metaimporteletra.setTextContent(comprobante.getTotalEnLetra());
						
		//Se agregan los nodos elementos al contenedor principal
		
		metaCob.appendChild(metaleyenda1);
		// In the output, PATENTE is appended before CV_NAVIERA, though the two are filled in the
		// opposite order above.
		metaCob.appendChild(metaleyenda2);
		metaCob.appendChild(metaleyenda3);
		metaCob.appendChild(metaleyenda4);
		metaCob.appendChild(metaleyenda5);
		metaCob.appendChild(metapatente);
		metaCob.appendChild(metaclavenav);
		metaCob.appendChild(metatipofact);
		metaCob.appendChild(metapagos);
		metaCob.appendChild(metacomprobante);
		metaCob.appendChild(metaemisor);
		metaCob.appendChild(metareceptor);
		metaCob.appendChild(metaimporteletra);
		
		// Returned detached for the caller to place under CFD.
		return metaCob;
		}

	
	//GENERACION DE LA FACTURA CES
	private Element nodometaCes(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for ces vouchers. It has the same element set and order as apr, filled from
		// getmetadatoCes instead.
		Element metaCes = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		
		// getmetadatoCes must return the filled ces object, since it is read once per field.
		metativa.setTextContent(comprobante.getmetadatoCes().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoCes().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoCes().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoCes().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoCes().getNombreImpresora());
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoCes().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoCes().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoCes().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoCes().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoCes().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoCes().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoCes().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoCes().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoCes().getCuentaBancaria());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// The appends fix the order, with CUENTA_BANCARIA right after REFERENCIA_BANCARIA.
		metaCes.appendChild(metativa);
		metaCes.appendChild(metafoliosip);
		metaCes.appendChild(metatipofact);
		metaCes.appendChild(metacomplemento);
		metaCes.appendChild(metahostimpresora);
		metaCes.appendChild(metanombreimpresora);
		metaCes.appendChild(metanocopias);
		metaCes.appendChild(metaleyendarfc);
		metaCes.appendChild(metareferenciabancaria);
		metaCes.appendChild(metacuentabancaria);
		metaCes.appendChild(metaregimenfiscal);
		metaCes.appendChild(metametodopago);
		metaCes.appendChild(metaformapago);
		metaCes.appendChild(metausocfdi);
		metaCes.appendChild(metatiporelacion);
		metaCes.appendChild(metaemisor);
		metaCes.appendChild(metareceptor);
		
		return metaCes;
		}

	//GENERACION DE LA FACTURA MAN
	private Element nodometaMan(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for man vouchers. It uses the apr layout with CV_NAVIERA and AGENTE_NAVIERO in
		// front, filled from getmetadatoMan.
		Element metaMan = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metacvnaviera = document.createElement("CV_NAVIERA");
		Element metaagentenav = document.createElement("AGENTE_NAVIERO");
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		// getmetadatoMan must return the filled man object, since it is read once per field.
		metacvnaviera.setTextContent(comprobante.getmetadatoMan().getClaveNaviera());
		metaagentenav.setTextContent(comprobante.getmetadatoMan().getAgenteNaviero());
		metativa.setTextContent(comprobante.getmetadatoMan().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoMan().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoMan().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoMan().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoMan().getNombreImpresora());
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoMan().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoMan().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoMan().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoMan().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoMan().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoMan().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoMan().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoMan().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoMan().getCuentaBancaria());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// The shipping fields come first, followed by the same sequence as apr.
		metaMan.appendChild(metacvnaviera);
		metaMan.appendChild(metaagentenav);
		metaMan.appendChild(metativa);
		metaMan.appendChild(metafoliosip);
		metaMan.appendChild(metatipofact);
		metaMan.appendChild(metacomplemento);
		metaMan.appendChild(metahostimpresora);
		metaMan.appendChild(metanombreimpresora);
		metaMan.appendChild(metanocopias);
		metaMan.appendChild(metaleyendarfc);
		metaMan.appendChild(metareferenciabancaria);
		metaMan.appendChild(metacuentabancaria);
		metaMan.appendChild(metaregimenfiscal);
		metaMan.appendChild(metametodopago);
		metaMan.appendChild(metaformapago);
		metaMan.appendChild(metausocfdi);
		metaMan.appendChild(metatiporelacion);
		metaMan.appendChild(metaemisor);
		metaMan.appendChild(metareceptor);
		
		return metaMan;
		}


	//GENERACION DE LA FACTURA MUE
	private Element nodometaMue(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for mue vouchers. It is like atr but has CLASE and CONOCIMIENTO where atr has
		// F_ENTREGA, filled from getmetadatoMue.
		Element metaMue = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metaid = document.createElement("ID");
		// ID and Complemento get no content and are written empty.
		Element metabuque = document.createElement("BUQUE");
		Element metacvnaviera = document.createElement("CV_NAVIERA");
		Element metaagentenav = document.createElement("AGENTE_NAVIERO");
		Element metaclase = document.createElement("CLASE");
		Element metaconocimiento = document.createElement("CONOCIMIENTO");
		Element metafatraque = document.createElement("F_ATRAQUE");
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		
		// getmetadatoMue must return the filled mue object, since it is read once per field.
		metabuque.setTextContent(comprobante.getmetadatoMue().getBuque());
		metacvnaviera.setTextContent(comprobante.getmetadatoMue().getClaveNaviera());
		metaagentenav.setTextContent(comprobante.getmetadatoMue().getAgenteNaviero());
		metafatraque.setTextContent(comprobante.getmetadatoMue().getFechaAtraque());
		metaclase.setTextContent(comprobante.getmetadatoMue().getClase());
		metaconocimiento.setTextContent(comprobante.getmetadatoMue().getConocimiento());
		metativa.setTextContent(comprobante.getmetadatoMue().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoMue().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoMue().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoMue().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoMue().getNombreImpresora());
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoMue().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoMue().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoMue().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoMue().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoMue().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoMue().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoMue().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoMue().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoMue().getCuentaBancaria());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// CLASE and CONOCIMIENTO are appended right after BUQUE, ahead of the shipping-line
		// fields, even though they are filled after them above.
		metaMue.appendChild(metaid);
		metaMue.appendChild(metabuque);
		metaMue.appendChild(metaclase);
		metaMue.appendChild(metaconocimiento);
		metaMue.appendChild(metacvnaviera);
		metaMue.appendChild(metaagentenav);
		metaMue.appendChild(metafatraque);
		metaMue.appendChild(metativa);
		metaMue.appendChild(metafoliosip);
		metaMue.appendChild(metatipofact);
		metaMue.appendChild(metacomplemento);
		metaMue.appendChild(metahostimpresora);
		metaMue.appendChild(metanombreimpresora);
		metaMue.appendChild(metanocopias);
		metaMue.appendChild(metaleyendarfc);
		metaMue.appendChild(metareferenciabancaria);
		metaMue.appendChild(metacuentabancaria);
		metaMue.appendChild(metaregimenfiscal);
		metaMue.appendChild(metametodopago);
		metaMue.appendChild(metaformapago);
		metaMue.appendChild(metausocfdi);
		metaMue.appendChild(metatiporelacion);
		metaMue.appendChild(metaemisor);
		metaMue.appendChild(metareceptor);
		
		return metaMue;
		}

	
	//GENERACION DE LA FACTURA PTO
	private Element nodometaPto(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for pto vouchers. It has the same elements and order as atr, filled from
		// getmetadatoPto.
		Element metaPto = document.createElement("Metadata");
		
		//Seccion de los metadatos
		Element metaid = document.createElement("ID");
		Element metabuque = document.createElement("BUQUE");
		Element metacvnaviera = document.createElement("CV_NAVIERA");
		Element metaagentenav = document.createElement("AGENTE_NAVIERO");
		Element metafatraque = document.createElement("F_ATRAQUE");
		Element metafentrega = document.createElement("F_ENTREGA");
		Element metativa = document.createElement("T_IVA");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		// getmetadatoPto must return the filled pto object, since it is read once per field.
		metabuque.setTextContent(comprobante.getmetadatoPto().getBuque());
		metacvnaviera.setTextContent(comprobante.getmetadatoPto().getClaveNaviera());
		metaagentenav.setTextContent(comprobante.getmetadatoPto().getAgenteNaviero());
		metafatraque.setTextContent(comprobante.getmetadatoPto().getFechaAtraque());
		metafentrega.setTextContent(comprobante.getmetadatoPto().getFechaEntrega());
		metativa.setTextContent(comprobante.getmetadatoPto().getTasaIva());
		metafoliosip.setTextContent(comprobante.getmetadatoPto().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoPto().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoPto().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoPto().getNombreImpresora());
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoPto().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoPto().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoPto().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoPto().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoPto().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoPto().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoPto().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoPto().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoPto().getCuentaBancaria());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		// The append order matches atr exactly, so atr and pto files share one layout.
		metaPto.appendChild(metaid);
		metaPto.appendChild(metabuque);
		metaPto.appendChild(metacvnaviera);
		metaPto.appendChild(metaagentenav);
		metaPto.appendChild(metafatraque);
		metaPto.appendChild(metafentrega);
		metaPto.appendChild(metativa);
		metaPto.appendChild(metafoliosip);
		metaPto.appendChild(metatipofact);
		metaPto.appendChild(metacomplemento);
		metaPto.appendChild(metahostimpresora);
		metaPto.appendChild(metanombreimpresora);
		metaPto.appendChild(metanocopias);
		metaPto.appendChild(metaleyendarfc);
		metaPto.appendChild(metareferenciabancaria);
		metaPto.appendChild(metacuentabancaria);
		metaPto.appendChild(metaregimenfiscal);
		metaPto.appendChild(metametodopago);
		metaPto.appendChild(metaformapago);
		metaPto.appendChild(metausocfdi);
		metaPto.appendChild(metatiporelacion);
		metaPto.appendChild(metaemisor);
		metaPto.appendChild(metareceptor);
		
		return metaPto;
		}

	//GENERACION DE LA FACTURA PED
	private Element nodometaPed(ComprobanteDTO comprobante,Document document)
	{	
		// Metadata for ped vouchers. PATENTE and AGENTE_ADUANAL replace the vessel fields, and
		// unlike the other non-cob builders it has no T_IVA element.
		Element metaPed = document.createElement("Metadata");
		
		Element metapatente = document.createElement("PATENTE");
		Element metaagenteaduanal = document.createElement("AGENTE_ADUANAL");
		Element metafoliosip = document.createElement("FOLIO_SIP");
		Element metatipofact = document.createElement("TIPO_FACT");
		Element metacomplemento = document.createElement("Complemento");
		Element metahostimpresora = document.createElement("HOST_IMPRESORA");
		Element metanombreimpresora = document.createElement("NOMBRE_IMPRESORA");
		Element metanocopias = document.createElement("NO.COPIAS");
		Element metaleyendarfc = document.createElement("LEYENDA_RFC");
		Element metareferenciabancaria = document.createElement("REFERENCIA_BANCARIA");
		Element metacuentabancaria = document.createElement("CUENTA_BANCARIA");
		Element metaregimenfiscal = document.createElement("REGIMEN_FISCAL");
		Element metametodopago = document.createElement("METODO_PAGO");
		Element metaformapago = document.createElement("FORMA_PAGO");
		Element metausocfdi = document.createElement("USO_CFDI");
		Element metatiporelacion = document.createElement("TIPO_RELACION");
		Element metaemisor = document.createElement("Emisor");
		Element metareceptor = document.createElement("Receptor");
		Element metadomicilio = document.createElement("Domicilio");
		
		// getmetadatoPed must return the filled ped object, since it is read once per field.
		metapatente.setTextContent(comprobante.getmetadatoPed().getPatente());
		metaagenteaduanal.setTextContent(comprobante.getmetadatoPed().getAgenteAduanal());
		metafoliosip.setTextContent(comprobante.getmetadatoPed().getFolioSip());
		metatipofact.setTextContent(comprobante.getmetadatoPed().getTipoFactura());
		metahostimpresora.setTextContent(comprobante.getmetadatoPed().getHostImpresora());
		metanombreimpresora.setTextContent(comprobante.getmetadatoPed().getNombreImpresora());
		metanocopias.setTextContent(Integer.toString(comprobante.getmetadatoPed().getNoCopias()));
		metaleyendarfc.setTextContent(comprobante.getmetadatoPed().getLeyendaRFC());
		metareferenciabancaria.setTextContent(comprobante.getmetadatoPed().getReferenciaBancaria());
		metaregimenfiscal.setTextContent(comprobante.getmetadatoPed().getRegimenFiscal());
		metametodopago.setTextContent(comprobante.getmetadatoPed().getMetodoPago());
		metaformapago.setTextContent(comprobante.getmetadatoPed().getFormaPago());
		metausocfdi.setTextContent(comprobante.getmetadatoPed().getUsoCFDI());
		metatiporelacion.setTextContent(comprobante.getmetadatoPed().getTipoRelacion());
		metacuentabancaria.setTextContent(comprobante.getmetadatoPed().getCuentaBancaria());
		
		// The emitter address comes from the DTO's flat fields.
		metadomicilio.setAttribute("Calle", comprobante.getCalleEmisor());
		metadomicilio.setAttribute("NoExterior",comprobante.getNoExteriorEmisor());
		metadomicilio.setAttribute("NoInterior",comprobante.getNoInteriorEmisor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadEmisor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoEmisor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioEmisor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalEmisor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaEmisor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisEmisor());
		metaemisor.appendChild(metadomicilio);
		
		// A new Domicilio for the receiver, so the emitter's node is not moved.
		metadomicilio = document.createElement("Domicilio");
		metadomicilio.setAttribute("Calle", comprobante.getCalleReceptor());
		metadomicilio.setAttribute("NoExterior", comprobante.getNoExteriorReceptor());
		metadomicilio.setAttribute("NoInterior", comprobante.getNoInteriorReceptor());
		metadomicilio.setAttribute("Localidad",comprobante.getLocalidadReceptor());
		metadomicilio.setAttribute("Estado", comprobante.getEstadoReceptor());
		metadomicilio.setAttribute("Municipio", comprobante.getMunicipioReceptor());
		metadomicilio.setAttribute("CodigoPostal", comprobante.getCodigoPostalReceptor());
		metadomicilio.setAttribute("Colonia", comprobante.getColoniaReceptor());
		metadomicilio.setAttribute("Pais", comprobante.getPaisReceptor());
		metareceptor.appendChild(metadomicilio);
		
		
		// Customs fields come first, then FOLIO_SIP and the shared print, bank and fiscal-code
		// sequence.
		metaPed.appendChild(metapatente);
		metaPed.appendChild(metaagenteaduanal);
		metaPed.appendChild(metafoliosip);
		metaPed.appendChild(metatipofact);
		metaPed.appendChild(metacomplemento);
		metaPed.appendChild(metahostimpresora);
		metaPed.appendChild(metanombreimpresora);
		metaPed.appendChild(metanocopias);
		metaPed.appendChild(metaleyendarfc);
		metaPed.appendChild(metareferenciabancaria);
		metaPed.appendChild(metacuentabancaria);
		metaPed.appendChild(metaregimenfiscal);
		metaPed.appendChild(metametodopago);
		metaPed.appendChild(metaformapago);
		metaPed.appendChild(metausocfdi);
		metaPed.appendChild(metatiporelacion);
		metaPed.appendChild(metaemisor);
		metaPed.appendChild(metareceptor);
		
		// Returned detached for the caller to place under CFD.
		return metaPed;
		}


}
