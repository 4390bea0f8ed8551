/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.shared.util.LocalClock;
import com.satlantic.shared.util.SharedUiUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows the instrument clock beside the computer clock (updated every second) before the user
 * synchronises them; listens to the dialog buttons to stop updating.
 */
public class SyncTimePanel extends JPanel implements ActionListener {

    private final LocalClock instrumentClock;
    private final JLabel instrumentLabel = new JLabel();
    private final JLabel computerLabel = new JLabel();
    private final JLabel differenceLabel = new JLabel();
    private final Timer timer;

    public SyncTimePanel(LocalClock instrumentClock) {
        super(new GridBagLayout());
        this.instrumentClock = instrumentClock;
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.WEST;
        String[] names = {"Instrument time:", "Computer time:", "Difference:"};
        JLabel[] values = {instrumentLabel, computerLabel, differenceLabel};
        for (int i = 0; i < names.length; i++) {
            c.gridx = 0;
            c.gridy = i;
            add(new JLabel(names[i]), c);
            c.gridx = 1;
            add(values[i], c);
        }
        c.gridx = 0;
        c.gridy = names.length;
        c.gridwidth = 2;
        add(new JLabel("Sync sets the instrument clock to the computer time."), c);
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy HH:mm:ss z");
        fmt.setTimeZone(SharedUiUtil.getPreferredTimeZone());
        Date now = new Date();
        computerLabel.setText(fmt.format(now));
        Date instr = instrumentClock == null ? null : instrumentClock.getInstrumentTime();
        if (instr == null) {
            instrumentLabel.setText("unknown");
            differenceLabel.setText("");
        } else {
            instrumentLabel.setText(fmt.format(instr));
            long seconds = Math.round((instr.getTime() - now.getTime()) / 1000.0);
            differenceLabel.setText((seconds > 0 ? "+" : "") + seconds + " s");
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    /** A dialog button was pressed: the dialog closes, so updating stops. */
    @Override
    public void actionPerformed(ActionEvent e) {
        timer.stop();
    }
}
