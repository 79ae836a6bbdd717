/*
 * Builds a Swing test window with two tabs. "Generales" stacks eight bordered panels whose fields
 * feed CFDI operations: folder import, PDF generation, XML generation from the database, SAT
 * verification and moving PDFs. "Correos" resends mail for an invoice and series. The constructor
 * sizes the frame and calls jbinit, which attaches the button listeners, builds the panels in a
 * fixed row order and then calls pestanaCorreo to add the second tab. Each listener reads its
 * fields at click time and runs its work on the Swing event thread, and several results appear
 * only on standard output.
 */
package siti.sinco.cfdi.test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import siti.conexion.BDUtil;
import siti.conexion.LeeConexion;
import siti.sinco.cfdi.tools.EnvioCorreo;

/**
 * Ventana con Swing para probar los distintos metodos de CFDI
 *
 */
public class InterfazPruebasALL extends JFrame
{

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the two tabs; jbinit adds "Generales" first and pestanaCorreo adds "Correos" second,
	 * which sets the tab order.
	 */
	private JTabbedPane pestanas = new JTabbedPane();
	private JPanel principalPanel = new JPanel(new BorderLayout());
	
	private JPanel panelBorderLayout1 = new JPanel(new BorderLayout());	
	private JPanel panelBorderLayout2 = new JPanel(new BorderLayout());	
	private JPanel panelBorderLayout3 = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout4 = new JPanel(new BorderLayout());
	/**
	 * Zero rows with three columns lets GridLayout add rows as needed, so the SAT fields, the
	 * query button and the result area sit side by side in one row.
	 */
	private JPanel panelBorderLayout5 = new JPanel(new GridLayout(0,3));
	private JPanel panelBorderLayout7 = new JPanel(new BorderLayout());
	/**
	 * Two columns: the verification inputs on the left and txtAResultadoI on the right.
	 */
	private JPanel panelBorderLayout8 = new JPanel(new GridLayout(0,2));
	private JPanel panelBoton1		  = new JPanel(new FlowLayout());
	private JPanel panelBoton2 		  = new JPanel(new FlowLayout());
	private JPanel panelBoton3		  = new JPanel(new FlowLayout());
	private JPanel panelBoton4		  = new JPanel(new FlowLayout());
	/**
	 * GridBagLayout here lets the RFC, total and Id labels share one column while their fields
	 * stretch in the next.
	 */
	private JPanel panelBoton5		  = new JPanel(new GridBagLayout());
	private JPanel panelBoton6		  = new JPanel(new FlowLayout());
	private JPanel panelBoton7		  = new JPanel(new FlowLayout());
	private JPanel panelBoton8		  = new JPanel(new GridBagLayout());
	private JScrollPane scrollPanel1 = new JScrollPane();
	private JScrollPane scrollPanel2 = new JScrollPane();
	private JScrollPane scrollPanel3 = new JScrollPane();
	private JScrollPane scrollPanel4 = new JScrollPane();
	private GridBagLayout itemBag = new GridBagLayout();

	/**
	 * Each button gets its behaviour in asignaEventosBotones; the label text alone does not tie a
	 * button to an action.
	 */
	private JButton start1 = new JButton("Start");
	private JButton start2 = new JButton("Start");
	private JButton start3 = new JButton("Start");
	private JButton start4 = new JButton("Start");
	private JButton start5 = new JButton("Start");
	private JButton start6 = new JButton("Generar");
	private JButton start7 = new JButton("Mueve PDFs");
	private JButton start8 = new JButton("Verificar");

	
	private JLabel lblArchivoImportar = new JLabel("Ruta de archivo");
	private JTextField txtArchivoImportar = new JTextField("");
	private JLabel lblModoUnArchivo = new JLabel("Modo");
	/**
	 * Mode values are plain text passed straight through; the defaults differ per panel ("TEST"
	 * here, "PROD" in the folder and PDF panels).
	 */
	private JTextField txtModoUnArchivo = new JTextField("TEST");
	
	private JLabel lblSubDoc = new JLabel("SubtipoDoc");
	private JTextField txtSubDoc = new JTextField("FC");
	
