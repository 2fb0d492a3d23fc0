/*
 * Records four fill-ups of one vehicle and loads May for it. It checks the two rows kept, the
 * distance and km per liter worked from consecutive readings, and the totals. Clearing the vehicle
 * must still list the same rows among all vehicles.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import control.ResultSetTable;

import entity.Item;

import lookup.BaseLookup;

import org.junit.Test;

import support.App;
import support.Gui;

/** Reports › Gasoline: the fill-ups of a vehicle with the distance run and the km per liter. */
public class GasolineTest {

    @Test
    public void fillUpsOfTheVehicle() {
        String station = Rows.supplier();
        String vehicle = Rows.item("Truck", Rows.itemgroup());
        // The last two arguments are the start and end readings: 1300 − 1000 = 300 run on 30
        // liters, 10 per liter.
        Rows.receiving(Rows.receivingsummary("C", "A", station, "2019-05-02"), vehicle, 30, 0, 60, 1000.0, 1300);
        // Status N is still listed: 1720 − 1300 = 420 on 35 liters is 12 per liter.
        Rows.receiving(Rows.receivingsummary("C", "N", station, "2019-05-09"), vehicle, 35, 0, 60, 1300.0, 1720);
        // Status C, and the June fill-up is past the period, so two rows remain.
        Rows.receiving(Rows.receivingsummary("C", "C", station, "2019-05-10"), vehicle, 99, 0, 60, 1720.0, 1800);
        Rows.receiving(Rows.receivingsummary("C", "A", station, "2019-06-10"), vehicle, 20, 0, 60, 1720.0, 1900);

        Gasoline form = (Gasoline) App.open("Reports", "Gasoline");
        Rows.pick(form, "itemCodeField", Item.class, vehicle);
        Rows.date(form, "fromDateField", "2019-05-01");
        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        assertEquals(300.0, Rows.cell(table, 0, 8));
        assertEquals(10.0, Rows.cell(table, 0, 12));
        assertEquals(12.0, Rows.cell(table, 1, 12));
        assertEquals(720.0, Rows.total(form, "distanceField"), 0.001);
        assertEquals(65.0, Rows.total(form, "litersField"), 0.001);
        // 300 + 420 = 720 run, 30 + 35 = 65 liters, and 65 × 60 = 3900.
        assertEquals(3900.0, Rows.total(form, "amountField"), 0.001);

        // without a vehicle every vehicle of the period is listed
        Object rr = Rows.cell(table, 1, 1);
        BaseLookup lookup = Gui.find(form, BaseLookup.class, "itemCodeField");
        Gui.edt(() -> lookup.setEntity(null));
        Rows.load(form);
        // The value from column 1 of row 1 must still be found in column 1 after the vehicle is
        // cleared.
        assertTrue(Rows.row(table, 1, rr) >= 0);
        Gui.edt(form::dispose);
    }
}
