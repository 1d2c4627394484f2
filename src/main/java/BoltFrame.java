/*
 * Shows one bolt's values in a window: a heading row and a read-only row for the reference
 * reading, then a second heading row and five read-only rows, one per delta reading, with
 * elongation, computed load, given load, temperature and gain. Values are computed from the Bolt
 * and formatted with the Format passed in, which the frame keeps for its whole lifetime. The Edit
 * menu clears readings through the Bolt's own methods and then rewrites every field with update().
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BoltFrame extends Frame implements ActionListener {

    TextField refLen;
    TextField refTemp;
    TextField refGain;
    TextField refPhase;
    TextField refFreq;

    /**
     * Arrays of five, indexed like bolt.delta, holding the columns of the delta rows.
     */
    TextField deltaElong[];
    TextField deltaLoad[];
    TextField deltaGivenLoad[];
    TextField deltaTemp[];
    TextField deltaGain[];

    Bolt bolt;
    Format f;

    MenuBar boltMenu;
    Menu editMenu;
    MenuItem clearBolt;
    MenuItem clearElongs;

    public BoltFrame(Bolt bolt, int boltNum, Format f) {
        super("Bolt Number= ".concat(String.valueOf(boltNum)));
        // Closing the window only disposes this frame; the Bolt and its readings stay in the
        // group.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        this.bolt = bolt;
        this.f = f;
        boltMenu = new MenuBar();
        editMenu = new Menu("Edit");
        clearElongs = new MenuItem("Clear Elongs");
        clearElongs.addActionListener(this);
        editMenu.add(clearElongs);
        clearBolt = new MenuItem("Clear Bolt");
        clearBolt.addActionListener(this);
        editMenu.add(clearBolt);
        boltMenu.add(editMenu);
        setMenuBar(boltMenu);

        deltaElong = new TextField[5];
        deltaLoad = new TextField[5];
        deltaGivenLoad = new TextField[5];
        deltaTemp = new TextField[5];
        deltaGain = new TextField[5];

        setVisible(true);
        // Eight rows of five match the add calls below: headings, reference row, headings, then
        // five delta rows, 40 cells in all. GridLayout places components strictly in add order, so
        // moving one add shifts every later cell.
        setLayout(new GridLayout(8, 5));

        add(new Label("LENGTH"));
        add(new Label("TEMPERATURE"));
        add(new Label("GAIN"));
        add(new Label("PHASE"));
        add(new Label("FREQUENCY"));
        refLen = new TextField(f.len(bolt.refLen()));
        refLen.setEditable(false);
        refLen.setBackground(Color.lightGray);
        add(refLen);
        refTemp = new TextField(f.temp(bolt.ref.T));
        refTemp.setEditable(false);
        refTemp.setBackground(Color.lightGray);
        add(refTemp);
        refGain = new TextField(f.gain(bolt.ref.gain));
        refGain.setEditable(false);
        refGain.setBackground(Color.lightGray);
        add(refGain);
        refPhase = new TextField(f.phase(bolt.ref.phase));
        refPhase.setEditable(false);
        refPhase.setBackground(Color.lightGray);
        add(refPhase);
        refFreq = new TextField(f.freq(bolt.frequency(0)));
        refFreq.setEditable(false);
        refFreq.setBackground(Color.lightGray);
        add(refFreq);

        add(new Label("ELONGATION"));
        add(new Label("LOAD"));
        add(new Label("GIVEN LOAD"));
        add(new Label("TEMPERATURE"));
        add(new Label("GAIN"));
        for (int i = 0; i < 5; i++) {
            deltaElong[i] = new TextField(f.elong(bolt.elong(i)));
            deltaElong[i].setEditable(false);
            deltaElong[i].setBackground(Color.lightGray);
            add(deltaElong[i]);

            // This shows bolt.load(i), which is the 1e11 sentinel when the group's load factor is
            // below 6e-39 or the reading's phase is above 3.
            deltaLoad[i] = new TextField(f.load(bolt.load(i)));
            deltaLoad[i].setEditable(false);
            deltaLoad[i].setBackground(Color.lightGray);
            add(deltaLoad[i]);

            deltaGivenLoad[i] = new TextField(f.load(bolt.delta[i].givenLoad));
            deltaGivenLoad[i].setEditable(false);
            deltaGivenLoad[i].setBackground(Color.lightGray);
            add(deltaGivenLoad[i]);

            deltaTemp[i] = new TextField(f.temp(bolt.delta[i].T));
            deltaTemp[i].setEditable(false);
            deltaTemp[i].setBackground(Color.lightGray);
            add(deltaTemp[i]);

            deltaGain[i] = new TextField(f.gain(bolt.delta[i].gain));
            deltaGain[i].setEditable(false);
            deltaGain[i].setBackground(Color.lightGray);
            add(deltaGain[i]);
        }
        pack();
    }

    /**
     * Re-reads every value from the bolt and rewrites the text in place, so the same field objects
     * and layout are kept.
     */
    public void update() {

        refLen.setText(f.len(bolt.refLen()));
        refTemp.setText(f.temp(bolt.ref.T));
        refGain.setText(f.gain(bolt.ref.gain));
        refPhase.setText(f.phase(bolt.ref.phase));
        refFreq.setText(f.freq(bolt.frequency(0)));
        for (int i = 0; i < 5; i++) {
            deltaElong[i].setText(f.elong(bolt.elong(i)));
            deltaLoad[i].setText(f.load(bolt.load(i)));
            deltaGivenLoad[i].setText(f.load(bolt.delta[i].givenLoad));
            deltaTemp[i].setText(f.temp(bolt.delta[i].T));
            deltaGain[i].setText(f.gain(bolt.delta[i].gain));
        }

    }

    /**
     * Both items call update() after clearing, because the fields hold formatted text, not live
     * links to the bolt's data.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(clearElongs)) {
            bolt.clearElongs();
            update();
        } else if (ae.getSource().equals(clearBolt)) {
            bolt.clearBolt();
            update();
        }
    }
}
