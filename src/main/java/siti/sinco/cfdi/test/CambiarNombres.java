/*
 * Renames XML files by inserting "N00_" after "INT_" and capitalizing "cob" to "Cob" in their full
 * path, for either one path or a whole folder tree given as the first argument. main hands the
 * argument to leerCarpetaOArchivo, which recurses depth-first into subfolders and prints each
 * old->new name and whether File.renameTo succeeded.
 */
package siti.sinco.cfdi.test;

import java.io.File;

public class CambiarNombres
{

	public CambiarNombres()
	{
	}

	public static void main(String args[])
	{
		// A missing or empty first argument only prints a prompt; nothing is renamed.
		if(args.length > 0 && !args[0].isEmpty())
			leerCarpetaOArchivo(args[0]);
		else
			System.out.println("Inserte la ruta del archivo o carpeta");
	}

	public static void leerCarpetaOArchivo(String pRuta)
	{
		if(!pRuta.isEmpty())
		{
			File vRutaOrigen = new File(pRuta);
			if(vRutaOrigen.exists())
				if(vRutaOrigen.isDirectory())
				{
					File vListaArchivos[] = vRutaOrigen.listFiles();
					System.out.println("Carpeta:" + pRuta);
					for(int i = 0; i < vListaArchivos.length; i++)
					{
						String vRutaElemento = vListaArchivos[i].getAbsolutePath();
						// Subfolders are processed before the current entry's rename check; a
						// folder never passes that check because isFile is false.
						if(vListaArchivos[i].isDirectory())
							leerCarpetaOArchivo(vRutaElemento);
						// Matching tests the whole absolute path, so "cob", "CFDI" or
						// "INTERPRETADO" may appear in a folder name rather than the file name;
						// only the ".XML" suffix check ignores case.
						if(vListaArchivos[i].isFile() && vRutaElemento.toUpperCase().endsWith(".XML") && vRutaElemento.contains("cob") && (vRutaElemento.contains("CFDI") || vRutaElemento.contains("INTERPRETADO")))
						{
							File vRutavieja = new File(vRutaElemento);
							// Paths already containing "INT_N00_" are skipped, so a second run
							// leaves them as they are.
							if(!vRutaElemento.contains("INT_N00_"))
							{
								// replace changes every occurrence in the absolute path, e.g.
								// ".../INTERPRETADO/INT_cob1.xml" becomes
								// ".../INTERPRETADO/INT_N00_Cob1.xml".
								String vNombreNuevo = vRutaElemento.replace("INT_", "INT_N00_").replace("cob", "Cob");
								File vRutaNueva = new File(vNombreNuevo);
								System.out.println(vRutaElemento + "->" + vNombreNuevo);
								if(vRutavieja.renameTo(vRutaNueva))
									System.out.println("Se modificó el nombre.");
								else
									System.out.println("No se modificó el nombre");
							}
						}
					}

					// The count covers every listed entry, including subfolders and files that
					// were not renamed.
					System.out.println("En " + pRuta + " se leyeron " + vListaArchivos.length + " Archivos/Carpetas.");
				} else
				{
					// A single path is renamed without the XML, "cob" and CFDI/INTERPRETADO
					// filters applied to folder contents.
					File vRutavieja = new File(pRuta);
					if(!pRuta.contains("INT_N00_"))
					{
						String vNombreNuevo = pRuta.replace("INT_", "INT_N00_").replace("cob", "Cob");
						File vRutaNueva = new File(vNombreNuevo);
						System.out.println(pRuta + "->" + vNombreNuevo);
						if(vRutavieja.renameTo(vRutaNueva))
							System.out.println("Se modificó el nombre.");
						else
							System.out.println("No se modificó el nombre");
					}
				}
			else
				System.out.println("NO existe. " + pRuta);
		} else
		{
			System.out.println("La carpeta o archivo de ORIGEN NO existe." + pRuta);
		}
	}
}
