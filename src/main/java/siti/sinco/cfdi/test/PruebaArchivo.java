package siti.sinco.cfdi.test;

import siti.sinco.cfdi.tools.ManejadorArchivos;

/*
Esta clase probara el uso de ManejadorArchivos con args, utilice
los siguientes argumentos:
RutaArchivo RutaDestino NombreNuevo
*/
public class PruebaArchivo
{
    /**
     * Exactly three arguments are required, in the order source file, destination folder, new
     * name. Any other count, even four, only prints the usage line.
     */
    public static void main(String args[])
    {
    	//Verifico que vienen 3 argumentos, sino muestra el uso
        if(args.length == 3){
        	//Declare objetos
            String pOriginal, pDestino, pNombre;
            
            //Obtengo los parametros            
            pOriginal = args[0];
            pDestino = args[1];
            pNombre = args[2];
            //Mando a ejecutar la copia modificada
            ManejadorArchivos.copiarArchivoConDiferenteNombre( pOriginal, pDestino, pNombre );
        } else{
        	System.out.println( "Se necesita lo siguiente: RutaArchivo RutaDestino NombreNuevo" );
        }
    }
}
