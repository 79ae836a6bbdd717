/*
 * Builds a one-page-style payroll receipt PDF for an electronically stamped payroll invoice (CFDI)
 * with iText. The data comes from a ComprobanteDTO and its payroll complement. generarPDF works
 * out the output folder and file name, decides whether an existing file may be replaced, and then
 * adds a fixed sequence of tables: header, employee data, earnings and deductions, totals, payment
 * method, QR code with digital seals, and a signature legend. The table builders read shared
 * instance fields that generarPDF must set first, and tablaDatosDigitales leaves a temporary PNG
 * path that generarPDF deletes afterwards. A second, blank instance of the class acts as the iText
 * page-event handler and stamps a page-count template on each page.
 */
package siti.sinco.cfdi.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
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
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import siti.conexion.LeeConexion;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dto.ComplementoNominaDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.dto.MetadatosNominaDTO;
import siti.sinco.cfdi.dto.Percepcion_DeduccionDTO;
import siti.sinco.cfdi.tools.CodigoQR;
import siti.sinco.cfdi.tools.Conversiones;
import siti.sinco.cfdi.tools.Utilerias;

/**
 * Serves two roles: a configured instance builds the document, and a blank instance created inside
 * generarPDF receives iText page events.
 */
public class CFDenPDFSitiRecibo extends PdfPageEventHelper{

	/**
	 * Source of nearly every printed value; set only by the two-argument constructor, so
	 * generarPDF and the table builders need that constructor.
	 */
	private ComprobanteDTO comprobante;
	/**
	 * Supplies the certifying provider's name shown in tablaReceptor2 and is passed to
	 * Utilerias.getRutaBase when no explicit path is given.
	 */
	private ConfiguracionDTO configuracion;
	/**
	 * File name without extension, set in generarPDF and reused by tablaDatosDigitales to name the
	 * temporary QR image next to the PDF.
	 */
	private String nombrePDF;
	/**
	 * Output folder, set in generarPDF before any table is built; tablaDatosDigitales writes the
	 * QR PNG into it.
	 */
	private String ruta;
	/**
	 * Full path of the temporary QR image; it is null until tablaDatosDigitales runs, and
	 * generarPDF reads it afterwards to delete the file.
	 */
	private String nombreCompleto;
	/**
	 * Payroll metadata taken from the comprobante at the start of generarPDF; tablaFormaMetPago
	 * reads payment form and method from it.
	 */
	private MetadatosNominaDTO dtonom;
	/**
	 * Page-count placeholder: onEndPage draws it on every page, and onCloseDocument writes the
	 * final number into it once the page count is known.
	 */
	protected PdfTemplate total;
	/**
	 * Helvetica font for the page-count text, created in onOpenDocument, so it exists only on the
	 * event-handler instance.
	 */
	protected BaseFont helv;
	/**
	 * Light grey (RGB 211,211,211) passed to CeldasPDF.celdaTabla for every header cell.
	 */
	private BaseColor gristenue = new BaseColor(211,211,211);
	/**
	 * Footer legend printed at the bottom of the receipt; generarPDF appends a no-fiscal-validity
	 * warning to it in TEST mode.
	 */
	private String  leyenda = "Este documento es una representación gráfica de un CFDI";
	/**
	 * Payroll complement; generarPDF assigns it before document.open, and nearly every table
	 * builder dereferences it.
	 */
	ComplementoNominaDTO complementoNomina;
	private Double pergravado;
	private Double perexento;
	private Double dedgravado;
	private Double dedexento;
	
	
	/**
	 * The only constructor that fills the data fields needed by generarPDF.
	 */
	public CFDenPDFSitiRecibo(ComprobanteDTO objComprobante, ConfiguracionDTO objConfiguracion){
		comprobante = objComprobante;
		configuracion = objConfiguracion;
	}
	
	/**
	 * Leaves every data field null; generarPDF uses it to create the page-event handler, which
	 * only touches total and helv.
	 */
	public CFDenPDFSitiRecibo(){
	}
	
