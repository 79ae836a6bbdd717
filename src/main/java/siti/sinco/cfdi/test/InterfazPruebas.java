/*
 * Builds a Swing test window with four tabs, three of which carry a Start button and text fields
 * whose values are read only when the button is clicked. The constructor sizes the frame and calls
 * jbinit, which first attaches the button listeners through asignaEventosBotones and then lays out
 * each tab. The first button imports one XML file through ImportaUnXml, the second imports a
 * folder through ImportaCarpetaXml, and the third opens a database connection through BDUtil. The
 * helper methods inicializaTextArea, inicializaScrollPanel and ponBotones are static or instance
 * utilities that jbinit does not call.
 */
package siti.sinco.cfdi.test;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;

/**
 * Frame holding the tabs; main is the entry point and only needs to construct it and make it
 * visible.
 */
public class InterfazPruebas extends JFrame{
	
	private static final long serialVersionUID = 1L;
	private JPanel principalPanel  = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout1  = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout2  = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout3  = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout4  = new JPanel(new BorderLayout());
	private JPanel panelBoton1 = new JPanel(new FlowLayout());
	private JPanel panelBoton2 = new JPanel(new FlowLayout());
	private JPanel panelBoton3 = new JPanel(new FlowLayout());
	private JPanel panelBoton4 = new JPanel(new FlowLayout());
	private JScrollPane scrollPanel1 = new JScrollPane();
	private JScrollPane scrollPanel2 = new JScrollPane();
	private JScrollPane scrollPanel3 = new JScrollPane();
	private JScrollPane scrollPanel4 = new JScrollPane();
	private JTabbedPane pestañas = new JTabbedPane();
	private GridBagLayout itemBag= new GridBagLayout();	
	
	private JButton start1 = new JButton("Start");
	private JButton start2 = new JButton("Start");
	private JButton start3 = new JButton("Start");
	private JButton start4 = new JButton("Start");
	
	private JLabel   lblArchivoImportar = new JLabel("Ruta de archivo");
	private JTextField txtArchivoImportar = new JTextField("");
	private JLabel   lblModoUnArchivo = new JLabel("Modo");
	private JTextField txtModoUnArchivo = new JTextField("TEST");
	
	private JLabel   lblRutaImportar = new JLabel("Ruta carpeta Importar");
	private JTextField txtRutaImportar = new JTextField("");
	private JLabel   lblModoCarpeta = new JLabel("Modo");
	private JTextField txtModoCarpeta = new JTextField("PROD");
	private JLabel   lblNiveles = new JLabel("Nivel");
	private JTextField txtNiveles = new JTextField("2");
	private JLabel   lblTipoImportar = new JLabel("Tipo");
	private JTextField txtTipoImportar = new JTextField("FC");

	
	private JLabel   lblModoPDF = new JLabel("Modo");
	private JTextField txtModoPDF = new JTextField("PROD");
	private JLabel   lblTipoPDF = new JLabel("Tipo");
	private JTextField txtTipoPDF = new JTextField("FC");
	private JLabel   lblComprPDF = new JLabel("Num Compr.");
	private JTextField txtComprPDF = new JTextField("");
	

	
	private JLabel etiqueta3 = new JLabel("Tiempo en minutos");
	private JLabel etiqueta4 = new JLabel("Tiempo en segundos");
	
