/*
 * Renders one payment-type CFDI voucher into a letter-size PDF with iText and returns the path of
 * the file. generarPDF is the entry point: it works out the output folder and file name, handles
 * any existing file, then adds a fixed sequence of tables that the tabla* methods build from
 * comprobante, configuracion and the payment metadata. The builders and generarPDF share state
 * through fields: generarPDF sets ruta, nombrePDF and dtopago before any builder runs, and
 * tablaDatosDigitales sets nombreCompleto for the QR image that generarPDF deletes afterwards. As
 * a PdfPageEventHelper the class also has callbacks that draw a "Pag. N de M" footer, where M is
 * written into a shared template only when the document closes.
 */
package siti.sinco.cfdi.pdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.ExceptionConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import siti.conexion.LeeConexion;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.ComplementoPagoDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ComprobanteRelacDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.dto.DoctoRelacionadoPagoDTO;
import siti.sinco.cfdi.dto.MetadatosCobDTO;
import siti.sinco.cfdi.tools.CodigoQR;
import siti.sinco.cfdi.tools.Conversiones;
import siti.sinco.cfdi.tools.Utilerias;

/**
 * One instance renders one voucher; the fields below carry paths and metadata between generarPDF
 * and the table builders, so a builder called on its own sees only what an earlier generarPDF call
 * left behind.
 */
public class CFDenPDFSitiPago extends PdfPageEventHelper {
	
	//objeto que almacenará el template del número total de página
	protected PdfTemplate total;
	 
	//objeto que almacenará la fuente que vamos a utilizar
	protected BaseFont helv;

	/**
	 * Voucher being rendered; every table builder reads it, so it has to come from the
	 * two-argument constructor before generarPDF is called.
	 */
	private ComprobanteDTO comprobante;
	/**
	 * Supplies the logo cutoff date, the certifier name and, when no explicit PDF path is given,
	 * the base folder.
	 */
	private ConfiguracionDTO configuracion;
	/**
	 * Status codes compared with comprobante.getStatus(): ACTIVA produces name.pdf, CANCELADA
	 * produces name_cancel.pdf plus the cancellation block.
	 */
	private final int ACTIVA = 1;
	private final int CANCELADA = 0;
	/**
	 * Base file name without extension, set by generarPDF and reused by tablaDatosDigitales to
	 * name the QR image.
	 */
	private String nombrePDF;
	/**
	 * Output folder, set by generarPDF; tablaDatosDigitales also writes the QR PNG into it.
	 */
	private String ruta;
	/**
	 * Full path of the temporary QR PNG, assigned only in tablaDatosDigitales; generarPDF deletes
	 * that file once the document is closed.
	 */
	private String nombreCompleto;
	/**
	 * Payment metadata loaded in generarPDF; tablaReceptor and tablaComplDatos read usoCfdi and
	 * formaPago from it, so they throw a NullPointerException if called before generarPDF has run.
	 */
	private MetadatosCobDTO dtopago;
	/**
	 * Legend printed at the foot of the digital-data block; in TEST mode generarPDF appends a
	 * no-fiscal-validity line to this field, and the appended text stays on the instance
	 * afterwards.
	 */
	private String leyenda = "Este documento es una representación impresa de un CFDI versión 3.3";
	
	/**
	 * Keeps references to both DTOs; nothing is read from them until generarPDF runs.
	 */
	public CFDenPDFSitiPago(ComprobanteDTO objComprobante, ConfiguracionDTO objConfiguracion) {

		comprobante = objComprobante;
		configuracion = objConfiguracion;
		
	}

	/**
	 * Leaves comprobante and configuracion null; generarPDF and every builder dereference them, so
	 * this instance cannot render as constructed.
	 */
	public CFDenPDFSitiPago() {
	}

