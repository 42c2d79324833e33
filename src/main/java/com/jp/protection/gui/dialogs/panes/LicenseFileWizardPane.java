/*
 * Lets the user pick a license file by typing a path or browsing for it, and on finish reads the
 * whole file into memory so the owning wizard can take its bytes. finish() clears the held bytes
 * first, so getLicenseBytes() returns content only after a finish that returned 1. A missing path,
 * a directory or a read failure reports an error, focuses the path field and returns 0. The browse
 * button only fills the path field; nothing is read until finish().
 */
package com.jp.protection.gui.dialogs.panes;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard pane that lets the user choose an existing license file.
 */

public class LicenseFileWizardPane extends WizardPane
{
	static ResourceBundle res = ResourceBundle.getBundle( "com.jp.protection.gui.dialogs.panes.Res" );

	/**
	 * Set as the pane's component name in the constructor; the wizard and other panes point at
	 * this pane by that name.
	 */
	public static final String NAME = "LicenseFile";

	protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
	protected JLabel lblLicenseFile = new JLabel();
	protected JTextField edtLicenseFile = new JTextField();
	protected JButton btnBrowse = new JButton();
	protected JPanel pnlFill = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * Null until a finish() succeeds, and reset to null at the start of every finish().
	 */
	protected byte[] fLicenseBytes;

	public LicenseFileWizardPane()
	{
		setName( NAME );
		try
		{
			// A layout failure is only printed, so the pane is still constructed but may lack some
			// of its components.
			jbInit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setLayout( gridBagLayout );
		pnlHeader.setDescriptionText( res.getString( "License_file_description" ) );
		pnlHeader.setNameText( res.getString( "License_file_header" ) );
		lblLicenseFile.setLabelFor( edtLicenseFile );
		lblLicenseFile.setText( res.getString( "License_file" ) );
		btnBrowse.setText( res.getString( "Browse" ) );
		btnBrowse.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				btnBrowse_actionPerformed( e );
			}
		});
		// The header spans all three columns; of the row below, only the text field has weightx
		// 1.0, so it takes all extra width while the label and button keep their preferred size.
		add( pnlHeader, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		add( lblLicenseFile, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 15, 5, 0, 0 ), 0, 0 ) );
		add( edtLicenseFile, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 15, 5, 0, 0 ), 0, 0 ) );
		add( btnBrowse, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 15, 5, 0, 5 ), 0, 0 ) );
		// The filler at row 10 has weighty 1.0 and takes all extra height, which keeps the path
		// row pinned under the header.
		add( pnlFill, new GridBagConstraints( 1, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	/**
	 * The content of the chosen file, read by the last successful finish().
	 */
	public byte[] getLicenseBytes()
	{
		return fLicenseBytes;
	}

	public boolean canFinish()
	{
		// Finish is always offered; the path is checked in finish() instead, which refuses with 0.
		return true;
	}

	public int finish()
	{
		// Cleared first so that a failed attempt never leaves the bytes of an earlier file behind.
		fLicenseBytes = null;
		File file = new File( edtLicenseFile.getText().trim() );
		// isFile() is false for a directory or a path that does not exist, and both fall through
		// to the error below.
		if( file.isFile() )
		{
			try
			{
				InputStream in = new FileInputStream( file );
				try
				{
					fLicenseBytes = in.readAllBytes();
				}
				finally
				{
					// Closed in finally so the file handle is released even when readAllBytes
					// throws.
					in.close();
				}
				return 1;
			}
			catch( Exception ex )
			{
				// A read failure is printed and then handled like a bad path: fLicenseBytes stays
				// null and the error below is shown.
				ex.printStackTrace();
			}
		}
		error( res.getString( "Specify_license_file" ) );
		edtLicenseFile.requestFocus();
		return 0;
	}

	void btnBrowse_actionPerformed( ActionEvent e )
	{
		// The chooser opens at the typed path; cancelling leaves the field unchanged.
		JFileChooser chooser = new JFileChooser( edtLicenseFile.getText().trim() );
		if( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
			edtLicenseFile.setText( chooser.getSelectedFile().getPath() );
	}
}