	/**
	 * Writes the receipt and returns its full path. The path is returned even when an existing
	 * file was kept because sobreEscribe was not "SI". modo "TEST" adds the test warning. When
	 * pRutaPDF is given, the output goes into a PDF folder two levels above that input file;
	 * otherwise the name and base folder come from ComprobantesDAO and Utilerias.
	 */
	public String generarPDF(String modo, String sobreEscribe, String pRutaPDF) throws IOException, DocumentException 	{
		System.out.println("NM");	
		 // Must run before tablaFormaMetPago, which reads dtonom.
		 dtonom = comprobante.getmetadatosNom();
		
		// Changes the JVM-wide default locale, not just this call. That default controls the
		// number format used by every String.format("$ %,.2f") below.
		Locale.setDefault(new Locale("es","MX"));
		// Letter page with an 18-point margin on every side.
		Document document = new Document(PageSize.LETTER, 18,18,18,18); //Define el tamaño de la hoja
		this.ruta = "";
		String ruta_archivo = "";
	 
		// Example: "C:/datos/XML/recibo_INT.xml" splits into four parts, the loop keeps "C:" and
		// "datos", and the result is folder "C:\datos\PDF" and file
		// "C:\datos\PDF\recibo_CFDi.pdf". With fewer than three path parts the loop keeps nothing
		// and the folder becomes "\PDF".
		if(pRutaPDF!= null){
			// Backslashes are normalised to "/" only for splitting. The rebuilt path below is
			// always joined with backslashes, unlike the other branch, which uses File.separator.
			String vRuta[] = pRutaPDF.replace("\\", "/").split("/");
			String vRutaPDF = "";
	 
			// Stopping at length - 2 drops both the file name and its immediate parent folder.
			for(int i = 0; i < vRuta.length - 2; i++){
				if(i == 0){
					ruta = vRuta[i];
				}else{
					ruta += "\\" + vRuta[i];
				}
			}
	 
			ruta += "\\" + "PDF";
			// Strips ".xml" or ".txt" and replaces every "INT" in the name with "CFDi".
			nombrePDF = vRuta[vRuta.length - 1].replace(".xml", "").replace(".txt", "").replace("INT", "CFDi");
			ruta_archivo = ruta + "\\" + nombrePDF + ".pdf";
		}else{
			nombrePDF = ComprobantesDAO.creaNombreArchivo(comprobante.getComprobante());
			ruta = Utilerias.getRutaBase(comprobante, configuracion, 3) + File.separator+"PDF";
			ruta_archivo = ruta + File.separator + nombrePDF + ".pdf";
		}
	 
		File rutaPDF = new File(ruta);
		File fichero = new File(ruta_archivo);
	 
		System.out.println("ruta: " + ruta_archivo);
		// mkdirs creates any missing parent folders. Its boolean result is not checked, so a
		// failure only shows up when the stream is opened.
		if (!rutaPDF.exists()) {
			System.out.println("Se ha creado la ruta: " + ruta);
			rutaPDF.mkdirs();
		}
	 
		// An existing file is removed only when sobreEscribe is exactly "SI". Any other value,
		// including lowercase, keeps the file, and the exists check below then skips generation.
		if(fichero.exists()){
			if(sobreEscribe.equals("SI")){
				System.out.println("El archivo se va a sobreescribir.");
				// forceDelete throws IOException if the file cannot be removed, which aborts the
				// method before anything is written.
				FileUtils.forceDelete(fichero);
			}else{
				System.out.println("El archivo ya existe y no se puede sobreescribir.");
			}
		}
	 
		// Re-checked after the optional delete, so generation runs for a new file or a
		// successfully deleted one.
		if(!fichero.exists()){        

			// Opened outside the try block. If PdfWriter.getInstance fails here, the catch below
			// does not run, and neither the stream is closed nor the file removed.
			FileOutputStream archivoPDF = new FileOutputStream(ruta_archivo);
			PdfWriter writer = PdfWriter.getInstance(document, archivoPDF);
			try {
			// The handler is a fresh blank instance, so page events never see this object's
			// comprobante or other fields.
			writer.setPageEvent(new CFDenPDFSitiRecibo());  
			// A 2-point paragraph holding a single space, used as a thin vertical spacer between
			// tables.
			Paragraph lineaVacia = new Paragraph(" ",new Font(Font.FontFamily.TIMES_ROMAN,2));	
			// The leading newlines push the signature line down, leaving room for a handwritten
			// signature above "Firma del Empleado".
			Paragraph leyendaDigital = new Paragraph(" ",new Font(Font.FontFamily.TIMES_ROMAN,5,Font.BOLD)); 
			
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("\n");	
			leyendaDigital.add("_______________________________________________________");
			leyendaDigital.add("\n");
			leyendaDigital.add("Firma del Empleado");	
			leyendaDigital.add("\n");
			leyendaDigital.add("\n");
			leyendaDigital.add("\n");
			leyendaDigital.add("\n");
			// Appends to the field itself, not to a local copy of the legend.
			if(modo.equals("TEST")){
				leyenda += "\n ESTE DOCUMENTO NO TIENE VALIDEZ FISCAL PUES ES UNA PRUEBA";
			}
			leyendaDigital.add(" " + leyenda + " ");	
			leyendaDigital.setAlignment(Paragraph.ALIGN_CENTER); 
			// Every table builder below depends on complementoNomina, so this assignment has to
			// come before them.
			complementoNomina = comprobante.getComplementoNom();
			// Opening the document fires onOpenDocument on the handler, which creates the total
			// template and helv before any page ends.
			document.open();
			
			document.add(tablaLogo());
			
			document.add(tablaReceptor());
			document.add(tablaReceptor1());
			document.add(tablaReceptor2());
			document.add(tablaReceptor3());
			document.add(tablaReceptor3a());
			document.add(tablaReceptor4());
			document.add(tablaReceptor5());
			document.add(lineaVacia);
			document.add(lineaVacia);
			document.add(lineaVacia);
			
			document.add(tablaPerDedTitulo());
			document.add(tablaDetallePerDed());
			
			document.add(tablaTotalesPerDed());
			document.add(lineaVacia);
			document.add(tablaFormaMetPago());
			document.add(lineaVacia);
			document.add(lineaVacia);
			
			document.add(tablaDatosDigitales());
			document.add(tablaLeyendaDigital(leyendaDigital));
	 
			// Closing fires onCloseDocument, which fills the page-count template, and finishes the
			// PDF.
			document.close();
			} catch (Exception e) {
				// Cierra el archivo y borra el PDF incompleto
				archivoPDF.close();
				// Removes the partial PDF so that a later run does not find the file and skip
				// generation. The original exception is then rethrown unchanged.
				fichero.delete();
				throw e;
			}
	 		
			// The QR PNG is only needed while the PDF is being built, so it is deleted once the
			// document has been closed.
			File rutaImagenQR = new File(nombreCompleto);
			if(rutaImagenQR.exists()){
				System.out.println("Agrega QR");
				FileUtils.forceDelete(rutaImagenQR);
			}
			System.out.println("Termino de crear el PDF");
		}
		// Returns the same path whether the PDF was just written or an existing file was kept.
		return ruta_archivo;
			}
		    
