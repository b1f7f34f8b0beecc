package com.jaltatix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatix.PocEngine;
import com.jaltatix.api.Api;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** A picture sent in a message goes up to the web server and comes back down to the phone it was sent to. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	private static MyMessage last(Phone p, long other) {
		ArrayList<MyMessage> list = new ArrayList<>();
		p.service.getDataBaseManager().getUserMessages(list, p.service.getId(), other, "");
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	@Test
	public void aPictureSentToBobIsPulledBackOnBobsPhone() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		File picture = new File(p.app.getExternalFilesDir(null), "gate.jpg");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		byte[] jpeg = Files.readAllBytes(picture.toPath());
		p.main.showDetailMessageView(new MessageTag(1002, 0));
		p.main.sendFile(picture, null);
		assertTrue("uploaded", Phone.idleUntil(() -> last(p, 1002) != null && last(p, 1002).getState() == 0));

		p.main.logout(null);
		assertTrue(Phone.idleUntil(() -> p.main.getLoginManager().getView().isShown()));
		p.loggedIn("1002", "1002pw");
		// What the dispatch server hands on to Bob's phone: the web server's address and its rows for the picture.
		String server = AndroidUtil.loadSharedPreferences(p.app, Constant.URL, "");
		String rows = String.join("\n", Api.getInstance(p.app).pullPicture(1));
		PocEngine.NotifyUnAcceptPhoto(server.substring(0, server.length() - 1), rows);
		assertTrue("pulled back", Phone.idleUntil(() -> last(p, 1001) != null && last(p, 1001).getUriString() != null));
		assertEquals(0, last(p, 1001).getState());
		MyMessage in = last(p, 1001);
		assertEquals("gate.jpg", new File(in.getUriString()).getName());
		assertArrayEquals(jpeg, Files.readAllBytes(new File(in.getUriString()).toPath()));
	}
}
