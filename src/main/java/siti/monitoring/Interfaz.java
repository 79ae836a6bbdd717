/*
 * Builds a Swing window with eight tabs, each pairing a Start/Stop button row and an interval
 * field with a scrolling text area that is handed to a task object. The constructor stores the
 * company number, path and mode, sizes the frame and calls jbinit. jbinit styles the text areas,
 * wraps them in scroll panes, sets the initial button states, wires the listeners and assembles
 * the tabs. Each Start listener clears its area, parses its interval field and keeps a new task
 * object in a field, and the matching Stop listener calls setBandera(0) on that stored object. The
 * Start and Stop of a tab are toggled so that only one of them is enabled at a time.
 */
package siti.monitoring;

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
import siti.constantes.Constantes;

public class Interfaz extends JFrame {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel principalPanel        = new JPanel(new BorderLayout());
	/**
	 * Panels and panes of each group are matched by number: panelBorderLayoutN holds panelBotonN
	 * at the top and scrollPanelN in the center, and becomes tab N-1.
	 */
	private JPanel panelBorderLayout1    = new JPanel(new BorderLayout());	
	private JPanel panelBorderLayout2    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout3    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout4    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout5    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout6    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout7    = new JPanel(new BorderLayout());
	private JPanel panelBorderLayout8	 = new JPanel(new BorderLayout());
	private JPanel panelBoton1           = new JPanel(new FlowLayout());
	private JPanel panelBoton2           = new JPanel(new FlowLayout());
	private JPanel panelBoton3           = new JPanel(new FlowLayout());
	private JPanel panelBoton4           = new JPanel(new FlowLayout());
	private JPanel panelBoton5           = new JPanel(new FlowLayout());
	private JPanel panelBoton6           = new JPanel(new FlowLayout());
	private JPanel panelBoton7           = new JPanel(new FlowLayout());
	private JPanel panelBoton8	 		 = new JPanel(new FlowLayout());

	/**
	 * jbinit replaces each of these with the pane that inicializaScrollPanel returns, so the
	 * instances created here are not the ones shown.
	 */
	private JScrollPane scrollPanel1     = new JScrollPane(); 
	private JScrollPane scrollPanel2     = new JScrollPane();
	private JScrollPane scrollPanel3     = new JScrollPane(); 
	private JScrollPane scrollPanel4     = new JScrollPane(); 
	private JScrollPane scrollPanel5     = new JScrollPane(); 
	private JScrollPane scrollPanel6     = new JScrollPane(); 
	private JScrollPane scrollPanel7     = new JScrollPane(); 
	private JScrollPane scrollPanel8     = new JScrollPane();
	
	private JTabbedPane pestañas         = new JTabbedPane();	

	private GridBagLayout itemBag = new GridBagLayout();	

	
	/**
	 * The initial text names the task of each tab and stays until Start clears it; 200 and 170 are
	 * the rows and columns hints of the JTextArea constructor.
	 */
	private JTextArea resultadoArea1=new JTextArea("Timbrar facturas, NCs y Pagos",200,170);
	private JTextArea resultadoArea2=new JTextArea("Timbrar Nomina",200,170);
	private JTextArea resultadoArea3=new JTextArea("Cancelar CFDIs",200,170);
	private JTextArea resultadoArea4=new JTextArea("Verifica Cancelacion",200,170);
	private JTextArea resultadoArea5=new JTextArea("Verificación sat",200,170);
	private JTextArea resultadoArea6=new JTextArea("Verificacion de CFD's",200,170);
	private JTextArea resultadoArea7=new JTextArea("Verificacion de los procesos",200,170);
	private JTextArea resultadoArea8=new JTextArea("Envio Correo",200,170);
	
	private JButton start1=new JButton("Start");	
	private JButton start2=new JButton("Start");	
	private JButton start3=new JButton("Start");	
	private JButton start4=new JButton("Start");
	private JButton start5=new JButton("Start");
	private JButton start6=new JButton("Start");	
	private JButton start7=new JButton("Start");	
	private JButton start8=new JButton("Start");
	
	private JButton stop1=new JButton("Stop");	
	private JButton stop2=new JButton("Stop");	
	private JButton stop3=new JButton("Stop");	
	private JButton stop4=new JButton("Stop");
	private JButton stop5=new JButton("Stop");
	private JButton stop6=new JButton("Stop");	
	private JButton stop7=new JButton("Stop");
	private JButton stop8=new JButton("Stop");
	