	private JLabel lblRutaImportar = new JLabel("Ruta carpeta Importar");
	private JTextField txtRutaImportar = new JTextField("");
	private JLabel lblModoCarpeta = new JLabel("Modo");
	private JTextField txtModoCarpeta = new JTextField("PROD");
	private JLabel lblNiveles = new JLabel("Nivel");
	/**
	 * Sent to ImportaCarpetaXml as a string, not parsed here.
	 */
	private JTextField txtNiveles = new JTextField("2");
	private JLabel lblTipoImportar = new JLabel("Tipo");
	private JTextField txtTipoImportar = new JTextField("FC");
	
	private JLabel lblModoPDF = new JLabel("Modo");
	private JTextField txtModoPDF = new JTextField("PROD");
	private JLabel lblTipoPDF = new JLabel("Tipo");
	private JTextField txtTipoPDF = new JTextField("FC");
	private JLabel lblComprPDF =new JLabel("Num Compr.");
	/**
	 * Must hold only digits: the PDF listener rejects blank text but passes the untrimmed text to
	 * Integer.parseInt.
	 */
	private JTextField txtComprPDF = new JTextField("");
	
	private JLabel lblRutaOrigen = new JLabel("Ruta origen");
	private JTextField txtRutaOrigen = new JTextField("");
	private JLabel lblRutaDestino = new JLabel("Ruta destino");
	private JTextField txtRutaDestino = new JTextField("");
	private JRadioButton RBArchivo = new JRadioButton("Archivo", true);
	
	private JLabel lblRfcEmisor = new JLabel("RFC Emisor", JLabel.RIGHT);
	private JTextField txtRfcEmisor = new JTextField("AAA010101AAA");
	private JLabel lblRfcReceptor = new JLabel("RFC Receptor", JLabel.RIGHT);
	private JTextField txtRfcReceptor = new JTextField("");
	private JLabel lblTotal = new JLabel("Total", JLabel.RIGHT);
	private JTextField txtTotal = new JTextField("");
	private JLabel lblId = new JLabel("Id", JLabel.RIGHT);
	private JTextField txtId = new JTextField("");
	/**
	 * Overwritten by the SAT query listener with the text of the verificaSAT result.
	 */
	private JTextArea txtAResultado = new JTextArea("No se ha consultado nada.");

	private JLabel lblPathConexion = new JLabel("Path Conexión");
	/**
	 * Default connection folder passed as the first argument to GeneraXMLDB.
	 */
	private JTextField txtPathConexion = new JTextField("C:\\SISTEMA");
	
	private JLabel lblNumComprobante = new JLabel("#Comprobante");
	private JTextField txtNumComprobante = new JTextField("");

	private JLabel lblNumEmpresa = new JLabel("EmpNum");
	private JTextField txtNumEmpresa = new JTextField("1");
	
	private JLabel lblSubTipoDoc = new JLabel("SubTipoDoc");
	private JComboBox cmbSubTipoDoc = new JComboBox();
	private JLabel lblTipoDoc = new JLabel("TipoDoc");
	private JComboBox cmbTipoDoc = new JComboBox();
	
	/**
	 * Replaced with the message GeneraXMLDB returns after each generation.
	 */
	private JLabel lblPathSalida = new JLabel("Sin generar XML");
	
	
	

	
	private JLabel lblClaveEmp = new JLabel("Empresa");
	private JLabel lblRutaP = new JLabel("Ruta proyecto");
		
	private JLabel etiqueta3 = new JLabel("Tiempo en minutos");
	private JLabel etiqueta4 = new JLabel("Tiempo en segundos");
	private JLabel lblEspacio = new JLabel("");
	private JSeparator separador = new JSeparator();
	private int empNum;
	public String path;
	public String modo;
	
	private JLabel lblFechaMuevePDfs = new JLabel("Empresa");
	/**
	 * The text is passed unchanged to the RenombrarPDF constructor when the move button is
	 * pressed.
	 */
	private JTextField txtFechaMueve = new JTextField("2021\\04\\01");
	
	
	private JLabel lblRutaaVerificar = new JLabel("Ruta a Verificar");
	private JLabel lblAnio = new JLabel("Año");
	private JLabel lblMes = new JLabel("Mes");
	/**
	 * The 1 is only a column-count hint; the GridBag fill in jbinit gives these fields their
	 * actual width.
	 */
	private JTextField txtRutaaVerificar = new JTextField(1);
	private JTextField txtAnio = new JTextField(1);		
	private JTextField txtMes = new JTextField(1);
	private JTextArea txtAResultadoI = new JTextArea("No se ha verificado nada");

