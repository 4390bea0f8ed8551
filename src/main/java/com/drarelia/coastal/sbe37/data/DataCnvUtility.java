package com.drarelia.coastal.sbe37.data;

import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.sbe37.calibration.ConductivityCoefficients;
import com.drarelia.coastal.sbe37.calibration.OxygenCoefficients;
import com.drarelia.coastal.sbe37.calibration.PressureCoefficients;
import com.drarelia.coastal.sbe37.calibration.TemperatureCoefficients;

/**
 * Class to convert raw temperature, conductivity to useable units and conductivity into
 * salinity and sound velocity.
 *
 */
public class DataCnvUtility {

    /* Numerical constants used in this utility */
    private static final double KELVIN_CELSIUS_DIFF = 273.15;
    /**
     * Both operands are double, so this is 1.8; integer 9 / 5 would be 1. Example: 20 °C becomes
     * 20 * 1.8 + 32 = 68 °F.
     */
    private static final double C_TO_F_SLOPE = 9.0 / 5.0;
    private static final double C_TO_F_Y_INTERCEPT = 32.0;
    private static final double DB_TO_PSI = 1.450377;
    /**
     * 1 S/m equals 10 mS/cm. Multiplied again by MS_CM_TO_US_CM, this gives 10000 µS/cm per S/m.
     */
    private static final double S_M_TO_MS_CM = 10.0;
    private static final double MS_CM_TO_US_CM = 1000.0;
    private static final double ML_L_TO_MG_L = 1.4291;
    
    /* Oxygen constants */
    private static final double T90_TO_T68 = 1.00024;
    /**
     * OXSOLB0 to OXSOLB3 and OXSOLC0 are the B0 to B3 and C0 terms of the salinity correction in
     * calcOxygenSalinityCorr. OXPHASEK scales phase to V in calculateOxygen.
     */
    private static final double OXSOLB0 = -0.00624523;
    private static final double OXSOLB1 = -0.00737614;
    private static final double OXSOLB2 = -0.010341;
    private static final double OXSOLB3 = -0.00817083;
    private static final double OXSOLC0 = -4.88682e-7;
    private static final double OXPHASEK = 39.4570707;
    
    /* Conductivity constants */
    private static final double A1 = 2.070e-05;
    /**
     * A1 to A3, B1 to B4 and C0 to C4 feed only calcSalinity. Java names are case-sensitive, so
     * lowercase locals such as a1 or c0 in other methods are separate variables and never read
     * these.
     */
    private static final double A2 = -6.370e-10;
    private static final double A3 = 3.989e-15;
    private static final double B1 = 3.426e-02;
    private static final double B2 = 4.464e-04;
    private static final double B3 = 4.215e-01;
    private static final double B4 = -3.107e-03;
    private static final double C0 = 6.766097e-01;
    private static final double C1 = 2.00564e-02;
    private static final double C2 = 1.104259e-04;
    private static final double C3 = -6.9698e-07;
    private static final double C4 = 1.0031e-09;
 
    /**
     * Element i multiplies r raised to i / 2, so the order of entries matters. Each array must
     * hold six values to match the loop bound in calcSalinity.
     */
    private static final double[] SAL_SUM1 = new double[] { 0.0080, -0.1692,
        25.3851, 14.0941, -7.0261, 2.7081 };
    private static final double[] SAL_SUM2 = new double[] { 0.0005, -0.0056,
        -0.0066, -0.0375, 0.0636, -0.0144 };
    
    /**
     * Declare class constructor private as utility class with only static
     * methods
     */
    private DataCnvUtility() {

    }

    /**
     * Checks if calculated value exceeds the maximum allowable value for it
     * 
     * @param calcValue Calculated value for which max check to be performed
     * @param maxValue Maximum allowable value
     * @return Either maximum allowable value or provided calculated value
     */
    private static double checkRange(double calcValue, double maxValue) {

        // Clamps symmetrically to [-maxValue, maxValue], so maxValue is expected to be
        // non-negative. Example: checkRange(-1200, 999) returns -999. Infinities are clamped as
        // well, while NaN fails both comparisons and passes through unchanged.
        if (calcValue > maxValue) {

            calcValue = maxValue;

        } else if (-calcValue > maxValue) {

            calcValue = -maxValue;

        }

        return calcValue;

    }

