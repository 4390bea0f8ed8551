/*
 * Converts raw binary samples from the instrument into engineering units and writes them as CSV
 * rows. It extends the base converter with pH, chlorophyll fluorescence, turbidity, their standard
 * deviations, oxygen saturation and event flags. convertDataBufferToRawSample decodes one frame,
 * convertSamples computes the values into a ConvertSampleHcatEp, and writeConvertedSample prints
 * them. createColumnHeaders must keep the same column set and order as that row writer.
 * retrieveInstrumntState loads the pH calibration history that convertSamples later looks up by
 * sample number.
 */
package com.drarelia.coastal.hcat_ep.data;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalHistory;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.data.ConvertSample;
import com.drarelia.coastal.sbe37.data.ConvertedOxygenSample;
import com.drarelia.coastal.sbe37.data.DataCnvUtility;
import com.drarelia.coastal.sbe37.data.RawSample;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConvertHcatEp extends ConvertHcat {

    /**
     * Private so the holder class makes the only instance; it sets the inherited instrument
     * package utility to the EP one.
     */
    private ConvertHcatEp () {
        instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }

    /**
     * The holder class is initialized on first call, and JVM class initialization creates the
     * instance once.
     */
    public static ConvertHcatEp getInstance() {
        return ConvertHcatEpHolder.INSTANCE;
    }    

	@Override
	public void retrieveInstrumntState (Configuration configuration, Ancillary ancillary) throws DacnetException {
		super.retrieveInstrumntState(configuration, ancillary);

		SettingsBeanHcatEp settings = (SettingsBeanHcatEp)configuration.getSettingsBean();
		// The pH calibration history is loaded only when pH output is on, which is also the only
		// case where convertSamples reads it.
		if (settings.isOutputPh()) {
			AncillaryHcatEp ancillaryEp = (AncillaryHcatEp)ancillary;
			ancillaryEp.retrievePhCalibrationHistoryTreeMap ();
		}
	}

    public String createColumnHeaders (InstrumentPackage instrPkg, SettingsBean settings, AncillaryBean ancillary, boolean addDateTime) {
        // Determine what data headers should be output based on the current
        // instrument settings and instrument ancillary information
        String header;
        String parameter;
        // Byte 44 is the comma in UTF-8, so the delimiter is ",".
        final byte[] delimBytes = {44};
        final String delim = new String(delimBytes, Charset.forName("UTF-8"));

        SettingsBeanHcatEp settingsEp = (SettingsBeanHcatEp)settings;

        header = "FrameSync";
        
        // The optional DateTime column, with the time zone as its unit, follows FrameSync.
        if (addDateTime) {
            parameter = "DateTime";
            header += delim + parameter;
            header += this.createUnitsString (HcatEpInstrPkgUtility.getTimeSensorTimeZone (instrPkg));
        }


        if (settingsEp.isOutputTemperature()) {
            parameter = "Temperature";
            header += delim;
            header += parameter + this.createUnitsString (settingsEp.getTemperatureUnits().value());
        }

        if (settingsEp.isOutputConductivity()) {
            parameter = "Conductivity";
            header += delim;
            header += parameter + this.createUnitsString (settings.getConductivityUnits().value());
        }

        if (ancillary.isPressureInstalled() && settingsEp.isOutputPressure()) {
            parameter = "Pressure";
            header += delim;
            header += parameter + this.createUnitsString (settings.getPressureUnits().value());
        }

        if (ancillary.isOxygenInstalled() && settingsEp.isOutputOxygen()) {
            parameter = "Oxygen";
            header += delim;
            header += parameter + this.createUnitsString (settings.getOxygenUnits().value());
        }
        
        // The pH column depends only on the output setting, not on any installed check, matching
        // the row writer.
        if (settingsEp.isOutputPh()) {
            parameter = "pH";
            header += delim;
            header += parameter + this.createUnitsString ("pH");
        }
        
        // The HCO columns come in the order chlorophyll, turbidity, chlorophyll std dev, turbidity
        // std dev, the same order writeConvertedSample prints them.
        if (((AncillaryBeanHcatEp)ancillary).isHcoInstalled()) {
            if (settingsEp.isOutputFluorescence()) {
                parameter = "Chlorophyll";
                header += delim;
                header += parameter + this.createUnitsString ("ug/l");
            }
            if (settingsEp.isOutputTurbidity()) {
                parameter = "Turbidity";
                header += delim;
                header += parameter + this.createUnitsString ("NTU");
            }
            if (settingsEp.isOutputFluorescence()) {
                parameter = "Chlorophyll StdDev";
                header += delim;
                header += parameter + this.createUnitsString ("ug/l");
            }
            if (settingsEp.isOutputTurbidity()) {
                parameter = "Turbidity StdDev";
                header += delim;
                header += parameter + this.createUnitsString ("NTU");
            }
        }
        
        if (settingsEp.isOutputSalinity()) {
            parameter = "Salinity";
            header += delim;
            header += parameter + this.createUnitsString ("psu");
        }
        
        if (settingsEp.isOutputSoundVelocity()) {
            parameter = "Sound Velocity";
            header += delim;
            header += parameter + this.createUnitsString ("m/sec");  	
        }
        
        if (settingsEp.isOutputSpecConductivity()) {
            parameter = "Spec Conductivity";
            header += delim;
            header += parameter + this.createUnitsString (settings.getConductivityUnits().value());	
        }
        
        // Oxygen saturation needs both an installed oxygen sensor and the output setting.
        if (ancillary.isOxygenInstalled() && settingsEp.isOutputOxSat()) {
        	
            parameter = "Oxygen Sat";
            header += delim;
            header += parameter + this.createUnitsString ("%");
        }
        
        // Date and Time are always present, labelled with the time sensor's zone.
        header += delim + "Date" + delim + "Time";        
        header += this.createUnitsString (HcatEpInstrPkgUtility.getTimeSensorTimeZone (instrPkg));
        
        if (settingsEp.isOutputSampleNum()) {
            parameter = "Sample Number";
            header += delim;
            header += parameter;
        }        

        // Event Flags is always the last column.
        parameter = "Event Flags";
        header += delim;
        header += parameter;
        
        return header;
    }


    /**
     * Convert all the raw data parameters from a single line of raw data into
     * engineering units.
     * 
     * @param rawSample
     * @param settings current settings of instrument
     * @param ancillary instrument ancillary information
     * @return sample a ConvertSample object with all the data in it converted
     * to engineering units. Not all possible data items are in every data sample.
     */
    protected ConvertSample convertSamples (RawSample rawSample, SettingsBean settings, Ancillary ancillary, Date epochTime, long sampleNum) {
    	RawSampleHcatEp rawSampleEp = (RawSampleHcatEp)rawSample;
        SettingsBeanHcatEp settingsEp = (SettingsBeanHcatEp)settings;
        AncillaryHcatEp ancillaryEp = (AncillaryHcatEp)ancillary;
        AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp) ancillaryEp.getAncillaryBean();
        
        // Sample time is in seconds after the epoch time
        final long timeStamp = epochTime.getTime() + rawSampleEp.getTime() * 1000L;

        // The new sample starts with its EP fields set to NaN, so any value not computed below
        // stays NaN.
        ConvertSampleHcatEp convSample = new ConvertSampleHcatEp (timeStamp);

        // Convert temperature in EOS data to IEEE 754 real
        double temp = DataCnvUtility.convertTemperature (rawSampleEp.getTemp(), ancillaryEp.getTemperatureCoeffs());
        convSample.setTemperature(temp);
        
        // Convert pressure into IEEE 754 real. Or if no pressure installed, use
        // the reference pressure
        double press;
        // Without a pressure sensor the configured reference pressure is used, and it still feeds
        // the conductivity and salinity calculations.
        if (settingsEp.isPressureInstalled()) {
        	press = DataCnvUtility.convertPressure (rawSampleEp.getPressure(), rawSampleEp.getPressTemp(), ancillaryEp.getPressureCoeffs());
        }
        else {
        	press = settings.getReferencePressure();
        }
        convSample.setPressure(press);
        
        // Convert conductivity in EOS data to IEEE 754 conductivity hertz value.
        double cond = DataCnvUtility.convertConductivity (rawSampleEp.getCond(), temp, press, ancillaryEp.getConductivityCoeffs());
        convSample.setConductivity(cond);
        
        // If salinity or sound velocity needs to be output or oxygen is installed and oxygen
        // or oxygen saturation is output, make the salinity calculation
        if (settingsEp.isOutputSalinity() || settingsEp.isOutputSoundVelocity() || (ancBean.isOxygenInstalled() && (settingsEp.isOutputOxygen() || settingsEp.isOutputOxSat()))) {
            double salin = DataCnvUtility.calcSalinity (cond, temp, press);
            convSample.setSalinity(salin);
            
            if ((ancBean.isOxygenInstalled()) && (settingsEp.isOutputOxygen() || settingsEp.isOutputOxSat())) {   
                ConvertedOxygenSample oxSample = DataCnvUtility.convertOxygen (rawSampleEp.getOxPhase(), rawSampleEp.getOxThermistor(), salin, press, ancillaryEp.getOxygenCoeffs());                
				convSample.setOxygen(oxSample.getOxygen());
                
				if(settingsEp.isOutputOxSat()) {
					// Saturation uses the oxygen sensor's own temperature from the oxygen result,
					// not the CTD temperature.
					double oxSat = DataCnvUtilityHcatEp.calcOxPercentSat(oxSample.getOxygen(), oxSample.getOxTemp(), salin); 
					convSample.setOxSat(oxSat);
				}
            }
        }

        if (settingsEp.isOutputSoundVelocity()) {
            // getSalinity is valid here because the salinity block above always runs when sound
            // velocity output is on.
            double sndvel = DataCnvUtility.calculateSoundVelocity (convSample.getSalinity(), temp, press);
            convSample.setSoundVelocity(sndvel);
        }

        if (settingsEp.isOutputSpecConductivity()) {
            double spcond = DataCnvUtility.calcSpecificConductance(cond, temp, settings.getSpecCondTempCoef());
            convSample.setSpecificConductivity(spcond);
        }

        if (settingsEp.isOutputPh()) {
            // The calibration entry is chosen by sample number, cast to int. If that entry has no
            // matching serial number, pH is written as NaN.
            PhCalHistory phCalHist = ancillaryEp.getPhCalHistoryEntry ((int) sampleNum);
            if (phCalHist.isSerialNumberFound()) {
                // pH is converted using Celsius whatever temperature unit is selected for output.
                double tempC = DataCnvUtility.convertTemperatureUnits(temp, TemperatureUnits.CELSIUS);
                double ph = DataCnvUtilityHcatEp.convertPH (rawSampleEp.getPH(), phCalHist.getPHCoeffs(), tempC);
                convSample.setPH(ph);
            }
            else {
            	convSample.setPH (Double.NaN);
            }
        }
        
        if (ancBean.isHcoInstalled()) {
            if (settingsEp.isOutputFluorescence()) {
                // The HCO values are already in engineering units in the raw sample and are copied
                // unchanged.
                convSample.setFluorescence(rawSampleEp.getEngineeringFluorescence());
            }
            if (settingsEp.isOutputTurbidity()) {
                convSample.setTurbidity(rawSampleEp.getEngineeringTurbidity());
            }
            if (settingsEp.isOutputFluorescence()) {
                convSample.setFluorescenceStdDev(rawSampleEp.getEngineeringFluorescenceStdDev());
            }
            if (settingsEp.isOutputTurbidity()) {
                convSample.setTurbidityStdDev(rawSampleEp.getEngineeringTurbidityStdDev());
            }
        }
        
        // Event flags are copied for every sample, matching the always-present Event Flags column.
        convSample.setEventFlags(rawSampleEp.getEventFlags());
        

        return convSample;
    }

    protected RawSample convertDataBufferToRawSample (final byte[] binSample, AncillaryBean ancBean) {
        // The three installed flags tell the decoder which fields the binary frame contains.
        final RawSampleHcatEp rawSample = RawSampleHcatEp.convertDataBufToRawSample (binSample,
            ancBean.isOxygenInstalled(), ancBean.isPressureInstalled(), ((AncillaryBeanHcatEp)ancBean).isHcoInstalled());

        return (rawSample);
    }

    protected void writeConvertedSample (final PrintWriter csvWriter, final SettingsBean settings, final AncillaryBean ancillary, final Calendar utcCalendar,
    		                             final String condFormat, final String frameHeader, ConvertSample sample, final long sampleNum) throws IOException {
    	SettingsBeanHcatEp settingsEp = (SettingsBeanHcatEp)settings;
    	ConvertSampleHcatEp sampleEp = (ConvertSampleHcatEp)sample;
    	
        // Output the engineering units information to the CSV file
        utcCalendar.setTimeInMillis (sampleEp.getTimeStamp());
        csvWriter.print (String.format ("%s,", frameHeader));
        // Every numeric field below is printed with a trailing comma. Locale.ROOT keeps a dot as
        // the decimal separator whatever the default locale is.
        csvWriter.print (excelFormat.format (utcCalendar.getTime()) + ",");

        if (settings.isOutputTemperature()) {
            double engTemp = DataCnvUtility.convertTemperatureUnits (sampleEp.getTemperature(), settings.getTemperatureUnits());
            csvWriter.print (String.format (Locale.ROOT, "%9.4f,", engTemp));
        }

        if (settings.isOutputConductivity()) {
        	double engCond = DataCnvUtility.convertConductivityUnits (sampleEp.getConductivity(), settings.getConductivityUnits());
            csvWriter.print (String.format (Locale.ROOT, condFormat, engCond));
        }

        if (ancillary.isPressureInstalled() && settings.isOutputPressure()) {
            double engPress = DataCnvUtility.convertPressureUnits (sampleEp.getPressure(), settings.getPressureUnits());
            csvWriter.print (String.format (Locale.ROOT, "%9.3f,", engPress));
        }

        if (ancillary.isOxygenInstalled() && settings.isOutputOxygen()) {
            double engOxy = DataCnvUtility.convertOxygenUnits (sampleEp.getOxygen(), settings.getOxygenUnits());
            csvWriter.print (String.format (Locale.ROOT, "%7.3f,", engOxy));
        }
        
        if (settingsEp.isOutputPh()) {
            double engPH = sampleEp.getPH();
            // A pH left as NaN prints as "NaN".
            csvWriter.print (String.format (Locale.ROOT, "%.2f,", engPH));
        }
        
        // The four HCO fields print in the same order as their headers, with values at three
        // decimals and standard deviations at two.
        if (((AncillaryBeanHcatEp)ancillary).isHcoInstalled()) {
            if (settingsEp.isOutputFluorescence()) {
                double engFluor = sampleEp.getFluorescence();
                csvWriter.print (String.format (Locale.ROOT, "%.3f,", engFluor));
            }
            if (settingsEp.isOutputTurbidity()) {
                double engTurb = sampleEp.getTurbidity();
                csvWriter.print (String.format (Locale.ROOT, "%.3f,", engTurb));
            }
            if (settingsEp.isOutputFluorescence()) {
                double stdDev = sampleEp.getFluorescenceStdDev();
                csvWriter.print (String.format (Locale.ROOT, "%.2f,", stdDev));
            }
            if (settingsEp.isOutputTurbidity()) {
                double stdDev = sampleEp.getTurbidityStdDev();
                csvWriter.print (String.format (Locale.ROOT, "%.2f,", stdDev));
            }
        }

        if (settings.isOutputSalinity()) {
            double engSalin = sampleEp.getSalinity();
            csvWriter.print (String.format (Locale.ROOT, "%9.4f,", engSalin));
        }

        if (settings.isOutputSoundVelocity()) {
            double engSndVel = sampleEp.getSoundVelocity();
            csvWriter.print (String.format (Locale.ROOT, "%9.3f,", engSndVel));
        }

        if (settings.isOutputSpecConductivity()) {
            double engSpCond = DataCnvUtility.convertConductivityUnits (sampleEp.getSpecificConductivity(), settings.getConductivityUnits());
            csvWriter.print (String.format (Locale.ROOT, condFormat, engSpCond));
        }
        
        // Oxygen saturation is printed only under the same two conditions used for its header.
        if (ancillary.isOxygenInstalled() && settingsEp.isOutputOxSat()) {
            double oxSat = sampleEp.getOxSat();
            csvWriter.print (String.format (Locale.ROOT, "%9.2f,", oxSat));
        }

        // The time follows the last field's trailing comma after a space.
        csvWriter.print (" " + timeFormat.format (utcCalendar.getTime()));

        if (settings.isOutputSampleNum()) {
            csvWriter.print (", " + sampleNum);
        }

        int eventFlags = sampleEp.getEventFlags();
        csvWriter.print (", " + eventFlags);
        // Each row ends in CR LF and is flushed right away, so rows reach the writer one at a
        // time.
        csvWriter.print ("\r\n");
        csvWriter.flush();
    }
    
    /**
     * Holder class for the lazily created singleton.
     */
    private static class ConvertHcatEpHolder { 
        private static final ConvertHcatEp INSTANCE = new ConvertHcatEp();
    }
}