	/**
	 * Inicializa los elementos del panel
	 */
	public void jbinit()
		throws Exception
	{
		//Titulo a la ventana
		setTitle("Interfaz para probar metodos");

		/* Acciona cuando presiona x en la ventana, en este caso la cierra
		 * significa que termine la ejecucion de aplicacion al cerrar la ventana
		 */
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Horizontal orientation gives the separator its line direction.
		separador.setOrientation(JSeparator.HORIZONTAL);
		start1.setEnabled(true);
		start2.setEnabled(true);
		start3.setEnabled(true);
		start4.setEnabled(true);
		start5.setEnabled(true);
		start7.setEnabled(true);
					
		// Listeners are attached once per jbinit call; because the buttons are fields, a second
		// call would attach a second listener to each.
		asignaEventosBotones();

		// Each titled border names one panel in the "Generales" tab.
		Border borde1 = new TitledBorder("Importar archivo");
		Border borde2 = new TitledBorder("Importar carpeta");
		Border borde3 = new TitledBorder("Generar PDF");
		Border borde4 = new TitledBorder("Importar Facturas Prov");
		Border borde5 = new TitledBorder("Verificar ante el SAT");
		Border borde6 = new TitledBorder("Generar XML");
		Border borde7 = new TitledBorder("Mover PDFs");


				
		
		// FlowLayout places components left to right in the order added and wraps to a new line
		// when the panel width runs out.
		panelBoton1.setBorder(borde1);
		panelBoton1.add(start1);
		panelBoton1.add(lblArchivoImportar);
		panelBoton1.add(txtArchivoImportar);
		panelBoton1.add(lblSubDoc);
		panelBoton1.add(txtSubDoc);
		panelBoton1.add(lblModoUnArchivo);
		panelBoton1.add(txtModoUnArchivo);
		panelBoton1.add(lblEspacio);
		
		// FlowLayout honours preferred sizes, so these pixel widths decide how much of each row a
		// field takes (e.g. 750 for the file path).
		lblArchivoImportar.setPreferredSize(new Dimension( 100 , 25 ));
		txtArchivoImportar.setPreferredSize(new Dimension( 750 , 25 ));
		txtModoUnArchivo.setPreferredSize(new Dimension( 50 , 25 ));
		lblEspacio.setPreferredSize(new Dimension( 105 , 25 ));
		txtSubDoc.setPreferredSize(new Dimension( 50 , 25 ));

		panelBoton2.setBorder(borde2);
		panelBoton2.add(start2);
		panelBoton2.add(lblRutaImportar);
		panelBoton2.add(txtRutaImportar);

		panelBoton2.add(lblModoCarpeta);
		panelBoton2.add(txtModoCarpeta);
		panelBoton2.add(lblNiveles);
		panelBoton2.add(txtNiveles);
		panelBoton2.add(lblTipoImportar);
		panelBoton2.add(txtTipoImportar);
		panelBoton2.add(lblEspacio);
		
		lblRutaImportar.setPreferredSize(new Dimension( 100, 25 ));
		txtRutaImportar.setPreferredSize(new Dimension( 700, 25 ));
		txtModoCarpeta.setPreferredSize(new Dimension(50, 25 ));
		txtNiveles.setPreferredSize(new Dimension( 45, 25 ));
		txtTipoImportar.setPreferredSize(new Dimension( 45, 25 ));
		
		panelBoton3.setBorder(borde3);
		panelBoton3.add(start3);
		panelBoton3.add(lblModoPDF);
		panelBoton3.add(txtModoPDF);
		panelBoton3.add(lblTipoPDF);
		panelBoton3.add(txtTipoPDF);
		panelBoton3.add(lblComprPDF);
		panelBoton3.add(txtComprPDF);
		
		txtModoPDF.setPreferredSize(new Dimension( 50, 25 ));
		txtTipoPDF.setPreferredSize(new Dimension( 50, 25 ));
		txtComprPDF.setPreferredSize(new Dimension( 50, 25 ));
		
		
		panelBoton4.setBorder(borde4);
		panelBoton4.add(start4);
		panelBoton4.add(lblRutaOrigen);
		panelBoton4.add(txtRutaOrigen);
		panelBoton4.add(lblRutaDestino);
		panelBoton4.add(txtRutaDestino);
		panelBoton4.add(RBArchivo);
		
		txtRutaOrigen.setPreferredSize(new Dimension( 400, 25 ));
		txtRutaDestino.setPreferredSize(new Dimension( 400, 25 ));

		//Panel para los componentes de consulta al SAT
		//Crea constantes para definir las coordenadas
		final GridBagConstraints cons = new GridBagConstraints();
		panelBorderLayout5.setBorder(borde5);
		//Metodo para asignar el contexto
		cons.fill = GridBagConstraints.HORIZONTAL;
		// Labels stay in column 1 with weightx 0 so they keep their natural width, while each
		// field in column 2 gets weightx 1 and absorbs all extra width.
		cons.gridy = 0;
		cons.gridx = 1;
	
		panelBoton5.add(lblRfcEmisor, cons);
		// Reusing one constraints object is valid because GridBagLayout copies the constraints at
		// each add, so later changes do not move components already placed.
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridy = 0;
		cons.gridx = 2;
		panelBoton5.add(txtRfcEmisor, cons);
		
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.gridy = 1;
		cons.gridx = 1;
		panelBoton5.add(lblRfcReceptor, cons);
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridy = 1;
		cons.gridx = 2;
		panelBoton5.add(txtRfcReceptor, cons);
		
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.gridy = 2;
		cons.gridx = 1;
		panelBoton5.add(lblTotal, cons);
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridy = 2;
		cons.gridx = 2;
		panelBoton5.add(txtTotal, cons);
		
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.gridy = 3;
		cons.gridx = 1;
		panelBoton5.add(lblId, cons);
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridy = 3;
		cons.gridx = 2;
		panelBoton5.add(txtId, cons);

		// Read-only, because the area only shows query results.
		txtAResultado.setEditable(false);
		
		txtAResultado.setBorder(
			    BorderFactory.createLineBorder(Color.BLACK));
		
		// Added in this order, the three components fill the three columns of one grid row.
		panelBorderLayout5.add(panelBoton5);
		panelBorderLayout5.add(start5, cons);
		panelBorderLayout5.add(txtAResultado);

		panelBoton6.setBorder(borde6);
		// The selected subtype string goes unchanged to GeneraXMLDB; with no user change the first
		// item added is the selection.
		cmbSubTipoDoc.addItem("apr");
		cmbSubTipoDoc.addItem("atr");
		cmbSubTipoDoc.addItem("ces");
		cmbSubTipoDoc.addItem("man");
		cmbSubTipoDoc.addItem("mue");
		cmbSubTipoDoc.addItem("ncr");
		cmbSubTipoDoc.addItem("nom");
		cmbSubTipoDoc.addItem("ped");
		cmbSubTipoDoc.addItem("pto");
		cmbSubTipoDoc.addItem("cob");
		
		// Document types offered for XML generation; the selection is sent as its literal text.
		cmbTipoDoc.addItem("FC");
		cmbTipoDoc.addItem("CB");
		cmbTipoDoc.addItem("NM");

		panelBoton6.add(lblPathConexion);
		panelBoton6.add(txtPathConexion);

		panelBoton6.add(lblNumComprobante);
		panelBoton6.add(txtNumComprobante);

		panelBoton6.add(lblNumEmpresa);
		panelBoton6.add(txtNumEmpresa);

		panelBoton6.add(lblTipoDoc);
		panelBoton6.add(cmbTipoDoc);

		panelBoton6.add(lblSubTipoDoc);
		panelBoton6.add(cmbSubTipoDoc);
		
		panelBoton6.add(start6);
		panelBoton6.add(lblPathSalida);

		txtPathConexion.setPreferredSize(new Dimension( 100, 25));
		
		txtNumComprobante.setPreferredSize(new Dimension( 100, 25));
		
		txtNumEmpresa.setPreferredSize(new Dimension( 50, 25));

		cmbTipoDoc.setPreferredSize(new Dimension( 75, 25));
		cmbSubTipoDoc.setPreferredSize(new Dimension( 75, 25));
		
		lblPathSalida.setPreferredSize(new Dimension( 700, 25));
		

		// A separate constraints object for the verification panel, so the SAT panel's settings do
		// not carry over.
		final GridBagConstraints cnt = new GridBagConstraints();//se declara como final
		
		cnt.fill = GridBagConstraints.HORIZONTAL;
		cnt.gridx = 0;
		cnt.gridy = 0;
		panelBoton8.add(lblRutaaVerificar, cnt);
		cnt.gridx = 1;
		cnt.gridy = 0;
		// Spans columns 1 to 6, the same span that the year and month controls fill in row 1
		// (columns 1, 2-3, 4 and 5-6), leaving column 7 for the button.
		cnt.gridwidth=6;
		panelBoton8.add(txtRutaaVerificar, cnt);
		
		cnt.gridx = 1;
		cnt.gridy = 1;
		cnt.gridwidth=1;
		panelBoton8.add(lblAnio, cnt);
		cnt.gridx = 2;
		cnt.gridy = 1;
		cnt.gridwidth=2;
		panelBoton8.add(txtAnio, cnt);
		cnt.gridx = 4;
		cnt.gridy = 1;
		cnt.gridwidth=1;
		panelBoton8.add(lblMes, cnt);
		cnt.gridx = 5;
		cnt.gridy = 1;
		cnt.gridwidth=2;
		panelBoton8.add(txtMes, cnt);
		cnt.gridx = 7;
		cnt.gridy = 1;
		cnt.gridwidth=1;
		panelBoton8.add(start8, cnt);
		

		panelBorderLayout8.add(panelBoton8);
		panelBorderLayout8.add(txtAResultadoI);
	
		
		// Eight fixed rows and a computed column count give each of the eight panels below one
		// equal-height row, ordered by the add calls.
		panelBorderLayout1.setLayout(new GridLayout ( 8, 0 ));
		panelBorderLayout1.add( panelBoton1);
		panelBorderLayout1.add( panelBoton2);
		panelBorderLayout1.add( panelBoton3);
		panelBorderLayout1.add( panelBoton6);
		panelBorderLayout1.add( panelBoton4);
		panelBorderLayout1.add( panelBorderLayout5);
		panelBorderLayout1.add( panelBoton7);
		panelBorderLayout1.add( panelBorderLayout8);

		panelBoton7.add(lblFechaMuevePDfs);
		panelBoton7.add(txtFechaMueve);
		panelBoton7.add(start7);
		
		
		//Añade el paborderLayout principal al componente tabbedPane de acuerdo 
		//a los parametros
		pestanas.addTab("Generales", null,  panelBorderLayout1,"");
		
		// Replaced by a ten-row grid, so the mail panel fills only the first tenth of the tab's
		// height.
		panelBorderLayout2 = new JPanel ( new GridLayout( 10, 1 ) );
		
		//Añade la pestana de correos
		pestanaCorreo(panelBorderLayout2, pestanas);
		
		//Agrega al pestanas los paneles.
		add ( pestanas );		
		
		
	}

