package fenronor.pd.service.destination;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import backend.BackendServer;
import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.ServerClient;
import java.sql.Timestamp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DestinationRulesTest {
    @Test
    public void hourRangesCountTheLastHourOfTheWeekAndASingleHourOnce() {
        int[] histogram = new int[168];
        histogram[167] = 2;
        histogram[0] = 1;
        histogram[100] = 5;
        DestinationHistogram h = new DestinationHistogram(32.0, 34.8, histogram, new Timestamp(0), "");
        assertEquals(3, h.histogramSum(160, 3));
        assertEquals(5, h.histogramWeekDaySum(4, 4)); // 4 o'clock, Sunday to Thursday
    }

    @Test
    public void parkingAgainOnOrNearAKnownSpotCountsOnThatSpot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer(0); // the history request goes to this machine
        ServerClient.setPARKING_SERVER_ADDR("127.0.0.1:" + new java.net.URL(server.url()).getPort());
        DestinationCalc calc = DestinationCalc.getInstance("user", app);
        calc.addParkingEvent(41_220_000, -3_700_000, new Timestamp(System.currentTimeMillis()), app);
        calc.addParkingEvent(41_220_000, -3_700_000, new Timestamp(System.currentTimeMillis()), app); // the very same point
        calc.addParkingEvent(41_220_300, -3_700_200, new Timestamp(System.currentTimeMillis()), app);
        DestinationHistogram spot = DestinationPersistency.getInstance(app).getDestinationHistogramFor(41.22, -3.7);
        assertEquals(3, spot.histogramSum());
        server.stop();
    }
}
