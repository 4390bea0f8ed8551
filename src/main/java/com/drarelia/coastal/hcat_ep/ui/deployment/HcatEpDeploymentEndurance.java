/*
 * Estimates how many days a battery lasts for a deployment. It adds up the energy used each hour
 * by sampling, pumping, real-time transmission and idle (quiescent) draw, then divides the
 * battery's usable watt-seconds by that total. Installed options, pump time, baud rate and
 * operating mode are set through the setters before calcBatteryEndurance runs. That call stores
 * capacity and endurance in fields, and getEnduranceBean later copies them into a bean.
 * getEnduranceBean does not recompute, so it reports whatever endurance the last
 * calcBatteryEndurance call left, or 0.0 if none was made.
 */
package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;

public class HcatEpDeploymentEndurance {
	// Power supply voltage
    protected static final double BATTERY_VOLTAGE			= 14;				// Battery voltage in Volts
    protected static final double BATTERY_CAPACITY_AMP_HOURS = 6;				// Amp hours

	protected static final double CONVERTER_EFFICIENCY		= 0.85 ;			// no units

	// Watts per second numbers for estimating battery endurance
	protected static final double SCRUBING_WATTS_PER_SECOND	= 1;				// Watts / second for scrubing water in the tubing
	protected static final double PUMPING_WATTS_PER_SECOND	= 0.12;				// Watts / second while pumping

	protected static final double COMMUNICATION_WATTS_PER_SECOND = 0.06;		// Watts / second on communication bus?

	protected static final double QUIESCENT_WATTS_PER_SECOND_CONNECTED = 0.0156;// Watts / second when connected
	protected static final double QUIESCENT_WATTS_PER_SECOND_DISCONNECTED = 0.0012;// Watts / second when disconnected

	protected static final double SCRUB_PUMPTIME			= 2;				// Scrub time for DO sensors
	protected static final double DEFAULT_PUMPTIME			= 0;

	// Scaling factors
	protected static final double HOURS_PER_DAY = 24;
	protected static final double SECONDS_PER_HOUR = 60 * 60;
	protected static final int BITS_PER_CHARACTER = 10;		// Serial bits transmitted per character

	// Constants
	protected static final int OUTPUTFORMAT_CONNECTED = 3;
	protected static final DeploymentOperatingMode DEFAULT_OPERATINGMODE = DeploymentOperatingMode.AUTONOMOUS;

	// members
	protected DeploymentOperatingMode operatingMode;
	protected BaudRate baudRate;
	protected boolean hasDepth;
	protected boolean hasDO = false;
	protected boolean hasHCO = false;
	protected boolean isTransmitRealTime; // Whether the sensor is sending data to the host in real time
	protected double pumpTime;
	/**
	 * Result of the last calcBatteryEndurance call, in days; stays 0.0 until that method runs.
	 */
	protected double dBatteryEndurance;
	protected double dBatteryCapacity;

	public HcatEpDeploymentEndurance() {
		// Set valid defaults
		hasDepth = false;
		isTransmitRealTime = false;
		baudRate = BaudRate.B19200;
		pumpTime = DEFAULT_PUMPTIME;

		operatingMode = DEFAULT_OPERATINGMODE;
	}

	/**
	 * Return the endurance bean with the current or computed values
	 *
	 * @return the bean holding the sample interval, battery capacity and last computed endurance
	 */
	public BatteryEnduranceBean getEnduranceBean(int sampleInterval) {
		   // The interval passed here is only recorded in the bean; the endurance comes from the
		   // earlier calculation, whatever interval that used.
		   BatteryEnduranceBean enduranceBean = new BatteryEnduranceBean();

		   enduranceBean.setDeploymentSampleInterval(sampleInterval);
		   enduranceBean.setBatteryCapacity(getBatteryCapacity());
		   enduranceBean.setBatteryEndurance(dBatteryEndurance);

		   return enduranceBean;
	}

