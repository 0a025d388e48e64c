/*
 * Robolectric tests for the network helpers: NetAsyncTask's handling of empty and error answers,
 * reuse of one WebServiceControl, the toasts ConnectionChangeReceiver shows on a connectivity
 * broadcast, and TimeCounter's wait dialog timing out. Callbacks land on the main looper, so the
 * waiting helpers sleep and idle it in turn until an answer arrives or a limit passes.
 */
package com.zenverio.healthalarm.framework.util.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenverio.healthalarm.bll.webservice.WebServiceControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import applist.AppListServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    /**
     * The application context, through which toasts and broadcasts go.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyOrErrorAnswerIsNetworkError() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress. The
        // server listens on loopback only.
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // The handler answers with the request path minus its leading slash, so whatever path
            // the task requests comes back as its body.
            byte[] body = exchange.getRequestURI().getPath().substring(1)
                    .getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body at all, which is how the empty
            // answer is produced. Writing zero bytes afterwards does nothing.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // Both the empty answer and the Error:busy answer must reach onNetworkError, not
            // onPostExecute, with exactly these messages.
            assertEquals("network: get empty !", fetch(url, ""));
            assertEquals("network: Error:busy", fetch(url, "Error:busy"));
        } finally {
            // stop(0) closes at once without waiting for open exchanges. Being in finally, it also
            // runs when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void oneControlFetchesTheAppListAgain() throws Exception {
        final List<String> answers = new ArrayList<String>();
        WebServiceControl control = new WebServiceControl(context,
                new WebServiceControl.WebProcessingInterface() {
                    public void onGetWebData(WebServiceControl.WebServiceFunctionType type, String result) {
                        // Only whether the expected app name appears is recorded, so the check
                        // doesn't depend on the rest of the list.
                        answers.add(type + " " + result.contains("睡眠日记"));
                    }

                    public void onNetworkError(WebServiceControl.WebServiceFunctionType type, String message) {
                        answers.add("network: " + message);
                    }

                    public void onParseDataError(WebServiceControl.WebServiceFunctionType type) {
                    }
                });
        // The stub server serves the list from the stub file on port 80. Starting it fails if that
        // port can't be bound.
        HttpServer server = AppListServer.start(80, new File("stubs/applist/apps.txt"));
        try {
            // Each call waits for its own answer before the next one starts. The second answer
            // shows that a control that has finished one fetch can start another.
            control.getAppList();
            await(answers, 1);
            control.getAppList();
            await(answers, 2);
        } finally {
            server.stop(0);
        }
        // Both entries must be app-list data. A network or parse failure would put a different
        // entry in the list.
        assertEquals(Arrays.asList("GetAppListFuntion true", "GetAppListFuntion true"), answers);
    }

    @Test
    public void connectivityChangeToastsNetworkTypes() {
        // Wi-Fi is the active network, with a connected mobile network registered beside it.
        setNetworks(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertTrue(ConnectionChangeReceiver.isLocalNetAvailable(context));
        broadcast();
        // Two toasts are expected: one naming the active network's type and one naming the mobile
        // network's.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Active Network Type : WIFI"));
        assertTrue(ShadowToast.showedToast("Mobile Network Type : MOBILE"));
    }

    @Test
    public void withoutNetworkOnlyMobileToastAndNotAvailable() {
        // With no active network, isLocalNetAvailable must report false, even though the mobile
        // entry still exists.
        setNetworks(null);
        assertFalse(ConnectionChangeReceiver.isLocalNetAvailable(context));
        broadcast();
        // Only the mobile toast is expected, so the receiver must skip the active-network toast
        // when no network is active.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Mobile Network Type : MOBILE"));
    }

    @Test
    public void waitDialogTimesOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> stops = new ArrayList<Boolean>();
        TimeCounter counter = new TimeCounter(activity, 1);
        counter.setTimerDelegate(new TimeCounter.TimerDelegate() {
            @Override
            public void OnTimerStop(boolean isTimeOut) {
                stops.add(isTimeOut);
            }
        });
        counter.Start(true, 1);
        // Start must put the wait dialog on screen at once.
        assertTrue(counter.isShowing());
        // The main thread is busy past the time-out: more ticks wait in its queue than needed.
        Thread.sleep(1500);
        // The first idle runs everything queued during the sleep. The loop then allows up to
        // another three seconds (60 × 50 ms) for later ticks.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 60 && stops.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one stop, reported as a time-out, even though several ticks were queued. Extra
        // ticks must not call the delegate again.
        assertEquals(Arrays.asList(true), stops);
        // The time-out must also close the dialog.
        assertFalse(counter.isShowing());
    }

    private void setNetworks(NetworkInfo active) {
        // The active network is whatever the test passes, null included. A connected mobile
        // network is always registered as well.
        shadowOf(connectivity()).setActiveNetworkInfo(active);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
    }

    /** Robolectric's NetworkInfo has no type name of its own. */
    private static NetworkInfo network(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                0, true, NetworkInfo.State.CONNECTED);
        // getTypeName reads this field, and the toasts print that name.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void broadcast() {
        // Robolectric delivers the broadcast through the main looper, so idling it runs the
        // receiver before the assertions.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs one NetAsyncTask with the url and function. Returns its first callback as text with a
     * data or network prefix, or null if no answer arrives within about five seconds.
     */
    private String fetch(String url, String function) throws Exception {
        final List<String> answers = new ArrayList<String>();
        new NetAsyncTask(new NetAsyncTask.NetAsyncTaskInterface() {
            public void onProgressUpdate(Integer[] values) {
            }

            public void onPostExecute(int i, String jsonStr) {
                answers.add("data: " + jsonStr);
            }

            public void onNetworkError(String info) {
                answers.add("network: " + info);
            }

            public void onParseDataError() {
            }

            public void onCancelled() {
            }

            public void onPreExecute() {
            }
        }).execute(url, function);
        await(answers, 1);
        return answers.isEmpty() ? null : answers.get(0);
    }

    /**
     * Polls up to 250 times at 20 ms each, five seconds in all, idling the main looper each time
     * so callbacks posted there run. On time-out it returns silently and leaves the failure to the
     * caller's assertion.
     */
    private static void await(List<String> answers, int size) throws InterruptedException {
        for (int i = 0; i < 250 && answers.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
