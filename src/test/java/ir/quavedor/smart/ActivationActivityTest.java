/*
 * Robolectric tests of the activation screen, reached from the splash screen's activation button.
 * open waits until the city spinner has items, fill types the four fields, and submit clicks and
 * waits for a new toast, returning its text. The last test runs a local HTTP server, points
 * ActiveUtils.serverUrl at it, and swaps its handler to return chosen replies.
 */
package ir.quavedor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

public class ActivationActivityTest extends AppTest {
    static Activity open() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.activation).performClick();
        final Activity activation = next(splash);
        // Cities load after provinces, so a non-empty city list means both loads have finished.
        waitFor(() -> ((Spinner) activation.findViewById(R.id.city)).getCount() > 0);
        return activation;
    }

    static void fill(Activity a, String name, String family, String serial, String mobile) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.family)).setText(family);
        ((EditText) a.findViewById(R.id.appCode)).setText(serial);
        ((EditText) a.findViewById(R.id.phone)).setText(mobile);
    }

    static String submit(Activity a) throws Exception {
        // Counted before the click, so the wait ends only on a toast that this submit caused.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadsProvincesAndTheirCitiesAndTheStandInRefuses() throws Exception {
        Activity a = open();
        Spinner province = a.findViewById(R.id.province);
        final Spinner city = a.findViewById(R.id.city);
        assertEquals(3, province.getCount());
        assertEquals("ری", city.getItemAtPosition(1));
        // Choosing another province reloads the cities, so the test waits until position 1 holds
        // the new list's city.
        province.setSelection(1);
        waitFor(() -> "کاشان".equals(city.getItemAtPosition(1)));
        assertEquals("کاشان", city.getItemAtPosition(1));

        fill(a, "علی", "رضایی", "29345678901", "09123456789");
        assertEquals("سریال اختصاصی نرم افزار وارد شده معتبر نیست.", submit(a));
        assertFalse(ActiveUtils.check(a));
    }

    @Test
    public void putsErrorsOnTheFieldsAndSendsNothing() throws Exception {
        Activity a = open();
        a.findViewById(R.id.submit).performClick();
        for (int field : new int[] {R.id.name, R.id.family, R.id.appCode, R.id.phone}) {
            assertNotNull(((EditText) a.findViewById(field)).getError());
        }
        EditText serial = a.findViewById(R.id.appCode);
        EditText mobile = a.findViewById(R.id.phone);
        // Each pair has one bad value: the first two break the serial, the third the mobile.
        String[][] wrong = {{"11345678901", "09123456789"}, {"2934567890", "09123456789"}, {"29345678901", "0912345678"}};
        for (String[] form : wrong) {
            fill(a, "علی", "رضایی", form[0], form[1]);
            // Errors are cleared so a mark left from the earlier round can't satisfy the
            // assertion.
            serial.setError(null);
            mobile.setError(null);
            a.findViewById(R.id.submit).performClick();
            // An 11-digit mobile means the serial is the bad value, so the serial must carry the
            // error; otherwise the mobile must.
            assertNotNull(form[0] + " " + form[1], (form[1].length() == 11 ? serial : mobile).getError());
        }
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsTheServersReply() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address.
        HttpServer server = PublisherServer.start(0);
        ActiveUtils.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Activity a = open();
        fill(a, "علی", "رضایی", "29345678901", "09123456789");
        final String[] posted = new String[1];
        String[][] replies = {{"0,0", "در کامپیوتری دیگر از این سریال استفاده شده است."},
                {"1,0123456789ABCDEF", "سریال اختصاصی نرم افزار وارد شده معتبر نیست."}};
        for (final String[] reply : replies) {
            // HttpServer rejects a second handler on the same path, so the old one is removed
            // before the reply is swapped.
            server.removeContext("/webresources/application");
            server.createContext("/webresources/application", exchange -> {
                // Holds the body of the latest request, so the check below reads the second
                // submit.
                posted[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                PublisherServer.reply(exchange, reply[0]);
            });
            assertEquals(reply[1], submit(a));
        }
        // The body must carry the typed name and serial, and the ids 1 and 101 of the province and
        // city left selected.
        assertTrue(posted[0], posted[0].contains("\"fname\":\"علی\"") && posted[0].contains("\"appSerial\":\"29345678901\"")
                && posted[0].contains("\"province\":{\"id\":1}") && posted[0].contains("\"city\":{\"id\":101}"));
        assertFalse("a reply is no activation", ActiveUtils.check(a));
        server.stop(0);
        // With the server stopped the request fails, and the screen shows its connection-error
        // toast.
        assertEquals("خطا در ارتباط با سرور!", submit(a));
    }
}
