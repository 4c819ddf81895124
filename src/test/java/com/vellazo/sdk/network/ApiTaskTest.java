/*
 * Runs ApiTask requests against a local BillingServer and checks what reaches the handler.
 * Recorder passes each body on, or null when handOnNull is set, and records the success data or
 * error status with a done flag. Each test sends a request, waits on that flag, then asserts on
 * the recorder.
 */
package com.vellazo.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblevan.android.game.g20110726169.Touch;
import com.vellazo.sdk.util.Constants;
import com.vellazo.sdk.util.Utils;

import billing.BillingServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.apache.http.HttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiTask against the billing server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {

	/** Starts the billing server stand-in once and points the SDK at it. */
	public static void startServer() throws IOException {
		if (System.getProperty("vellazo.billing.url") == null) {
			// Port 0 lets the system pick a free port, which getPort reads back; the property
			// check keeps later tests on this one server.
			BillingServer server = new BillingServer(0, new File("stubs/billing/cards.txt"));
			System.setProperty("vellazo.billing.url", "http://localhost:" + server.getPort());
		}
	}

	/** Hands each body on as it came, and keeps what the task reports. */
	static class Recorder implements ApiTask.TaskHandler {
		Object data;
		int status;
		boolean done;
		boolean handOnNull;

		public Object onPreHandle(int action, HttpResponse rsp) {
			return handOnNull ? null : Utils.getBodyString(action, rsp);
		}

		public void onSuccess(int action, Object result) {
			data = result;
			done = true;
		}

		public void onError(int action, int statusCode) {
			status = statusCode;
			done = true;
		}
	}

	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh Recorder whose
	 * done flag is false.
	 */
	private Recorder recorder = new Recorder();

	@Before
	public void server() throws IOException {
		startServer();
	}

	private Recorder run(int action) throws InterruptedException {
		new ApiTask(context, action, recorder, new java.util.HashMap<String, Object>()).execute();
		Touch.until(() -> recorder.done);
		return recorder;
	}

	@Test
	public void eachBodyKindReachesTheServerAndItsAnswerComesBack() throws InterruptedException {
		Api.syncCardInfo(context, recorder);
		Touch.until(() -> recorder.done);
		assertTrue(((String) recorder.data).contains("account_num=\"17\""));

		// Cleared so that the second wait does not end at once on the first answer.
		recorder.done = false;
		Api.chargeG(context, recorder, 5, "app", "cp");
		Touch.until(() -> recorder.done);
		// BillingServer's G balance is 0, so 5 * 60 = 300 exceeds it and the answer is status -7.
		assertEquals("{\"status\":-7}", recorder.data);
	}

	@Test
	public void aStatusOtherThan200IsTheError() throws InterruptedException {
		// BillingServer has no case for 17, so it sends 404 with no body.
		assertEquals(404, run(17).status);
	}

	@Test
	public void aNetworkFailureIsMinusOne() throws Exception {
		String url = Constants.API_URLS[17];
		// Binding port 0 and then closing the socket yields a port nothing listens on, so the
		// connection fails; the URL array is static, so finally puts the old entry back for later
		// tests.
		ServerSocket socket = new ServerSocket(0);
		int closed = socket.getLocalPort();
		socket.close();
		Constants.API_URLS[17] = "http://localhost:" + closed + "/api/17";
		try {
			assertEquals(-1, run(17).status);
		} finally {
			Constants.API_URLS[17] = url;
		}
	}

	@Test
	public void noResultIs500() throws InterruptedException {
		recorder.handOnNull = true;
		// BillingServer answers action 14 with 200, so the 500 comes from onPreHandle returning
		// null.
		assertEquals(500, run(14).status);
	}
}