	/**
	 * These are the default intervals, and the unit of each is given by the matching etiqueta
	 * label. Start parses the text as a plain integer, so a value such as 1.5 or an empty field
	 * throws NumberFormatException inside the listener.
	 */
	private JTextField tiempo1=new JTextField("20");	
	private JTextField tiempo2=new JTextField("29");
	private JTextField tiempo3=new JTextField("30");
	private JTextField tiempo4=new JTextField("360");
	private JTextField tiempo5=new JTextField("24");
	private JTextField tiempo6=new JTextField("24");
	private JTextField tiempo7=new JTextField("10");
	private JTextField tiempo8=new JTextField("15");
	
	private JLabel etiqueta1=new JLabel("Tiempo en segundos");
	private JLabel etiqueta2=new JLabel("Tiempo en segundos");
	private JLabel etiqueta3=new JLabel("Tiempo en segundos");
	private JLabel etiqueta4=new JLabel("Tiempo en minutos");
	private JLabel etiqueta5=new JLabel("Tiempo en Horas");
	private JLabel etiqueta6=new JLabel("Tiempo en Horas");
	private JLabel etiqueta7=new JLabel("Tiempo en minutos");
	private JLabel etiqueta8=new JLabel("Tiempo en segundos");

	
	/**
	 * Each task field holds the object built by the latest Start of its tab, and Stop dereferences
	 * it; this works because Stop stays disabled until a Start has succeeded.
	 */
	private Timbrado timbrado;
	private Timbrado timbradoNomina;
	private CancelarCFDI cancelarCfdi;
	private VerificaCancelacion verificaCanc;
	private VerificaCancelacionSAT verificaSAT;
	private VerificaFacturasExistentes verificaFacturasExistenes;
	private VerificaEjecucionProcesos verificaProcesos;
	private EnviaCorreo enviarCorreo;
	/**
	 * empNum and modo go unchanged to every task object, while path goes only to the two Timbrado
	 * instances.
	 */
	private int empNum;
	public String path;
	public String modo;
	
	
	/**
	 * Order matters: the scroll panes must be reassigned before ponBotones adds the current field
	 * values to the tab panels, and tabs must be added in index order for setMnemonicAt to hit the
	 * right tab.
	 */
	public void jbinit() throws Exception {
		
		principalPanel.setLayout(itemBag);
		
		// inicializaTextArea returns the same object it receives, so these assignments keep each
		// field pointing at the styled area.
		resultadoArea1=inicializaTextArea(resultadoArea1);
		resultadoArea2=inicializaTextArea(resultadoArea2);
		resultadoArea3=inicializaTextArea(resultadoArea3);	
		resultadoArea4=inicializaTextArea(resultadoArea4);
		resultadoArea5=inicializaTextArea(resultadoArea5);
		resultadoArea6=inicializaTextArea(resultadoArea6);
		resultadoArea7=inicializaTextArea(resultadoArea7);
		resultadoArea8=inicializaTextArea(resultadoArea8);
		
		// The field must take the returned pane, because the method builds a new one; the text
		// area passed in is what decides the content the pane shows.
		scrollPanel1=inicializaScrollPanel(scrollPanel1, resultadoArea1);
		scrollPanel2=inicializaScrollPanel(scrollPanel2, resultadoArea2);
		scrollPanel3=inicializaScrollPanel(scrollPanel3, resultadoArea3);				
		scrollPanel4=inicializaScrollPanel(scrollPanel4, resultadoArea4);
		scrollPanel5=inicializaScrollPanel(scrollPanel5, resultadoArea5);
		scrollPanel6=inicializaScrollPanel(scrollPanel6, resultadoArea6);
		scrollPanel7=inicializaScrollPanel(scrollPanel7, resultadoArea7);
		scrollPanel8=inicializaScrollPanel(scrollPanel7, resultadoArea8);
		
		// Inicializamos los botones start y stop   
		start1.setEnabled(true);
		start2.setEnabled(true);
		start3.setEnabled(true);
		start4.setEnabled(true);
		start5.setEnabled(true);
		start6.setEnabled(true);
		start7.setEnabled(true);
		start8.setEnabled(true);
		
		// Stop starts disabled so it cannot be pressed before its listener has a task object to
		// call setBandera on.
		stop1.setEnabled(false);
		stop2.setEnabled(false);
		stop3.setEnabled(false);
		stop4.setEnabled(false);
		stop5.setEnabled(false);
		stop6.setEnabled(false);
		stop7.setEnabled(false);
		stop8.setEnabled(false);
		
		asignaEventosBotones();

		// Each call assembles one tab; the panelBorderLayout passed here is the panel added as a
		// tab below.
		ponBotones(panelBoton1,start1,stop1,etiqueta1,tiempo1,panelBorderLayout1,scrollPanel1);
		ponBotones(panelBoton2,start2,stop2,etiqueta2,tiempo2,panelBorderLayout2,scrollPanel2);
		ponBotones(panelBoton3,start3,stop3,etiqueta3,tiempo3,panelBorderLayout3,scrollPanel3);
		ponBotones(panelBoton4,start4,stop4,etiqueta4,tiempo4,panelBorderLayout4,scrollPanel4);
		ponBotones(panelBoton5,start5,stop5,etiqueta5,tiempo5,panelBorderLayout5,scrollPanel5);
		ponBotones(panelBoton6,start6,stop6,etiqueta6,tiempo6,panelBorderLayout6,scrollPanel6);
		ponBotones(panelBoton7,start7,stop7,etiqueta7,tiempo7,panelBorderLayout7,scrollPanel7);
		ponBotones(panelBoton8,start8,stop8,etiqueta8,tiempo8,panelBorderLayout8,scrollPanel8);
		
		// Colocamos los paneles en las pestañas
		pestañas.addTab("Timbrado",null, panelBorderLayout1,"Palabra");
		// setMnemonicAt takes the tab index, which follows addTab order, so tab 0 gets key 1
		// through tab 7 getting key 8; reordering the addTab calls would shift these keys.
		pestañas.setMnemonicAt(0,KeyEvent.VK_1);
		
		pestañas.addTab("Timbrar Nomina",null,panelBorderLayout2,"");
		pestañas.setMnemonicAt(1,KeyEvent.VK_2);
	
		pestañas.addTab("Cancelacion",null, panelBorderLayout3,"");
		pestañas.setMnemonicAt(2,KeyEvent.VK_3);

		pestañas.addTab("Verifica Canc.", null, panelBorderLayout4, "");
		pestañas.setMnemonicAt(3, KeyEvent.VK_4);
		
		pestañas.addTab("Verificacion SAT", null, panelBorderLayout5, "");
		pestañas.setMnemonicAt(4, KeyEvent.VK_5);
		
		pestañas.addTab("Verificacion CFD's", null, panelBorderLayout6, "");
		pestañas.setMnemonicAt(5, KeyEvent.VK_6);
		
		pestañas.addTab("Verificacion procesos", null, panelBorderLayout7, "");
		pestañas.setMnemonicAt(6, KeyEvent.VK_7);
		
		pestañas.addTab("Envio de Correo", null, panelBorderLayout8, "");
		pestañas.setMnemonicAt(7, KeyEvent.VK_8);
		
		// Colocamos las pestañas en el frame.
		this.getContentPane().add(pestañas);
	}
	