	//Panel para la opcion de correos
	public void pestanaCorreo( JPanel pLienzo, final JTabbedPane pPestana )
	{
		//Definimos los margenes del panel donde se insertaran los componentes
		Border titulo = new TitledBorder("Reenvio de correos");
		// Inner 50-pixel padding on every side inside the titled frame.
		Border margen = new EmptyBorder ( 50, 50, 50, 50 );
		Border marco = new CompoundBorder ( titulo, margen );
		
		//Definimos los componentes del panel
		JLabel etiquetaLBL = new JLabel( "Factura, serie a reenviar" );
		// One-column hint only; weightx 1 below lets the field grow with the panel.
		JTextField comprobantesTXT = new JTextField( 1 );
		JButton reenviarBTN = new JButton( "Reenviar" );
		JPanel contenedor = new JPanel( new GridBagLayout() );
		
		//Agregamos contraints
		GridBagConstraints c = new GridBagConstraints();
		
		//Aplicamos el margen al empaquetado
		contenedor.setBorder(marco);
		
		//Agregamos la etiqueta
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		contenedor.add( etiquetaLBL );
		
		//Insertamos el campo de texto
		c.fill = GridBagConstraints.HORIZONTAL;
		// Column 3 with width 2 and weightx 1 lets the field take the horizontal slack of the row.
		c.gridx = 3;
		c.gridy = 0;
		c.gridwidth = 2;
		c.weightx = 1;
		contenedor.add( comprobantesTXT, c);
		
		//Agregamos el boton
		c.fill = GridBagConstraints.HORIZONTAL;
		// Same column as the field, one row lower, with weightx reset to 0 so the button keeps its
		// natural width.
		c.gridx = 3;
		c.gridy = 1;
		c.gridwidth = 1;
		c.weightx = 0;
		contenedor.add( reenviarBTN, c );
		
		//Agregamos la accion al boton
		reenviarBTN.addActionListener(
				new ActionListener()
				{
				
					@Override
					public void actionPerformed(ActionEvent event)
					{
						// Splits on commas, e.g. "123, A" gives "123" and " A", trimmed to "123"
						// and "A"; "123," yields one element because trailing empty strings are
						// dropped, and parts beyond the second are ignored.
						String[] vFacturaSerie = comprobantesTXT.getText().split(",");
						// Fewer than two parts, which includes empty input since it splits to one
						// empty string, only prints a hint and stops.
						if ( vFacturaSerie.length < 2 )
						{
							System.out.println( "Indique la factura y la serie separadas por coma" );
							return;
						}
						// Resends for the trimmed invoice and series; any outcome is left to
						// EnvioCorreo.
						EnvioCorreo.reenvio(vFacturaSerie[0].trim(), vFacturaSerie[1].trim(), true);
					}
				}
		);		
		
		//Añadimos los componentes al panel
		pLienzo.add( contenedor);		
		
		//Añadimos el la pestana todo el panel
		pPestana.addTab( "Correos", null, pLienzo, "" );
		
	}
	
	
	
	
	/**
	 * La función principal. Crea y muestra la ventana de pruebas
	 * @param args
	 */
	public static void main(String[] args) {
		// The constructor does the layout through jbinit, so the window is complete before it is
		// shown.
		InterfazPruebasALL interfaz = new InterfazPruebasALL();
		interfaz.setVisible(true);
	}
	
