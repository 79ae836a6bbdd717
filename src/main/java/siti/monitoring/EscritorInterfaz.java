/*
 * Prepends a message to a Swing text area and trims the combined text to 4000 characters.
 */
package siti.monitoring;

import javax.swing.JTextArea;

public class EscritorInterfaz {

    public static void escribeEnTextArea(JTextArea textArea, String mensaje){
	mensaje = mensaje + "\n " + textArea.getText();
	if(mensaje.length() > 4000){
	    mensaje = mensaje.substring(0, 4000);
	}
	textArea.setText(mensaje);
    }
}
