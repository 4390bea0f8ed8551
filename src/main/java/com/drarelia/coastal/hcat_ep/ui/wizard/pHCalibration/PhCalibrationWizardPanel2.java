/*
 * Runs the wizard step that acquires the pH 4 standard. readSettings pulls the instrument package
 * and prior coefficients from the wizard properties and initializes the visual panel, which holds
 * the acquisition state and decides isValid. Change listeners registered here are kept in a set,
 * mirrored onto the visual panel one by one, and handed over as a whole set on each readSettings.
 * Moving forward, storeSettings publishes the acquired standard under the ph4 key that the
 * coefficient-fitting step reads into slot 0. On cancel, back or close, it aborts any acquisition
 * still running.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.wizard.AcquisitionProgressPanel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard panel to acquire the pH 4 calibration standard.
 */
public class PhCalibrationWizardPanel2 implements WizardDescriptor.Panel< WizardDescriptor > {

   private PhCalibrationVisualPanel2 component;
   /**
    * Taken from the visual panel once, at construction; storeSettings checks it to tell whether an
    * acquisition is mid-run.
    */
   private final AcquisitionProgressPanel progressPanel;

   // Use a Set so that multiple registrations of the same listener
   // have no effect (Set will ignore duplicates).
   private final Set<ChangeListener> listeners = new HashSet<ChangeListener> ( 1 );

   // Main app UI controller
   private final HcatEpUIController uiController = HcatEpUIController.getInstance();

   /**
    * Construct a PhCalibrationWizardPanel2.
    */
   public PhCalibrationWizardPanel2() {
      super();
      // Calling getComponent here forces the visual panel to exist before any other method runs.
      // That is why addChangeListener, readSettings and storeSettings can use the component field
      // without a null check.
      this.progressPanel = getComponent().getProgressPanel();
   }

   /*
    * (non-Javadoc)
    *
    * @see org.openide.WizardDescriptor.Panel#getComponent()
    */
   @Override
   public final PhCalibrationVisualPanel2 getComponent() {
      if ( null == component ) {
         component = new PhCalibrationVisualPanel2();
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
      // Completion is decided entirely by the visual panel, so the wizard cannot advance until its
      // acquisition step reports complete.
      return getComponent().isStepComplete();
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
         // Done inside the same lock so the local set and the component's registrations change
         // together.
         component.propagateChangeListenerAdd( l );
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
         component.propagateChangeListenerRemoval( l );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#readSettings(java.lang.Object)
    */
   @Override
   public void readSettings( final WizardDescriptor wiz ) {
      // A missing property yields null here, while a property of another type would throw
      // ClassCastException at the cast.
      final InstrumentPackage instrPkg = (InstrumentPackage)wiz.getProperty( "phCalibrationInstrPkg" ); // $NON-NLS-N$
      final PHCoefficients coefficients = (PHCoefficients) wiz.getProperty( "phPrevCalibrationCoeffs" );

      component.initialize( instrPkg, coefficients );

      synchronized ( listeners ) {
         // The lock keeps any add or remove from changing the set while the component receives it.
         getComponent().setListeners( listeners );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#storeSettings(java.lang.Object)
    */
   @Override
   public void storeSettings( final WizardDescriptor wiz ) {

      // Options are compared by identity against the wizard's constants. Any other value, such as
      // moving forward, falls through to saving the standard.
      if ( wiz.getValue() == WizardDescriptor.CANCEL_OPTION ||
           wiz.getValue() == WizardDescriptor.PREVIOUS_OPTION ||
           wiz.getValue() == WizardDescriptor.CLOSED_OPTION ) {
         // Handle the case where the progress bar is in progress (still running)
         // AND the user pushed cancel.
         final boolean started = progressPanel.isStarted();
         final boolean finished = progressPanel.isFinished();

         // Only a run that has started and not finished is aborted, and the progress panel is then
         // reinitialized.
         if ( (started && !finished) ) {
            component.abortAcquisition();
            progressPanel.initProgress( true );
         }
         // Returning here leaves any standard stored on an earlier pass in the wizard properties
         // as it was.
         return;
      }

      final PHCalStandard calStandard = getComponent().getCalStandard();
      // With no acquired standard nothing is written, so the ph4 key keeps any earlier value or
      // stays unset.
      if ( null != calStandard ) {
         // Save these settings for the next panel
         final String CAL_STD_PROPERTY = "ph4_CalibrationStandard";
         wiz.putProperty( CAL_STD_PROPERTY, calStandard );
      }
   }
}
