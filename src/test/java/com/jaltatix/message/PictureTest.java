package com.jaltatix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.sdk.PocApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** A picture sent in a message goes up to the web server; the dispatch server tells the receivers when they log in, and their phones pull it down. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	/** The newest message with a member (group 0) or in a group. */
	private static MyMessage last(Phone p, long other, long group) {
		ArrayList<MyMessage> list = new ArrayList<>();
		if (group == 0) {
			p.service.getDataBaseManager().getUserMessages(list, p.service.getId(), other, "");
		} else {
			p.service.getDataBaseManager().getGroupMessages(list, p.service.getId(), group, "");
		}
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	@Test
	public void picturesSentToBobAndHisGroupArePulledDownWhenBobLogsIn() throws Exception {
		Phone p = Phone.loggedInAs("1001");
		File picture = new File(p.app.getExternalFilesDir(null), "gate.jpg");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		byte[] jpeg = Files.readAllBytes(picture.toPath());
		p.main.showDetailMessageView(new MessageTag(1002, 0));
		p.main.sendFile(picture, null);
		assertTrue("uploaded", Phone.idleUntil(() -> last(p, 1002, 0) != null && last(p, 1002, 0).getState() == 0));
		p.main.showDetailMessageView(new MessageTag(501, 1));
		p.main.sendFile(picture, null);
		assertTrue("uploaded to the group", Phone.idleUntil(() -> last(p, 0, 501) != null && last(p, 0, 501).getState() == 0));

		p.main.logout(null);
		assertTrue(Phone.idleUntil(() -> p.main.getLoginManager().getView().isShown()));
		p.loggedIn("1002", "1002pw");
		for (long[] at : new long[][]{{1001, 0}, {0, 501}}) {
			assertTrue("pulled down", Phone.idleUntil(() -> last(p, at[0], at[1]) != null && last(p, at[0], at[1]).getUriString() != null));
			MyMessage in = last(p, at[0], at[1]);
			assertEquals(0, in.getState());
			assertEquals("gate.jpg", new File(in.getUriString()).getName());
			assertArrayEquals(jpeg, Files.readAllBytes(new File(in.getUriString()).toPath()));
		}
	}

	/** A picture the SDK sends to a group reaches the group's members. */
	@Test
	public void aPictureTheSdkSendsToAGroupReachesItsMembers() throws Exception {
		Phone p = Phone.loggedInAs("1001");
		File picture = new File(p.app.getExternalFilesDir(null), "yard.jpg");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ReflectionHelpers.setStaticField(PocApi.class, "pocService", p.service);
		PocApi.getInstance().sendPhotoToGroup(501, picture, 0, "");
		assertTrue("uploaded", Phone.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("uploadPicture?"))));
		Phone.settle();
		ReflectionHelpers.setStaticField(PocApi.class, "pocService", null);
		p.main.logout(null);
		assertTrue(Phone.idleUntil(() -> p.main.getLoginManager().getView().isShown()));
		p.loggedIn("1002", "1002pw");
		assertTrue("pulled down", Phone.idleUntil(() -> last(p, 0, 501) != null && last(p, 0, 501).getUriString() != null));
		assertEquals("yard.jpg", new File(last(p, 0, 501).getUriString()).getName());
	}
}