    /**
     * Converts the units for the temperature copies of the temperature for when
     * numeric temperature is requested. When required we will convert the
     * values to Fahrenheit
     * 
     * @param temperature
     *            temperature data to be convert in units
     * @param tempUnit
     *            units used
     * @return converted temperature value
     */
    public static double convertTemperatureUnits(double temperature,
        TemperatureUnits tempUnit) {

        // Input is taken as °C, and any unit other than FAHRENHEIT returns it unchanged. A null
        // unit makes the switch throw NullPointerException.
        double convertTemp = temperature;

        switch (tempUnit) {

        case FAHRENHEIT:

            convertTemp = convertTemp * C_TO_F_SLOPE + C_TO_F_Y_INTERCEPT;
            break;

        default:
            break;
        }

        return convertTemp;
    }

    /**
     * Converts temperature raw values using coefficients A0, A1, A2, & A3 from
     * the instrument calibration sheet. Temperature (degrees Celsius) = 1 / (A0
     * + A1(ln n) + A2(ln n)2 + A3(ln n)3) - 273.15 where n = raw temperature
     * value.
     * 
     * @param rawTemp
     *            raw temperature value
     * @param tempCoef
     *            A0,A1,A2,A3 for calibrating thermistor
     * @return temperature (deg C) conversion, or 99 if the raw value is too low
     */
    public static double convertTemperature(double rawTemp,
        TemperatureCoefficients tempCoef) {

        double a0 = tempCoef.getA0();
        double a1 = tempCoef.getA1();
        double a2 = tempCoef.getA2();
        double a3 = tempCoef.getA3();
        
        //Start with default temperature value of 99 and update
        //only if we have valid raw temperature value
        double temp_value = 99.0;
        
        //If fail an AD conversion this is value, leave temperature at it default
        if (rawTemp < 10) {
            return temp_value;
        }
        
        // rawTemp is at least 10 here, so the log is positive, about 2.30 or more.
        double ln_rawTemp = Math.log(rawTemp);
        // Horner form of a0 + a1 L + a2 L^2 + a3 L^3 with L = ln n, and the reciprocal is in
        // kelvin. A zero denominator gives an infinity, which this method does not clamp.
        temp_value = 1 / (a0 + ( ln_rawTemp * ( a1 + ( ln_rawTemp * ( a2 + ( ln_rawTemp * a3))))));
        temp_value = temp_value - KELVIN_CELSIUS_DIFF;
        
        return temp_value;
    }

    /**
     * Provides a convert of pressure units based on provided pressure unit
     * 
     * @param pressure
     *            pressure to convert in units
     * @param pressureUnit
     *            measurement units
     * @return converted pressure value
     */
    public static double convertPressureUnits(double pressure,
        PressureUnits pressureUnit) {

        // Input is in decibars and only PSI changes it. Example: 100 dbar becomes 145.0377 psi.
        double convertPress = pressure;

        switch (pressureUnit) {

        case PSI:

            convertPress = convertPress * DB_TO_PSI;
            break;

        default:

            break;

        }

        return convertPress;
    }

