/*
 * Settings panel for shared instrument options: how many wakeup attempts to make, how long to wait
 * for a command response, the default data directory, and whether to show the startup directory
 * dialog. load() copies stored preferences into the spinners, text field and checkbox, then
 * attaches a listener to the spinner text fields. From then on, each edit calls anyChange() and
 * reports changed() or reverted() to the owning options controller. store() writes the values back
 * to the preference stores and pushes them into three singleton instrument controllers. valid()
 * gates storing on both spinners accepting their contents.
 */
package com.drarelia.coastal.uci.options;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.isus.sunacom.ui.util.SUNAPreferences;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.satlantic.shared.ui.panels.StartupDirPanel;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpPreferences;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileSystemView;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

final class GeneralPanel extends javax.swing.JPanel
{
    /**
     * Response time is kept in milliseconds in preferences but shown in whole seconds, so values
     * are divided by this on load and multiplied by it on read.
     */
    private static final int MSEC_PER_SEC = 1000;
    
    /**
     * Created in the constructor but only attached to the spinner documents in load(), so spinner
     * edits are not reported before load() runs.
     */
    private final transient DocumentListener doclstr;
    /**
     * Options controller that receives changed() or reverted() after each edit.
     */
    private final transient GeneralOptionsPanelController controller;
    
    private JButton buttonBrowse;
    private JCheckBox checkStartupMessage;
    private JFileChooser chooserBrowse;
    private JPanel connectionPanel;
    private JPanel directoryPanel;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private ValidatingJSpinner textCommandResponse;
    private JTextField textDefaultDir;
    private ValidatingJSpinner textMaxWakeupAttempts;
    
    /** Creates new form GeneralPanel */
    GeneralPanel(final GeneralOptionsPanelController panel)
    {
        // Assigned before initComponents() so the listeners installed there can reach the
        // controller.
        this.controller = panel;
        
        this.initComponents();
        
        this.doclstr = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                // Insertions into either spinner's text trigger a full comparison of all four
                // values against the stored ones, not just the edited field.
                if (GeneralPanel.this.anyChange())
                {
                    GeneralPanel.this.controller.changed();
                }
                else
                {
                    GeneralPanel.this.controller.reverted();
                }
            }
            
            public void removeUpdate(DocumentEvent de)
            {
                
            }
            
