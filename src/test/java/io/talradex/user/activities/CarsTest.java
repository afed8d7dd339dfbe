package io.talradex.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import io.talradex.user.Host;
import io.talradex.user.R;
import io.talradex.user.models.States;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    private static final String PHONE = "9000000004";
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        server.addCar(PHONE, "MH12 AB 1234", "Swift");
        server.addCar(PHONE, "MH14 CD 5678", "City");
        main = Host.signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CarList openCars() {
        Host.drawer(main, 2);
        return Host.next(main, CarList.class);
    }

    private static ListView list(CarList cars) {
        ListView list = (ListView) cars.findViewById(R.id.lvCar);
        shadowOf(list).populateItems();
        return list;
    }

    private static void menu(CarList cars, int item, int position) {
        ListView list = list(cars);
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
        cars.onContextItemSelected(new RoboMenuItem(item) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        Host.idle();
    }

    @Test
    public void listsTheCarsAndRefreshes() {
        CarList cars = openCars();
        assertEquals("MH12 AB 1234 (Swift)", list(cars).getItemAtPosition(0).toString());
        assertEquals(2, list(cars).getCount());
        server.addCar(PHONE, "MH01 EF 9012", "Nexon");
        ((SwipeRefreshLayout) cars.findViewById(R.id.swipe_refresh_layout)).pull();
        Host.idle();
        assertEquals(3, list(cars).getCount());
    }

    @Test
    public void pickingSetsTheCarOnlyOutsideASession() {
        CarList cars = openCars();
        Constant.state = States.METER_STARTED;
        shadowOf(list(cars)).performItemClick(1);
        assertEquals("You cant change cars while in session", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, Constant.car_id);

        Constant.state = States.FRESH;
        shadowOf(list(cars)).performItemClick(1);
        assertEquals(Constant.arr_car.get(1).getCar_id(), Constant.car_id);
        assertEquals("" + Constant.car_id, Utils.get_saved_data("car_id"));
        assertTrue(cars.isFinishing());
    }

    @Test
    public void addsACar() {
        CarList cars = openCars();
        cars.findViewById(R.id.bAddParking).performClick();
        DemandSettings settings = Host.next(cars, DemandSettings.class);
        ((EditText) settings.findViewById(R.id.etCarNo)).setText("KA01 GH 3456");
        ((EditText) settings.findViewById(R.id.etModel)).setText("i20");
        settings.findViewById(R.id.bSave).performClick();
        Host.idle();
        assertEquals("successfully saved", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(3, list(cars).getCount());
        assertEquals("KA01 GH 3456 (i20)", list(cars).getItemAtPosition(2).toString());
        assertEquals(3, server.cars(PHONE).size());
    }

    @Test
    public void editsACar() {
        CarList cars = openCars();
        menu(cars, R.id.edit_car, 1);
        DemandSettings settings = Host.next(cars, DemandSettings.class);
        assertEquals("MH14 CD 5678", ((EditText) settings.findViewById(R.id.etCarNo)).getText().toString());
        ((EditText) settings.findViewById(R.id.etModel)).setText("Civic");
        settings.findViewById(R.id.bSave).performClick();
        Host.idle();
        assertEquals("MH14 CD 5678 (Civic)", list(cars).getItemAtPosition(1).toString());
        assertEquals(Arrays.asList("MH12 AB 1234 (Swift)", "MH14 CD 5678 (Civic)"), server.cars(PHONE));
    }

    @Test
    public void deletingTheChosenCarClearsItAndDeletingAnotherKeepsIt() {
        CarList cars = openCars();
        shadowOf(list(cars)).performItemClick(0);
        int chosen = Constant.car_id;
        cars = openCars();
        menu(cars, R.id.delete_car, 1);
        assertEquals(1, list(cars).getCount());
        assertEquals(chosen, Constant.car_id);

        menu(cars, R.id.delete_car, 0);
        assertEquals(0, list(cars).getCount());
        assertEquals(-1, Constant.car_id);
        assertEquals("-1", Utils.get_saved_data("car_id"));
        assertTrue(server.cars(PHONE).isEmpty());
    }
}