    /**
     * Converts the raw SBE 37 pressure counts to pressure in decibars. The
     * pressure temperature is computed as ptempa0 + ptempa1 * t + ptempa2 * t^2
     * from the raw pressure temperature, the raw pressure is corrected with the
     * ptca and ptcb terms, the result is converted from psia to gauge decibars
     * and the pressure offset is added.
     * 
     * @param rawPress
     *            raw pressure value
     * @param rawPressTemp
     *            raw pressure temperature value
     * @param pressCoef
     *            coefficients for pressure
     * @return pressure value in decibars
     */
    public static double convertPressure(double rawPress, double rawPressTemp,
        PressureCoefficients pressCoef) {

        /* Getting the coefficients from the coefficients helper for pressure */
        double pa0 = pressCoef.getPa0();
        double pa1 = pressCoef.getPa1();
        double pa2 = pressCoef.getPa2();
        
        double ptca0 = pressCoef.getPtca0();
        double ptca1 = pressCoef.getPtca1();
        double ptca2 = pressCoef.getPtca2();
        
        double ptcb0 = pressCoef.getPtcb0();
        double ptcb1 = pressCoef.getPtcb1();
        double ptcb2 = pressCoef.getPtcb2();

        double ptempa0 = pressCoef.getPtempa0();
        double ptempa1 = pressCoef.getPtempa1();
        double ptempa2 = pressCoef.getPtempa2();
        
        double pOffset = pressCoef.getPoffset();
        
        /* Calculate the pressure temperature from provided coefficients */
        double pressTemp = ptempa0 + rawPressTemp * (ptempa1 + (rawPressTemp * ptempa2));

        /* Perform pressure frequency corrections */
        double pval = rawPress - ptca0 - pressTemp
            * (ptca1 + pressTemp * ptca2);

        /* Temperature corrected pressure frequency corrections */
        pval = pval * ptcb0
            / (ptcb0 + pressTemp * (ptcb1 + pressTemp * ptcb2));

        /* Calculate the pressure in psia */
        double pressure = pa0 + pval * (pa1 + pval * pa2);
        
        // convert psia to gauge decibars
        pressure = 0.6894759 * ( pressure - 14.7 );
        
        // pressure is gauge decibars at this point, so the offset is applied in decibars. Example:
        // 114.7 psia gives 0.6894759 * 100 = 68.95 dbar. The result is then clamped to ±99999.
        pressure += pOffset;

        /* Checking of the calculated pressure value range is done */
        return checkRange(pressure, 99999.0);

    }

    /**
     * Method converts the conductivity into a more physical relevant value
     * 
     * @param conductivity
     *            conductivity value in S/m
     * @param condUnit
     *            Conductivity units desired
     * @return converted value
     */
    public static double convertConductivityUnits(double conductivity,
        ConductivityUnits condUnit) {

        // Input is in S/m, and any other unit returns it unchanged. Example: 4.2 S/m gives 42
        // mS/cm or 42000 µS/cm.
        double convertCond = conductivity;

        switch (condUnit) {

        case M_S_CM:

            convertCond = convertCond * S_M_TO_MS_CM;
            break;

        case U_S_CM:

            convertCond = convertCond * (S_M_TO_MS_CM * MS_CM_TO_US_CM);
            break;

        default:

            break;

        }

        return convertCond;

    }

    /**
     * Method calculates conductivity from the raw conductivity value using the
     * calibration coefficients: f = m / 256 * sqrt(1 + wbotc * t) / 1000 (kHz)
     * where m is the raw conductivity value and t the temperature in °C;
     * conductivity (S/m) = ( g + h * f^2 + i * f^3 + j * f^4 ) / ( 1 + tcor * t
     * + pcor * p ) where p is the pressure in decibars.
     * 
     * @param rawCond
     *            raw conductivity frequency
     * @param temp
     *            temperature in degrees C
     * @param pressure
     *            pressure in decibars
     * @param conductivityCoef
     *            calibration coefficients for conductivity
     * @return conductivity value in S/m, or -1 if the frequency is too low
     */
    public static double convertConductivity(double rawCond, double temp,
        double pressure, ConductivityCoefficients conductivityCoef) {

        // Declared variables to describe more thoroughly this complicated
        // equation in more comprehensive way.
        double cfreqi;    // conductivity frequency in Hz
        double c;  // Conductivity store temporarily before returning

        // Raw counts hold 256 times the frequency in Hz.
        cfreqi = rawCond / 256.0;

        // Below 10 Hz the -1 sentinel is returned before any coefficient is read. calcSalinity
        // treats it, like any non-positive conductivity, as zero salinity.
        if ( cfreqi < 10 ) {
            return -1.0;    // Quick way to exit if conductivity frequency too low
        }
        
        double g = conductivityCoef.getG();
        double h = conductivityCoef.getH();
        double i = conductivityCoef.getI();
        double j = conductivityCoef.getJ();
        double pCor = conductivityCoef.getPcor();
        double tCor = conductivityCoef.getTcor();
        double wbotc = conductivityCoef.getWbotc();

        // apply the wbotc correction to the frequency, then evaluate the
        // polynomial g + h f^2 + i f^3 + j f^4
        cfreqi = cfreqi * Math.sqrt( 1 + wbotc * temp );
        // Frequency is in kHz from here on, matching the kHz form in the method description.
        cfreqi = cfreqi / 1000;  // Divide by 1000 to compute freqi
        c = g + cfreqi * cfreqi * (
                h + cfreqi * (
                        i + cfreqi * j 
                        ) 
                );
        
        // A zero denominator yields an infinity, which checkRange turns into ±999. Zero over zero
        // gives NaN, which is returned as is.
        c = c / ( 1 + ( temp * tCor ) + ( pressure * pCor ) );

        // Range checking of calculated conductivity value
        return checkRange(c,999.0);

    }