            public void changedUpdate(DocumentEvent de)
            {
                
            }
        };
    }//end constructor
    
    /**
     * Determine if values have changed so the controller can store them
     * @return Whether any values have been changed
     */
    private boolean anyChange()
    {
        // Compares each on-screen value with its stored value; any one difference makes the panel
        // dirty, and all equal makes it clean again.
        boolean change = !this.getStoredDefaultDataDir().equals(this.getDefaultDataDir());
        change = change || this.getStoredMaxWakeupAttempts() != this.getMaxWakeupAttempts();
        // Both sides are in milliseconds. A stored 7000 shows as 7 and reads back as 7000, so it
        // compares equal. A stored value that is not a whole number of seconds, such as 7500,
        // shows as 7 and reads back as 7000, so it counts as a change.
        change = change || this.getStoredMaxResponseTime() != this.getMaxCommandResponseTime();
        change = change || this.getStoredShowDefaultDirDialog() != this.getShowStartupDefaultDir();
        return change;
    }
    
    private String getDefaultDataDir()
    {
        return this.textDefaultDir.getText();
    }//end getDefaultDataDir
    
    private boolean getShowStartupDefaultDir()
    {
        return this.checkStartupMessage.isSelected();
    }//end getShowStartupDefaultDir
    
    private int getMaxWakeupAttempts()
    {
        // Unboxes the spinner value, so it relies on the spinner holding an Integer model value.
        return (Integer) this.textMaxWakeupAttempts.getValue();
    }//end getMaxWakeupAttempts
    
    private int getMaxCommandResponseTime()
    {
        // Converts the seconds shown in the spinner back to milliseconds, the unit stored and
        // passed to the command invokers; for example, 8 becomes 8000.
        return ((Integer) this.textCommandResponse.getValue()) * MSEC_PER_SEC;
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        this.chooserBrowse = new JFileChooser();
        this.connectionPanel = new JPanel();
        this.jLabel4 = new JLabel();
        this.textCommandResponse = new ValidatingJSpinner();
        this.jLabel2 = new JLabel();
        this.jLabel5 = new JLabel();
        this.textMaxWakeupAttempts = new ValidatingJSpinner();
        this.directoryPanel = new JPanel();
        this.textDefaultDir = new JTextField();
        this.buttonBrowse = new JButton();
        this.checkStartupMessage = new JCheckBox();
        
        // The chooser opens at the platform's default user directory and accepts only directories,
        // so the selected file is always treated as a data folder.
        File defaultDir = FileSystemView.getFileSystemView().getDefaultDirectory();
        this.chooserBrowse.setCurrentDirectory(defaultDir);
        
        this.chooserBrowse.setDialogTitle(NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.chooserBrowse.dialogTitle")); // NOI18N
        this.chooserBrowse.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        this.connectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.connectionPanel.border.title"))); // NOI18N
        Mnemonics.setLocalizedText(this.jLabel4, NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.jLabel4.text")); // NOI18N
        
        Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.jLabel2.text")); // NOI18N
        
        Mnemonics.setLocalizedText(this.jLabel5, NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.jLabel5.text")); // NOI18N
        
        // Connection box: the wakeup-attempts row (jLabel5 with its spinner) sits above the
        // response-time row (jLabel4, spinner, then jLabel2 after it). The spinner column
        // stretches horizontally.
        final GroupLayout connectionPanelLayout = new GroupLayout(this.connectionPanel);
        this.connectionPanel.setLayout(connectionPanelLayout);
        connectionPanelLayout.setHorizontalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(connectionPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(this.jLabel4, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                    .addGroup(connectionPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(18, 18, 18)
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.textCommandResponse, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                    .addComponent(this.textMaxWakeupAttempts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jLabel2)
                .addContainerGap())
        );
        connectionPanelLayout.setVerticalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel5)
                    .addComponent(this.textMaxWakeupAttempts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(this.jLabel4)
                    .addComponent(this.textCommandResponse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        this.directoryPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.directoryPanel.border.title"))); // NOI18N
        // Read-only, so the path can change only through the browse button, which reports the
        // change to the controller itself because this field's document has no listener.
        this.textDefaultDir.setEditable(false);
        Mnemonics.setLocalizedText(this.buttonBrowse, NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.buttonBrowse.text")); // NOI18N
        
        this.buttonBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                GeneralPanel.this.buttonBrowseActionPerformed(evt);
            }
        });
        
        Mnemonics.setLocalizedText(this.checkStartupMessage, NbBundle.getMessage(GeneralPanel.class, "GeneralPanel.checkStartupMessage.text")); // NOI18N
        this.checkStartupMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.checkStartupMessage.setMargin(new Insets(0, 0, 0, 0));
        this.checkStartupMessage.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                GeneralPanel.this.checkStartupMessageItemStateChanged(evt);
            }
        });
        
        // Directory box: the path field and browse button share a row, with the startup checkbox
        // below them.
        final GroupLayout directoryPanelLayout = new GroupLayout(this.directoryPanel);
        this.directoryPanel.setLayout(directoryPanelLayout);
        directoryPanelLayout.setHorizontalGroup(
            directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(directoryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(directoryPanelLayout.createSequentialGroup()
                        .addComponent(this.textDefaultDir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.buttonBrowse))
                    .addComponent(this.checkStartupMessage))
                .addContainerGap())
        );
        directoryPanelLayout.setVerticalGroup(
            directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(directoryPanelLayout.createSequentialGroup()
                .addGroup(directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.buttonBrowse)
                    .addComponent(this.textDefaultDir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.checkStartupMessage)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Stacks the connection box above the directory box, both stretching to the panel's full
        // width.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.directoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.connectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(this.connectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.directoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }//GEN-END:initComponents
    
    private void buttonBrowseActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonBrowseActionPerformed
    {
        // A cancelled or failed dialog returns something other than APPROVE_OPTION, and then
        // nothing changes and the controller is not notified.
        int returnValue = this.chooserBrowse.showOpenDialog(this);
        
        if (returnValue == JFileChooser.APPROVE_OPTION)
        {
            File dataDirectory = this.chooserBrowse.getSelectedFile();
            // A directory picked but not yet on disk is created first, so the writability check
            // below tests the real folder.
            if(!dataDirectory.exists())
            {
                dataDirectory.mkdirs();
            }//end if
                
            // Only a writable directory replaces the shown path; otherwise the user sees a message
            // and the previous path stays.
            if (FileUtils.isWritable(dataDirectory))
            {
                String path = dataDirectory.getAbsolutePath();
                this.textDefaultDir.setText(path);
            }//end if
            else
            {
                StartupDirPanel.showNotWritableDirectoryMessage(dataDirectory);
            }//end else
            
            // Runs even when the path was rejected, so the controller's state always matches the
            // panel after a browse.
            if (this.anyChange())
            {
                this.controller.changed();
            }//end if
            else
            {
                this.controller.reverted();
            }//end else
        }//end if
    }//GEN-LAST:event_buttonBrowseActionPerformed
    
    private void checkStartupMessageItemStateChanged(ItemEvent evt)//GEN-FIRST:event_checkStartupMessageItemStateChanged
    {//GEN-HEADEREND:event_checkStartupMessageItemStateChanged
        // Fires on every toggle, including the setSelected call in load(). By then the other
        // fields already hold stored values, so a load-time event finds no change and reports
        // reverted().
        if (this.anyChange())
        {
            this.controller.changed();
        }//end if
        else
        {
            this.controller.reverted();
        }//end else
    }//GEN-LAST:event_checkStartupMessageItemStateChanged
    
    //================Preference Functions================
    
    private int getStoredMaxWakeupAttempts()
    {
        return SUNAPreferences.getMaxWakeupAttempts();
    }//end getStoredMaxWakeupAttempts
    
    private int getStoredMaxResponseTime()
    {
        // Narrows the stored response time to int milliseconds so it can be compared directly with
        // getMaxCommandResponseTime().
        return (int) SharedPreferences.getMaxCommandResponseTime();
    }//end getStoredMaxResponseTime
    
    private String getStoredDefaultDataDir()
    {
        return SharedPreferences.getDefaultDataDirPref();
    }//end getStoredDefaultDataDir
    
    private boolean getStoredShowDefaultDirDialog()
    {
        return SharedPreferences.getShowDefaultDirDialogPref();
    }//end getStoredShowDefaultDirDialog
    
    /**
     * Must run before the panel is shown and before store(). The spinners are set up here through
     * init(), so their values, and therefore the getters, depend on it.
     */
    void load()
    {
        final int maxWakeupAttempts = this.getStoredMaxWakeupAttempts();
        // Stored milliseconds become whole seconds for display, with integer division dropping any
        // remainder; for example, 9999 becomes 9.
        final int maxResponseTime = this.getStoredMaxResponseTime() / MSEC_PER_SEC;
        
        //Set the values in the panel components
        this.textMaxWakeupAttempts.init(5, 15, maxWakeupAttempts, 1, "#0");
        this.textCommandResponse.init(5, 10, maxResponseTime, 1, "#0");
        // Filled before the checkbox is set, so the item event triggered by setSelected compares a
        // fully loaded panel.
        this.textDefaultDir.setText(this.getStoredDefaultDataDir());
        this.checkStartupMessage.setSelected(this.getStoredShowDefaultDirDialog());
        
        // Listens on the spinner's editor text field rather than the spinner model, so typed text
        // is noticed as it is entered. This cast assumes the editor is a JSpinner.DefaultEditor.
        final JTextField wakeupText = ((JSpinner.DefaultEditor)
                                        this.textMaxWakeupAttempts.getEditor()).
                                            getTextField();
        wakeupText.getDocument().addDocumentListener(this.doclstr);
        
        final JTextField responseText = ((JSpinner.DefaultEditor)
                                        this.textCommandResponse.getEditor()).
                                            getTextField();
        responseText.getDocument().addDocumentListener(this.doclstr);
    }//end load
    
    void store()
    {
        // The directory is read once so the same path goes to preferences and to every logging
        // window below.
        final String dataDirPath = this.getDefaultDataDir();
        // The getter returns milliseconds, matching the unit load() divides by.
        SharedPreferences.storeMaxCommandResponseTime(this.getMaxCommandResponseTime());
        SharedPreferences.storeShowDefaultDirDialog(this.getShowStartupDefaultDir());
        SharedPreferences.storeDefaultDataDir(dataDirPath);
        SUNAPreferences.storeMaxWakeupAttempts(this.getMaxWakeupAttempts());

        // Store the wakeup attempts for the other instrument types as well
        HcatPreferences.storeMaxWakeupAttempts(this.getMaxWakeupAttempts());
        HcatEpPreferences.storeMaxWakeupAttempts(this.getMaxWakeupAttempts());

        // Push the new wakeup attempts, command response time and log directory
        // to each running instrument controller.
        final SUNAComUIController uiController = SUNAComUIController.getInstance();
        // Pushes the new values into the live controller, so a running session uses them without a
        // restart; preferences alone only affect later loads.
        uiController.getAncillary().setWakeupAttempts(this.getMaxWakeupAttempts());
        uiController.
                getCommandInvoker().
                        setWaitTime(this.getMaxCommandResponseTime());
        DataLoggingTopComponent loggingWindow = uiController.getDataLoggingWindow();
        // A logging window is updated only if one exists; otherwise only the stored preference
        // carries the new directory.
        if(loggingWindow != null)
        {
            loggingWindow.setLogDir(dataDirPath);
        }//end if
        
        // Same three updates as for the SUNA controller: wakeup attempts, command wait time in
        // milliseconds, and the log directory if a logging window is open.
        final SBE37UIController sbe37Controller = SBE37UIController.getInstance();
        sbe37Controller.getAncillary().setWakeupAttempts(this.getMaxWakeupAttempts());
        sbe37Controller.
                getCommandInvoker().
                        setWaitTime(this.getMaxCommandResponseTime());
        loggingWindow = sbe37Controller.getDataLoggingWindow();
        if(loggingWindow != null)
        {
            loggingWindow.setLogDir(dataDirPath);
        }//end if
        
        // Third and last instrument controller, updated the same way as the other two.
        final HcatEpUIController hcatEpController = HcatEpUIController.getInstance();
        hcatEpController.getAncillary().setWakeupAttempts(this.getMaxWakeupAttempts());
        hcatEpController.
                getCommandInvoker().
                        setWaitTime(this.getMaxCommandResponseTime());
        loggingWindow = hcatEpController.getDataLoggingWindow();
        if(loggingWindow != null)
        {
            loggingWindow.setLogDir(dataDirPath);
        }//end if
    }//end store
    
    boolean valid()
    {
        // Both spinners must accept their current text; the directory and checkbox are not checked
        // here because the field is read-only and a checkbox is always a valid true/false value.
        return this.textCommandResponse.valid() &&
               this.textMaxWakeupAttempts.valid();
    }//end valid
}//end GeneralPanel
