package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCalibration;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.EventQueue;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step 5 for calculating pH coefficients and residuals.
 */
public class PhCalibrationWizardPanel5 implements WizardDescriptor.Panel< WizardDescriptor > {

   private PhCalibrationVisualPanel5 component;

   // Use a Set so that multiple registrations of the same listener
   // have no effect (Set will ignore duplicates).
   private final Set<ChangeListener> listeners = new HashSet<ChangeListener> ( 1 );

   private PHCoefficients pHCoefficients;
   /**
    * Read by the queued Runnable, which sees the field's value when it runs, not when it was
    * queued.
    */
   private Boolean calibrationPassed = false;

   // Wizard step validity
   private boolean stepValid;

   /*
    * (non-Javadoc)
    *
    * @see org.openide.WizardDescriptor.Panel#getComponent()
    */
   @Override
   public PhCalibrationVisualPanel5 getComponent() {
      if ( null == component ) {
         component = new PhCalibrationVisualPanel5();
      }
      return component;
   }

   /**
    * Getter for wizard step success state
    * 
    * @return success state for wizard step
    */
   public synchronized boolean isStepValid() {
      return stepValid;
   }

   /**
    * Setter for wizard step success state
    * 
    * @param stepValid
    *           success state for wizard step
    */
   public synchronized void setStepValid( final boolean stepValid ) {
      this.stepValid = stepValid;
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
      return isStepValid();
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
    * Calculate the pH coefficients and the residuals for each cal standard
    * 
    * @param phCalStandards
    *           the pH cal standards
    * @return true if every residual passed
    * @throws SBE37Exception
    */
   private boolean calculateCoefAndResiduals( final PHCalStandard[] phCalStandards ) throws SBE37Exception {
      boolean residualsPassed = true;

      // All standards are fitted together first. Each residual then measures one standard against
      // this one shared fit.
      pHCoefficients = PHCalibration.fit( phCalStandards );
      // The loop never stops early, so every standard gets its residual even after an earlier one
      // fails.
      for ( final PHCalStandard phCalStand : phCalStandards ) {

         final double residual = PHCalibration.calculateResidual( phCalStand.getPh(), phCalStand.getPhRawCounts(),
                                                                  phCalStand.getTempC(), pHCoefficients );
         phCalStand.setResidual( residual );
         if ( !phCalStand.isResidualPassed() ) {
            residualsPassed = false;
         }
      }

      return residualsPassed;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#readSettings(java.lang.Object)
    */
   @Override
   public void readSettings( final WizardDescriptor wiz ) {
      // Each visit starts valid. Only a failed fit below clears it, so a later visit can succeed
      // after an error.
      setStepValid( true );

      // Get the calibration standards from previous steps
      final PHCalStandard[] phCalStandards = new PHCalStandard[3];

      // The order is fixed: index 0 is pH 4, 1 is pH 7 and 2 is pH 10, matching the keys written
      // by panels 2 to 4. An entry is null if its panel stored nothing.
      phCalStandards[0] = (PHCalStandard) wiz.getProperty( "ph4_CalibrationStandard" );
      phCalStandards[1] = (PHCalStandard) wiz.getProperty( "ph7_CalibrationStandard" );
      phCalStandards[2] = (PHCalStandard) wiz.getProperty( "ph10_CalibrationStandard" );

      try {
         calibrationPassed = calculateCoefAndResiduals( phCalStandards );

         // The visual panel is updated on the Swing event thread.
         EventQueue.invokeLater( new Runnable() {

            @Override
            public void run() {

               getComponent().setCalibrationState( phCalStandards, calibrationPassed );
            }
         } );

      } catch ( final SBE37Exception sbeEx ) {
         // After a failed fit the message is shown and the step is made invalid, so the wizard
         // cannot go forward.
         final String statusMessage = EventLog.formatMessage( sbeEx.getEventMessage(), sbeEx.getEventParameters() );
         getComponent().updateStatus( statusMessage );
         setStepValid( false );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#storeSettings(java.lang.Object)
    */
   @Override
   public void storeSettings( final WizardDescriptor wiz ) {

      // Save the pH coefficients
      wiz.putProperty( "phCoefficients", pHCoefficients );

      // This is stored whether or not the residuals passed, so later steps can report the outcome.
      wiz.putProperty( "pHCalibrationState", calibrationPassed );

   }
}