    /**
     * Method is specific for conductivity and returns conductivity at 25
     * degrees C (Cond @ 25 deg C) = conductivity (S/m) /
     * (1 + condThermCoef * (temperature (deg C) - 25)).
     * 
     * @param conductivity
     *            value in Siemens per meter
     * @param temperature
     *            value in degrees C
     * @param condThermCoef
     *            Conductivity tempature coefficient
     * @return calculated specific conductance
     */
    public static double calcSpecificConductance(double conductivity,
        double temperature, double condThermCoef) {

        double specCond;

        // At 25 °C the denominator is 1 and conductivity comes back unchanged. Example: 15 °C with
        // coefficient 0.02 gives 0.8, so 4.0 S/m becomes 5.0.
        double condDenom = ( ( temperature - 25.0 ) * condThermCoef ) + 1.0;

        // Only an exact zero yields the -99 sentinel; a denominator near zero still divides.
        if (condDenom != 0.0) {

            specCond = conductivity / condDenom;

        } else {

            specCond = -99.0;

        }

        return specCond;

    }

    /**
     * Method calculates practical salinity (PSS-78) from conductivity,
     * temperature and pressure:
     * t = 1.00024 * temperature (°C), cndr = conductivity (mS/cm) / 42.914
     * rt = c0 + c1 * t + c2 * t^2 + c3 * t^3 + c4 * t^4
     * rp = 1 + p * ( a1 + p * ( a2 + a3 * p ) ) / ( 1 + b1 * t + b2 * t^2 + b3 * cndr + b4 * cndr * t )
     * r = cndr / ( rp * rt )
     * sum1 = sum i=0 to 5 { ai * r^(i/2) } sum2 = sum i=0 to 5 { bi * r^(i/2) }
     * salinity = sum1 + sum2 * (t-15) / (1 + 0.0162*(t-15)).
     * 
     * @param conductivity
     *            conductivity in S/m
     * @param temperature
     *            temperature value of this sample
     * @param press
     *            pressure associated with sample
     * @return calculated salinity
     */
    public static double calcSalinity(double conductivity, double temperature,
        double press) {

        double salinity;

        // Zero or negative conductivity yields 0, not a sentinel value.
        if (conductivity <= 0) {

            // no conductivity means no salinity
            salinity = 0;

        } else {
            
            // Every use of temperature below takes this converted value; calculateSoundVelocity
            // applies the same factor.
            double temp_68 = temperature * T90_TO_T68;
            // S/m times 10 gives mS/cm, and dividing by 42.914 forms the ratio. Example: 4.2914
            // S/m gives cndr = 1.0.
            double cndr = conductivity * S_M_TO_MS_CM / 42.914;
            
            // bbb = 1 + b1 * t + b2 * t2 + b3 * cndr + b4 * cndr * t
            double bbb = 1 + ( B1 * temp_68 ) + ( B2 * temp_68 * temp_68 ) + ( B3 * cndr ) + ( B4 * cndr * temp_68 );
            
            // aa = 1 + p * ( a1 + p * ( a2 + a3 * p ) ) / bbb
            double aa = 1 +  press * ( A1 + ( press * ( A2 + press * A3 ) ) ) / bbb;
            
            // rt = c0 + c1 * t + c2 * t2 + c3 * t3 + c4 * t4
            double rt = cndr / (aa * (  C0 + ( temp_68 * ( C1 + ( temp_68 * ( C2 + ( temp_68 * ( C3 + ( C4 * temp_68 )))))))));
            
            double tmpForCalc;
            
            double sum1 = 0;
            double sum2 = 0;
            
            // rt holds cndr / (aa * polynomial in temperature). The cast keeps i / 2.0 in floating
            // point, giving exponents 0, 0.5, 1, 1.5, 2, 2.5; integer division would give 0, 0, 1,
            // 1, 2, 2.
            for ( int i = 0; i < 6; i++ ) { 
            
                tmpForCalc = Math.pow( rt, (double)i / 2.0 ) ;
                sum1 = sum1 + ( SAL_SUM1[i] * tmpForCalc );
                sum2 = sum2 + ( SAL_SUM2[i] * tmpForCalc );
            
            }

            double saltcor = 1 + 0.0162 * ( temp_68 - 15.0 );
            
            // This is zero only when temp_68 is exactly 15 - 1 / 0.0162; that case returns the -99
            // sentinel. The final result is clamped to ±1999.
            if ( saltcor != 0.0 ) {
                
                saltcor = sum2 * ( temp_68 - 15.0 ) / saltcor;
                salinity = sum1 + saltcor;
                
            } else {
                
                salinity = -99.0;
                
            }
            
        }

        return checkRange(salinity,1999);

    }

