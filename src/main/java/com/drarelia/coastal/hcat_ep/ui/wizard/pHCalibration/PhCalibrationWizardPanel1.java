/*
 * Adapts the first visual page of the pH calibration to the platform wizard, creating that page on
 * first request and reusing the same instance afterwards. The page collects nothing, so
 * readSettings and storeSettings leave the wizard's shared properties untouched. The wizard may
 * therefore pass through this step in either direction without side effects.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard panel that introduces the pH calibration with its help topic. It holds no user input,
 * so it is always valid and ignores listener registration.
 */
public class PhCalibrationWizardPanel1 implements WizardDescriptor.Panel< WizardDescriptor > {

   /**
    * Null until getComponent first runs. The same instance is returned on every later call, so any
    * state the page keeps lasts while the wizard is open.
    */
   private PhCalibrationVisualPanel1 component;

   /*
    * (non-Javadoc)
    *
    * @see org.openide.WizardDescriptor.Panel#getComponent()
    */
   @Override
   public PhCalibrationVisualPanel1 getComponent() {
      if ( null == component ) {
         component = new PhCalibrationVisualPanel1();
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
      // A new HelpCtx on each call, built from a fixed help topic ID that the platform looks up in
      // its help set.
      return new HelpCtx( "GUID-AE9670AE-421F-48B0-8CD6-34CD84C25ED6" );
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#isValid()
    */
   @Override
   public boolean isValid() {
      // An introduction only: nothing on this panel can block moving on.
      return true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#addChangeListener(javax.swing.event.ChangeListener)
    */
   @Override
   public void addChangeListener( final ChangeListener l ) {
      // Always valid, so there is no change to report.
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#removeChangeListener(javax.swing.event.ChangeListener)
    */
   @Override
   public void removeChangeListener( final ChangeListener l ) {
      // Always valid, so there is no change to report.
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#readSettings(java.lang.Object)
    */
   @Override
   public void readSettings( final WizardDescriptor wiz ) {
      // Nothing to read for this panel.
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.openide.WizardDescriptor.Panel#storeSettings(java.lang.Object)
    */
   @Override
   public void storeSettings( final WizardDescriptor wiz ) {
      // Nothing to store for this panel.
   }
}
