/*
 * Shows and edits a bolt group's header and opens a BoltFrame for a chosen bolt. The BoltGroup
 * comes either from reading a file or from a NewGroupDialog. If the dialog is cancelled, group is
 * null and no components are built, so the caller has to check group. Edits go straight into the
 * group: comment and numeric fields update it as they fire, the units choice swaps the Format and
 * refreshes the numeric fields, and the bolt choice opens a window for each selection.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;

public class BoltGroupPanel extends Panel implements ActionListener, ItemListener {

    public BoltGroup group;
    public Choice boltNumChoice;
    public TextField numBolts;
    private Choice unitChoice;

    public Frame parent;
    public Format f;

    public NumberField cmt1;
    public NumberField cmt2;
    public NumberField V;
    public NumberField S;
    public NumberField C;
    public NumberField L;
    public NumberField LI;
    public NumberField lapprox;

    /**
     * The whole group, header and every bolt record, is read from inFile before any component is
     * built.
     */
    public BoltGroupPanel(Frame parent, FileInputStream inFile) {
        this.parent = parent;
        group = new BoltGroup(inFile);
        buildGroupPanel();
    }

    public BoltGroupPanel(Frame parent, String fileName) {
        this.parent = parent;
        String groupName;
        // The name is the file name without its last extension, upper-cased: "plant.dat" gives
        // "PLANT" and "a.b.c" gives "A.B".
        if (-1 == fileName.lastIndexOf('.')) {
            groupName = fileName;
        } else {
            groupName = fileName.substring(0, fileName.lastIndexOf('.'));
        }

        groupName = groupName.toUpperCase();

        NewGroupDialog ngDialog = new NewGroupDialog(parent, groupName);

        if (false == ngDialog.cancelled) {
            group = new BoltGroup(ngDialog.groupName,
                    ngDialog.numBolts, ngDialog.boltType, ngDialog.units);
            buildGroupPanel();
        } else {
            group = null;
        }
    }

    private void buildGroupPanel() {
        setVisible(true);
        // Fifteen rows of two; the twelve label-and-field pairs added below fill the first twelve
        // rows in add order.
        setLayout(new GridLayout(15, 2));

        unitChoice = new Choice();
        unitChoice.add("POUNDS/INCHES");
        unitChoice.add("NEWTON/MILLIMETERS");
        unitChoice.add("KILOGRAMS/MILLIMETERS");
        // The choice index is the units code itself, 0 to 2, the same value given to BoltGroup and
        // Format.
        unitChoice.select(group.units);
        unitChoice.addItemListener(this);
        add(new Label("UNITS"));
        add(unitChoice);

        f = new Format(group.units);

        numBolts = new TextField(String.valueOf(group.numBolts));
        numBolts.setEditable(false);
        numBolts.setBackground(Color.lightGray);
        add(new Label("NUMBER OF BOLTS"));
        add(numBolts);

        TextField groupName = new TextField(group.groupName);
        add(new Label("GROUP NAME"));
        groupName.setEditable(false);
        groupName.setBackground(Color.lightGray);
        add(groupName);

        cmt1 = new NumberField(group.cmt1);
        add(new Label("COMMENT 1"));
        cmt1.addActionListener(this);
        add(cmt1);
        cmt2 = new NumberField(group.cmt2);
        add(new Label("COMMENT 2"));
        cmt2.addActionListener(this);
        add(cmt2);

        V = new NumberField(f.V(group.V));
        add(new Label("VELOCITY"));
        V.addActionListener(this);
        add(V);
        S = new NumberField(f.SF(group.S));
        add(new Label("STRESS FACTOR"));
        S.addActionListener(this);
        add(S);
        L = new NumberField(f.load(group.L));
        add(new Label("LOAD FACTOR"));
        L.addActionListener(this);
        add(L);
        LI = new NumberField(f.load(group.LI));
        add(new Label("LOAD OFFSET"));
        LI.addActionListener(this);
        add(LI);
        C = new NumberField(f.temp(group.C));
        add(new Label("TEMP FACTOR"));
        C.addActionListener(this);
        add(C);
        lapprox = new NumberField(f.lapprox(group.lapprox));
        add(new Label("APPROX. LENGTH"));
        lapprox.addActionListener(this);
        add(lapprox);

        add(new Label("SHOW BOLT"));
        boltNumChoice = new Choice();

        // Entries are numbered from 1, so selected index i refers to group.bolt[i] and bolt number
        // i + 1.
        for (int i = 0; i < group.numBolts; i++) {
            boltNumChoice.add(String.valueOf(i + 1));
        }
        add(boltNumChoice);
        boltNumChoice.addItemListener(this);

        setBounds(50, 60, 350, 360);
        doLayout();
        setVisible(true);
    }

    /**
     * Reformats only the six numeric fields; comments, name and bolt count are not passed through
     * the Format.
     */
    public void update() {
        V.setText(f.V(group.V));
        S.setText(f.SF(group.S));
        L.setText(f.load(group.L));
        LI.setText(f.load(group.LI));
        C.setText(f.temp(group.C));
        lapprox.setText(f.lapprox(group.lapprox));
    }

    public void itemStateChanged(ItemEvent ie) {

        if (ie.getSource().equals(unitChoice)) {
            // Only the display format changes; the stored V, C and other values are not converted
            // to the new units.
            group.units = unitChoice.getSelectedIndex();
            f = new Format(group.units);
            update();
        } else if (ie.getSource().equals(boltNumChoice)) {
            // A new frame is created and recorded in boltF on each selection, replacing any
            // earlier entry for that bolt.
            BoltFrame bFrame = new BoltFrame(group.bolt[boltNumChoice.getSelectedIndex()],
                    1 + boltNumChoice.getSelectedIndex(), f);
            bFrame.setVisible(true);
            group.boltF[boltNumChoice.getSelectedIndex()] = bFrame;
        }
    }

    public void actionPerformed(ActionEvent ae) {

        if (ae.getSource().equals(cmt1)) {
            // The caret position is put back after setText, so typing continues where it was while
            // the text is upper-cased and cut to 18 characters.
            int cursorPos = cmt1.getCaretPosition();
            group.cmt1 = cmt1.getText().toUpperCase();
            // comments are stored in 19-byte fields including the terminator
            if (group.cmt1.length() > 18) {
                group.cmt1 = group.cmt1.substring(0, 18);
            }
            cmt1.setText(group.cmt1);
            cmt1.setCaretPosition(cursorPos);
        } else if (ae.getSource().equals(cmt2)) {
            int cursorPos = cmt2.getCaretPosition();
            group.cmt2 = cmt2.getText().toUpperCase();
            if (group.cmt2.length() > 18) {
                group.cmt2 = group.cmt2.substring(0, 18);
            }
            cmt2.setText(group.cmt2);
            cmt2.setCaretPosition(cursorPos);
        } else if (ae.getSource().equals(V)) {
            // NumberField fires on every key release, so values are taken as they are typed.
            // Non-numeric text throws NumberFormatException out of this handler and leaves the
            // group value unchanged.
            group.V = (new Double(V.getText())).doubleValue();
        } else if (ae.getSource().equals(S)) {
            group.S = (new Double(S.getText())).doubleValue();
        } else if (ae.getSource().equals(L)) {
            group.L = (new Double(L.getText())).doubleValue();
        } else if (ae.getSource().equals(LI)) {
            group.LI = (new Double(LI.getText())).doubleValue();
        } else if (ae.getSource().equals(C)) {
            group.C = (new Double(C.getText())).doubleValue();
        } else if (ae.getSource().equals(lapprox)) {
            group.lapprox = (new Double(lapprox.getText())).doubleValue();
        }
    }
}