	/**
	 * modo "TEST" adds a warning line to the legend, sobreEscribe "SI" allows replacing an
	 * existing file, and a non-null pRutaPDF takes the folder and name from an input file path.
	 * The computed PDF path is returned even when an existing file was kept and nothing was
	 * written. If building fails, the half-written file is closed and deleted and the exception is
	 * rethrown.
	 */
	public String generarPDF(String modo, String sobreEscribe, String pRutaPDF) throws IOException, DocumentException {
		
		System.out.println("CB");

		dtopago = comprobante.getmetadatoCob();
		// Sets the JVM-wide default locale; every String.format("%,.2f") in the builders uses it
		// for the grouping and decimal marks.
		Locale.setDefault(new Locale("es", "MX"));

		/*Se crea la página tamaño carta con margenes*/
		
		Document document = new Document(PageSize.LETTER, 10, 20, 10, 20);

		
		
		/*Nos aseguramos de que el directorio
		de destino exista*/

		if(pRutaPDF!=null) {

		    // Splits on either kind of separator. Example: C:\datos\INT\factura_INT01.xml becomes
		    // [C:, datos, INT, factura_INT01.xml]; the loop keeps the first length-2 parts, giving
		    // C:\datos, and \PDF is appended to give C:\datos\PDF.
		    String[] vRuta = pRutaPDF.replace("\\","/").split("/");
		    
			ruta = "";			    
			
		    // Drops the last two segments, the file name and its parent folder, and joins the rest
		    // with a backslash. With fewer than three segments the loop does not run and ruta ends
		    // up as \PDF.
		    for(int i=0; i<(vRuta.length-2); i++) {
		    	if(i==0) {
		    		ruta = vRuta[i];
		    	}
		    	else {
		    		ruta = ruta + "\\" + vRuta[i];
		    	}
		    }
		    
		    ruta = ruta + "\\" + "PDF";
		    
		    // Strips the extension and replaces every INT in the name with CFDi, so
		    // factura_INT01.xml gives factura_CFDi01.
		    nombrePDF = vRuta[(vRuta.length - 1)].replace(".txt", "").replace(".xml", "").replace("INT", "CFDi");
		}
		else {
			// Without a path, the name comes from the DAO helper and the folder from
			// Utilerias.getRutaBase, with a PDF subfolder appended.
			nombrePDF = "CFDi_" + ComprobantesDAO.creaNombreArchivo(comprobante.getComprobante());
			
	         ruta = Utilerias.getRutaBase(comprobante, configuracion, 3)+ File.separator +  "PDF";
	         
	         
		    
		}
		
		File rutaPDF = new File(ruta);
		String ruta_archivo = "";
		
		
		// Only statuses 1 and 0 set a path; any other status leaves ruta_archivo empty.
		if(comprobante.getStatus()==ACTIVA) {
			ruta_archivo = ruta + File.separator + nombrePDF + ".pdf";
		}
		else if(comprobante.getStatus()==CANCELADA) {
			ruta_archivo = ruta + File.separator + nombrePDF + "_cancel.pdf";
		}
		final File fichero = new File(ruta_archivo);

		System.out.println("ruta: "+ruta_archivo);
		
		// mkdirs also creates missing parent folders; its boolean result is not checked, so a
		// failure shows up only when the FileOutputStream is opened.
		if (!rutaPDF.exists()) {
			System.out.println("Se ha creado la ruta: "+ruta);
			rutaPDF.mkdirs();
		}
		

		// sobreEscribe must be non-null when the file exists, and only the exact string SI deletes
		// the old file. With any other value the file is kept, the generation block below is
		// skipped, and the existing file's path is returned.
		if(fichero.exists()) {
			if (sobreEscribe.equals("SI")) {
				System.out.println("El archivo se va a sobreescribir.");
				FileUtils.forceDelete(fichero);
			}
			else {
				System.out.println("El archivo ya existe y no se puede sobreescribir.");
			}
		}
		
		

		if  (!fichero.exists()) {

		 	/*Indicamos que el archivo se guarde en disco duro.*/
			FileOutputStream archivoPDF = new FileOutputStream(ruta_archivo);
			// Binds the document to the stream; this has to happen before document.open() so the
			// writer receives all of the content.
			PdfWriter writer = PdfWriter.getInstance(document, archivoPDF);
			try {
			// The page-event handler registered here is a new CFDenPDFSitiFact instance, so the
			// page-level callbacks for this document go to that object and not to this one.
			writer.setPageEvent(new CFDenPDFSitiFact());
			
			
			// Records an art box on the writer under the name art, where page-event code can read
			// it back.
			Rectangle rct = new Rectangle(36, 54, 559, 788);
			writer.setBoxSize("art", rct);
			
			
			/*Objetos paragraph utilizados
			durante la creación del pdf*/
			
			Paragraph lineaVacia = new Paragraph(" ", new Font(Font.FontFamily.TIMES_ROMAN, 2));
			
			

			// modo must be non-null; TEST appends the warning to the legend field before the field
			// is wrapped in leyendaDigital.
			if (modo.equals("TEST")) {
				
				this.leyenda = this.leyenda + "\n ESTE DOCUMENTO NO TIENE VALIDEZ FISCAL PUES ES UNA PRUEBA";
			}
			
			Paragraph leyendaDigital = new Paragraph(this.leyenda,
					new Font(Font.FontFamily.TIMES_ROMAN, 6, Font.BOLD));
			leyendaDigital.setAlignment(Element.ALIGN_CENTER);

			// Opening after the writer and event setup fires the registered open callback; adding
			// content before open throws.
			document.open();

			/*Inicio de adición de objetos en el documento PDF
			Todos los elementos son añadidos en la posición exacta en la que se deben de ir
			siguiendo el orden secuencial de la impresión de una factura electrónica*/

			System.out.println("Se inicia la generación de tablas en el PDF");
			
			// Tables are added top to bottom in reading order, and the 2-point blank paragraphs
			// between them serve as small vertical gaps.
			document.add(tablaLogo());
			document.add(tablaEmisor());
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(tablaReceptor());
			document.add(lineaVacia);
			document.add(tablaConceptosEncabezado());
			document.add(tablaConceptosDatos());
			document.add(lineaVacia);
			document.add(tablaDoctosRelac());
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(tablaComplEncabezado());
			// Only the first payment complement (index 0) is rendered. When the list is empty the
			// headers are still added, with no data row under them.
			int numcomplementos =  comprobante.getComplementosPago().size();
			
			
			if (numcomplementos > 0) {
				document.add(tablaComplDatos(0));	
			}
			
			
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(tablaComplEncabezado2());
			
		
			if (numcomplementos > 0) {
				document.add(tablaComplDatos2(0));
			}
		
			document.add(lineaVacia);
			
			
			// The payment legend block is optional and appears only when the voucher carries one.
			if (comprobante.getLeyendaPago() != null) {
				document.add(tablaLeyendapago());
			}
			document.add(lineaVacia);
			
				
			// tablaDatosDigitales writes the QR PNG and sets nombreCompleto, which the cleanup
			// after the try block needs, so this call has to stay in the sequence.
			document.add(tablaDatosDigitales(leyendaDigital));
			if (comprobante.getStatus() == CANCELADA) {
				document.add(tablaDatosDigitalesCanc());
			}

			// close flushes the pages, runs the registered close callback and closes the output
			// stream.
			document.close();
			} catch (Exception e) {
				// Cierra el archivo y borra el PDF incompleto
				archivoPDF.close();
				fichero.delete();
				throw e;
			}
			
			
			// Removes the temporary QR image written by tablaDatosDigitales; the PDF already
			// contains a copy of it.
			File rutaImagenQR = new File(nombreCompleto);
			
			if(rutaImagenQR.exists()) {
				FileUtils.forceDelete(rutaImagenQR);
			}
			

		}
		
		// Returns the path whether or not a file was generated in this call, and an empty string
		// for an unknown status.
		return ruta_archivo;
	}