    /**
     * tempVolts is treated as the output of a divider with 100000 ohms against 3.3 V. Example:
     * 1.65 V gives 100000 ohms. Input must lie strictly between 0 and 3.3: at 3.3 the division is
     * by zero, and outside that range the log gets a non-positive value.
     */
    private static double convertOxygenTemp( double tempVolts, OxygenCoefficients oxygenCoef )
    {
        // Convert the temperature voltage to thermistor resistance
        double tempResistance = 100000.0 * tempVolts / (3.3 - tempVolts);

        // Calculate the Oxygen temperature from the Oxygen temperature a(i)'s
        double oxtA0 = oxygenCoef.getOxta0();
        double oxtA1 = oxygenCoef.getOxta1();
        double oxtA2 = oxygenCoef.getOxta2();
        double oxtA3 = oxygenCoef.getOxta3();

        double thermLog = Math.log( tempResistance );
        double tLogSq = thermLog * thermLog;
        double tLogCubed = tLogSq * thermLog;

        double oxTemp = (1.0 / (oxtA0 + (oxtA1 * thermLog) + 
                                (oxtA2 * tLogSq) + 
                                (oxtA3 *tLogCubed)));
        
        // convert ox temp from Kelvin to Celsius
        oxTemp = oxTemp - KELVIN_CELSIUS_DIFF;
        
        return oxTemp;
    }
    
    /**
     * Valid only for temperatures strictly between -273.15 and 298.15 °C, where the log argument
     * is positive. At zero salinity the exponent is 0 and the factor is exactly 1.
     */
    private static double calcOxygenSalinityCorr( double temp, double salinity )
    {
        /* Salinity correction:
         *    Ts = ln( (298.15 - t) / (273.15 + t) ), t = temperature in Celsius, S = salinity
         *    corr = exp( S * (B0 + B1 * Ts + B2 * Ts^2 + B3 * Ts^3) + C0 * S^2 )
         */
        
        double scaledTemp = Math.log( (298.15 - temp) / ( 273.15 + temp ) );
        double sT2 = scaledTemp * scaledTemp;
        double sT3 = sT2 * scaledTemp;
        
        double saltCorr = salinity * ( OXSOLB0 + 
                          (OXSOLB1 * scaledTemp ) + 
                          (OXSOLB2 * sT2 ) + 
                          (OXSOLB3 * sT3 ) );
        
        saltCorr = saltCorr + ( OXSOLC0 * salinity *  salinity );
        
        saltCorr = Math.exp( saltCorr );
        
        return saltCorr;
    }
    
    /**
     * Zero pressure gives a factor of exactly 1. The temperature here is the oxygen sensor's own.
     */
    private static double calcOxygenPressureCorr( double temp, double pressure, OxygenCoefficients oxygenCoeff )
    {
        /* The pressure compensation is:
         *    where, p = pressure in decibars, oxE = coefficient E, K = temp in Kelvin = (temp(*c) + 273.15)
         *      pcomp = math.exp(p*oxE / K)
         */
        
        double oxE = oxygenCoeff.getOxe();
        
        double tempK = temp + KELVIN_CELSIUS_DIFF; 
        
        double pressCorr = Math.exp( pressure * oxE / tempK );
        
        return pressCorr;
    }
    