	private int empNum;
	public String path;
	public String modo;	
	
	
	/**
	 * Declares Exception so that any layout failure reaches the constructor, which only prints a
	 * message and leaves the frame partly built.
	 */
	public void jbinit() throws Exception{
		
		//-- Panel Principal con GridBagLayout
		principalPanel.setLayout(itemBag);
				
		//-- Botones de Start
		start1.setEnabled(true);
		start2.setEnabled(true);
	    start3.setEnabled(true);
		start4.setEnabled(true);

		// Listeners read the text fields at click time, so values typed after this call are the
		// ones used.
		asignaEventosBotones();
		
		
		//-------- Panel 1: Boton con etiqueta e intervalo (Tarea 1: Importar un solo archivo)---------
		panelBoton1.add(start1);
		panelBoton1.add(lblArchivoImportar);
		panelBoton1.add(txtArchivoImportar);
		panelBoton1.add(lblModoUnArchivo);
		panelBoton1.add(txtModoUnArchivo);
		
		lblArchivoImportar.setPreferredSize(new Dimension( 100, 25 ));
		// FlowLayout honours preferred sizes and wraps to a new row when the widths do not fit the
		// panel; here 100 + 750 + 50 plus the button and the "Modo" label must fit within the
		// 1200-wide frame.
		txtArchivoImportar.setPreferredSize(new Dimension(750,25) );
		txtModoUnArchivo.setPreferredSize(new Dimension(50,25) );
		panelBorderLayout1.add(panelBoton1,BorderLayout.NORTH);//panelBoton agregado arriba
		panelBorderLayout1.add(scrollPanel1,BorderLayout.CENTER);//scrollPanel agregado al centro
		
		//-------- Panel 2: Boton con etiqueta e intervalo (Tarea 2: Importacion masiva)---------
		panelBoton2.add(start2);
		panelBoton2.add(lblRutaImportar);
		panelBoton2.add(txtRutaImportar);
		panelBoton2.add(lblModoCarpeta);
		panelBoton2.add(txtModoCarpeta);
		panelBoton2.add(lblNiveles);
		panelBoton2.add(txtNiveles);
		panelBoton2.add(lblTipoImportar);
		panelBoton2.add(txtTipoImportar);
		
		lblRutaImportar.setPreferredSize(new Dimension( 100, 25 ));
		// This row holds nine components (700 + 100 + 50 + 45 + 45 plus the button and three
		// labels), so narrowing the frame makes FlowLayout push the trailing fields onto a second
		// line.
		txtRutaImportar.setPreferredSize(new Dimension(700,25) );
		txtModoCarpeta.setPreferredSize(new Dimension(50,25) );
		txtNiveles.setPreferredSize(new Dimension(45,25) );
		txtTipoImportar.setPreferredSize(new Dimension(45,25) );
		panelBorderLayout2.add(panelBoton2,BorderLayout.NORTH);//panelBoton agregado arriba
		panelBorderLayout2.add(scrollPanel2,BorderLayout.CENTER);//scrollPanel agregado al centro
		
		//-------- Panel 3: Boton con etiquetas (Tarea 3: Genera PDF)---------
		panelBoton3.add(start3);
		panelBoton3.add(lblModoPDF);
		panelBoton3.add(txtModoPDF);
		panelBoton3.add(lblTipoPDF);
		panelBoton3.add(txtTipoPDF);
		panelBoton3.add(lblComprPDF);
		panelBoton3.add(txtComprPDF);
		txtModoPDF.setPreferredSize(new Dimension(50,25));
		txtTipoPDF.setPreferredSize(new Dimension(50,25) );
		txtComprPDF.setPreferredSize(new Dimension(50,25) );
		// Unlike the first two tabs, no scroll pane is placed in the centre, so this tab shows
		// only its top row.
		panelBorderLayout3.add(panelBoton3,BorderLayout.NORTH);//panelBoton agregado arriba
		
		//-- Se asocia paneles a pestañas
		
		pestañas.addTab("Importar Archivo", null, panelBorderLayout1,  "Palabra");
		// setMnemonicAt needs a tab already present at that index, so each call must follow its
		// addTab; index 0 maps to the 1 key, 1 to 2, and so on.
		pestañas.setMnemonicAt(0, KeyEvent.VK_1);
		pestañas.addTab("Importar Carpeta", null, panelBorderLayout2, "");
		pestañas.setMnemonicAt(1, KeyEvent.VK_2);
		pestañas.addTab("Genera PDF", null, panelBorderLayout3, "");
		pestañas.setMnemonicAt(2, KeyEvent.VK_3);
		// This panel receives no components, so the tab appears empty.
		pestañas.addTab("Pagos", null, panelBorderLayout4, "");
		pestañas.setMnemonicAt(3, KeyEvent.VK_4);
		// The content pane uses BorderLayout, and an add without a constraint goes to CENTER, so
		// the tabs fill the whole 1200x600 window.
		this.getContentPane().add(pestañas);
		
	}
	
