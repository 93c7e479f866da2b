package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * This panel, shown at the bottom of the window, is used to display status
 * message (with a honest-to-goodness indeterminate progress bar) as well as the current connection between Enterprise Miner client
 * and the SAS Workspace server
 */
public class StatusPanelWIP extends JPanel
{
	private static final long serialVersionUID = 1L;

    private static final Logger logger = 
    	 Logger.getLogger(StatusPanelWIP.class);;

	/**
	 * Lazily created shared instance with no synchronization, so it should be obtained only on the
	 * event-dispatch thread.
	 */
	private static StatusPanelWIP m_panel;
	public static StatusPanelWIP getInstance() {
		if (m_panel == null)
			m_panel = new StatusPanelWIP();
		return m_panel;
	}
	
	private Icon m_connected = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Connect.gif", 16));
	private String m_connectedTxt = RB.getString("status.connected2.txt");
	private Icon m_disconnected = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Disconnect.gif", 16));
	private String m_disconnectedTxt = RB.getString("status.unconnected.txt");
		
	JLabel m_label;
	IndeterminateProgressBar m_progressBar;
	JLabel m_serverLabel;
			
	public StatusPanelWIP ()
	{
		// Create the border to wrap around each label in the panel
		BevelBorder border = new BevelBorder(BevelBorder.LOWERED);
		
		// Set the minimum size.
		setMinimumSize(new Dimension(60,500)); // Allow for the progress bar
		
		// Create the progress bar
		m_progressBar = new IndeterminateProgressBar();

		// Set progress bar dimensions
		Dimension d = m_progressBar.getPreferredSize();
		m_progressBar.setPreferredSize(d);
		m_progressBar.setMinimumSize(d);
		m_progressBar.setBorder(border);
		
		// Add the progress bar to its own bordered panel so it
		// stands apart from the status labels
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(m_progressBar,BorderLayout.CENTER);
		panel.setBorder(border);
		
		// Set a proper border on the status text line
		border = new BevelBorder(BevelBorder.LOWERED);

		// The status text line
		m_label = new JLabel();
		m_label.setBorder(border);

		// Both the progress bar and the status line must live in this
		// component
		setLayout(new BorderLayout());
		add(panel,  BorderLayout.WEST);
		add(m_label,BorderLayout.CENTER);

		// The associated server connection for this project is tagged at the end of the 
		// status panel at the bottom of the Enterprise Miner perspective        
		panel = new JPanel();
		m_serverLabel = new JLabel();
		panel.setLayout( new BorderLayout());
		
		// The logged-on user is shown next to the server connection
		String user=null; 
		String userid = Main._wipLogonUser;
		user = MessageFormat.format(RB.getString("label.user.nonpublic.fmt.txt"), new Object[] {userid, Main._wipLogonUserName});
		
		JLabel userLabel = new JLabel(user, new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ContactColor.gif", 16)), SwingConstants.LEFT);
		userLabel.setBorder(border);
		m_serverLabel.setBorder(border);

		panel.add(userLabel, BorderLayout.WEST);
		panel.add(m_serverLabel, BorderLayout.EAST);			

		add( panel, BorderLayout.EAST);
		
		// Starts in the disconnected state until a project activates.
		projectDeactivated();
		Main.addProjectActivationListener( new ProjectActivationListener() {
				public void projectActivated(MiningProject p )
				{
					try {
						String name = p.getProjectPath().getWorkspaceName();
						// In scale-down mode the local host name replaces the workspace name;
						// failing lookup falls back to a localized name.
						if( Main.WIP_SCALEDOWN ){
							try {
								InetAddress addr = InetAddress.getLocalHost();
								name = addr.getHostName();
							}catch( Exception ee){							
								name = RB.getString("localhost.name.txt");
							}
						}else{
							name = getSASServerNameForStatusLabel( p, name );
						}
						m_serverLabel.setText( MessageFormat.format( RB.getString("status.connected.fmt.txt"), new Object[] { name }) );
					}catch( Throwable e ){
						ExceptionHandler.handle(e);
						m_serverLabel.setText(m_connectedTxt);
					}
					
					m_serverLabel.setIcon(m_connected);
				}
				
				public void projectDeactivated()
				{
					m_serverLabel.setText(m_disconnectedTxt);
					m_serverLabel.setIcon(m_disconnected);
				}				
		} );
	}

	
	
	/**
	 * Appends the first host of the active project's logical workspace server in lower case; it
	 * uses Main.getActiveProject() rather than p. Any failure, including an empty host list, is
	 * only logged at debug level and the plain name is returned.
	 */
	String getSASServerNameForStatusLabel( MiningProject p, String name ){
		try {
			LogicalWorkspaceServerDTO logicalDTO = Main.em.getLogicalWorkspaceServer( Main.getActiveProject().getWorkspaceServerName() );
			List<NameValuePair> properties = logicalDTO.getHostPorts();
			name = name + " (" + properties.get(0).getName().toLowerCase() +")";
		}catch (Exception ex){		
			logger.debug("Unable to get the Workspace server's hostname which is displayed at status bar.");
		}
		
		return name;
	}

	/**
	 * Fixed 20-pixel height whatever the content; width follows the current size.
	 */
	public Dimension getMinimumSize ()
	{
		return new Dimension(getSize().width,20);
	}
	
	public Dimension getPreferredSize ()
	{
		return new Dimension(getSize().width,20);
	}

	/**
	 * This public method does not take the scale-down or server-host branches the registered
	 * listener uses.
	 */
	public void projectActivated(MiningProject p )
	{
		try {
			String name = p.getProjectPath().getWorkspaceName();
			m_serverLabel.setText(MessageFormat.format( RB.getString("status.connected.fmt.txt"), new Object[] { name } ));
		}catch( Throwable e ){
			ExceptionHandler.handle(e);
			m_serverLabel.setText(m_connectedTxt);
		}
		
		m_serverLabel.setIcon(m_connected);
	}
	
	public void projectDeactivated()
	{
		m_serverLabel.setText(m_disconnectedTxt);
		m_serverLabel.setIcon(m_disconnected);
	}				

	/**
	 * Set the string display without starting the progress bar.
	 * 
	 * @param msg The status line string
	 */
	public void setText (String msg)
	{
		m_label.setText(msg);
	}
	
	/**
	 * Set the string display and start the progress bar.
	 * 
	 * @param msg The status line string
	 */
	public void startAnimation (String msg)
	{
		m_label.setText(msg);
		m_progressBar.start();
	}
	
	/**
	 * Stop the progress bar
	 */
	public void stopAnimation ()
	{
		m_progressBar.stop();
		m_label.setText("");
	}
	
	/**
	 * Stop the progress bar and set the string display.
	 * 
	 * @param msg The status line string
	 */
	public void stopAnimation (String msg)
	{
		m_progressBar.stop();
		m_label.setText(msg);
	}
}
