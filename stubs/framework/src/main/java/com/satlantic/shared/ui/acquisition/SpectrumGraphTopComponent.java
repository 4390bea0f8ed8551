/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import java.awt.BorderLayout;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import org.openide.windows.TopComponent;

/**
 * Spectrum plot (intensity against wavelength) of a spectral instrument.
 */
public class SpectrumGraphTopComponent extends TopComponent {

    private final XYSeries spectrum = new XYSeries("Spectrum", true, false);

    public SpectrumGraphTopComponent() {
        setName("Spectrum Graph");
        setLayout(new BorderLayout());
        JFreeChart chart = ChartFactory.createXYLineChart(null, "Wavelength (nm)", "Counts",
                new XYSeriesCollection(spectrum), PlotOrientation.VERTICAL, false, true, false);
        add(new ChartPanel(chart), BorderLayout.CENTER);
    }

    /** Replaces the plotted spectrum. */
    public void setSpectrum(final double[] wavelengths, final double[] values) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                spectrum.clear();
                int n = Math.min(wavelengths.length, values.length);
                for (int i = 0; i < n; i++) {
                    spectrum.add(wavelengths[i], values[i], i == n - 1);
                }
            }
        });
    }

    public void openInStoredDockingMode() {
        Docking.open(this, Docking.storedMode(preferredID()));
    }

    @Override
    protected void componentClosed() {
        Docking.store(preferredID(), this);
        super.componentClosed();
    }

    @Override
    protected String preferredID() {
        return "SpectrumGraphTopComponent";
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
