/*
 * Runs the person sync against a JDK HttpServer on a free local port. The server answers each path
 * from the answers and statuses maps and records every request's path and body. setUp starts and
 * destroys a CustomActivity so that CustomActivity.MainAct is set, then points the device's server
 * address at the server and resets the sync task's static state and the open flags. Tests call
 * SyncPerson_All or SyncPerson_Increase directly and check the local person store, the downloaded
 * photos and the requests sent.
 */
package com.megvii.ui.custom.tsdev;

import android.content.Context;

import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.CustomActivity;
import com.megvii.ui.custom.data.ModelHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The person sync against fixed TS server answers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class TsDataSyncTaskTest {
    /**
     * Server paths for the full list, the incremental changes and the photo folder; a photo's name
     * is appended to PHOTO.
     */
    private static final String LIST = "/inApi/basic/person/list";
    private static final String INCREASE = "/inApi/basic/person/increase";
    private static final String PHOTO = "/tempstaticfs/_F_BaseImg/";

    private HttpServer server;
    /**
     * Keyed by exact request path; a path with no entry gets 404 and an empty body.
     */
    private final Map<String, byte[]> answers = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();
    /**
     * Appended from the server's threads, so both writes and requestsTo's copy lock on the list
     * itself.
     */
    private final List<String> requests = new ArrayList<>();
    private final ModelHelper modelHelper = ModelHelper.getInstance();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // address is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // Status comes from statuses if set, else 200 when an answer exists, else 404. An
            // empty body is sent with length -1, which HttpServer treats as no response body.
            byte[] body = answers.getOrDefault(path, new byte[0]);
            ex.sendResponseHeaders(statuses.getOrDefault(path, answers.containsKey(path) ? 200 : 404), body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app as it starts: the activity sets MainAct; its own timer is stopped so that only the test syncs.
        Robolectric.buildActivity(CustomActivity.class).setup().pause().stop().destroy();
        // The sync reads its server from heartbeat_server_address in these preferences;
        // unconfiguredAddressOrFailedCallChangesNothing clears it to check that no request is
        // sent.
        setServerAddress("http://127.0.0.1:" + server.getAddress().getPort());
        // Static values left by earlier tests are cleared: the running flag, and the increase
        // timestamp, which goes to 0 so the next increase request uses the power-on time.
        TsDataSyncTask._IsSyncRunning = false;
        TsDataSyncTask._Last_Increase_Timestamp = 0;
        TsGlobal._IS_Open_Emp = 0;
        TsGlobal._IS_Open_Visitor = 0;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void setServerAddress(String address) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MegDevice.SYSTEM_MANAGER, Context.MODE_PRIVATE)
                .edit().putString("heartbeat_server_address", address).commit();
    }

    private void answer(String path, String json) {
        answers.put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A success envelope (isSuccess 1, resCode Success) around the given items.
     */
    private static String persons(String... items) {
        return "{\"isSuccess\":1,\"resCode\":\"Success\",\"resMsg\":\"成功\",\"data\":[" + String.join(",", items) + "]}";
    }

    /**
     * operateType is left out when null; the increase test uses "1", "2" and "3" to add, change
     * and delete.
     */
    private static String item(String type, String code, String name, String photo, String operateType) {
        return "{\"baseType\":\"" + type + "\",\"personCode\":\"" + code + "\",\"personName\":\"" + name
                + "\",\"photo1\":\"" + photo + "\"" + (operateType == null ? "" : ",\"operateType\":\"" + operateType + "\"") + "}";
    }

    /**
     * Fails the test at once if the seed insert does not return 0.
     */
    private void store(String code, String name, int type) {
        assertEquals(0, modelHelper.addPerson(new Person(code, code, name, "", "", type), true, type));
    }

    private List<String> requestsTo(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Test
    public void fullSyncAddsUpdatesAndDeletes() {
        // Traced: E1 is new with a photo, E2 is renamed, V1 arrives with baseType 2, and the
        // stored E9 is missing from the list and must be deleted.
        store("E2", "旧名", 1);
        store("E9", "已离职", 1);
        answer(LIST, persons(item("1", "E1", "张三", "E1.png", null), item("1", "E2", "新名", "", null),
                item("2", "V1", "访客甲", "", null)));
        // Three bytes served at the photo path, so the saved file's length of 3 shows the download
        // completed.
        answers.put(PHOTO + "E1.png", new byte[]{1, 2, 3});

        // 1 is the success result.
        assertEquals(1, TsDataSyncTask.SyncPerson_All());

        Person added = modelHelper.queryPerson("E1");
        File photo = new File(CustomActivity.MainAct.getCacheDir(), "E1.png");
        assertEquals("张三", added.getName());
        // The photo name is stored in the phone field, and the path of the downloaded cache file
        // is stored as the image path.
        assertEquals("E1.png", added.getPhone());
        assertEquals(photo.getPath(), added.getImagePath());
        assertEquals(3, photo.length());
        assertEquals("新名", modelHelper.queryPerson("E2").getName());
        assertEquals(2, modelHelper.queryPerson("V1").getType());
        assertNull(modelHelper.queryPerson("E9"));
        assertFalse(TsDataSyncTask._IsSyncRunning);
    }

    @Test
    public void increaseSyncAddsChangesAndDeletesFromPowerOnTime() {
        store("E2", "旧名", 1);
        store("E3", "要删除", 1);
        answer(INCREASE, persons(item("1", "E1", "张三", "", "1"), item("1", "E2", "新名", "", "2"),
                item("1", "E3", "要删除", "", "3")));

        TsDataSyncTask.SyncPerson_Increase();

        assertEquals("张三", modelHelper.queryPerson("E1").getName());
        assertEquals("新名", modelHelper.queryPerson("E2").getName());
        assertNull(modelHelper.queryPerson("E3"));
        // The increase timestamp was reset to 0, so the request's UpdateTimestamp must be the
        // device's power-on timestamp.
        assertTrue(requestsTo(INCREASE).get(0).contains("\"UpdateTimestamp\": \"" + CustomActivity._DevicePowerOnTimestamp + "\""));
        // Afterwards the timestamp is in seconds and close to now, so the next increase starts
        // from this sync.
        assertTrue(TsDataSyncTask._Last_Increase_Timestamp >= System.currentTimeMillis() / 1000 - 12);
    }

    @Test
    public void activityStartsTheSyncByItself() throws InterruptedException {
        answer(LIST, "{\"isSuccess\":0,\"resCode\":\"DataIsEmpty\"}");
        ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class).setup();
        long end = System.currentTimeMillis() + 15000;
        // Waits, for up to 15 s, until the list has been requested and the sync has finished;
        // exactly one list request must follow from the activity alone.
        while ((requestsTo(LIST).isEmpty() || TsDataSyncTask._IsSyncRunning) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        controller.pause().stop().destroy();
        assertEquals(1, requestsTo(LIST).size());
    }

    @Test
    public void personTypeFollowsTheOpenFlags() {
        answer(LIST, "{\"isSuccess\":0,\"resCode\":\"DataIsEmpty\"}");
        // {Emp, Visitor} flags map to PersonType: {1,0} gives "1", {0,1} gives "2", {1,1} gives
        // "0".
        int[][] flags = {{1, 0}, {0, 1}, {1, 1}};
        String[] expected = {"1", "2", "0"};
        for (int i = 0; i < flags.length; i++) {
            TsGlobal._IS_Open_Emp = flags[i][0];
            TsGlobal._IS_Open_Visitor = flags[i][1];
            TsDataSyncTask.SyncPerson_All();
            // Index i matches the loop, since each SyncPerson_All sends one list request.
            assertTrue(requestsTo(LIST).get(i).contains("\"PersonType\": \"" + expected[i] + "\""));
        }
    }

    @Test
    public void unconfiguredAddressOrFailedCallChangesNothing() {
        store("E1", "张三", 1);
        // With no address, the sync returns 0 and sends nothing.
        setServerAddress("");
        assertEquals(0, TsDataSyncTask.SyncPerson_All());
        assertTrue(requestsTo("/").isEmpty());

        setServerAddress("http://127.0.0.1:" + server.getAddress().getPort());
        answer(LIST, persons());
        // A 500 with a valid body still returns 0 and leaves E1 unchanged, so a failed call never
        // deletes local persons.
        statuses.put(LIST, 500);
        assertEquals(0, TsDataSyncTask.SyncPerson_All());
        assertEquals("张三", modelHelper.queryPerson("E1").getName());
        assertFalse(TsDataSyncTask._IsSyncRunning);
    }

    @Test
    public void dataIsEmptyDeletesEveryLocalPerson() {
        store("E1", "张三", 1);
        store("V1", "访客甲", 2);
        // isSuccess 0 with resCode DataIsEmpty counts as a successful sync and deletes every local
        // person, employees and visitors alike.
        answer(LIST, "{\"isSuccess\":0,\"resCode\":\"DataIsEmpty\",\"data\":[]}");

        assertEquals(1, TsDataSyncTask.SyncPerson_All());

        assertTrue(MegDevice.getInstance().getStorage().queryInDb(Person.class).isEmpty());
    }

    @Test
    public void photoNameOutsideTheCacheIsNotDownloaded() {
        // "../E1.png" would resolve to /tempstaticfs/E1.png, which is served here so that a
        // download would succeed if one were tried.
        answer(LIST, persons(item("1", "E1", "张三", "../E1.png", null)));
        answers.put("/tempstaticfs/E1.png", new byte[]{1});

        assertEquals(1, TsDataSyncTask.SyncPerson_All());

        // No photo request is sent, the person is still saved, and no file appears beside the
        // cache directory.
        assertTrue(requestsTo("/tempstaticfs/").isEmpty());
        assertEquals("张三", modelHelper.queryPerson("E1").getName());
        assertFalse(new File(CustomActivity.MainAct.getCacheDir().getParentFile(), "E1.png").exists());
    }
}