	/**
	 * Expects three arguments: the company number, the path and the mode. Non-numeric text in the
	 * first throws NumberFormatException, and fewer than three arguments throw
	 * ArrayIndexOutOfBoundsException before any window appears. The fourth constructor argument is
	 * the window title.
	 */
	public static void main(String[] args) {
		
		Interfaz interfaz=new Interfaz(Integer.parseInt(args[0]),args[1],args[2],"Monitor CFDIs 231227_1230");	
		interfaz.setVisible(true);
	}
	
	public Interfaz(int empNum, String path, String modo,String nombre) {
		super(nombre);
		this.empNum  = empNum;
		this.path    = path;
		this.modo    = modo;
		
		// Closing the window ends the whole JVM, along with anything still running in it.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(900,700);
		// A failure in jbinit is reduced to a console message without the exception's details, and
		// the frame keeps whatever had been assembled before the failure.
		try {
			jbinit();
		} catch (Exception excepcion) {
			System.out.println("Error al dibujar la interfaz");
		}
	}
	
	/**
	 * Sets a fixed preferred size, a lowered bevel border and word wrapping, so lines break at
	 * word boundaries rather than mid-word, and returns the same area it received.
	 */
	public static JTextArea inicializaTextArea(JTextArea area){
		area.setPreferredSize(new Dimension(250, 200));
		area.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));	
	  	area.setLineWrap(true);
	  	area.setWrapStyleWord(true);
	  	
	  	return area;
	}
	
	/**
	 * The incoming panel is neither modified nor reused; the returned pane wraps resultadoArea
	 * with a 450x400 preferred size.
	 */
	public static JScrollPane inicializaScrollPanel(JScrollPane panel,JTextArea resultadoArea){
		panel=new JScrollPane(resultadoArea);
		panel.setPreferredSize(new Dimension(450, 400));
		
		return panel;
	}
	
	/**
	 * FlowLayout places the controls left to right in add order: Start, Stop, the unit label, then
	 * the interval field. BorderLayout puts this row above the scroll pane, which takes the
	 * remaining space.
	 */
	public void ponBotones(JPanel panelBoton,JButton start,JButton stop,JLabel etiqueta,JTextField intervalo,JPanel panelBorderLayout,JScrollPane scrollPanel){	
		panelBoton.add(start);
		panelBoton.add(stop);
		panelBoton.add(etiqueta);
		panelBoton.add(intervalo);
		intervalo.setPreferredSize(new Dimension(50,25));
		etiqueta.setPreferredSize(new Dimension(120,25));
		
		panelBorderLayout.add(panelBoton,BorderLayout.NORTH);
		panelBorderLayout.add(scrollPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Every tab follows the same pattern. What differs is the task class built and the interval
	 * field read, and for the first two tabs the Constantes flag that tells ordinary stamping
	 * apart from payroll.
	 */
	public void asignaEventosBotones(){
		
		start1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing first drops the placeholder text and the output of a previous run. If
				// parseInt then throws, the area stays empty while both buttons keep their state.
				resultadoArea1.setText("");
				// For example, with tiempo1 at its default "20", the Timbrado object receives 20
				// together with empNum, path, modo and Constantes.ES_NO_NOMINA.
				timbrado = new Timbrado(resultadoArea1,Integer.parseInt(tiempo1.getText()), empNum, path, modo, Constantes.ES_NO_NOMINA);
				
				start1.setEnabled(false);
				stop1.setEnabled(true);	
			}	
		});
		
		stop1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value 0 goes to the object the last Start stored, and its meaning is decided
				// by that object. Start is re-enabled so the next click builds a fresh object.
				timbrado.setBandera(0);
				
				start1.setEnabled(true);
				stop1.setEnabled(false);
			}
		});	
		
		start2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				resultadoArea2.setText("");
				// Same as tab 1 but with Constantes.ES_NOMINA and its own field, so both Timbrado
				// instances can exist at once and be stopped independently.
				timbradoNomina = new Timbrado(resultadoArea2,Integer.parseInt(tiempo2.getText()), empNum, path, modo, Constantes.ES_NOMINA);
						
				start2.setEnabled(false);
				stop2.setEnabled(true);	
			}	
		});

		stop2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timbradoNomina.setBandera(0);
				
				start2.setEnabled(true);
				stop2.setEnabled(false);
			}
		});
		
		start3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				resultadoArea3.setText("");
				// CancelarCFDI and the task classes of the later tabs receive no path, only the
				// interval, company number and mode.
				cancelarCfdi = new CancelarCFDI(resultadoArea3,Integer.parseInt(tiempo3.getText()), empNum, modo);
				
				start3.setEnabled(false);
				stop3.setEnabled(true);
			}	
		});
	
		stop3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelarCfdi.setBandera(0);
				
				start3.setEnabled(true);
				stop3.setEnabled(false);
			}
		});
		
		start4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				resultadoArea4.setText("");
				// The default here is 360, labelled as minutes.
				verificaCanc = new VerificaCancelacion(resultadoArea4, Integer.parseInt(tiempo4.getText()), empNum, modo);
				
				start4.setEnabled(false);
				stop4.setEnabled(true);
			}	
		});
	
		stop4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				verificaCanc.setBandera(0);
				
				start4.setEnabled(true);
				stop4.setEnabled(false);
			}
		});	
		
		start5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				resultadoArea5.setText("");
				// The default here is 24, labelled as hours.
				verificaSAT = new VerificaCancelacionSAT(resultadoArea5, Integer.parseInt(tiempo5.getText()), empNum, modo);
				
				start5.setEnabled(false);
				stop5.setEnabled(true);
				}	
		});
	
		stop5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				verificaSAT.setBandera(0);
				
				start5.setEnabled(true);
				stop5.setEnabled(false);
			}
		});			

		start6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				resultadoArea6.setText("");
				verificaFacturasExistenes = new VerificaFacturasExistentes(resultadoArea6, Integer.parseInt(tiempo6.getText()), empNum, modo);
				
				start6.setEnabled(false);
				stop6.setEnabled(true);
			}	
		});
	
		stop6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				verificaFacturasExistenes.setBandera(0);
				
				start6.setEnabled(true);
				stop6.setEnabled(false);
			}
		});	
		
		start7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				resultadoArea7.setText("");
				verificaProcesos = new VerificaEjecucionProcesos(resultadoArea7, Integer.parseInt(tiempo7.getText()), empNum, modo);
				
				start7.setEnabled(false);
				stop7.setEnabled(true);
				}	
		});
	
		stop7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				verificaProcesos.setBandera(0);
				
				start7.setEnabled(true);
				stop7.setEnabled(false);
			}
		});	
		
		start8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resultadoArea8.setText("");
				// The eighth tab's default is 15, labelled as seconds.
				enviarCorreo= new EnviaCorreo(resultadoArea8, Integer.parseInt(tiempo8.getText()), empNum, modo);
				
				start8.setEnabled(false);
				stop8.setEnabled(true);
			}	
		});
		
		stop8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enviarCorreo.setBandera(0);
				
				start8.setEnabled(true);
				stop8.setEnabled(false);
			}
		});
		
	}
}