	public InterfazPruebasALL()
	{
		//Acciona cuando presiona x, cierra la ventana
		//significa que termine la ejecucion de aplicacion al cerrar la ventana
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		// With the eight-row grid, each panel in "Generales" gets roughly one eighth of this
		// 800-pixel height.
		setSize( 1200, 800 );
		
		try
        {			
            // Any exception from jbinit is caught and only a message is printed, so the frame can
            // still be shown partially built.
            jbinit();
        }
        catch( Exception e )
        {
            System.out.println( "Error al dibujar la interfaz" );
        }
		
	}
	
	/**
	 * Gives the area a fixed 250x200 preferred size, a lowered bevel and word wrapping, and
	 * returns the same instance for chaining.
	 */
	public static JTextArea inicializaTextArea( JTextArea area ) {
		
		area.setPreferredSize(new Dimension( 250, 200 ));
		
		area.setBorder( BorderFactory.createBevelBorder(BevelBorder.LOWERED) );
		
		area.setLineWrap( true );
		area.setWrapStyleWord( true );
		
		return area;
	}
	
	/**
	 * The incoming panel argument is replaced, never modified, so callers must use the returned
	 * scroll pane that wraps resultadoArea.
	 */
	public static JScrollPane inicializaScrollPanel( JScrollPane panel,
			JTextArea resultadoArea ) {
		
		panel = new JScrollPane( resultadoArea );
		panel.setPreferredSize(new Dimension( 450, 400 ));
		
		return panel;
		
	}
	
