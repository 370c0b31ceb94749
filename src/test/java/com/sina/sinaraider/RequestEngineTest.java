/*
 * Runs the request engine against a local ApiServer under Robolectric and checks which source
 * answered (network, cache db or memory) and what the parsed model holds. Each engine test sends a
 * check-status GET through RequestTaskHelper. A shared callback appends every delivered TaskModel,
 * and the thread it ran on, to two parallel lists that the assertions then index. setUp turns
 * caching on in EngineManager before starting the server, and tearDown stops it. The last test
 * drives ObjectDatabase directly, with an entity and predicate of its own, to check update,
 * delete, reopen and paging.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.db4o.query.Predicate;
import com.sina.engine.base.config.RequestConfig;
import com.sina.engine.base.db4o.DbEntity;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.CheckStatusRequestModel;
import com.sina.sinaraider.requestmodel.NoParameRequestModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestEngineTest {
    private ApiServer server;
    /**
     * Deliveries in arrival order; an index depends on how many deliveries the earlier sends in
     * the same test produced.
     */
    private final List<TaskModel> results = new ArrayList<TaskModel>();
    /**
     * Parallel to results, so index 0 here is the thread that delivered results.get(0).
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    private final RequestResultCallback callback = new RequestResultCallback() {
        @Override
        public void resultCallBack(TaskModel taskModel) {
            threads.add(Thread.currentThread());
            results.add(taskModel);
        }
    };

    @Before
    public void setUp() throws Exception {
        EngineManager.initialize(RuntimeEnvironment.getApplication());
        // Caching must be on, or the db and memory paths checked below would have nothing to
        // serve.
        EngineManager.getInstance().setConfig(new RequestConfig().setCacheable(true).setEnabled(true));
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private CheckStatusRequestModel statusModel() {
        return new CheckStatusRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_CHECK_STATUS);
    }

    private RequestBuilder statusBuilder() {
        return new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(CheckStatusModel.class);
    }

    /**
     * Sends one status request and waits until `deliveries` more callbacks have arrived; with 1
     * result already held and deliveries 2, expected is 3.
     */
    private void send(boolean refresh, int page, final int deliveries) throws Exception {
        final int expected = results.size() + deliveries;
        RequestTaskHelper.sendRequest(refresh, page, statusModel(), statusBuilder(), callback, null);
        TestSupport.waitFor(() -> results.size() >= expected);
    }

    /**
     * Model of the newest delivery; it throws if nothing has been delivered yet.
     */
    private CheckStatusModel last() {
        return (CheckStatusModel) results.get(results.size() - 1).getReturnModel();
    }

    @Test
    public void getParsesTheServersJsonIntoTheReturnModelOnTheUiThread() throws Exception {
        // refresh true on page 1 goes to the network and gives exactly one delivery.
        send(true, 1, 1);
        TaskModel task = results.get(0);
        assertEquals("200", task.getResult());
        assertEquals(TaskTypeEnum.getNet, task.getReturnInfo().getTaskType());
        assertTrue(last().isDownload());
        assertTrue(last().isReview());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void firstPageComesFromTheCacheDbThenRefreshesFromTheNetwork() throws Exception {
        // Fills the cache with review true, then flips the server's value so a network answer can
        // be told apart from the cached copy.
        send(true, 1, 1);
        server.store.object("status").put("review", false);
        // Without dropping the memory copy, the next send would be a memory hit instead of reading
        // the db.
        RequestTaskHelper.clearMemory(statusModel());

        // A non-refresh first page delivers twice: index 1 from the db with the old value, then
        // index 2 from the network with the new one.
        send(false, 1, 2);
        TaskModel fromDb = results.get(1);
        assertEquals(TaskTypeEnum.getDb, fromDb.getReturnInfo().getTaskType());
        assertTrue(fromDb.isTaskRun());
        assertTrue(((CheckStatusModel) fromDb.getReturnModel()).isReview());
        TaskModel fromNet = results.get(2);
        assertEquals(TaskTypeEnum.getNet, fromNet.getReturnInfo().getTaskType());
        assertFalse(fromNet.isTaskRun());
        assertFalse(((CheckStatusModel) fromNet.getReturnModel()).isReview());
    }

    @Test
    public void aMemoryHitIsServedWithoutAskingTheServer() throws Exception {
        // Page 2, so the page-1 db-then-network path does not apply and each send gives one
        // delivery.
        send(true, 2, 1);
        server.store.object("status").put("review", false);

        // Memory still holds review true, although the server now says false.
        send(false, 2, 1);
        assertEquals(TaskTypeEnum.getMemory, results.get(1).getReturnInfo().getTaskType());
        assertTrue(last().isReview());

        // refresh true bypasses memory and fetches the changed value.
        send(true, 2, 1);
        assertFalse(last().isReview());
    }

    @Test
    public void aResultCodeOtherThan200ReachesTheCallbackWithItsMessage() throws Exception {
        // The route throws instead of returning data, so the reply carries only this code and
        // message.
        server.route("api/fail", request -> {
            throw new ApiServer.ApiException(ApiConstants.CODE_TOKEN_OVERDUE, "登录已过期");
        });
        RequestTaskHelper.sendRequest(true, 1, new NoParameRequestModel(ApiConstants.BASE_URL, "api/fail"),
                statusBuilder(), callback, null);
        TestSupport.waitFor(() -> results.size() == 1);
        assertEquals(ApiConstants.CODE_TOKEN_OVERDUE, results.get(0).getResult());
        assertEquals("登录已过期", results.get(0).getMessage());
        assertNull(results.get(0).getReturnModel());
    }

    /** A stored entity of the test's own. */
    public static class Note implements DbEntity<Note> {
        public String id;
        public String text;
        public List<String> tags = new ArrayList<String>();

        public Note() {
        }

        Note(String id, String text) {
            this.id = id;
            this.text = text;
            tags.add(text);
        }

        /**
         * Copies only text; id and tags of the receiving entity stay as they were.
         */
        @Override
        public void objectUpdate(Note newEntity) {
            text = newEntity.text;
        }
    }

    /**
     * Matches one id, or every Note when id is null; the null form lists the whole database.
     */
    static class NoteId extends Predicate<Note> {
        final String id;

        NoteId(String id) {
            this.id = id;
        }

        @Override
        public boolean match(Note note) {
            return id == null || id.equals(note.id);
        }
    }

    @Test
    public void objectDatabaseKeepsItsEntitiesAcrossCloseAndReopen() {
        ObjectDatabase db = new ObjectDatabase("engine_test.db4o").open();
        for (int i = 1; i <= 5; i++) {
            // Five notes, n1 to n5, each written with a predicate on its own id.
            db.update(new Note("n" + i, "text" + i), new NoteId("n" + i));
        }
        // Writes to the existing id n2; the count of 4 below (5 inserted, n5 deleted) shows that
        // this did not add a sixth entry.
        db.update(new Note("n2", "changed"), new NoteId("n2"));
        db.delete(new NoteId("n5"));
        db.close();

        ObjectDatabase reopened = new ObjectDatabase("engine_test.db4o").open();
        List<Note> all = reopened.query(new NoteId(null));
        assertEquals(4, all.size());
        assertEquals("changed", reopened.query(new NoteId("n2")).get(0).text);
        // This relies on the full query returning n1 first.
        assertEquals("text1", all.get(0).tags.get(0));
        Comparator<Note> byIdDescending = (a, b) -> b.id.compareTo(a.id);
        // Ids descending are n4, n3, n2, n1; reading the arguments as page 2 with a size of 3,
        // page 1 holds n4, n3 and n2, which leaves only n1.
        List<Note> secondPage = reopened.queryPage(2, 3, new NoteId(null), byIdDescending);
        assertEquals(1, secondPage.size());
        assertEquals("n1", secondPage.get(0).id);
        reopened.close();
    }
}