	/**
	 * Compute HCAT-EP battery capacity, including the converter efficiency
	 *
	 * @return The battery watt-seconds capacity
	 */
	public double getBatteryCapacity() {
		// Volts times amp-hours times 3600 gives watt-seconds, reduced by converter losses: 14 * 6
		// * 3600 * 0.85 = 257040.
		double batteryJoules = BATTERY_VOLTAGE * BATTERY_CAPACITY_AMP_HOURS * SECONDS_PER_HOUR * CONVERTER_EFFICIENCY;

		return batteryJoules;
	}

	/**
	 * With the defaults (no options, pumpTime 0, no real-time output) and a 60 s interval: 60
	 * samples/hour, sampling 36 J, pumping 60 * 0.12 * 1.7 = 12.24 J, quiescent 60 * 54 * 0.0012 =
	 * 3.888 J. That totals 52.128 J/hour, so 257040 / 52.128 ≈ 4931 hours, or about 205 days.
	 */
	public double calcBatteryEndurance(int sampleInterval) {
        double samplingJoulesPerSample = getPowerConsumptionPerSample();
        double samplesPerHour = SECONDS_PER_HOUR / sampleInterval;
        double samplingJoulesPerHour = samplesPerHour * samplingJoulesPerSample;

        double totalPumpTime = getTotalPumpTime(pumpTime);
        double pumpingJoulesPerSample;
        // With DO installed, the first SCRUB_PUMPTIME seconds run at scrub power and the rest at
        // pumping power. For example, pumpTime 3 gives a total of 4.2 s, so 2 J + 2.2 * 0.12 =
        // 2.264 J per sample.
        if (hasDO) {
          double scrubingJoules = SCRUBING_WATTS_PER_SECOND * SCRUB_PUMPTIME;
          double remainPumpTime = totalPumpTime - SCRUB_PUMPTIME;
          pumpingJoulesPerSample = scrubingJoules + (PUMPING_WATTS_PER_SECOND * remainPumpTime);
        }
        else {
          pumpingJoulesPerSample = PUMPING_WATTS_PER_SECOND * totalPumpTime;
        }

        double pumpingJoulesPerHour = samplesPerHour * pumpingJoulesPerSample;

        double commJoulesPerHour = 0;
        double transmitTime = 0;
        if (isTransmitRealTime) {
          double outputLength = getOutputLength();
          // Characters times serial bits, divided by the rate from getBaudRate, gives seconds on
          // the bus. For example, 161 * 10 / 19200 ≈ 0.084 s at the default rate.
          transmitTime = (outputLength * BITS_PER_CHARACTER) / baudRate.getBaudRate();
          double commJoulesPerSample = COMMUNICATION_WATTS_PER_SECOND * transmitTime;
          commJoulesPerHour = samplesPerHour * commJoulesPerSample;
        }

        double sampleTime = getSampleTime();
        // Idle time is whatever remains of the interval after pumping, sampling and transmitting.
        // It is charged at the connected rate only when real-time output keeps the link up.
        double quiesTime = sampleInterval - pumpTime - sampleTime - transmitTime;
        double quiesJoulesPerSample = 0;
        if (isTransmitRealTime) {
          quiesJoulesPerSample = quiesTime * QUIESCENT_WATTS_PER_SECOND_CONNECTED;
        }
        else {
            quiesJoulesPerSample = quiesTime * QUIESCENT_WATTS_PER_SECOND_DISCONNECTED;
        }
        double quiesJoulesPerHour = samplesPerHour * quiesJoulesPerSample;

        double consumptionPerHour = samplingJoulesPerHour + pumpingJoulesPerHour
                           + commJoulesPerHour + quiesJoulesPerHour;

        // Both the capacity and endurance fields are refreshed here for later use by
        // getEnduranceBean.
        dBatteryCapacity = getBatteryCapacity();
        double batteryCapacityHours = dBatteryCapacity / consumptionPerHour;
        dBatteryEndurance = batteryCapacityHours / HOURS_PER_DAY;

        return dBatteryEndurance;

	}


