/*
 * Shows and edits one Series through four labelled fields: code, description, length and last
 * number. initComponents builds the widgets and binds each one READ_WRITE to a path under
 * entityContainer's series. It then lays them out in a two-column GroupLayout and activates the
 * bindings last. setEntity and getEntity swap and read the Series through that same container, so
 * the fields follow whichever Series it holds. Every field starts disabled, and the constructor
 * passes all but the code field to addBaseEditableAlways. The two numeric fields edit through "#0"
 * number formatters, and length also goes through IntegerConverter.
 */
package panel;

import converter.IntegerConverter;

import entity.Series;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Series, bound READ_WRITE through entityContainer like CustomerPanel. A number of
 * the series is its code followed by the last number, zero-padded to the length.
 */
public class SeriesPanel extends BasePanel {

    /**
     * Source object of every binding below: each path starts at its series property, so this one
     * bean links the Series given to setEntity with the widgets.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JFormattedTextField lastSeriesField;
    private JTextField seriesCodeField;
    private JTextField seriesDescField;
    private JFormattedTextField seriesLengthField;
    /**
     * Collects all four bindings; none of them moves data until bind() runs at the very end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents has to run before the addBaseEditableAlways calls because it creates the
     * fields they receive; in the other order each call would get null.
     */
    public SeriesPanel() {
        initComponents();

        // The code is not registered: it is typed on Add only, which the master switches.
        addBaseEditableAlways(seriesDescField);
        addBaseEditableAlways(seriesLengthField);
        addBaseEditableAlways(lastSeriesField);
    }

    /** The code field, for the master to enable on Add. */
    public Component getCodeField() {
        return seriesCodeField;
    }

    /**
     * Reads through entityContainer, so the result carries any values the READ_WRITE bindings have
     * already written back from the fields.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getSeries();
    }

    /**
     * The cast throws ClassCastException for anything other than a Series, while null passes it.
     * Since every binding path starts at entityContainer, this is how the form is pointed at a
     * different Series.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setSeries((Series) entity);
    }

    /**
     * Order matters here: the group and entityContainer exist before any binding refers to them,
     * each binding joins the group as it is made, and bind() comes only after the layout is set.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        seriesCodeField = new JTextField();
        jLabel2 = new JLabel();
        seriesDescField = new JTextField();
        jLabel3 = new JLabel();
        seriesLengthField = new JFormattedTextField();
        jLabel4 = new JLabel();
        lastSeriesField = new JFormattedTextField();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled like every field in this form; nothing in this class enables a field
        // again.
        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N
        // READ_WRITE copies series.seriesCode into the text and copies typed text back into the
        // Series.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesCode}"), seriesCodeField, BeanProperty.create("text"), "seriesCodeFieldText");
        // A null or unreadable code shows as an empty field instead of failing the binding.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        seriesDescField.setEnabled(false);
        seriesDescField.setName("seriesDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesDesc}"), seriesDescField, BeanProperty.create("text"), "seriesDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Length:");
        jLabel3.setName("jLabel3"); // NOI18N

        // DecimalFormat("#0") prints whole numbers with at least one digit and no grouping
        // separator, so 1200 shows as 1200 and zero as 0.
        seriesLengthField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        seriesLengthField.setEnabled(false);
        seriesLengthField.setName("seriesLengthField"); // NOI18N
        // Bound to value rather than text: a JFormattedTextField changes its value only when an
        // edit is committed, so keystrokes alone do not reach seriesLength.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesLength}"), seriesLengthField, BeanProperty.create("value"), "seriesLengthFieldValue");
        // A null length gives the field a null value, which displays as blank rather than as a
        // number.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // IntegerConverter converts between seriesLength and the field's number value; the
        // lastSeries binding below has no converter and relies on its Long formatter instead.
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);

        jLabel4.setText("Last #:");
        jLabel4.setName("jLabel4"); // NOI18N

        // lastSeries is a long and there is no LongConverter: the formatter itself hands back Longs.
        NumberFormatter lastSeriesFormatter = new NumberFormatter(new DecimalFormat("#0"));
        // Setting the value class makes the formatter turn what it parses into a Long, matching
        // the long property; DecimalFormat alone can return a Double, for example for text such as
        // 12.5.
        lastSeriesFormatter.setValueClass(Long.class);
        lastSeriesField.setFormatterFactory(new DefaultFormatterFactory(lastSeriesFormatter));
        lastSeriesField.setEnabled(false);
        lastSeriesField.setName("lastSeriesField"); // NOI18N
        // Like length, this binds the committed value, so the Series sees a new last number only
        // once an edit commits.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.lastSeries}"), lastSeriesField, BeanProperty.create("value"), "lastSeriesFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Horizontally the Code, Description and Length labels sit right-aligned in one column
        // with the fields in a second. Code and last number are fixed at 120 and length at 60,
        // while description starts at 300 and grows with the panel. The Last # label sits inline
        // on the length row, outside the label column.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(seriesDescField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesLengthField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lastSeriesField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Each row lines up on the text baseline, and the closing gap takes up any extra height,
        // so the rows stay at the top of a taller panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(seriesDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(seriesLengthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(lastSeriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all four bindings together, which first copies the current entityContainer
        // values into the fields.
        bindingGroup.bind();
    }
}