	/**
	 * Header row: logo, spacer, issuer block, spacer, and the document title. The five columns
	 * total 470 points.
	 */
	public PdfPTable tablaLogo() throws MalformedURLException, IOException, DocumentException{
		
		PdfPTable	tablaLogo = new PdfPTable(5);			//Define el número de columnas de la tabla
		tablaLogo.setWidthPercentage(90);
		float[] columnWidths = {78f,16f,235f,16f,125f};
		tablaLogo.setTotalWidth(columnWidths);
		
		PdfPTable tablaVacia = new PdfPTable(1); 
		tablaVacia.setWidthPercentage(90); 
		PdfPTable tablaDerecha = new PdfPTable(1); 
		tablaDerecha.setWidthPercentage(90); 
		tablaDerecha.getDefaultCell().setBorder(0);
		tablaLogo.getDefaultCell().setBorder(0);
		
		/*********** Imagen  ******************************************/
		
		Image imagen = null;
		// The default logo is replaced by the alternative file when the issuer name contains
		// "INTEGRAL" in any letter case.
		String nombrelogo = new String("/logo_asipona.jpg"); 
		if (comprobante.getNombreEmisor().toUpperCase().contains("INTEGRAL")){
			nombrelogo = "/logo_api.jpg";
		}
		// Image.getInstance throws if the file under LeeConexion.path/recursos cannot be read,
		// which makes generarPDF delete the partial PDF.
		imagen = Image.getInstance(LeeConexion.path+"/recursos/"+nombrelogo);
		// Scaled to 35 percent of the image's native size.
		imagen.scalePercent(35); 
		imagen.setAlignment(Image.ALIGN_LEFT);
		
		PdfPCell celda = new PdfPCell(imagen); 
		celda.setColspan(1); 
		celda.setBorder(0); 
		celda.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);     
		tablaLogo.addCell(celda);
		
		CeldasPDF.celdaTabla(tablaVacia, " " +"  " , 2, 0, 0f, CeldasPDF.fontTitBold, 1); 
		
		celda = new PdfPCell(tablaVacia); 
		celda.setBorder(0); 
		celda.setColspan(1); 
		tablaLogo.addCell(celda);
		
	/*********datos del emisor*****************************************/
		String registroPatronal = complementoNomina.getRegistroPatronal();
		// The issuer name is in bold, followed by the RFC and the employer registration number
		// from the payroll complement.
		Paragraph parrafNombreEmisor = new Paragraph(comprobante.getNombreEmisor(),CeldasPDF.fontContentMidBold);
		parrafNombreEmisor.add("\n" + comprobante.getRfcEmisor() + " / Registro Patronal: " + registroPatronal);
		parrafNombreEmisor.setAlignment(Paragraph.ALIGN_CENTER);
		String noExt = "";
		String noInt = "";
		String colonia = "";
		// A missing exterior number is printed as "S/N", while missing interior number and
		// neighbourhood are printed as empty text.
		noExt = Utilerias.nvl(comprobante.getNoExteriorEmisor(),"S/N");
		noInt = Utilerias.nvl(comprobante.getNoInteriorEmisor(),"");
		colonia = Utilerias.nvl(comprobante.getColoniaEmisor(),"");
		Paragraph parrafDomicEmisor = new Paragraph( 
		       comprobante.getCalleEmisor()+" "+noExt+" "+noInt+" "+colonia,CeldasPDF.fontContentSmall);
		parrafDomicEmisor.add("\n"+ comprobante.getMunicipioEmisor()+ " C.P."
			   +comprobante.getCodigoPostalEmisor()+", "+comprobante.getPaisEmisor()+", "+comprobante.getEstadoEmisor());
		// The tax regime line is added only when a regime is present.
		if (comprobante.getRegimen() != null ) { 
		parrafDomicEmisor.add("\nRégimen Fiscal:  "+comprobante.getRegimen());
		}
		parrafDomicEmisor.setAlignment(Paragraph.ALIGN_CENTER);
		
		celda = new PdfPCell();  
		celda.addElement(parrafNombreEmisor);
		celda.addElement(parrafDomicEmisor);
		celda.setBorder(0);
		celda.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		tablaLogo.addCell(celda);
		
		CeldasPDF.celdaTabla(tablaVacia, " " +"  " , 2, 0, 0f, CeldasPDF.fontTitBold, 1); 
		
		celda = new PdfPCell(tablaVacia); 
		celda.setBorder(0); 
		celda.setColspan(1); 
		tablaLogo.addCell(celda);
    /*****************tabla derecha **************************************/
		CeldasPDF.celdaTabla(tablaDerecha, "RECIBO DE NÓMINA" , 2, 0, 0f, CeldasPDF.fontHeaderDoc, 1);
		// The title table fills the last, 125-point column.
		celda = new PdfPCell(tablaDerecha); 
		celda.setBorder(0); 
		celda.setColspan(1); 
		tablaLogo.addCell(celda);
		
