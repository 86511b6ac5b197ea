/*
 * Drives Natives' static entry points the way the engine does and checks the Android side: browser
 * and SMS intents, device facts, network state, dialogs, the status bar and the file picker. It
 * also checks the fallback answers when no listener is set, and the last-value cache that the
 * audio and music players share. Private entry points are reached through AppTest.call.
 */
package eloo.edadoudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import eloo.openface.ShadowOpenface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

public class NativesTest extends AppTest {


	@Test
	public void openUrlStartsTheBrowserOnIt() {
		Natives.OpenUrl("http://eloo.example/dou");
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://eloo.example/dou", it.getDataString());
	}

	@Test
	public void sendSmsSendsTheTextToTheNumber() {
		// The single argument is split at its first question mark: the number comes before it, and
		// the text after it keeps any later question marks.
		Natives.SendSms("10086?hello?dou");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("hello?dou", sms.getText());
	}

	@Test
	public void deviceFactsReachTheEngine() {
		// Reading the device IDs needs READ_PHONE_STATE, so the permission is granted first.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460000000000002");
		ShadowBuild.setModel("Dou One");
		// The IDs come back as byte arrays and are compared as strings.
		assertEquals("860000000000001", new String(Natives.GetImei()));
		assertEquals("460000000000002", new String(Natives.GetImsi()));
		assertEquals("Dou One", new String((byte[]) call("PhoneModel")));
	}

	@Test
	public void hasInternetFollowsTheActiveNetwork() {
		// The default active network counts as connected; a disconnected network and no network at
		// all both give false.
		assertTrue(Natives.HasInternet());
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Natives.HasInternet());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Natives.HasInternet());
	}

	@Test
	public void showDialogShowsTheTextWithAConfirmButton() {
		Natives.ShowDialog("Game over");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Game over", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		Natives.ShowDialog(null);
		// A null text shows as an empty message rather than failing.
		assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void statusBarHidesShowsAndReadsBack() {
		call("SetStatusbar", 0);
		// 0 hides the status bar by setting FLAG_FULLSCREEN and 1 clears it; GetStatusbar reads
		// the state back.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0, call("GetStatusbar"));
		call("SetStatusbar", 1);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(1, call("GetStatusbar"));
	}

	@Test
	public void pickedFileReachesTheEngineOnResume() {
		Natives.OpenFbrowser();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// The result comes between pause and resume, the way the system delivers it.
		controller.pause();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/dou.txt")));
		controller.resume();
		ShadowOpenface.Event last = ShadowOpenface.events.get(ShadowOpenface.events.size() - 1);
		assertEquals(5, last.type);
		assertEquals(1, last.param);
		// The engine gets event 5 with param 1, and the URI's path without its scheme as data.
		assertEquals("/sdcard/dou.txt", new String(last.data));
	}

	@Test
	public void callsWithoutAListenerAnswerTheirFallbacks() {
		// With no listener, each call gives a fixed answer instead of reaching a player or the
		// activity.
		Natives.setListener(null);
		assertEquals(1, call("AudioPlay", "/sdcard/dou.mp3"));
		assertEquals(-1, call("AudioStop"));
		assertEquals(-1, call("MusicPlay", "/sdcard/dou.mp3"));
		assertEquals(0, call("MusicGetDur"));
		assertEquals(false, call("MixerOpen", 4));
		assertEquals(1, call("GetStatusbar"));
		assertNull(Natives.GetImei());
		assertFalse(Natives.HasInternet());
	}

	@Test
	public void audioAndMusicVolumeDropTheLastValueSentThroughEither() {
		AudioManager am = activity.getSystemService(AudioManager.class);
		call("AudioOpen");
		call("MusicOpen");
		call("AudioSetVolume", 3);
		call("AudioSetVolume", 4);
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		call("MusicSetVol", 4);
		// 4 was the last value sent, through AudioSetVolume, so MusicSetVol drops it and the
		// stream stays at 2; 6 differs and is set.
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		call("MusicSetVol", 6);
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