    private static double convertOxPhase( long rawOxPhase )
    {
        double oxPhaseDble;
        
        // The f suffix makes the division float arithmetic, so the quotient has float precision
        // before it is widened to double. Example: 2500000 gives 25.0 - 10 = 15.0.
        oxPhaseDble = rawOxPhase / 100000.0f - 10.0; 
        
        return oxPhaseDble;
    }
    
    private static double convertOxTemp( long rawOxThermistor )
    {
        double oxThermDble;
        
        // This uses the same float arithmetic as convertOxPhase. The result is the voltage passed
        // to convertOxygenTemp; 2650000 gives 1.65 V.
        oxThermDble = rawOxThermistor / 1000000.0f - 1.0;
        
        return oxThermDble;
    }
    
    /**
     * Neither denominator is checked, so a zero from the coefficients gives an infinity or NaN.
     * The result is not range-clamped.
     */
    private static double calculateOxygen( double oxPhase, double oxTemp , OxygenCoefficients oxCoeff )
    {
        /* The oxygen equation is:
         *    where, V = phase / OXPHASEK, t = temperature (Celsius) and
         *           a(i), b(i), c(i) = calibration coefficients
         *      Oxygen(ml/l) = ((a0 + a1 * t + a2 * V^2) / (b0 + b1 * V) - 1) / (c0 + c1 * t + c2 * t^2)
         */
        
        double oxPhaseV = oxPhase / OXPHASEK;
        
        double oxA0 = oxCoeff.getOxa0();
        double oxA1 = oxCoeff.getOxa1();
        double oxA2 = oxCoeff.getOxa2();
        
        double oxB0 = oxCoeff.getOxb0();
        double oxB1 = oxCoeff.getOxb1();
        
        double oxC0 = oxCoeff.getOxc0();
        double oxC1 = oxCoeff.getOxc1();
        double oxC2 = oxCoeff.getOxc2();
        
        double numer = oxA0 + oxA1 * oxTemp + oxA2 * oxPhaseV * oxPhaseV; 
        double denom1 = oxB0 + oxB1 * oxPhaseV; 
        double denom2 = oxC0 + oxC1 * oxTemp + oxC2 * oxTemp * oxTemp;
                            
        double oxygen = (( numer / denom1 ) - 1.0 ) / denom2;
        
        return oxygen;
    }
    
    /**
     * Converts raw oxygen values into oxygen temperature and oxygen
     * concentration corrected for salinity and pressure.
     * 
     * @param rawOxygenPhase raw oxygen phase
     * @param rawOxygenThermistor raw oxygen thermistor value
     * @param salinity salinity of the sample
     * @param pressure pressure in decibars
     * @param oxygenCoeff oxygen calibration coefficients
     * @return converted oxygen temperature and oxygen
     */
    public static ConvertedOxygenSample convertOxygen( long rawOxygenPhase, long rawOxygenThermistor,
                                         double salinity, double pressure,
                                         OxygenCoefficients oxygenCoeff )
    {
        /*
         * Calculate the oxygen phase
         */
        double oxPhase = convertOxPhase( rawOxygenPhase );
        
        /*
         * Calculate the oxygen temperature but first calculate
         * a intermediate quantity giving the oxygen thermistor
         * voltage
         */
        double oxThermistor = convertOxTemp( rawOxygenThermistor );
        // The oxygen sensor's temperature, not the CTD temperature, drives both corrections and
        // the oxygen equation, so it must be computed before them.
        double oxTemp = convertOxygenTemp( oxThermistor, oxygenCoeff );
        
        /*
         * Calculate the oxygen S correction
         */
        double salinityCorr = calcOxygenSalinityCorr( oxTemp, salinity );
        
        /*
         * Calculate the oxygen pressure correction
         */
        double pressureCorr = calcOxygenPressureCorr( oxTemp, pressure, oxygenCoeff );
        
        /*
         * Calculate the Oxygen Now!
         */
        double oxygen = calculateOxygen( oxPhase, oxTemp, oxygenCoeff );
        
        /*
         * apply S and P correction
         */
        oxygen = oxygen * (salinityCorr * pressureCorr);
        
        // oxygen is in ml/l here; convertOxygenUnits converts to other units.
        ConvertedOxygenSample oxygenSamp = new ConvertedOxygenSample( oxTemp, oxygen );
        
        return oxygenSamp;
    }
    