		return tablaLogo;
	}
	
    /**
     * Document type, payroll type, fiscal UUID, series, folio and place of issue. A grey header
     * row sits above a value row in six columns.
     */
    public PdfPTable tablaReceptor() throws DocumentException{
		
		PdfPTable	tablaReceptor = new PdfPTable(6);			//Define el número de columnas de la tabla
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = {80f, 70f, 136f, 47f , 47f, 94f};
		tablaReceptor.setTotalWidth(columnWidths);
		String extraordinaria = "E";
		String tipoDocumento = "Recibo de nómina" ;
		String tipoNomina = "Ordinaria";
		// Only the code "E" is shown as "Extraordinaria"; any other code prints "Ordinaria". A
		// null tipoNomina throws here.
		if(complementoNomina.getTipoNomina().equals("E")){
			tipoNomina = "Extraordinaria";
		}
		
		// The number of header cells has to equal the column count so that the value cells start
		// on a new row.
		CeldasPDF.celdaTabla(tablaReceptor, "Tipo de documento", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Tipo de nómina", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Folio Fiscal", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Serie", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Folio", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Lugar de Expedición", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
	 
		
		// The header row here uses the gristenue color overload of celdaTabla, while the values
		// use the overload with numeric layout arguments.
		CeldasPDF.celdaTabla(tablaReceptor, tipoDocumento , 1, 3, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, tipoNomina , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getUUID(), 1, 1, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getSerie() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getFolioDoc(), 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getLugarExpedicion() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		 
		return tablaReceptor;
	}
	
    /**
     * Days paid, pay period, issue and stamping dates. For CFDI version "4.0" it adds the
     * receiver's postal code, giving five columns instead of four.
     */
    public PdfPTable tablaReceptor1() throws DocumentException{
		
		PdfPTable	tablaReceptor = null; 
		
		float[] columnWidths = null;
		// The widths total 474 in both branches. The wider fourth column in the older layout takes
		// up the space of the dropped fifth column.
		if(comprobante.getVersion().equals("4.0")){
			tablaReceptor = new PdfPTable(5);
			columnWidths = new float[]{80f, 70f, 136f, 94f, 94f};
		}else{
			tablaReceptor = new PdfPTable(4);			//Define el número de columnas de la tabla
			columnWidths = new float[]{80f, 70f, 136f, 188f};
		}	
		tablaReceptor.setWidthPercentage(90);
		tablaReceptor.setTotalWidth(columnWidths);
		
		
		// Example: start "2024-01-01" and end "2024-01-15" print as "2024-01-01 a 2024-01-15".
		String periodoPagar = complementoNomina.getFechaInicialPago() + " a " + complementoNomina.getFechaFinalPago();
		
		CeldasPDF.celdaTabla(tablaReceptor, "Días Pagados", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Periodo a Pagar", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Fecha de Emisión del Recibo", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Fecha de Certificación", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		if(comprobante.getVersion().equals("4.0")){
			CeldasPDF.celdaTabla(tablaReceptor, "C.P. Receptor", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		}
			
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getNumDiasPagados(), 1, 3, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, periodoPagar , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getFecha(), 1, 1, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getFechaTimbrado() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		if(comprobante.getVersion().equals("4.0")){
			CeldasPDF.celdaTabla(tablaReceptor, comprobante.getCodigoPostalReceptor() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		}
		
		return tablaReceptor;
	}
	
    /**
     * Certificate numbers, the certifying provider, and for version "4.0" the receiver's tax
     * regime, in four columns instead of three.
     */
    public PdfPTable tablaReceptor2() throws DocumentException{
		
		PdfPTable	tablaReceptor = null;
		float[] columnWidths = null;
		if(comprobante.getVersion().equals("4.0")){
			tablaReceptor = new PdfPTable(4);
			columnWidths = new float[]{80f, 179f, 121f, 94f};
		}else{
			tablaReceptor = new PdfPTable(3);	
			columnWidths = new float[]{80f, 197f, 194f};
		}	
		
		tablaReceptor.setWidthPercentage(90);
		tablaReceptor.setTotalWidth(columnWidths);
		CeldasPDF.celdaTabla(tablaReceptor, "No de certificado emisor", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "No de certificado del SAT", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Proveedor de servicios de emisión CFDIs", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		if(comprobante.getVersion().equals("4.0")){
			CeldasPDF.celdaTabla(tablaReceptor, "Régimen Fiscal del Receptor", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		}
			
		
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getNocertificado() , 1, 3, 0f, CeldasPDF.fontContentSmaller, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getNoCertificadoSAT() , 1, 1, 0f, CeldasPDF.fontContentSmaller, 1);
		// Joins the configured provider name and the provider RFC from the stamp with a single
		// space.
		CeldasPDF.celdaTabla(tablaReceptor, configuracion.getNombreCertificador()+" "+comprobante.getRfcProvCertif(), 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		
		if(comprobante.getVersion().equals("4.0")){
			CeldasPDF.celdaTabla(tablaReceptor, comprobante.getRegimenReceptor(), 1, 1, 0f, CeldasPDF.fontContentSmaller, 1);
		}
		
		return tablaReceptor;
	}
		
    /**
     * Receiver name, RFC, CURP and state code, with four columns totalling 470 points.
     */
    public PdfPTable tablaReceptor3() throws DocumentException{
		
		PdfPTable	tablaReceptor = new PdfPTable(4);			//Define el número de columnas de la tabla
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = {171f, 86f, 128f, 85f};
		tablaReceptor.setTotalWidth(columnWidths);
		
		CeldasPDF.celdaTabla(tablaReceptor, "Nombre Completo", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "RFC", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "CURP", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Clave Entidad Federativa", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		
		
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getNombreReceptor() , 1, 3, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, comprobante.getRfcReceptor() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getCurp(), 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getClaveEntFed() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		
		return tablaReceptor;
	}
	
    /**
     * Union membership, department, job risk, position and start date, in five columns.
     */
    public PdfPTable tablaReceptor3a() throws DocumentException{
		
		PdfPTable	tablaReceptor = new PdfPTable(5);			//Define el número de columnas de la tabla
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = {47f, 124f, 86f, 128f, 85f};
		tablaReceptor.setTotalWidth(columnWidths);
		
		// getRiesgoPuesto is converted with Integer.toString, so a risk of 3 prints as "3".
		String riesgoPuesto = Integer.toString (complementoNomina.getRiesgoPuesto());
		
		CeldasPDF.celdaTabla(tablaReceptor, "Sindicalizado", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Departamento", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Riesgo Puesto", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Puesto", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Fecha de Ingreso", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		
		
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getSindicalizado() , 1, 3, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getDepartamento() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, riesgoPuesto , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getPuesto() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getFechaInicioRelLaboral() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		
		return tablaReceptor;
	}
	
    /**
     * Employee number, social security number, salaries and contract data. The eight header cells
     * match the eight value cells.
     */
    public PdfPTable tablaReceptor4() throws DocumentException{
		
		PdfPTable	tablaReceptor = new PdfPTable(8);			//Define el número de columnas de la tabla
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = {80f, 70f, 80f, 80f, 40f, 40f, 40f, 40f};
		tablaReceptor.setTotalWidth(columnWidths);
		
		CeldasPDF.celdaTabla(tablaReceptor, "No de Empleado", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "No de Seguro Social", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Salario Base Cotización", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Salario Diario Integrado", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Periodicidad Pago", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Jornada", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Antigüedad", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, "Tipo Contrato", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
			
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getNumEmpleado() , 1, 3, 0f, CeldasPDF.fontContentSmall, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getNumSeguridadSocial() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getSalarioBaseCotApor() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getSalarioDiarioIntegrado() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getPeriodicidadPago() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getTipoJornada() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getAntiguedad() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getTipoContrato() , 1, 1, 0f, CeldasPDF.fontContentSmall, 1);
		
		return tablaReceptor;
	}
	
    /**
     * Bank and CLABE on a single row: a grey label followed by its value, twice.
     */
    public PdfPTable tablaReceptor5() throws DocumentException{
		
		PdfPTable	tablaReceptor = new PdfPTable(4);			//Define el número de columnas de la tabla
		tablaReceptor.setWidthPercentage(90);
		float[] columnWidths = {80f, 150f, 80f, 160f};
		tablaReceptor.setTotalWidth(columnWidths);
		
		CeldasPDF.celdaTabla(tablaReceptor, "Banco:"  , CeldasPDF.fontContentSmallBold , gristenue, 1, 1);  
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getBanco() , 1, 3, 0f, CeldasPDF.fontContentSmall, 0);
		CeldasPDF.celdaTabla(tablaReceptor, "Clabe bancaria"  , CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaReceptor, complementoNomina.getClabe() , 1, 3, 0f, CeldasPDF.fontContentSmall, 0);
		
		return tablaReceptor;
	}
	
   
    
    /**
     * One-row heading that puts the earnings title over the left half and the deductions title
     * over the right half of tablaDetallePerDed.
     */
    public PdfPTable tablaPerDedTitulo() throws DocumentException {
    	PdfPTable	tablaPerDed = new PdfPTable (2) ;
    	tablaPerDed.setWidthPercentage(90);
		float[] columnWidths = {235f , 235f};
		tablaPerDed.setTotalWidth(columnWidths);
		
		CeldasPDF.celdaTabla(tablaPerDed, "PERCEPCIONES", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaPerDed, "DEDUCCIONES", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		return tablaPerDed;
	}

    /**
     * Builds two three-column sub-tables (SAT type, concept, amount) and places them side by side
     * in two 235-point cells. Earnings go on the left and deductions on the right.
     */
    public PdfPTable tablaDetallePerDed() throws DocumentException {
		System.out.println("[CFDenPDFSITIRECIBO] Termina DET DEDUCCIONES-PERCEPCIONES");	
    	PdfPTable	tablaPerDed = new PdfPTable(2);		
    	tablaPerDed.setWidthPercentage(90);
    	float[] columnWidths = {235f , 235f};
		tablaPerDed.setTotalWidth(columnWidths);
		
		// Both sub-tables share the widths 20/145/70, which add up to the 235 points of the outer
		// cell.
		PdfPTable tablaPercepciones = new PdfPTable(3); 
		tablaPercepciones.setWidthPercentage(90); 
		
		PdfPTable tablaDeducciones = new PdfPTable(3); 
		tablaDeducciones.setWidthPercentage(90); 
		 
		columnWidths = new float[]{20f, 145f, 70f};
		tablaPercepciones.setTotalWidth(columnWidths);
		tablaDeducciones.setTotalWidth(columnWidths);
		
		//PERCEPCIONES-----------------------------------------------------------------------------
		
		int numRenglonesPercep = 0;
		ArrayList<Percepcion_DeduccionDTO> lista_percepciones = null;
		// The list is fetched again from comprobante rather than from the complementoNomina field,
		// so both must refer to the same complement.
		numRenglonesPercep = comprobante.getComplementoNom().getLstPercepciones().size();
		lista_percepciones = comprobante.getComplementoNom().getLstPercepciones();
		double monto = 0.00; 
		String montostr = ""; 
		String concepto = "";
		String claveSAT = "";
		CeldasPDF.celdaTabla(tablaPercepciones, "SAT", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaPercepciones, "Concepto", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);  
		CeldasPDF.celdaTabla(tablaPercepciones, "Importe", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		for (int renglon = 0; renglon < numRenglonesPercep; renglon++) {
			concepto = lista_percepciones.get(renglon).getClave() + " " + lista_percepciones.get(renglon).getConcepto();
			claveSAT = lista_percepciones.get(renglon).getTipo();
			String esOtroPago = lista_percepciones.get(renglon).getOtrosPagos();
			// Items flagged "1" are other payments. Their concept shows type, key and name with
			// labels instead of "key name". A null flag throws here.
			if(esOtroPago.equals("1")){
			   concepto = "Otro Pago Tipo: " + lista_percepciones.get(renglon).getTipo() + " " + lista_percepciones.get(renglon).getClave()+ " Concepto: " + lista_percepciones.get(renglon).getConcepto();
			}
			// Grouping commas are removed before parsing: "1,234.50" becomes 1234.5, which formats
			// as "$ 1,234.50". A non-numeric amount throws NumberFormatException, and generarPDF
			// then deletes the partial PDF.
			monto = new Double(lista_percepciones.get(renglon).getImporteGravExen().replace(",", ""));
			montostr = String.format("$ %,.2f", monto);
			CeldasPDF.celdaTabla(tablaPercepciones, claveSAT, 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaPercepciones, concepto, 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaPercepciones, montostr, 1, 1, 0f, CeldasPDF.fontContentSmall, 2);
		}
		// Pads the earnings column with blank rows, one per step of 2 from 20 down to just above
		// the row count. Example: 4 earnings leave 8 blank rows (20,18,...,6), 0 earnings leave
		// 10, and 20 or more leave none.
		for (int renblancos = 20; renblancos > numRenglonesPercep ; renblancos = renblancos - 2) {
			CeldasPDF.celdaTabla(tablaPercepciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaPercepciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaPercepciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
		}
		// Calling setBorder(RIGHT) and then enableBorderSide(LEFT) leaves vertical lines on both
		// sides and none on the top or bottom.
		PdfPCell celda = new PdfPCell(tablaPercepciones); 
		celda.setColspan(1); 
		celda.setBorder(Rectangle.RIGHT); 
		celda.enableBorderSide(Rectangle.LEFT);     
		tablaPerDed.addCell(celda);
		
		//DEDUCCIONES-----------------------------------------------------------------------------
		
		int numRenglonesDeduc = 0;
		ArrayList<Percepcion_DeduccionDTO> lista_deducciones = null;
		numRenglonesDeduc = comprobante.getComplementoNom().getDeducciones().size();
		lista_deducciones = comprobante.getComplementoNom().getDeducciones();
		claveSAT = "";
		concepto = ""; 
		montostr = "";
		
		CeldasPDF.celdaTabla(tablaDeducciones, "SAT", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		CeldasPDF.celdaTabla(tablaDeducciones, "Concepto", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);  
		CeldasPDF.celdaTabla(tablaDeducciones, "Importe", CeldasPDF.fontContentSmallBold , gristenue, 1, 1);
		// Deduction rows use the same amount parsing and format as earnings, but have no
		// other-payment variant.
		for (int renglon = 0; renglon < numRenglonesDeduc; renglon++) {
			concepto = lista_deducciones.get(renglon).getClave() + " " + lista_deducciones.get(renglon).getConcepto();
			claveSAT = lista_deducciones.get(renglon).getTipo();
			monto = new Double(lista_deducciones.get(renglon).getImporteGravExen().replace(",", ""));
			montostr = String.format("$ %,.2f", monto);
			CeldasPDF.celdaTabla(tablaDeducciones, claveSAT, 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaDeducciones, concepto, 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
			CeldasPDF.celdaTabla(tablaDeducciones, montostr, 1, 1, 0f, CeldasPDF.fontContentSmall, 2);
		}
		// When there are no deductions, only one blank row is added, so the side without padding
		// may end up shorter than the earnings side.
		if(numRenglonesDeduc == 0){
		CeldasPDF.celdaTabla(tablaDeducciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
		CeldasPDF.celdaTabla(tablaDeducciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
		CeldasPDF.celdaTabla(tablaDeducciones, " ", 1, 1, 0f, CeldasPDF.fontContentSmall, 0);
		}
		PdfPCell celdaderecha = new PdfPCell(tablaDeducciones); 
		celdaderecha.setColspan(1); 
		celdaderecha.setBorder(Rectangle.RIGHT); 
		celdaderecha.enableBorderSide(Rectangle.LEFT);
		celdaderecha.setHorizontalAlignment(PdfPCell.ALIGN_LEFT); 
		tablaPerDed.addCell(celdaderecha);
    	
    	System.out.println("[CFDenPDFSITIRECIBO] Termina DET DEDUCCIONES-PERCEPCIONES");
		return tablaPerDed;
	}

    /**
     * Totals block. Earnings and deduction totals come from the payroll complement, the subtotal
     * adds other payments to earnings, and the amount to pay is the stamped invoice total.
     */
    public PdfPTable  tablaTotalesPerDed() throws DocumentException  {
    	System.out.println("[CFDenPDFSITIRECIBO] Inicia TOTAL DEDUCCIONES-PERCEPCIONES");	
    	PdfPTable	tablaTotalPerDed = new PdfPTable(4);	
		tablaTotalPerDed.setWidthPercentage(90);
		float[] columnWidths = {155f, 80f, 155f, 80f};
		tablaTotalPerDed.setTotalWidth(columnWidths);
    	
		
		// "0.00" is the fallback passed to nvl for a missing total. Grouping commas are removed
		// before parsing.
		double totalpercepciones = new Double(Utilerias.nvl(complementoNomina.getTotalPercepciones(),"0.00").replace(",", ""));
		String totalpercepcionesstr = String.format("$ %,.2f", totalpercepciones);
		double totaldeducciones	= new Double(Utilerias.nvl(complementoNomina.getTotalDeducciones(),"0.00").replace(",", ""));
		String totaldeduccionesstr = String.format("$ %,.2f", totaldeducciones);
		
		double totalOtrosPagos = new Double(Utilerias.nvl(complementoNomina.getPercepcionOtrosPagos(),"0.00").replace(",", ""));
		// Example: earnings 10,000.00 plus other payments 500.00 give a subtotal of "$ 10,500.00".
		double subtotal = totalpercepciones + totalOtrosPagos;
		String subtotalstr	= String.format("$ %,.2f", subtotal);
		
    	CeldasPDF.celdaTabla(tablaTotalPerDed, " ", 4, 3, 0f, CeldasPDF.fontContentSmall , 2);  
    	CeldasPDF.celdaTabla(tablaTotalPerDed, "TOTAL DE PERCEPCIONES:", CeldasPDF.fontContentSmallBold  , gristenue, 0, 1);
    	CeldasPDF.celdaTabla(tablaTotalPerDed, totalpercepcionesstr, 1, 3, 0f, CeldasPDF.fontContentSmall , 2);  
    	CeldasPDF.celdaTabla(tablaTotalPerDed, "TOTAL DE DEDUCCIONES:", CeldasPDF.fontContentSmallBold  , gristenue, 0, 1);
    	CeldasPDF.celdaTabla(tablaTotalPerDed, totaldeduccionesstr, 1, 3, 0f, CeldasPDF.fontContentSmall , 2);  
    	// The total to pay is not recomputed from the rows: it is the comprobante total, parsed
    	// and formatted in the same way.
    	double total = new Double(comprobante.getTotal().replace(",", ""));
		String totalstr	= String.format("$ %,.2f", total);
		CeldasPDF.celdaTabla(tablaTotalPerDed, "SUBTOTAL:", CeldasPDF.fontContentSmallBold  , gristenue, 0, 1);
    	CeldasPDF.celdaTabla(tablaTotalPerDed, subtotalstr, 1, 3, 0f, CeldasPDF.fontContentSmall , 2);  
    	CeldasPDF.celdaTabla(tablaTotalPerDed, "TOTAL A PAGAR:", CeldasPDF.fontContentSmallBold  , gristenue, 0, 1);
    	CeldasPDF.celdaTabla(tablaTotalPerDed, totalstr, 1, 3, 0f, CeldasPDF.fontContentSmall , 2);  
    	CeldasPDF.celdaTabla(tablaTotalPerDed, "TOTAL EN LETRA:" , CeldasPDF.fontContentSmallBold  , gristenue, 0, 1);
    	CeldasPDF.celdaTabla(tablaTotalPerDed,comprobante.getTotalEnLetra(), 3, 3, 0f, CeldasPDF.fontContentSmall , 1);  
	    System.out.println("[CFDenPDFSITIRECIBO] Termina TOTAL DEDUCCIONES-PERCEPCIONES");	
    	return tablaTotalPerDed;
	}
    
    /**
     * Single-cell row with payment form and method. Example: form "01" and method "PUE" print
     * "01-PUE", but for version "4.0" only "PUE".
     */
    public PdfPTable  tablaFormaMetPago() throws DocumentException {
    	PdfPTable tablaTotalPerDed = new PdfPTable(1);	
		tablaTotalPerDed.setWidthPercentage(90);
		
		String formaDePago = dtonom.getFormaPago() + "-";
		// For version "4.0" the payment form and its hyphen are dropped entirely.
		if(comprobante.getVersion().equals("4.0")){formaDePago="";}
		CeldasPDF.celdaTabla(tablaTotalPerDed, formaDePago + dtonom.getMetodoPago(), 1, 0, 0f, CeldasPDF.fontContentSmall , 0);  
    	return tablaTotalPerDed;
	}
    
	/**
	 * Two columns: a QR code on the left, and on the right three boxed cells holding the SAT
	 * certification string, the CFDI seal and the SAT seal in 4-point type.
	 */
	public PdfPTable tablaDatosDigitales () throws MalformedURLException, IOException, DocumentException{
		PdfPTable	tabla = new PdfPTable (2);		
		tabla.setWidthPercentage(90);
		float[] columnWidths = {120f, 350f};
		tabla.setTotalWidth(columnWidths);
		tabla.getDefaultCell().setBorder(0);
		String URLServicio="https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx";
		

	   	// The 120- and 350-point sub-tables match the two outer column widths.
	   	PdfPTable	tablaIzquierda = new PdfPTable(1);			//Define el número de columnas de la tabla
		tablaIzquierda.setWidthPercentage(90);
		columnWidths = new float[]{120f};
		tablaIzquierda.setTotalWidth(columnWidths);
		tablaIzquierda.getDefaultCell().setBorder(0);
		
		PdfPTable	tablaDerecha = new PdfPTable(1);	
		tablaDerecha.setWidthPercentage(90);
		columnWidths = new float[]{350f};
		tablaDerecha.setTotalWidth(columnWidths);
	
		// Sets the shared field that generarPDF later uses to delete this PNG. The QR image
		// therefore sits next to the PDF and shares its name.
		nombreCompleto = ruta + File.separator + nombrePDF + ".png";	
	    // The QR text joins the verification service address with the UUID, both RFCs, the
	    // unformatted total, and the last 8 characters of the issuer seal. A seal shorter than 8
	    // characters throws StringIndexOutOfBoundsException.
	    String datosQR = URLServicio + "?Id=" + comprobante.getUUID() + "&Re=" + comprobante.getRfcEmisor() + "&Rr=" 
	    + comprobante.getRfcReceptor() + "&Tt=" + Conversiones.quitarFormatoImporte(comprobante.getTotal()) + "&Fe=" 
	    + comprobante.getSello().substring(comprobante.getSello().length()-8);
		CodigoQR  qr = new CodigoQR();
		qr.creaImagen(datosQR, nombreCompleto);
		Image imagen = null; 
    	imagen = Image.getInstance(nombreCompleto);
    	imagen.setAlignment(Image.ALIGN_LEFT);
    	    
    	PdfPCell celda = new PdfPCell (); 
    	celda.addElement(imagen); 
    	celda.setColspan(1); 
    	celda.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);     //Establece la alineacion de la imagen
    	celda.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM); 
    	celda.setBorder(0); 
    	tablaIzquierda.addCell(celda); 
    	
		// Each of the three boxes holds a 6-point bold title above the 4-point value, with a full
		// box border.
		Paragraph titulo = new Paragraph("CADENA ORIGINAL DEL COMPLEMENTO DE CERTIFICACION DEL SAT", 
				 new Font(Font.FontFamily.TIMES_ROMAN ,6,Font.BOLD ));
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		Paragraph cadena = new Paragraph(comprobante.getCadenaOriginalSAT(), 
		new Font(Font.FontFamily.TIMES_ROMAN ,4));
		cadena.setAlignment(Paragraph.ALIGN_LEFT);
		celda = new PdfPCell(); 
		celda.addElement(titulo); 
		celda.addElement(cadena);
		celda.setBorder(Rectangle.BOX);
		tablaDerecha.addCell(celda);
		
		titulo = new Paragraph("SELLO DIGITAL DEL CFDI", 
				 new Font(Font.FontFamily.TIMES_ROMAN ,6,Font.BOLD ));
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		cadena = new Paragraph(comprobante.getSello(), 
		new Font(Font.FontFamily.TIMES_ROMAN ,4));
		cadena.setAlignment(Paragraph.ALIGN_LEFT);
		celda = new PdfPCell(); 
		celda.addElement(titulo); 
		celda.addElement(cadena);
		celda.setBorder(Rectangle.BOX);
		tablaDerecha.addCell(celda);
		
		titulo = new Paragraph("SELLO DEL SAT", 
				 new Font(Font.FontFamily.TIMES_ROMAN ,6,Font.BOLD ));
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		cadena = new Paragraph(comprobante.getSelloSAT(), 
		new Font(Font.FontFamily.TIMES_ROMAN ,4));
		cadena.setAlignment(Paragraph.ALIGN_LEFT);
		celda = new PdfPCell(); 
		celda.setBorder(Rectangle.BOX);
		celda.addElement(titulo); 
		celda.addElement(cadena);
		tablaDerecha.addCell(celda);
		
		// The sub-tables are added directly to the outer table and take its border-less default
		// cell.
		tabla.addCell(tablaIzquierda);
		tabla.addCell(tablaDerecha);
		
		return tabla;			
	}
	
	/**
	 * Wraps the prepared signature-and-legend paragraph in one border-less, full-width cell
	 * aligned to the bottom.
	 */
	public PdfPTable tablaLeyendaDigital (Paragraph leyendadigital) throws MalformedURLException, IOException, DocumentException{
		PdfPTable	tablaAbajo = new PdfPTable(1);			//Define el número de columnas de la tabla
		float[] columnWidths = {120f, 350f};
		tablaAbajo.setWidthPercentage(90);
		// The two-value width array above is replaced, because a one-column table needs exactly
		// one width.
		columnWidths = new float[]{470f};
		tablaAbajo.setTotalWidth(columnWidths);
		
		PdfPCell celda = new PdfPCell (); 
    	celda = new PdfPCell (); 
		celda.addElement(leyendadigital); 
		celda.setBorder(0); 
		celda.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM); 
		tablaAbajo.addCell(celda);
		
		return tablaAbajo;			
	}
	
	/**
	 * iText calls this on the handler instance when the document opens. It prepares the page-count
	 * template and the font that onEndPage and onCloseDocument depend on.
	 */
	public void onOpenDocument(PdfWriter writer, Document document) 
	{ 
		// A 100x100 template that stays empty until onCloseDocument, so every page can point to a
		// number that is not yet known.
		total = writer.getDirectContent().createTemplate(100, 100); 
		// The bounding box reaches 20 points below and left of the origin, so text drawn at (0,0)
		// is not clipped.
		total.setBoundingBox(new Rectangle(-20, -20, 100, 100)); 
		try 
		{ 
			// Built-in Helvetica with WinAnsi encoding, not embedded in the PDF.
			helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false); 
		} 
		catch (Exception e) { RegistraLOG.registrarLog(this.getClass().getName(),"onOpenDocument",e.toString(),"ERROR JAVA"); 
		// The event method cannot throw checked exceptions, so the failure is logged and rethrown
		// wrapped in the unchecked ExceptionConverter.
		throw new ExceptionConverter(e); 

		} 
	} 

	/**
	 * Runs at the end of every page and places the shared template near the right margin, 4 points
	 * below the bottom margin.
	 */
	public void onEndPage(PdfWriter writer, Document document) 
	{ 
		PdfContentByte cb = writer.getDirectContent(); 
		// saveState and restoreState keep the font and text-matrix changes from leaking into later
		// drawing on the page.
		cb.saveState(); 
		String text = ""; 
		float textBase = document.bottom() - 4; 
		float textSize = helv.getWidthPoint(text, 4); 
		cb.beginText(); 
		cb.setFontAndSize(helv, 4); 
		float adjust = helv.getWidthPoint("0", 4); 
		cb.setTextMatrix(document.right() - textSize - adjust, textBase); 
		cb.showText(text); 
		cb.endText(); 
		// Only a reference to the template is placed on the page. Its content appears on every
		// page once onCloseDocument has filled it.
		cb.addTemplate(total, document.right() - adjust, textBase); 
		cb.restoreState(); 
	} 

    /**
     * Fills the template after the last page, when the final page count is known.
     */
    public void onCloseDocument(PdfWriter writer, Document document) 
    { 
       
        total.beginText(); 
        total.setFontAndSize(helv, 4); 
        total.setTextMatrix(0, 0); 
        // At close, the writer's page number is already one past the last page, so subtracting 1
        // gives the number of pages written.
        total.showText(String.valueOf(writer.getPageNumber() - 1)); 
        total.endText(); 
    } 

  /**
   * Returns a string of numEspacios spaces; zero or a negative count gives an empty string.
   */
  public static String espacios(int numEspacios)
	{
		StringBuffer str = new StringBuffer("");
		for(int i = 0; i < numEspacios; i ++){
			str.append(" ");
		}
		
		return str.toString();
	}
}
