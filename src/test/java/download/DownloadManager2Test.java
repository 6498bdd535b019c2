package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.raldarex.downloadlib.DownloadEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] body = new byte[100_000];
    private final List<DownloadEntry.State> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/soft/pkg.zip", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        DownloadConfig.init(new DownloadConfig.Builder().setDir(tmp.newFolder("zip").getPath()).build());
        DownloadManager2.init(RuntimeEnvironment.getApplication(), "fox_download", "en", "c1");
        DownloadManager2.addWatcher(e -> seen.add(e.state));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadEntry download(String path) throws InterruptedException {
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
        DownloadEntry entry = DownloadEntry.obtain("42", url, "BENZ", "V1.0", "en", "CAR", "MAIN", "c1");
        DownloadManager2.start(entry);
        for (int i = 0; i < 500 && !seen.contains(DownloadEntry.State.DONE) && !seen.contains(DownloadEntry.State.ERROR); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return DownloadManager2.queryEntry("BENZ", "en", "MAIN", "V1.0", "c1");
    }

    @Test
    public void fetchesFileToDiskAndTellsWatcher() throws Exception {
        DownloadEntry entry = download("/soft/pkg.zip");
        assertEquals(DownloadEntry.State.DONE, entry.state);
        assertEquals(body.length, entry.totalLength);
        assertArrayEquals(body, Files.readAllBytes(entry.getFile().toPath()));
        assertTrue(seen.indexOf(DownloadEntry.State.WAIT) < seen.indexOf(DownloadEntry.State.DONE));

        // the record outlives the manager: a new start reads it back from the database
        DownloadManager2.init(RuntimeEnvironment.getApplication(), "fox_download", "en", "c1");
        assertEquals(DownloadEntry.State.DONE, DownloadManager2.queryEntry("BENZ", "en", "MAIN", "V1.0", "c1").state);
    }

    @Test
    public void missingFileEndsInError() throws Exception {
        assertEquals(DownloadEntry.State.ERROR, download("/soft/none.zip").state);
    }

    @Test
    public void resumedWhileTheTransferWaitsOnTheNetworkItCarriesOnToTheEnd() throws Exception {
        // the first transfer stalls half way until the server is let go; a later one is served whole
        CountDownLatch stall = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/soft/stall.zip", ex -> {
            int half = requests.getAndIncrement() == 0 ? body.length / 2 : 0;
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, half);
                out.flush();
                if (half > 0) stall.await();
                out.write(body, half, body.length - half);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/soft/stall.zip";
        DownloadEntry entry = DownloadEntry.obtain("42", url, "AUDI", "V1.0", "en", "CAR", "MAIN", "c1");
        DownloadManager2.start(entry);
        for (int i = 0; i < 500 && entry.currentLength < body.length / 2; i++) Thread.sleep(10);

        DownloadManager2.pause(entry);
        DownloadManager2.resume(entry);
        stall.countDown();
        for (int i = 0; i < 500 && entry.state != DownloadEntry.State.DONE && entry.state != DownloadEntry.State.ERROR; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DownloadEntry.State.DONE, entry.state);
        assertArrayEquals(body, Files.readAllBytes(entry.getFile().toPath()));
    }
}