	/**
	 * Four-column header row with the logo in the first column and an empty nested table spanning
	 * the other three. The spans add up to four so the row is complete, because iText leaves
	 * incomplete rows out.
	 */
	public PdfPTable tablaLogo()
			throws MalformedURLException, IOException, DocumentException {

		int colspan=0;
		
		PdfPTable tablaLogo = new PdfPTable(4);
		tablaLogo.setWidthPercentage(90);
		
		float[] columnWidths = { 150f, 150f, 18f, 150f };
		tablaLogo.setTotalWidth(columnWidths);
		tablaLogo.getDefaultCell().setBorder(0);
		
		PdfPTable tablaVacia = new PdfPTable(1);
		tablaVacia.setWidthPercentage(90);
		
		PdfPCell celda = new PdfPCell();
		Image imagen = null;
		
		String nombrelogo = new String("/logo_asipona.jpg");
		// Picks the alternate logo when the configured cutoff compares on or after the voucher
		// date, otherwise the default one; both are read from the recursos folder under
		// LeeConexion.path.
		if (configuracion.getFechalogo().compareTo(comprobante.getFecha()) >= 0) {
			nombrelogo = "/logo_api.jpg";
		}		
		
		imagen = Image.getInstance(LeeConexion.path + "/recursos/" + nombrelogo);
		// Shrinks the logo to 40 percent of its native size.
		imagen.scalePercent(40);
		imagen.setAlignment(Element.ALIGN_CENTER);
		
		
		celda = new PdfPCell(imagen);
		celda.setBorder(0);
		celda.setHorizontalAlignment(Element.ALIGN_CENTER);
		tablaLogo.addCell(celda);
		
		colspan=1;
		CeldasPDF.celdaTabla(tablaVacia, "   \n", colspan, 0, 0.0f,
				CeldasPDF.fontTitBold, 1);
		
		colspan=3;
		celda = new PdfPCell(tablaVacia);
		celda.setBorder(0);
		celda.setColspan(colspan);
		tablaLogo.addCell(celda);
		
		return tablaLogo;
	}
	/**
	 * Emitter band in four columns of 150, 150, 18 and 150 points: name and address, a boxed folio
	 * block, the narrow spacer, and a boxed certification block. Exactly four cells are added, so
	 * the single row is complete.
	 */
	public PdfPTable tablaEmisor() throws MalformedURLException, IOException, DocumentException {

		int colspan=0;
		
		PdfPTable tablaEmisor = new PdfPTable(4);
		
		float [] columnWidths = { 150f, 150f, 18f, 150f }; 
		tablaEmisor.setTotalWidth(columnWidths);
		
		PdfPTable tablaVacia = new PdfPTable(1);
		
		tablaVacia.setWidthPercentage(90);
		tablaEmisor.setWidthPercentage(90);
		
		Paragraph parrafNombreEmisor = new Paragraph(comprobante.getNombreEmisor(), CeldasPDF.fontContentMid);
		// Name and RFC share one centered paragraph, separated by a newline.
		parrafNombreEmisor.add("\n"+comprobante.getRfcEmisor());
		parrafNombreEmisor.setAlignment(Element.ALIGN_CENTER);
		
		String noExt = "";
		String noInt = "";
		String colonia = "";
		
		// A missing exterior number prints as S/N; a missing interior number or colonia prints as
		// empty, which leaves double spaces in the joined line.
		noExt = Utilerias.nvl(comprobante.getNoExteriorEmisor(), "S/N");
		noInt = Utilerias.nvl(comprobante.getNoInteriorEmisor(), "");
		colonia = Utilerias.nvl(comprobante.getColoniaEmisor(), "");
		
		
		Paragraph parrafDomicEmisor = new Paragraph(
			   (comprobante.getCalleEmisor()+" "+noExt+" "+noInt+" "+colonia),
			   CeldasPDF.fontContentSmall);
		
		
		parrafDomicEmisor.add("\n"+comprobante.getMunicipioEmisor()+", "+comprobante.getEstadoEmisor()+", "+comprobante.getPaisEmisor()+", "+comprobante.getCodigoPostalEmisor());
		parrafDomicEmisor.add("\nLugar Expedicion: "+comprobante.getLugarExpedicion());
		parrafDomicEmisor.setAlignment(Element.ALIGN_CENTER);
		
		
		
		PdfPCell celda = new PdfPCell();
		//Se agregan el nombre y el domicilio del emisor
		celda.addElement(parrafNombreEmisor);
		celda.addElement(parrafDomicEmisor);
		celda.setBorder(0);
		celda.setHorizontalAlignment(Element.ALIGN_LEFT);
		tablaEmisor.addCell(celda);
		
		
		// Two-column block in which the headings span both columns and Serie and Folio sit side by
		// side in one row.
		PdfPTable tablaDerecha = new PdfPTable(2);
		tablaDerecha.setWidthPercentage(90);
		
		CeldasPDF.celdaTabla(tablaDerecha, "Folio Fiscal - Versión 3.3 ", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 2);
		CeldasPDF.celdaTabla(tablaDerecha, comprobante.getUUID(), 2, 0, 0.0f, CeldasPDF.fontContentSmall, 1);
		
		Paragraph SerieyFolio =  new Paragraph();
		SerieyFolio.setFont(CeldasPDF.fontDatos);
		SerieyFolio.add(new Chunk("Serie:  ", CeldasPDF.fontDataBold));
		SerieyFolio.add(new Chunk(comprobante.getSerie(), CeldasPDF.fontDatos));
		CeldasPDF.celdaTabla(tablaDerecha, SerieyFolio, 1, 1, 2, 1);

		SerieyFolio = new Paragraph();
		SerieyFolio.add(new Chunk("      Folio:  ", CeldasPDF.fontDataBold));
		SerieyFolio.add(new Chunk(comprobante.getFolioDoc(), CeldasPDF.fontDatos));
		CeldasPDF.celdaTabla(tablaDerecha, SerieyFolio, 1, 1, 2, 1);
		
		CeldasPDF.celdaTabla(tablaDerecha, "Número de Certificado del Emisor", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 2);
		CeldasPDF.celdaTabla(tablaDerecha, comprobante.getNocertificado(), 2, 1, 0.0f, CeldasPDF.fontContentSmall, 1);
		
		CeldasPDF.celdaTabla(tablaDerecha, "Fecha y Hora de Emisión", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 2);
		CeldasPDF.celdaTabla(tablaDerecha, comprobante.getFecha(), 2, 1, 0.0f, CeldasPDF.fontContentSmall, 1);
		
		celda = new PdfPCell(tablaDerecha);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		celda.setBorderWidth((float)0.8);
		celda.setBorder(30);
		
		tablaEmisor.addCell(celda);
		
		// Spacer for the 18-point third column that separates the folio box from the certification
		// box.
		colspan=2;
		CeldasPDF.celdaTabla(tablaVacia, "   \n", colspan, 0, 0.0f,
				CeldasPDF.fontTitBold, 1);
		
		colspan=1;
		celda = new PdfPCell(tablaVacia);
		celda.setBorder(0);
		celda.setColspan(colspan);
		tablaEmisor.addCell(celda);
		
		
		// Single-column certification block that fills the fourth column.
		PdfPTable tablaDerecha2 = new PdfPTable(1);
		tablaDerecha.setWidthPercentage(100);
		
		CeldasPDF.celdaTabla(tablaDerecha2, " Tipo de Comprobante P -", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 1, 0);
		CeldasPDF.celdaTabla(tablaDerecha2, "Fecha y Hora de Certificación", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 1,0);
		CeldasPDF.celdaTabla(tablaDerecha2, comprobante.getFechaTimbrado(), 1, 0, 0.0f, CeldasPDF.fontTitBold, 1);
		CeldasPDF.celdaTabla(tablaDerecha2, "Proveedor de Certificación de CFDI", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 1, 1,0);
		CeldasPDF.celdaTabla(tablaDerecha2, configuracion.getNombreCertificador(), 1, 0, 0.0f, CeldasPDF.fontContentMid, 1);
		CeldasPDF.celdaTabla(tablaDerecha2, "RFC: "+comprobante.getRfcProvCertif(), 1, 0, 0.0f, CeldasPDF.fontContentMid, 1);
		CeldasPDF.celdaTabla(tablaDerecha2, "Número Certificado del SAT: "+comprobante.getNoCertificadoSAT(), 2, 0, 0.0f, CeldasPDF.fontContentSmall, 1);
		
		celda = new PdfPCell(tablaDerecha2);
		celda.setBorder(0);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		celda.setBorderWidth((float)0.8);
		celda.setBorder(30);
		
		tablaEmisor.addCell(celda);

		return tablaEmisor;

	}