	//-- Metodo que inicializa interfaz
	public static void main(String[] args){
		InterfazPruebas interfaz = new InterfazPruebas();
		interfaz.setVisible(true);
	}
	
	//-- Constructor de la clase
	public InterfazPruebas(){
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
		this.setSize(1200, 600);
		try{
			this.jbinit();
		}catch(Exception e){
			// Only this message is printed; the frame is still returned and can be made visible
			// with whatever jbinit managed to add.
			System.out.println("Error al dibujar la interfaz");
		}
	}
	
	//-- Inicializa TextArea con atributos
	public static JTextArea inicializaTextArea(JTextArea area){
		// A fixed 250x200 preferred size means the area reports that size to an enclosing scroll
		// pane regardless of how much text it holds.
		area.setPreferredSize(new Dimension(250,200));
		area.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		//Habilita el ajuste de lineas
		area.setLineWrap(true);
		// Wrapping happens at word boundaries rather than at any character.
		area.setWrapStyleWord(true);
		return area;
	}
	
	//-- Inicializa ScrollPanel
	public static JScrollPane inicializaScrollPanel(JScrollPane panel, JTextArea resultadoArea){
		// The incoming pane argument is replaced, not modified, so callers must use the returned
		// pane; the one they passed in is left untouched.
		panel = new JScrollPane(resultadoArea);
		panel.setPreferredSize(new Dimension(450,400));
		return panel;
	}
	
	//-- Agrega a un panel un boton, etiqueta e intervalo
	public void ponBotones(JPanel panelBoton, JButton start, JLabel etiqueta, JTextField intervalo, JPanel panelBorderLayout, JScrollPane scrollPanel){
		panelBoton.add(start);
		panelBoton.add(etiqueta);
		panelBoton.add(intervalo);
		// The field width of 750 and label width of 120 apply to every panel built this way.
		intervalo.setPreferredSize(new Dimension(750,25) );
		etiqueta.setPreferredSize(new Dimension(120,25) );
		panelBorderLayout.add(panelBoton,BorderLayout.NORTH);//panelBoton agregado arriba
		panelBorderLayout.add(scrollPanel,BorderLayout.CENTER);//scrollPanel agregado al centro
	}
	
	public void asignaEventosBotones(){
		
		//-- Evento de boton Importar un solo archivo
		start1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Only the path field is passed; the mode field on this tab is not read, and the
				// other two arguments are empty strings.
				new ImportaUnXml(txtArchivoImportar.getText().toString(), "", "").importaXML();
			}
		});
		
		//-- Evento de boton Importacion masiva
		start2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// All four values are passed as raw text, so a level such as "2" reaches
				// ImportaCarpetaXml unparsed and unvalidated.
				ImportaCarpetaXml importaCarpeta = new ImportaCarpetaXml(txtRutaImportar.getText().toString(),
						 												 txtModoCarpeta.getText().toString(),
						 												 txtNiveles.getText().toString(),
						 												 txtTipoImportar.getText().toString());	
				importaCarpeta.importaXML();
				
			}
		});
		
		//-- Evento de boton que prueba la conexion a base de datos
		start3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){

				// The static path is assigned before BDUtil is created and setConexion is called,
				// and it stays set for later clicks and for any other code reading
				// LeeConexion.path.
				LeeConexion.path="C:\\SITI\\APIMAZ\\CFDI";
				BDUtil bdUtil = new BDUtil();
				try {
					bdUtil.setConexion();
					// Printed only when setConexion returns normally; when it throws, the
					// exception is caught and nothing is reported.
					System.out.println("Se establecio conexion");
				} catch (Exception e1) {
				}

			}
		});
	}
	
	
}
