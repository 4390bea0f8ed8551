package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard panel to input PDF report file.
 */
public class PhCalibrationWizardPanel6 implements WizardDescriptor.Panel< WizardDescriptor >, DocumentListener {

   private static final String REPORT_NAME_PREFIX = "pHCalibration";
   protected static final String PDF_EXTENSION = ".pdf";

   private PhCalibrationVisualPanel6 component;
   // Use a Set so that multiple registrations of the same listener
   // have no effect (Set will ignore duplicates).
   private final Set<ChangeListener> listeners = new HashSet<ChangeListener> ( 1 );
   private final SBE37UIController uiController;

   /**
    * Construct a PhCalibrationWizardPanel6
    * 
    * @param uiController
    *           UI controller
    */
   public PhCalibrationWizardPanel6( final SBE37UIController uiController ) {
      super();
      this.uiController = uiController;
   }

   /*
    * (non-Javadoc)
    *
    * @see org.openide.WizardDescriptor.Panel#getComponent()
    */
   @Override
   public PhCalibrationVisualPanel6 getComponent() {
      if ( null == component ) {
         component = new PhCalibrationVisualPanel6( this );
         // The panel listens to the report name text, so each edit fires a change event and
         // validation runs again.
         component.setReportDocListener( this );
      }
      return component;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#getHelp()
    */
   @Override
   public HelpCtx getHelp() {
      return new HelpCtx( "GUID-AE9670AE-421F-48B0-8CD6-34CD84C25ED6" );
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#isValid()
    */
   @Override
   public boolean isValid() {

      // Hide any existing warning message
      component.setWarningLabelVisibility( false );

      // See if the step is valid
      final File reportDir = component.getReportDirectory();
      // The checks run in order: directory, then name, then file existence. Only the last shows
      // the warning, so a missing directory or empty name leaves it hidden.
      if ( reportDir == null ) {
         return false;
      }

      final String reportFName = component.getReportFileName();
      if ( (reportFName == null) || reportFName.equals( "" ) ) {
         return false;
      }

      if ( !fileExistsValid() ) {
         component.setWarningLabelVisibility( true );
         return false;
      }

      return true;
   }

   /**
    * Convenience method to create pH calibration report file.
    * 
    * @return report file in the selected directory, with the PDF extension added if missing
    */
   private File getReportFile() {
      final File reportDir = component.getReportDirectory();
      String reportFn = component.getReportFileName();
      // The extension check ignores case: "cal.PDF" is kept as is, and "cal" becomes "cal.pdf".
      if ( !reportFn.toLowerCase().endsWith( PDF_EXTENSION ) ) {
         reportFn += PDF_EXTENSION;
      }

      final File reportFile = new File( reportDir, reportFn );
      return reportFile;
   }

   /**
    * If the selected file already exists, this returns true only if the Overwrite checkbox is checked.
    * 
    * @return true if a file with the currently specified name and location does not exist, or if it does but the
    *         Overwrite checkbox is set to true; else false
    */
   protected boolean fileExistsValid() {

      final boolean overwrite = getComponent().getOverwriteExisting();

      boolean valid;
      // When overwrite is checked, the file system is not consulted.
      if ( overwrite ) {
         valid = true;
      } else {
         final File file = getReportFile();
         // This tests the name with the extension added, which is the same file storeSettings
         // records.
         valid = !(file.exists());
      }
      return valid;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#addChangeListener(javax.swing.event.ChangeListener)
    */
   @Override
   public void addChangeListener( final ChangeListener l ) {
      synchronized ( listeners ) {
         listeners.add( l );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#removeChangeListener(javax.swing.event.ChangeListener)
    */
   @Override
   public void removeChangeListener( final ChangeListener l ) {
      synchronized ( listeners ) {
         listeners.remove( l );
      }
   }

   /**
    * Propagate a change event to registered listeners.
    */
   protected final void fireChangeEvent() {
      Iterator<ChangeListener> it;
      synchronized ( listeners ) {
         // The set is copied under the lock and notified outside it. Listeners can then add or
         // remove themselves in stateChanged without a ConcurrentModificationException, and no
         // lock is held while calling out.
         it = new HashSet<ChangeListener> ( listeners ).iterator();
      }
      final ChangeEvent ev = new ChangeEvent( this );
      while ( it.hasNext() ) {
         it.next().stateChanged( ev );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
    */
   @Override
   public void insertUpdate( final DocumentEvent e ) {
      // Every kind of text edit fires a change event, so the wizard calls isValid again.
      fireChangeEvent();
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
    */
   @Override
   public void removeUpdate( final DocumentEvent e ) {
      fireChangeEvent();
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
    */
   @Override
   public void changedUpdate( final DocumentEvent e ) {
      fireChangeEvent();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#readSettings(java.lang.Object)
    */
   @Override
   public void readSettings( final WizardDescriptor wiz ) {

      // isFactorypHCal must already be set by an earlier step. Unboxing a null Boolean throws
      // NullPointerException.
      String phCalReportFn;

      // See if this is a factory cal or not.
      final boolean isFactoryCal = (Boolean) wiz.getProperty( "isFactorypHCal" );

      if ( isFactoryCal ) {
         // Display a pH filename based on the pH serial number and the
         // report prefix from the factory settings
         final String pHSerialNum = (String) wiz.getProperty( "phSerialNumber" );
         final String phCalReportFnPrefix = FactorySettingsPrefs.getInstance().getPhPdfReportFnPrefix();
         // For example, prefix "PH" and serial "1234" give "PH1234.pdf". A null serial is
         // concatenated as the text "null".
         phCalReportFn = phCalReportFnPrefix + pHSerialNum + PDF_EXTENSION;
      } else {
         // display the default filename
         final TimeZone timeZone = SharedUiUtil.getPreferredTimeZone();
         final String serialNum = (String) wiz.getProperty( "deviceSerialNumber" );

         final String instrType = uiController.getInstrumentType().toString();

         phCalReportFn = SharedUtils.getDefaultFilename( timeZone, instrType, serialNum, REPORT_NAME_PREFIX,
                                                         PDF_EXTENSION );
      }

      component.setDefaultReportFileName( phCalReportFn );

      // See if it's necessary to set up a valid directory
      final File reportDir = (File) wiz.getProperty( "phCalReportDirectory" );
      // A directory is only applied if one was stored earlier. On a first visit the visual panel
      // keeps the directory it already has.
      if ( null != reportDir ) {
         component.setupReportDir( reportDir );
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#storeSettings(java.lang.Object)
    */
   @Override
   public void storeSettings( final WizardDescriptor wiz ) {

      // Get and save the report notes (if any).
      final String reportNotes = component.getReportNotes();
      wiz.putProperty( "phCalReportNotes", reportNotes );

      // Save the PDF report directory and file
      final File reportDir = component.getReportDirectory();
      // Stored so that readSettings can restore the directory when this step is shown again.
      wiz.putProperty( "phCalReportDirectory", reportDir );

      final File reportFile = getReportFile();
      // The stored File already has the .pdf extension added.
      wiz.putProperty( "phCalReportFilename", reportFile );

      final Boolean displayReport = component.displayReport();
      wiz.putProperty( "viewphCalReport", displayReport );
   }
}