	/**
	 * Adds the button, label and field to the flow panel, sizes them, then places that row at
	 * NORTH and the scroll pane at CENTER of the BorderLayout panel.
	 */
	public void ponBotones( 
			JPanel panelBoton,
			JButton start, 
			JLabel etiqueta, 
			JTextField intervalo,
			JPanel panelBorderLayout,
			JScrollPane scrollPanel)
	{
		//Inserta el button y label en el panel
		panelBoton.add(start);
		panelBoton.add(etiqueta);
		panelBoton.add(intervalo);
		
		//Ajusta tamano
		intervalo.setPreferredSize(new Dimension( 750, 25 ));
		etiqueta.setPreferredSize(new Dimension( 120, 25 ));
		
		//Agrega los paneles al panel principal
		panelBorderLayout.add( panelBoton, BorderLayout.NORTH );
		panelBorderLayout.add( scrollPanel, BorderLayout.CENTER );
		
	}
	
	/**
	 * Each listener reads its panel's fields at click time, so changes typed after layout are
	 * picked up.
	 */
	public void asignaEventosBotones()
	{
		
		// Only prints the path, mode and subtype separated by spaces.
		start1.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				System.out.println( txtArchivoImportar.getText().toString() + " " +
						txtModoUnArchivo.getText().toString() + " " +
						txtSubDoc.getText().toString() );
			}

		});		
		
		start2.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// All four values, the level included, are passed as raw strings; import runs
				// synchronously on the event thread.
				ImportaCarpetaXml importaCarpeta = new ImportaCarpetaXml( 
															txtRutaImportar.getText().toString(), 
															txtModoCarpeta.getText().toString(), 
															txtNiveles.getText().toString(),
															txtTipoImportar.getText().toString() );
				importaCarpeta.importaXML();
			}

		});		
		
		start3.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				//Generacion de PDFs
				if ( txtComprPDF.getText().trim().isEmpty() )
				{
					System.out.println( "Indique el número de comprobante" );
					return;
				}
				// LeeConexion.path is static, so this value stays in effect for every later reader
				// in the process.
				LeeConexion.path = "C:\\SISTEMA\\CLIENTE\\CFDI";
				BDUtil bdUtil = new BDUtil();
				// A failed connection is swallowed here, and the PDF object below is still built
				// with the same bdUtil.
				try 
		        {
					bdUtil.setConexion();
					               
		             System.out.println("Se establecio conexion");
		        } 
		        catch( Exception e1 )
		        {
		        }
			
				String vRutaArchivo =txtArchivoImportar.getText().toString();
				File archivoXML = new File( vRutaArchivo );
				System.out.println( txtArchivoImportar.getText().toString() + " " +
						txtModoUnArchivo.getText().toString() + " " +
						txtSubDoc.getText().toString() );
				
				// Only the constructor is called and the object is not kept; the number comes from
				// Integer.parseInt, which throws on non-numeric text.
				testPDF testComp = new testPDF( 1, 
						Integer.parseInt( txtComprPDF.getText().toString() ), 
						"C:\\SISTEMA\\CLIENTE\\CFDI", "@", bdUtil, 
						1, txtModoPDF.getText().toString(), txtTipoPDF.getText().toString(), 3, 0, null );

			}

		});		
		
		start4.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				//Sin accion asignada
			}
		});

		start5.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// The query blocks the event thread until verificaSAT returns, after which the
				// result text replaces the area's content.
				String vResultado = "";
				
				txtAResultado.setText("Consultando ante el SAT" );				
				vResultado = accedeSAT.verificaSAT( txtRfcEmisor.getText().toString(),
						txtRfcReceptor.getText().toString(), txtTotal.getText().toString(),
						txtId.getText() ).toString();
				
				txtAResultado.setText( vResultado );					
			}

		});		
		
		start6.addActionListener(new ActionListener() {
			// Prints the inputs before generation so they can be compared with the result.
			public void actionPerformed( ActionEvent e ) {
				System.out.println( "BOTON PARA GENERAR XML" );
		
				System.out.println( txtPathConexion.getText().toString() );
				System.out.println( txtNumComprobante.getText().toString() );
				System.out.println( txtNumEmpresa.getText().toString() );
				// getSelectedItem has a value here because both combos are filled in jbinit before
				// the window is shown.
				System.out.println( cmbTipoDoc.getSelectedItem().toString() );
				
				// All five values go as strings; the outcome is read back only through getMensaje.
				GeneraXMLDB xml = new GeneraXMLDB( txtPathConexion.getText().toString(), 
												txtNumComprobante.getText().toString(), 
												txtNumEmpresa.getText().toString(), 
												cmbTipoDoc.getSelectedItem().toString(), 
												cmbSubTipoDoc.getSelectedItem().toString() );
		
				// Shows the generator's message in the label sized 700 pixels wide in the XML
				// panel.
				lblPathSalida.setText(xml.getMensaje());
				
			}

		});		

		start7.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {

				// Builds the mover from the field text, then muevePDF performs the move on the
				// event thread.
				RenombrarPDF renombrar = 
						new RenombrarPDF( txtFechaMueve.getText().toString() );
				
				renombrar.muevePDF();
			}

		});		
		
		
	
	}
	
}