	/**
	 * Receiver band: a left box with name, RFC and uso CFDI, an 18-point spacer, and a right box
	 * with the address. It reads dtopago, so generarPDF must have run first.
	 */
	public PdfPTable tablaReceptor() throws DocumentException {

		int colspan=0;
		
		PdfPTable tablaReceptor = new PdfPTable(3);
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = { 225f, 18f, 225f };
		tablaReceptor.setTotalWidth(columnWidths);

		PdfPTable tablaIzquierda = new PdfPTable(1);
		tablaIzquierda.setWidthPercentage(90);

		PdfPTable tablaDerecha = new PdfPTable(1);
		tablaDerecha.setWidthPercentage(90);
		
		PdfPTable tablaVacia = new PdfPTable(1);
		tablaVacia.setWidthPercentage(90);
		
		String nombre = "";
		String calle = "";
		String noExt = "";
		String noInt = "";
		String colonia = "";
		String cp = "";
		String municipio = "";
		String estado = "";
		

		nombre = Utilerias.nvl(comprobante.getNombreReceptor(), "");

		calle = Utilerias.nvl(comprobante.getCalleReceptor(), "");

		noExt = Utilerias.nvl(comprobante.getNoExteriorReceptor(), "");

		noInt = Utilerias.nvl(comprobante.getNoInteriorReceptor(), "");

		
		// Colonia and localidad are joined with a comma; when only colonia is present the text
		// ends in a comma and a space, for example "Centro, ".
		if (comprobante.getColoniaReceptor() != null) {
			colonia = comprobante.getColoniaReceptor()+", ";
		}
		
		if (comprobante.getLocalidadReceptor() != null) {

			colonia += comprobante.getLocalidadReceptor();
		}

		if (comprobante.getCodigoPostalReceptor() != null) {
			cp = "C.P. " + comprobante.getCodigoPostalReceptor();

		}

		municipio = Utilerias.nvl(comprobante.getMunicipioReceptor(), "");

		// Estado and país print only when estado is present, as ", Estado, País"; país itself is
		// not checked and prints as null when missing.
		if (comprobante.getEstadoReceptor() != null) {
			estado = ", " + comprobante.getEstadoReceptor() + ", " + comprobante.getPaisReceptor();

		}

		CeldasPDF.celdaTabla(tablaIzquierda, " Nombre del Cliente", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 0, 1);
		CeldasPDF.celdaTabla(tablaIzquierda, nombre, 2, 1, 0.0f, CeldasPDF.fontContentSmall, 0);
		
		CeldasPDF.celdaTabla(tablaIzquierda, " RFC del Cliente", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 0, 1);
		
		
		Paragraph rfcusocfdi = new Paragraph();
		rfcusocfdi.add(new Chunk(comprobante.getRfcReceptor(), CeldasPDF.fontDatos));
		
		String usoCFDIDescr = new String("");
		
		// The uso CFDI shown is the raw value from the payment metadata, not a value from
		// comprobante.
		usoCFDIDescr = dtopago.getUsoCfdi();
		
				
		rfcusocfdi.setFont(CeldasPDF.fontDatos);
		// The leading spaces push the label away from the RFC, since both share one paragraph.
		rfcusocfdi.add(new Chunk("                   USO CFDI: ", CeldasPDF.fontDataBold));
		rfcusocfdi.add(new Chunk(usoCFDIDescr, CeldasPDF.fontDatos));
		
		CeldasPDF.celdaTabla(tablaIzquierda, rfcusocfdi, 2, 0, 2, 0);
		
		
		// Empty filler row that gives the left box some bottom padding.
		CeldasPDF.celdaTabla(tablaIzquierda, "", 2, 0, 0.0f, CeldasPDF.fontTitBold, 1);
		
		PdfPCell celda = new PdfPCell();
		celda = new PdfPCell(tablaIzquierda);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		celda.setBorderWidth((float) 0.8);
		celda.setBorder(30);
		colspan=1;
		celda.setColspan(colspan);
		tablaReceptor.addCell(celda);
		
		
		colspan=2;
		CeldasPDF.celdaTabla(tablaVacia, "   \n", colspan, 0, 0.0f,
				CeldasPDF.fontTitBold, 1);
		
		colspan=1;
		celda = new PdfPCell(tablaVacia);
		celda.setBorder(0);
		celda.setColspan(colspan);
		tablaReceptor.addCell(celda);
		

		//Direccion
		CeldasPDF.celdaTabla(tablaDerecha, " Dirección del Cliente", CeldasPDF.fontContentSmallBold, BaseColor.GRAY, 0, 1);

		Paragraph p2 = new Paragraph(("\n" + calle + " " + noExt + " " + noInt), CeldasPDF.fontDatos);

		p2.add(("\n" + colonia));
		p2.add(("\n" + municipio + "   " + estado + "  " + cp));
		p2.setAlignment(Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(tablaDerecha, p2, 2, 0, 2, 0);
		
		
		celda = new PdfPCell(tablaDerecha);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		celda.setBorderWidth((float)0.8);
		celda.setBorder(30);
		colspan=1;
		celda.setColspan(colspan);
		
		tablaReceptor.addCell(celda);

		return tablaReceptor;
	}

	/**
	 * Six header cells whose column widths match tablaConceptosDatos, so the two tables, added
	 * separately, line up column for column.
	 */
	public PdfPTable tablaConceptosEncabezado() throws DocumentException {

		PdfPTable tablaEncabezado = new PdfPTable(6);
		tablaEncabezado.setWidthPercentage(85);
		
		float[] columnWidths = { 60f, 180f, 45f, 45f, 60f, 60f};
		tablaEncabezado.setTotalWidth(columnWidths);

		//Encabezado de la tabla
		CeldasPDF.celdaTabla(tablaEncabezado, "CLAVE PRODUCTO", BaseColor.GRAY, 1, 1, BaseColor.LIGHT_GRAY, CeldasPDF.fontHeaderSmall3);
			    
		CeldasPDF.celdaTabla(tablaEncabezado, "DESCRIPCION", CeldasPDF.fontHeaderSmall3,
			        BaseColor.GRAY,  1, 1, 0);
		
		CeldasPDF.celdaTabla(tablaEncabezado, "CLAVE UNIDAD", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tablaEncabezado, "CANTIDAD", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	
	
		CeldasPDF.celdaTabla(tablaEncabezado, "PRECIO UNITARIO", CeldasPDF.fontHeaderSmall3,
		      BaseColor.GRAY,  1, 1, 0);
	

		
		CeldasPDF.celdaTabla(tablaEncabezado, "IMPORTE TOTAL", CeldasPDF.fontHeaderSmall3,
		       BaseColor.GRAY, 1, 1, 0);
 	    

		return tablaEncabezado;
	}

	/**
	 * One six-cell row per concept, in the vector's order; with no concepts the table has no rows.
	 */
	public PdfPTable tablaConceptosDatos() throws DocumentException {

		PdfPTable tabla = new PdfPTable(6);
		tabla.setWidthPercentage(85);
		
		float[] columnWidths = { 60f, 180f, 45f, 45f, 60f, 60f };
		tabla.setTotalWidth(columnWidths);

		for (int renglon = 0; renglon < comprobante.conceptos.size(); renglon++) {

			CfdConceptosDTO concepto = comprobante.conceptos.elementAt(renglon);
			
			String unidad = "";
			String precio = "";
			String importe = "";
			

			// A missing unit key becomes a single space so that the cell is not empty.
			unidad = Utilerias.nvl( concepto.getClaveSatUnidades(), " " );
			
			// Thousands commas are removed before parsing and the value is reformatted with two
			// decimals: 1,234.5 → 1234.5 → 1,234.50 under the es-MX default. A null or non-numeric
			// string throws.
			Double preciod = new Double(concepto.getValorUnitario().replace(",", ""));
			precio = String.format("%,.2f", preciod);

			
			Double imported = new Double(concepto.getImporte().replace(",", ""));
			importe = String.format("%,.2f", imported);

			int colspan=1;
			CeldasPDF.celdaTabla(tabla, concepto.getClaveSatProdServ(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
			
			CeldasPDF.celdaTabla(tabla, concepto.getDescripcion(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 0);
			
			CeldasPDF.celdaTabla(tabla, unidad, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			CeldasPDF.celdaTabla(tabla, concepto.getCantidad(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			CeldasPDF.celdaTabla(tabla, precio, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);

			CeldasPDF.celdaTabla(tabla, importe, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);

			
		}

		return tabla;
	}
	
	/**
	 * Three columns of 300, 20 and 130 points: a box with the related CFDI, relation type and
	 * currency, a spacer, and a totals box.
	 */
	public PdfPTable tablaDoctosRelac() throws DocumentException {

		PdfPTable tabla = new PdfPTable(3);
		tabla.setWidthPercentage(85);
		
		float[] columnWidths = { 300f, 20f, 130f };
		tabla.setTotalWidth(columnWidths);

		PdfPTable tablaIzquierda = new PdfPTable(2);
		tablaIzquierda.setWidthPercentage(90);

		PdfPTable tablaDerecha = new PdfPTable(2);
		tablaDerecha.setWidthPercentage(90);
		
		PdfPTable tablaVacia = new PdfPTable(1);
		tablaVacia.setWidthPercentage(90);
		
		
		
		
		String cfdirelac = "";
		String tiporelac = "";
		String claveconfirm = "";
		
		// Only the first relation is shown; when there is none, the UUID and type cells print
		// empty.
		int total=comprobante.relaciones.size();
		if  (total > 0) {
			ComprobanteRelacDTO relac = comprobante.relaciones.elementAt(0);
			cfdirelac = relac.getUUID();
			
			tiporelac = relac.getTipoRelacion();
		}
			
		CeldasPDF.celdaTabla(tablaIzquierda, "CFDI RELACIONADO", CeldasPDF.fontHeaderSmall3,
			        BaseColor.GRAY,  1, 1, 0);
		
		CeldasPDF.celdaTabla(tablaIzquierda, "TIPO DE RELACION", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	
		
		CeldasPDF.celdaTabla(tablaIzquierda, cfdirelac, 1, 3, 0.0f,
				CeldasPDF.fontContentSmall, 0);
		CeldasPDF.celdaTabla(tablaIzquierda, tiporelac, 1, 3, 0.0f,
				CeldasPDF.fontContentSmall, 0);
			
		CeldasPDF.celdaTabla(tablaIzquierda, "CLAVE DE CONFIRMACION", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tablaIzquierda, "MONEDA", CeldasPDF.fontHeaderSmall3,
			     BaseColor.GRAY, 1, 1, 0);
 	    
	
		CeldasPDF.celdaTabla(tablaIzquierda, claveconfirm, 1, 3, 0.0f,
				CeldasPDF.fontContentSmall, 0);
	    
		CeldasPDF.celdaTabla(tablaIzquierda, comprobante.getMoneda(), 1, 3, 0.0f,
			        CeldasPDF.fontContentSmall, 1);
		
		PdfPCell celda = new PdfPCell();
		celda = new PdfPCell(tablaIzquierda);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		
		celda.setBorderWidth((float)0.8);
		celda.setBorder(30);
		
		tabla.addCell(celda);
		
		
		CeldasPDF.celdaTabla(tablaVacia, "   \n", 2, 0, 0.0f,
				CeldasPDF.fontTitBold, 1);
		
	
		celda = new PdfPCell(tablaVacia);
		celda.setBorder(0);
		celda.setColspan(1);
		tabla.addCell(celda);
		
		//cuadro de los totales
		double subtotal =  new Double(comprobante.getSubtotal().replace(",", ""));
		 // Subtotal and total are parsed after the commas are removed and printed with a dollar
		 // sign, so 1160 becomes $ 1,160.00.
		 double totalrel =  new Double(comprobante.getTotal().replace(",", ""));
		  
		 String subtotalstr = String.format("$ %,.2f", subtotal);
		 String totalstr = String.format("$ %,.2f", totalrel);
		 
		 
		 
		 
		 CeldasPDF.celdaTabla(tablaDerecha, "TOTALES", CeldasPDF.fontHeaderSmall3,
			        BaseColor.GRAY,  1, 2);
		 
		 CeldasPDF.celdaTabla(tablaDerecha, "SUBTOTAL", 1, 0, 0.0f,
					CeldasPDF.fontContentSmall, 0);
		 
		 CeldasPDF.celdaTabla(tablaDerecha, subtotalstr, 1, 0, 0.0f,
					CeldasPDF.fontContentSmall, 2);
		 
		 //linea vacia
		 CeldasPDF.celdaTabla(tablaDerecha, " ", 2, 0, 0.0f,
					CeldasPDF.fontContentSmall, 0);
		 
		 
		 
		 CeldasPDF.celdaTabla(tablaDerecha, "TOTAL", 1, 0, 0.0f,
					CeldasPDF.fontContentSmallBold, 0);
		 
		 CeldasPDF.celdaTabla(tablaDerecha, totalstr, 1, 0, 0.0f,
					CeldasPDF.fontContentSmall, 2);
		
		
		
		
		celda = new PdfPCell(tablaDerecha);
		celda.setBorderColor(BaseColor.DARK_GRAY);
		
		celda.setBorderWidth((float)0.8);
		celda.setBorder(30);
		celda.setColspan(1);
		
		
		tabla.addCell(celda);
		
		return tabla;
	}
	
	/**
	 * Eight columns whose widths match tablaComplDatos: a title spanning all eight, a blank white
	 * spacer row, then one heading per column.
	 */
	public PdfPTable tablaComplEncabezado() throws DocumentException {

		PdfPTable tabla = new PdfPTable(8);
		tabla.setWidthPercentage(85);
		
		float[] columnWidths = { 52f, 70f, 35f, 52f, 52f, 70f, 70f, 52f };
		tabla.setTotalWidth(columnWidths);

		//Encabezado de la tabla
		
		CeldasPDF.celdaTabla(tabla, "INFORMACION DE PAGOS", CeldasPDF.fontHeaderSmall3,
			        BaseColor.GRAY,  1, 8, 0);
		
		CeldasPDF.celdaTabla(tabla, " ", CeldasPDF.fontContentSmaller,
		        BaseColor.WHITE,  0, 8, 0);
		
		CeldasPDF.celdaTabla(tabla, "FECHA DE PAGO", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "FORMA DE PAGO", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		

		CeldasPDF.celdaTabla(tabla, "MONEDA", CeldasPDF.fontHeaderSmall3,
			     BaseColor.GRAY, 1, 1, 0);
 	    
		CeldasPDF.celdaTabla(tabla, "BANCO BENEFICIARIO", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "CTA. BENEFICIARIO", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		

		CeldasPDF.celdaTabla(tabla, "BANCO ORDENANTE", CeldasPDF.fontHeaderSmall3,
			     BaseColor.GRAY, 1, 1, 0);
 	    
		CeldasPDF.celdaTabla(tabla, "CTA. ORDENANTE", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "MONTO", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		
		return tabla;
	}
	
	
	/**
	 * Ten-column headings for the related documents, with widths shared with tablaComplDatos2; the
	 * title row spans all ten.
	 */
	public PdfPTable tablaComplEncabezado2() throws DocumentException {

		PdfPTable tabla = new PdfPTable(10);
		tabla.setWidthPercentage(80);
		
		float[] columnWidths = { 42f, 35f, 85f, 30f, 32f, 32f, 35f,  35f, 35f, 35f};
		tabla.setTotalWidth(columnWidths);

		//Encabezado de la tabla
		CeldasPDF.celdaTabla(tabla, "Documentos Relacionados", CeldasPDF.fontContentMidBold, BaseColor.WHITE, 0, 10, 0);

		
		CeldasPDF.celdaTabla(tabla, "NUMERO PARCIALIDAD", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "METODO PAGO", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		
		CeldasPDF.celdaTabla(tabla, "UUID", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		

		CeldasPDF.celdaTabla(tabla, "SERIE", CeldasPDF.fontHeaderSmall3,
				     BaseColor.GRAY, 1, 1, 0);
 	    
		
		CeldasPDF.celdaTabla(tabla, "FOLIO", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "MONEDA", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		
		CeldasPDF.celdaTabla(tabla, "TIPO CAMBIO", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "SALDO ANTERIOR", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		
		CeldasPDF.celdaTabla(tabla, "IMPORTE PAGADO", CeldasPDF.fontHeaderSmall3,
		        BaseColor.GRAY,  1, 1, 0);
    	

		CeldasPDF.celdaTabla(tabla, "SALDO INSOLUTO", CeldasPDF.fontHeaderSmall3,
				BaseColor.GRAY,  1, 1, 0);
		

		
		return tabla;
	}
	
	
	
	/**
	 * Single row describing complement numPago, and numPago has to be a valid index. The forma de
	 * pago comes from the metadata, not from the complement.
	 */
	public PdfPTable tablaComplDatos(int numPago) throws DocumentException {




		PdfPTable tabla = new PdfPTable(8);
		tabla.setWidthPercentage(85);
		
		
		float[] columnWidths = { 52f, 70f, 35f, 52f, 52f, 70f, 70f, 52f }; 
		tabla.setTotalWidth(columnWidths);

		String formadePago = dtopago.getFormaPago();
		
		
		 // The amount goes through the same comma-strip, parse and two-decimal reformat as the
		 // other money columns.
		 double montopago =  new Double(comprobante.getComplementosPago().get(numPago).getMonto().replace(",", ""));
		 String montopagostr = String.format("%,.2f", montopago);
		 

			int colspan=1;
			
		
			
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getFechaPago(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmaller, 0);
					
			CeldasPDF.celdaTabla(tabla, formadePago, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
			
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getMonedaP(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getBancoReceptor(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getCtaBeneficiario(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmaller, 1);
			
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getNomBancoOrdExt(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
		
			CeldasPDF.celdaTabla(tabla, comprobante.getComplementosPago().get(numPago).getCtaOrdenante(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			CeldasPDF.celdaTabla(tabla, montopagostr, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);

			
		

		return tabla;
	}
	
	/**
	 * One ten-cell row per related document of complement numPago; the three balances are
	 * reformatted, and every other value prints as stored.
	 */
	public PdfPTable tablaComplDatos2(int numPago) throws DocumentException {

		PdfPTable tabla = new PdfPTable(10);
		tabla.setWidthPercentage(80);
		
		float[] columnWidths = { 42f, 35f, 85f, 30f, 32f, 32f, 35f,  35f, 35f, 35f};
		tabla.setTotalWidth(columnWidths);
		
		System.out.println("Con el pago num: "+numPago);
		// get(0) needs a non-empty complement list whatever numPago is.
		int probando = comprobante.getComplementosPago().get(0).getLstDoctoRelacPago().size();
		System.out.println("probando: "+probando);
		
		int cantdoctosrelac = comprobante.getComplementosPago().get(numPago).getLstDoctoRelacPago().size();

		System.out.println("Renglones encontrados en ComplDatos2 "+cantdoctosrelac+" Con el pago num: "+numPago);

		for (int renglon = 0; renglon < cantdoctosrelac; renglon++) {

			DoctoRelacionadoPagoDTO doctorelac = comprobante.getComplementosPago().get(numPago).getLstDoctoRelacPago().get(renglon);
						

			int colspan=1;
			CeldasPDF.celdaTabla(tabla, doctorelac.getNumParcialidad(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);

			CeldasPDF.celdaTabla(tabla, doctorelac.getMetodoDePagoDR(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			CeldasPDF.celdaTabla(tabla, doctorelac.getIdDocumento(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmaller, 1);

			CeldasPDF.celdaTabla(tabla, doctorelac.getSerie(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);
			
			CeldasPDF.celdaTabla(tabla, doctorelac.getFolio(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

					
			CeldasPDF.celdaTabla(tabla, doctorelac.getMonedaDR(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			CeldasPDF.celdaTabla(tabla, doctorelac.getTipoCambioDR(), colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 1);

			
			// All three balances must be non-null numeric strings, for example 5,000 → 5000.0 →
			// 5,000.00.
			double saldoAnterior =  new Double(doctorelac.getImpSaldoAnt().replace(",", ""));
			double saldoPagado =  new Double(doctorelac.getImpPagado().replace(",", ""));
			double saldoInsoluto =  new Double(doctorelac.getImpSaldoInsoluto().replace(",", ""));
			
			
			
			String saldoAnteriorstr = String.format("%,.2f", saldoAnterior);
			String saldoPagadostr = String.format("%,.2f", saldoPagado);
			String saldoInsolutostr = String.format("%,.2f", saldoInsoluto);
			
			
			
		
			CeldasPDF.celdaTabla(tabla, saldoAnteriorstr, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);
			
			
		
			CeldasPDF.celdaTabla(tabla, saldoPagadostr, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);
			
			
			CeldasPDF.celdaTabla(tabla, saldoInsolutostr, colspan, 3, 0.0f,
					CeldasPDF.fontContentSmall, 2);

		}

		

		return tabla;
	}
	
	/**
	 * 49-column header grid; the spans 15+4+4+5+5+5+4+4+3 add up to 49, so the row is complete,
	 * and they match tablaUUIDsDatos column for column.
	 */
	public PdfPTable tablaUUIDsEncabezado() throws BadElementException, MalformedURLException, IOException {

		PdfPTable tabla = new PdfPTable(49);
		tabla.setWidthPercentage(100);
		
		

		CeldasPDF.celdaTabla(tabla, "Id del documento", 15, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);

		CeldasPDF.celdaTabla(tabla, "Folio", 4, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Método de pago", 4, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Num. Parcialidad", 5, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Saldo Anterior", 5, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Importe Pagado", 5, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Saldo Insoluto", 4, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Moneda", 4, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		CeldasPDF.celdaTabla(tabla, "Tipo de Cambio", 3, 1, 1f, CeldasPDF.fontHeaderSmall3, 1);
		
		return tabla;
	}

	/**
	 * Rows of the same 49-column grid, one per related document of complement numPago, with
	 * amounts printed as stored and no number formatting.
	 */
	public PdfPTable tablaUUIDsDatos(int numPago) throws BadElementException, MalformedURLException, IOException {

		PdfPTable tabla = new PdfPTable(49);
		tabla.setWidthPercentage(100);
		
		//Declaracion de los datos a llenar
		String idDocumento = "";
		String folio = "";	
		String monedaDR =  "";
		String tipoCambioDR =  "";
		String metodoPagoDR =  "";
		String numParcialidad =  "";
		String impSaldoAnt =  "";
		String impPagado =  "";
		String impSaldoinsoluto = "";

		
		//Iteradores para las relaciones
		Iterator<DoctoRelacionadoPagoDTO> iteraDocRelac = null;
		iteraDocRelac = comprobante.getComplementosPago().get(numPago).getLstDoctoRelacPago().iterator();
	
		while (iteraDocRelac.hasNext()) {

			DoctoRelacionadoPagoDTO doctoRelacPago = new DoctoRelacionadoPagoDTO();

			doctoRelacPago = iteraDocRelac.next();
			

			idDocumento  = doctoRelacPago.getIdDocumento();
			folio = doctoRelacPago.getFolio();
			monedaDR = doctoRelacPago.getMonedaDR();
			 if (doctoRelacPago.getTipoCambioDR() != null) {
			 tipoCambioDR = doctoRelacPago.getTipoCambioDR();
			}
			 metodoPagoDR = doctoRelacPago.getMetodoDePagoDR();
		     numParcialidad = doctoRelacPago.getNumParcialidad();
			 impSaldoAnt =  doctoRelacPago.getImpSaldoAnt();
			 impPagado = doctoRelacPago.getImpPagado();
			 impSaldoinsoluto =	 doctoRelacPago.getImpSaldoInsoluto();
			
			

			CeldasPDF.celdaTabla(tabla, idDocumento, 15, 1, 0f, CeldasPDF.fontDetalleCou, 0);
			CeldasPDF.celdaTabla(tabla, folio, 4, 1, 0f, CeldasPDF.fontDetalle, 1);
			CeldasPDF.celdaTabla(tabla, metodoPagoDR, 4, 1, 0, CeldasPDF.fontDetalle, 1);
			CeldasPDF.celdaTabla(tabla, numParcialidad, 5, 1, 0, CeldasPDF.fontDetalle, 1);
			CeldasPDF.celdaTabla(tabla, impSaldoAnt, 5, 1, 0f, CeldasPDF.fontDetalle, 2);
			CeldasPDF.celdaTabla(tabla, impPagado, 5, 1, 0, CeldasPDF.fontDetalle, 2);
			CeldasPDF.celdaTabla(tabla, impSaldoinsoluto, 4, 1, 0, CeldasPDF.fontDetalle, 2);
			CeldasPDF.celdaTabla(tabla, monedaDR, 4, 1, 0, CeldasPDF.fontDetalle, 1);
			CeldasPDF.celdaTabla(tabla, tipoCambioDR, 3, 1, 0f, CeldasPDF.fontDetalle, 2);


		}

		return tabla;
	}

	/**
	 * Single-column block holding a fixed provider line and an empty row under it.
	 */
	public PdfPTable tablaProveedor() throws BadElementException, MalformedURLException, IOException {

		PdfPTable tablaProveedor = new PdfPTable(1);
		tablaProveedor.setWidthPercentage(100);
		
		//Encabezado de la tabla
		CeldasPDF.celdaTabla(tablaProveedor, "Proveedor: 6001012329", 1, 0, 0.0f, CeldasPDF.fontTitHeader, 1);
				
		//Linea Vacia
		CeldasPDF.celdaTabla(tablaProveedor, "", 1, 0, 0.0f, CeldasPDF.fontTitHeader, 1);
		
		return tablaProveedor;
	}

	/**
	 * Payment legend in one borderless cell, set in 3-point bold Times.
	 */
	public PdfPTable tablaLeyendapago() throws BadElementException, MalformedURLException, IOException {

		PdfPTable miTabla = new PdfPTable(1);
		miTabla.setWidthPercentage(100);
		
		Paragraph p1 = new Paragraph(comprobante.getLeyendaPago(),
				new Font(Font.FontFamily.TIMES_ROMAN, 3, Font.BOLD));
		
		
		PdfPCell celda = new PdfPCell();
		celda.addElement(p1);
		celda.setColspan(1);
		celda.setBorder(0);
		celda.setHorizontalAlignment(Element.ALIGN_CENTER);
		miTabla.addCell(celda);
		
		return miTabla;
	}
	
	/**
	 * Two columns of 120 and 350 points: the QR image on the left, and on the right the SAT
	 * original chain, the emitter seal, the SAT seal and the legend paragraph passed in. It needs
	 * ruta and nombrePDF from generarPDF, because the QR PNG is written next to the PDF.
	 */
	public PdfPTable tablaDatosDigitales(Paragraph leyendadigital)
			throws MalformedURLException, IOException, DocumentException {

		PdfPTable tabla = new PdfPTable(2);
		tabla.setWidthPercentage(95);
		
		
		float [] columnWidths = { 120f, 350f }; 
		tabla.setTotalWidth( columnWidths );
		
		String URLServicio = "https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx";
		
		tabla.getDefaultCell().setBorder(0);

		
		PdfPTable tablaIzquierda = new PdfPTable(1);
		tablaIzquierda.setWidthPercentage(90);
		columnWidths = new float[]{ 120f };
		tablaIzquierda.setTotalWidth( columnWidths );
		

		PdfPTable tablaDerecha = new PdfPTable(1);
		tablaDerecha.setWidthPercentage(90);
		columnWidths = new float[] { 350f };
		tablaDerecha.setTotalWidth(columnWidths);
		

		// Same base name as the PDF with a .png extension; generarPDF deletes this file after the
		// document closes.
		nombreCompleto = ruta + File.separator + nombrePDF + ".png";

		
		// The QR payload holds query parameters for the UUID, both RFCs, the total with its
		// formatting removed by Conversiones, and the last eight characters of the seal. The seal
		// must be at least eight characters long or substring throws.
		String datosQR = URLServicio + "?Id=" + comprobante.getUUID() + "&Re=" + comprobante.getRfcEmisor() + "&Rr="
				+ comprobante.getRfcReceptor() + "&Tt=" + Conversiones.quitarFormatoImporte(comprobante.getTotal())
				+ "&Fe=" + comprobante.getSello().substring(comprobante.getSello().length() - 8);
		
		CodigoQR qr = new CodigoQR();
		qr.creaImagen(datosQR, nombreCompleto);
		
		
		Image imagen = null;
		// Loads the PNG that CodigoQR has just written, so the image is embedded in the PDF.
		imagen = Image.getInstance(nombreCompleto);

		imagen.setAlignment(Element.ALIGN_LEFT);
		
		
		PdfPCell celda = new PdfPCell();
		celda.addElement(imagen);
		celda.setColspan(1);
		
		celda.setHorizontalAlignment(Element.ALIGN_CENTER);
		celda.setBorder(0);
		
		
		celda.setVerticalAlignment(Element.ALIGN_BOTTOM);
		tablaIzquierda.addCell(celda);
		
		Paragraph titulo = new Paragraph("Cadena original del Complemento de Certificación del SAT",
				new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD));
		
		
		titulo.setAlignment(Element.ALIGN_LEFT);
		Paragraph cadena = new Paragraph(comprobante.getCadenaOriginalSAT(),
				new Font(Font.FontFamily.TIMES_ROMAN, 5));
		
		
		cadena.setAlignment(Element.ALIGN_LEFT);

		celda = new PdfPCell();
		celda.addElement(titulo);
		celda.addElement(cadena);

		Paragraph parrafoVacio = new Paragraph("  ", new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD));

		celda.addElement(parrafoVacio);

		titulo = new Paragraph("Sello digital del emisor", new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD));
		titulo.setAlignment(Element.ALIGN_LEFT);
		
		cadena = new Paragraph(comprobante.getSello(), new Font(Font.FontFamily.TIMES_ROMAN, 5));
		
		
		cadena.setAlignment(Element.ALIGN_LEFT);
		celda.addElement(titulo);
		celda.addElement(cadena);
		
		//Otra linea
		parrafoVacio = new Paragraph("  ", new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD));
		
		celda.addElement(parrafoVacio);
		
		titulo = new Paragraph("Sello digital del SAT", new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD));
		titulo.setAlignment(Element.ALIGN_LEFT);
		cadena = new Paragraph(comprobante.getSelloSAT(), new Font(Font.FontFamily.TIMES_ROMAN, 5));
		cadena.setAlignment(Element.ALIGN_LEFT);
		
		celda.addElement(titulo);
		celda.addElement(cadena);

		celda.addElement(leyendadigital);

		celda.setBorder(0);
		celda.setVerticalAlignment(Element.ALIGN_BOTTOM);
		tablaDerecha.addCell(celda);
			
		
		tabla.addCell(tablaIzquierda);
		tabla.addCell(tablaDerecha);
		
		// Stretches the last row down to the bottom of the page area, which pushes the signature
		// block to the foot of the page.
		tabla.setExtendLastRow(true);
		
		return tabla;
	}

	/**
	 * 28 columns: an empty 7-column cell indents a 21-column cell holding the cancellation text,
	 * so the row adds up to 28. For any status other than CANCELADA the text cell stays empty.
	 */
	public PdfPTable tablaDatosDigitalesCanc() throws BadElementException, MalformedURLException, IOException {

		PdfPTable tabla = new PdfPTable(28);
		tabla.setWidthPercentage(100);
		
		int colspan=0;
		
		PdfPCell celda = new PdfPCell();
		colspan=7;
		celda.setColspan(colspan);
		celda.setBorder(0);
		celda.setHorizontalAlignment(Element.ALIGN_CENTER);
		tabla.addCell(celda);
		

		celda = new PdfPCell();
		
		colspan=21;
		celda.setColspan(colspan);
		
		Paragraph p = null;
		
		if (comprobante.getStatus() == CANCELADA) {
				p = new Paragraph("Cadena de Cancelación:",
						new Font(Font.FontFamily.TIMES_ROMAN, 5, Font.BOLD));
				p.setAlignment(Element.ALIGN_LEFT);
				celda.addElement(p);
				
				 // The cancellation chain is set in 3-point type so that the long string fits the
				 // cell.
				 p = new Paragraph(comprobante.getCancelaTexto(),
						 new Font(Font.FontFamily.TIMES_ROMAN, 3));
				 p.setAlignment(Element.ALIGN_LEFT);
				 celda.addElement(p);
		}
		celda.setBorder(0);
		celda.setHorizontalAlignment(Element.ALIGN_LEFT);
		tabla.addCell(celda);
		
		return tabla;
	}

	
	// *****************************
	//
    //Se le asignara el pie de página a las hojas
	//
	//******************************
	public void onOpenDocument(PdfWriter writer, Document document)
	{
		//Inicializamos la plantilla en la que almacenaremos el número total de páginas.
		total = writer.getDirectContent().createTemplate(100, 100);
		// The 100x100 template receives the total page count later, in onCloseDocument. Its
		// bounding box is widened down to -20 so that glyph parts below the baseline at the origin
		// are not clipped.
		total.setBoundingBox(new Rectangle(-20, -20, 100, 100));
	 
		//Inicializamos la fuente que vamos a utilizar
		try
		{
			// Standard Helvetica with Cp1252 encoding, not embedded. A failure is logged and
			// rethrown unchecked through ExceptionConverter, since this callback cannot declare
			// checked exceptions.
			helv = BaseFont.createFont("Helvetica", "Cp1252", false);
		}
		catch (Exception e)
		{
			RegistraLOG.registrarLog(this.getClass().getName(), "onOpenDocument", e.toString(), "ERROR JAVA");
			throw new ExceptionConverter(e);
		}
	}
	
	public void onEndPage(PdfWriter writer, Document document)
	{
		// On every page, draws "Pag. N de " in 4-point Helvetica just below the bottom margin,
		// then places the shared total template right after it. helv and total must already be set
		// by onOpenDocument.
		PdfContentByte cb = writer.getDirectContent();
		cb.saveState();
		//Escribimos el texto del pie de página ...
		String text = "Pag. " + (writer.getPageNumber()) + " de ";
		
		float textBase = document.bottom() -4;
		float textSize = helv.getWidthPoint(text, 4);
	 
		cb.beginText();
		cb.setFontAndSize(helv, 4);
	 
		float adjust = helv.getWidthPoint("0", 4);
		// The text starts at right minus text width minus the width of one "0": with right at 592
		// and widths of 20 and 2, the text runs from 570 to 590 and the template starts at 590.
		cb.setTextMatrix(document.right() - textSize - adjust, textBase);
		cb.showText(text);
		cb.endText();
	 
		cb.addTemplate(total, document.right() - adjust, textBase); 
		cb.restoreState();
	}

	public void onCloseDocument(PdfWriter writer, Document document)
	{
		//Obtenemos el total de páginas del documento que estamos generando y lo escribimos en la plantilla.
		total.beginText();
		total.setFontAndSize(helv, 4);
		total.setTextMatrix(0, 0);
		// At close the writer's page number is already one past the last written page, so one is
		// subtracted: after 3 pages it reports 4 and every footer shows 3.
		total.showText(String.valueOf(writer.getPageNumber() - 1));
		total.endText();
	}
	
	/**
	 * Returns numEspacios spaces; a count of zero or less gives an empty string.
	 */
	public static String espacios(int numEspacios) {
		StringBuffer str = new StringBuffer("");
		for (int i = 0; i < numEspacios; i++) {
			str.append(" ");
		}
		return str.toString();
	}
	
}
