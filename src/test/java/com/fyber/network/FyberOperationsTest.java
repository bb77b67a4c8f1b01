/*
 * Tests the remote file fetch and the SDK configuration fetch against a local HTTP server, which
 * ConfigServer starts on a free port with a token. The server serves a temporary folder holding a
 * config file and a terms file. The tests expect fetches to give null before Fyber.start and the
 * served content after it. They also expect a fetched config to be cached in shared preferences
 * and given back when a server answers with another token or is stopped.
 */
package com.fyber.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fyber.Fyber;
import com.fyber.requests.RequestContext;
import com.fyber.utils.ServiceUrls;
import com.sun.net.httpserver.HttpServer;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import standin.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FyberOperationsTest {
    private static final String JSON = "{\"adsEnabled\":\"yes\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    private HttpServer serve(String token) throws Exception {
        Files.writeString(folder.getRoot().toPath().resolve("config.json"), JSON);
        Files.writeString(folder.getRoot().toPath().resolve("terms.txt"), "Terms of use");
        // Port 0 lets the system pick a free port; url reads the bound port back.
        return ConfigServer.start(folder.getRoot().getPath(), 0, token);
    }

    private static String url(HttpServer server, String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
    }

    private Object config(HttpServer server) throws Exception {
        ServiceUrls.set("config", url(server, "config.json"));
        // Fetches the config, waits for the result and reads one key from it.
        return SdkConfigurationNetworkOperation.fetchConfig(new RequestContext("config"), app).get().get("adsEnabled");
    }

    @Test
    public void a_fetchGivesServedFile() throws Exception {
        HttpServer server = serve("token");
        ServiceUrls.set("config", url(server, "config.json"));
        assertNull(RemoteFileOperation.fetch(url(server, "terms.txt")));
        assertNull(SdkConfigurationNetworkOperation.fetchConfig(new RequestContext("config"), app));
        Fyber.start("1234", "token");
        assertEquals("Terms of use", RemoteFileOperation.fetch(url(server, "terms.txt")).get());
        // A file the server doesn't have still gives a result, and that result's value is null.
        assertNull(RemoteFileOperation.fetch(url(server, "missing.txt")).get());
        server.stop(0);
    }

    @Test
    public void b_fetchConfigGivesAndCachesServedConfig() throws Exception {
        Fyber.start("1234", "token");
        HttpServer server = serve("token");
        assertEquals("yes", config(server));
        assertEquals(JSON, app.getSharedPreferences("SdkConfigurationNetworkOperation", 0)
                .getString("SdkConfigurationNetworkOperation", null));
        server.stop(0);
    }

    @Test
    public void c_wrongSignatureOrStoppedServerGivesCache() throws Exception {
        Fyber.start("1234", "token");
        HttpServer wrong = serve("other token");
        HttpServer stopped = serve("token");
        stopped.stop(0);
        // While nothing is cached yet, neither the wrong token nor a stopped server gives a
        // config.
        assertNull(config(wrong));
        assertNull(config(stopped));
        HttpServer right = serve("token");
        assertEquals("yes", config(right));
        right.stop(0);
        // Once the right server has answered, the wrong one gives the cached value instead of
        // null.
        assertEquals("yes", config(wrong));
        assertEquals("yes", config(right));
        wrong.stop(0);
    }
}