    /**
     * Converts the units for the oxygen
     * 
     * @param oxygen oxygen data to be convert in units
     * @param oxygenUnit units used
     * @return converted oxygen value
     */
    public static double convertOxygenUnits(double oxygen,
        OxygenUnits oxygenUnit) {

        // Input is ml/l, and only MG_L changes it. Example: 5 ml/l becomes 7.1455 mg/l.
        double convertedOx = oxygen;

        switch (oxygenUnit) {

        case MG_L:

            convertedOx = convertedOx * ML_L_TO_MG_L;
            break;

        default:
            break;

        }

        return convertedOx;

    }
    
    /**
     * Method calculates sound velocity from salinity, temperature and
     * pressure. The temperature is converted to the 1968 scale and the
     * pressure to bars, then:
     *   U = c + (a + b * salinity^(1/2) + d * salinity) * salinity
     * where a, b, c and d are polynomials in temperature and pressure.
     *                                           
     * @param salinity in parts per 1000
     * @param temperature in degrees C
     * @param pressure in dbar's
     * @return calculated sound velocity
     */
    public static double calculateSoundVelocity(double salinity, double temperature, double pressure) {

        double soundVel;
        double a0,a1,a2,a3;
        double b0,b1;
        double c0,c1,c2,c3;
        double d;
        double a,b,c;
        
        // The parameters themselves are reassigned, temperature to the 1968 scale and pressure to
        // bars, so every later line sees the converted values.
        temperature = T90_TO_T68 * temperature;
        
        // Convert decibars to bars by dividing by 10
        pressure = pressure / 10.0;
        
        // Negative salinity is floored to 0 so the square root stays real rather than NaN.
        if ( salinity < 0 ) salinity = 0; 
        
        double salinitySqRt = Math.sqrt(salinity);
        
        d = 1.727e-3 - 7.9836e-06 * pressure;
        
        b1 = 7.3637e-05 + 1.7945e-07 * temperature;
        b0 = -1.922e-2 - 4.42e-5 * temperature;
        
        b = b0 + ( b1 * pressure ); 
        
        a3 = (-3.389e-13 * temperature + 6.649e-12) * temperature + 1.1e-10;
        
        a2 = ((7.988e-12 * temperature - 1.6002e-10) * temperature + 9.1041e-09) * temperature - 3.9064e-07;
        
        a1 = (((-2.0122e-10 * temperature + 1.0507e-08) * temperature - 6.4885e-08) * temperature - 1.258e-05)
                * temperature + 9.4742e-05;
        
        a0 = (((-3.21e-08 * temperature + 2.006e-06) * temperature + 7.164e-05) * temperature - 1.262e-2)
                * temperature + 1.389;
        
        a = ((a3 * pressure + a2) * pressure + a1) * pressure + a0;
        
        c3 = (-2.3643e-12 * temperature + 3.8504e-10) * temperature - 9.7729e-09;
        
        c2 = (((1.0405e-12 * temperature - 2.5335e-10) * temperature + 2.5974e-08) * temperature - 1.7107e-06)
                * temperature + 3.126e-05;
        
        c1 = (((-6.1185e-10 * temperature + 1.3621e-07) * temperature - 8.1788e-06) * temperature + 6.8982e-04)
                * temperature + 0.153563;
        
        c0 = ((((3.1464e-09 * temperature - 1.478e-06) * temperature + 3.342e-04) * temperature - 5.80852e-02)
                * temperature + 5.03711) * temperature + 1402.388;
        
        c = ((c3 * pressure + c2) * pressure + c1) * pressure + c0;
        
        // With zero salinity, temperature and pressure, everything but c0 drops out, giving
        // 1402.388. The result is clamped to ±9999.
        soundVel = c  + (a + (b * salinitySqRt) + (d * salinity) ) * salinity;
        
        return checkRange(soundVel, 9999);
    }

}
