package siti.sinco.cfdi.pdf;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPrintPage;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class PdfImprimible{

	private File pdf;

	public PdfImprimible() {}
	
	public PdfImprimible(String ruta) {
		this(new File(ruta));
	}

	public PdfImprimible(File pdf) {
		this.pdf = pdf;
	}

	public void imprimir(int tipoConfiguracion) throws Exception {

		// Primero abrimos el archivo con un channel al cual asociaremos un buffer.
		FileInputStream fis = new FileInputStream(pdf);
		FileChannel fc = fis.getChannel();
		ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

		// Construimos el objeto PDFFile asociado al buffer.
		PDFFile archivoPdf = new PDFFile(bb);

		// El PDFPrintPage imprime paginas que antes han sido procesadas.
		PDFPrintPage paginas = new PDFPrintPage(archivoPdf);

		// Creamos el trabajo de impresion y le asociamos el job.
		PrinterJob trabajo = PrinterJob.getPrinterJob();
		trabajo.setJobName(pdf.getName());

		// Por ultimo creamos un objeto PaperFormat asociado a un Book y asociado al job.
		// Aqui ponemos las constraints respecto al area de render y eso.
		Paper papel = new Paper();
		papel.setImageableArea(0, 0, papel.getWidth(), papel.getHeight());
		PageFormat formatoPaginas = PrinterJob.getPrinterJob().defaultPage();
		formatoPaginas.setPaper(papel);    //Agregamos el paper al formatopaginas      
		boolean imprime = false;        // el booleano para la confirmacion de la impresion
		switch (tipoConfiguracion){
		case 0:                     // imprimira con las opciones default de formato y renderizado
			imprime = true;
			break;
		case 1:                     // imprimira segun la configuracion especificada por el usuario
			formatoPaginas = PrinterJob.getPrinterJob().pageDialog(formatoPaginas);
			imprime = trabajo.printDialog(); 
			break;
		case 2:
			imprime = trabajo.printDialog();
			break;
		}             
		if (imprime) 
		{
			formatoPaginas = trabajo.validatePage(formatoPaginas);

			Book libro = new Book();
			libro.append(paginas, formatoPaginas, archivoPdf.getNumPages());

			trabajo.setPageable(libro);
			trabajo.print();
		}  

	} // fin del metodo imprimir


	// getters y setters
	public File getPdf() {
		return pdf;
	}

	public void setPdf(File pdf) {
		this.pdf = pdf;
	}

	public void setPdf(String pdf) {
		setPdf(new File(pdf));
	}
	
}  // fin de clase PdfImprimible
