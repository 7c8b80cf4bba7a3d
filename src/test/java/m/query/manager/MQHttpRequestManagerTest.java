/*
 * Robolectric tests that run MQHttpRequestManager against a local MockWebServer. They cover each
 * HTTP verb, form and JSON bodies, request and reply headers, failure codes, the retry after a
 * server error, cached replies with no network, and network detection. The listener stores each
 * result in `success` or `failure` and records whether it ran on the main looper. `await` clears
 * both fields, then polls while idling the main looper, so callbacks posted there can run. `setUp`
 * clears the manager's static field by reflection, so each test's `create` starts from the current
 * context.
 */
package m.query.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class MQHttpRequestManagerTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and port.
     */
    MockWebServer server = new MockWebServer();
    Context context = RuntimeEnvironment.getApplication();
    MQHttpRequestManager http;
    MQHttpRequestManager.MQHttpResult success;
    MQHttpRequestManager.MQHttpResult failure;
    /**
     * Written by both callbacks so that tests can assert which thread delivered the result.
     */
    boolean onMainThread;

    final MQHttpRequestManager.MQHttpRequestListener listener = new MQHttpRequestManager.MQHttpRequestListener() {
        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
            success = result;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
            failure = result;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clearing the static field before create makes this test's manager be built from this
        // context, not one kept from an earlier test.
        Field manager = MQHttpRequestManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        http = MQHttpRequestManager.create(context);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A negative type means no active network. Any other value installs a connected network of
     * that ConnectivityManager type.
     */
    void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Waits at most 500 rounds of 10 ms, about 5 seconds. It stops as soon as either callback has
     * set its field, and idles the main looper each round so posted callbacks are delivered.
     */
    void await() throws InterruptedException {
        success = failure = null;
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Asserts a 200 success on the main thread with the given body. It then returns the request
     * the server recorded, waiting up to one second for it.
     */
    RecordedRequest reply(String body) throws InterruptedException {
        await();
        assertNotNull(success);
        assertTrue(onMainThread);
        assertEquals(200, success.getCode());
        assertEquals(body, success.getResult());
        return server.takeRequest(1, TimeUnit.SECONDS);
    }

    @Test
    public void eachMethodSendsItsBodyAndHeadersAndGetsTheReplyOnTheMainThread() throws Exception {
        Map<String, String> header = Collections.singletonMap("X-Token", "t1");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("name", "鱼 香");
        form.put("page", "2");
        String url = server.url("/api").toString();
        // Six replies are queued, r0 to r5, and the six calls below take them in order.
        for (int i = 0; i < 6; i++) server.enqueue(new MockResponse().setBody("r" + i).addHeader("X-Reply", "yes"));

        http.get(url, header, listener);
        RecordedRequest request = reply("r0");
        assertEquals("GET t1", request.getMethod() + " " + request.getHeader("X-Token"));
        boolean replyHeader = false;
        // Scans the reply headers for the one the server added.
        for (MQHttpRequestManager.MQHttpHeader h : success.getHeaders()) replyHeader |= h.getName().equals("X-Reply") && h.getValue().equals("yes");
        assertTrue(replyHeader);

        http.post(url, header, form, listener);
        request = reply("r1");
        // The sequence number counts requests on one connection, so 1 means this was the second
        // request on the first call's connection.
        assertEquals(1, request.getSequenceNumber()); // calls share one client, so its connection is used again
        // The LinkedHashMap keeps the fields in insertion order. Values are percent-encoded as
        // UTF-8, with the space as %20.
        assertEquals("POST name=%E9%B1%BC%20%E9%A6%99&page=2", request.getMethod() + " " + request.getBody().readUtf8());
        http.put(url, form, listener);
        request = reply("r2");
        assertEquals("PUT name=%E9%B1%BC%20%E9%A6%99&page=2", request.getMethod() + " " + request.getBody().readUtf8());
        http.delete(url, listener);
        assertEquals("DELETE", reply("r3").getMethod());
        http.postJson(url, header, "{\"a\":1}", listener);
        request = reply("r4");
        // postJson also sets the JSON content type with the UTF-8 charset.
        assertEquals("POST {\"a\":1} application/json; charset=utf-8", request.getMethod() + " " + request.getBody().readUtf8() + " " + request.getHeader("Content-Type"));
        http.putJson(url, "{\"b\":2}", listener);
        request = reply("r5");
        assertEquals("PUT {\"b\":2}", request.getMethod() + " " + request.getBody().readUtf8());
    }

    @Test
    public void refusedConnectionFailsWithCodeZero() throws Exception {
        String url = server.url("/").toString();
        // The server is shut down before the call, so the connection is refused. No HTTP status
        // exists, so the failure code is 0.
        server.shutdown();
        http.get(url, listener);
        await();
        assertNull(success);
        assertEquals(0, failure.getCode());
    }

    @Test
    public void serverErrorFallsBackAndIsReportedWithItsCode() throws Exception {
        // Two 500 replies are queued. After the first, the manager sends a second request, and the
        // second reply reaches onSuccess carrying its 500 code.
        network(ConnectivityManager.TYPE_WIFI);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("still down"));
        http.get(server.url("/menu").toString(), listener);
        await();
        assertEquals(500 + " still down", success.getCode() + " " + success.getResult());
        server.takeRequest();
        // The second request runs on the same connection, which is only possible once the first
        // reply's body was closed.
        assertEquals(1, server.takeRequest().getSequenceNumber()); // the first reply was closed, freeing its connection
    }

    @Test
    public void bodyCutOffFailsOnTheMainThread() throws Exception {
        // The server drops the connection partway through the body. The call still fails with code
        // 0, and on the main thread.
        server.enqueue(new MockResponse().setBody("菜谱菜谱菜谱菜谱").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        http.get(server.url("/cut").toString(), listener);
        await();
        assertEquals(0, failure.getCode());
        assertTrue(onMainThread);
    }

    @Test
    public void cachedReplyIsServedWithoutNetwork() throws Exception {
        // With Wi-Fi on, the first GET is answered by the server and its reply is stored.
        network(ConnectivityManager.TYPE_WIFI);
        String url = server.url("/cached").toString();
        server.enqueue(new MockResponse().setBody("menu"));
        http.get(url, listener);
        reply("menu");

        // With no network, the same URL is answered from the cache. The server sees only one
        // request in total.
        network(-1);
        http.get(url, listener);
        await();
        assertEquals("menu", success.getResult());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void asyncRequestSendsTheFormThroughAsyncHttpClient() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        // Sends a form body given as a string, with request and reply charsets. The field order
        // may change on the way, so either order is accepted below.
        http.asyncrequest(MQHttpRequestManager.MQHttpRequestMethod.POST, MQHttpRequestManager.MQHttpRequestContentType.FORM,
                server.url("/async").toString(), Collections.singletonMap("X-Token", "t2"), "a=1&b=2", "utf-8", "utf-8", listener);
        RecordedRequest request = reply("ok");
        assertEquals("POST t2", request.getMethod() + " " + request.getHeader("X-Token"));
        assertTrue(request.getBody().readUtf8().matches("a=1&b=2|b=2&a=1"));
    }

    @Test
    public void onlyWifiOrMobileCountsAsNetwork() {
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(MQHttpRequestManager.isNetworkAvailable(context));
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(MQHttpRequestManager.isNetworkAvailable(context));
        // Only Wi-Fi and mobile count as a network, so Ethernet and no network both report false.
        network(ConnectivityManager.TYPE_ETHERNET);
        assertFalse(MQHttpRequestManager.isNetworkAvailable(context));
        network(-1);
        assertFalse(MQHttpRequestManager.isNetworkAvailable(context));
    }
}
