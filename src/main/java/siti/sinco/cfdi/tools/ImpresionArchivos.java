/*
 * Wraps one file and prints it through the platform's desktop print action; the no-argument
 * constructor leaves the file null, so a setter must run before imprimir.
 */
package siti.sinco.cfdi.tools;

import java.awt.Desktop;
import java.io.File;

public class ImpresionArchivos 
{

	//ATRIBUTOS
	private File archivo;
	
	//CONSTRUCTORES
	public ImpresionArchivos()
	{
		
	}
	
	public ImpresionArchivos(String ruta)
	{
		this(new File(ruta));
	}
	
	public File getArchivo() {
		return archivo;
	}
	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}
	public void setArchivo(String archivo) {
		this.setArchivo(new File(archivo));
	}
	public ImpresionArchivos(File archivo)
	{
		this.archivo = archivo;
	}
	
	//METODOS
	public void imprimir() throws Exception
	{
	    // On platforms without desktop support it only writes a message to stderr and returns
	    // without throwing.
	    if(Desktop.isDesktopSupported())
	    {
	    	Desktop escritorio = Desktop.getDesktop();
	    	escritorio.print(this.archivo);
	    }
	    else
	    {
	    	System.err.println("El Sistema no soporta impresiones");
	    }
	}
}