	public void setHasDepth(boolean isInstalled) {
		hasDepth = isInstalled;
	}

	public void setHasDO(boolean isInstalled) {
		hasDO = isInstalled;
	}

	public void setHasHCO(boolean isInstalled) {
		hasHCO = isInstalled;
	}

	public void setPumpTime(double pumpTime) {
		this.pumpTime = pumpTime;
	}

	public void setBaudRate(BaudRate baudRate) {
		this.baudRate = baudRate;
	}

	public void setTransmitRealTime(boolean isTransmit) {
		isTransmitRealTime = isTransmit;
	}
	/**
	 * Set the operating mode for this instrument
	 *
	 * @param opMode
	 */
	public void setOperatingMode(DeploymentOperatingMode opMode) {
		// Both polled modes force real-time transmission on. Other modes leave the flag as it was,
		// so a setTransmitRealTime call made after this one decides it for AUTONOMOUS.
		operatingMode = opMode;

		if (opMode == DeploymentOperatingMode.POLLED_SAMPLING_RS232) {
			isTransmitRealTime = true;
		}
		else if (opMode == DeploymentOperatingMode.POLLED_SAMPLING_SDI12) {
			isTransmitRealTime = true;
		}
	}

	protected double getPowerConsumptionPerSample() {
		// The 0.6 J default also covers the case with no options, which no branch below matches.
		// Any configuration with HCO costs about 13 J more per sample.
		double consumption = 0.6;

		if (hasDepth && !hasDO && !hasHCO) {
			consumption = 0.6;
		} else if (!hasDepth && hasDO && !hasHCO) {
			consumption = 0.7;
		} else if (hasDepth && hasDO && !hasHCO) {
			consumption = 0.8;
		} else if (!hasDepth && !hasDO && hasHCO) {
			consumption = 13.6;
		} else if (hasDepth && !hasDO && hasHCO) {
			consumption = 13.6;
		} else if (!hasDepth && hasDO && hasHCO) {
			consumption = 13.7;
		} else if (hasDepth && hasDO && hasHCO) {
			consumption = 13.8;
		}

		return consumption;
	}

	protected double getSampleTime() {
		double time = 6;

		// An HCO sensor stretches each sample from 6 s to 33 s, which shortens the idle time in
		// calcBatteryEndurance.
		if (hasHCO) {
			time = 33;
		}

		return time;
	}

	protected double getTotalPumpTime(double preSampleTime) {
		// Without DO the pump runs a fixed 1.7 s. With DO it grows one-for-one with preSampleTime,
		// e.g. 5 gives 2.2 + 4 = 6.2 s.
		double totalTime = 1.7;

		if (hasDepth && !hasDO && !hasHCO) {
			totalTime = 1.7;
		} else if (!hasDepth && hasDO && !hasHCO) {
			totalTime = 2.2 + (preSampleTime - 1);
		} else if (hasDepth && hasDO && !hasHCO) {
			totalTime = 2.2 + (preSampleTime - 1);
		} else if (!hasDepth && !hasDO && hasHCO) {
			totalTime = 1.7;
		} else if (hasDepth && !hasDO && hasHCO) {
			totalTime = 1.7;
		} else if (!hasDepth && hasDO && hasHCO) {
			totalTime = 2.2 + (preSampleTime - 1);
		} else if (hasDepth && hasDO && hasHCO) {
			totalTime = 2.2 + (preSampleTime - 1);
		}

		return totalTime;
	}

	public int getOutputLength() {
		int outputLength;

		// Characters per transmitted record by mode; any mode other than these three gets 432. It
		// only affects the result when real-time transmission is on.
		if ((operatingMode == DeploymentOperatingMode.POLLED_SAMPLING_RS232) || (operatingMode == DeploymentOperatingMode.AUTONOMOUS)) {
			outputLength = 161;
		} else if (operatingMode == DeploymentOperatingMode.POLLED_SAMPLING_SDI12) {
			outputLength = 108;
		} else {
			outputLength = 432;
		}

		return outputLength;
	}
}
