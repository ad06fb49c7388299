/*
 * Drives a RequestTask end to end through MessageDispatcher against the base class's running
 * backend, and checks what arrives at the caller's Handler on the main looper. Each test builds a
 * task with RequestFactory from a string resource, sends it with send(), and then reads msg.what
 * and the parsed result on the returned task. The received list lives for one test, so send()
 * returns its first entry, and a second send needs the list cleared first.
 */
package com.welmenia.oilthankhd.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.frame.utils.PrefsHelper;
import com.welmenia.oilthankhd.AppTestBase;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.AppconfigStatusBean;
import com.welmenia.oilthankhd.bean.CheckUserInfoExpireBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RequestPipelineTest extends AppTestBase {
    private Context context;
    private PrefsHelper prefs;
    private final List<Message> received = new ArrayList<Message>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = prefs();
    }

    /** Sends the task as the screens do and waits for what reaches the caller's Handler. */
    private Message send(RequestTask task) throws Exception {
        task.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message, because the Looper recycles the original once handleMessage
                // returns.
                received.add(Message.obtain(msg));
            }
        };
        MessageDispatcher.clearPending().dispatch(task);
        waitFor(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void requestReachesBackendAndParsedResultArrives() throws Exception {
        RequestTask task = RequestFactory.createTypedRequest(context, prefs, R.string.appconfig_privacy_version);
        task.requestType = 7;

        Message msg = send(task);

        assertEquals(MessageDispatcher.MESSAGE_GET_SUCCESS, msg.what);
        RequestTask done = (RequestTask) msg.obj;
        assertEquals(7, done.requestType);
        AppconfigStatusBean bean = (AppconfigStatusBean) done.result;
        assertEquals("1000", bean.getStatus());
        // The expected value is read from the backend's live data, not written here, so the test
        // holds for any seeded privacyVersion.
        assertEquals(backend.data().getAsJsonObject("config").get("privacyVersion").getAsString(),
                bean.getData().getValue());
    }

    @Test
    public void storedLoginTravelsInTheHeaders() throws Exception {
        prefs.putString("cardid", "9030000012345678");
        prefs.putString("customerid", "100001");
        prefs.putString("codeid", "S100001");
        assertEquals("0", checkUser().getStatus());

        // Cleared so that send() returns this second reply and not the first one, which is still
        // in the list.
        received.clear();
        // Only the stored codeid changes, so a different status shows that the value read from
        // prefs reaches the backend.
        prefs.putString("codeid", "stale");
        assertEquals("11", checkUser().getStatus());
    }

    private CheckUserInfoExpireBean checkUser() throws Exception {
        Message msg = send(RequestFactory.createTypedRequest(context, prefs, R.string.user_check_user));
        assertEquals(MessageDispatcher.MESSAGE_GET_SUCCESS, msg.what);
        return (CheckUserInfoExpireBean) ((RequestTask) msg.obj).result;
    }

    @Test
    public void backendDownGivesTheFailureCode() throws Exception {
        backend.stop();
        backend = null;

        Message msg = send(RequestFactory.createTypedRequest(context, prefs, R.string.home_btn));

        // NetManager answers a refused connection with no stream, which StreamLoader reports as 8003
        assertEquals(MessageDispatcher.MESSAGE_POST_UNLOGGED_SUCCESS, msg.what);
    }
}
