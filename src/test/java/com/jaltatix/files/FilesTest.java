package com.jaltatix.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The file screen (MyFileManager) over the recordings, photos and videos the program stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {
	private Phone s;
	private MyFileManager files;
	private File video, photo, audio;

	private void start() throws IOException {
		s = Phone.loggedInAs("1001");
		files = s.main.getFileManager();
		video = write(s.service.getMediaMuxerManager().getVideoRecordFilePath(), 3000);
		photo = new File(Config.getPicturePath(s.service) + "/" + CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance()) + ".jpg");
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		audio = write(Config.getAudioPath(s.service) + "/" + s.service.getRecordFileName() + Constant.getAudioSuffix(Config.getAudioRecordFormat()), 2048);
	}

	private static File write(String path, int size) throws IOException {
		File f = new File(path);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f;
	}

	private void loaded() {
		Phone.idleUntil(() -> files.loadFileThread == null && list(R.id.ListView_audio) != null);
		Phone.settle();
	}

	private AbsListView list(int id) {
		return files.getView().findViewById(id);
	}

	private View row(int id, int position) {
		AbsListView list = list(id);
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> names(int listId, int textId) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list(listId).getAdapter().getCount(); i++) {
			names.add(((TextView) row(listId, i).findViewById(textId)).getText().toString());
		}
		return names;
	}

	private List<String> tabs() {
		ViewPager pager = files.getView().findViewById(R.id.viewPager);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			t.add(pager.getAdapter().getPageTitle(i).toString());
		}
		return t;
	}

	private void longPress(int listId) {
		AbsListView list = list(listId);
		list.getOnItemLongClickListener().onItemLongClick(list, row(listId, 0), 0, 0);
	}

	private String action() {
		return files.Button_action.getText().toString();
	}

	@Test
	public void storedFilesAreListedByTypeAndOneCanBeDeleted() throws IOException {
		start();
		files.showView(false, 0, 15, false, true);
		loaded();
		assertEquals("[Video, Picture, Voice]", tabs().toString());
		assertEquals("[" + CommonUtil.getFileNameNoEx(video.getName()) + "]", names(R.id.ListView_video, R.id.TextView_file_name).toString());
		assertEquals("[" + CommonUtil.getFileNameNoEx(photo.getName()) + "]", names(R.id.GridView_photo, R.id.TextView_photo_name).toString());
		assertEquals("[" + CommonUtil.getFileNameNoEx(audio.getName()) + "]", names(R.id.ListView_audio, R.id.TextView_file_name).toString());
		assertEquals("2.93 KB", ((TextView) row(R.id.ListView_video, 0).findViewById(R.id.TextView_file_size)).getText().toString());

		ShadowBuild.setModel("DSJ-VTK89A1");
		longPress(R.id.ListView_video);
		((CheckBox) row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file)).performClick();
		assertEquals("Delete(1)", action());
		files.Button_action.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.settle();
		assertFalse(video.exists());
		assertEquals(0, list(R.id.ListView_video).getAdapter().getCount());
		assertTrue(audio.exists() && photo.exists());
		assertEquals(1, list(R.id.ListView_audio).getAdapter().getCount());
	}

	@Test
	public void uploadFromSettingsCountsTheCheckedFilesAndOffersNoDelete() throws IOException {
		start();
		s.main.getSettingManager().getView().findViewById(R.id.RelativeLayout_fileUpload).performClick();
		loaded();
		assertSame(files.getView(), s.main.getContentView());
		assertEquals("File upload", ((TextView) files.getView().findViewById(R.id.TextView_title)).getText().toString());
		ShadowBuild.setModel("DSJ-VTK89A1");
		longPress(R.id.ListView_audio);
		assertEquals("Upload(0)", action());
		((CheckBox) row(R.id.ListView_audio, 0).findViewById(R.id.CheckBox_file)).performClick();
		((CheckBox) row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file)).performClick();
		assertEquals("Upload(2)", action());
		assertEquals("Select 4.93 KB", ((TextView) files.getView().findViewById(R.id.TextView_selected_size)).getText().toString());
		((CheckBox) row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file)).performClick();
		assertEquals("Upload(1)", action());
		assertEquals("Select 2.00 KB", ((TextView) files.getView().findViewById(R.id.TextView_selected_size)).getText().toString());
	}

	@Test
	public void deleteModeIsOnlyOnTheRecorderModelsAndBackLeavesItKeepingTheFiles() throws IOException {
		start();
		files.showView(false, 0, 15, false, true);
		loaded();
		longPress(R.id.ListView_video);
		assertEquals(View.GONE, row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file).getVisibility());

		ShadowBuild.setModel("DSJ-VTK89A1");
		longPress(R.id.ListView_video);
		assertEquals(View.VISIBLE, row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file).getVisibility());
		((CheckBox) row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file)).performClick();
		files.getView().findViewById(R.id.ImageView_fileBack).performClick();
		assertSame(files.getView(), s.main.getContentView());
		assertEquals(View.GONE, row(R.id.ListView_video, 0).findViewById(R.id.CheckBox_file).getVisibility());
		files.Button_action.performClick();
		assertTrue(video.exists());
		assertEquals(1, list(R.id.ListView_video).getAdapter().getCount());
	}

	@Test
	public void afterAPhotoIsDeletedAnotherOpensFullScreen() throws IOException {
		start();
		File second = new File(photo.getParent(), "1" + photo.getName());
		Files.copy(photo.toPath(), second.toPath());
		files.showView(false, 0, 15, false, true);
		loaded();
		ShadowBuild.setModel("DSJ-VTK89A1");
		longPress(R.id.GridView_photo);
		((CheckBox) row(R.id.GridView_photo, 0).findViewById(R.id.CheckBox_photo)).performClick();
		files.Button_action.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.settle();
		files.getView().findViewById(R.id.ImageView_fileBack).performClick();
		list(R.id.GridView_photo).performItemClick(row(R.id.GridView_photo, 0), 0, 0);
		Phone.settle();
		ViewPager pager = s.main.getContentView().findViewById(R.id.ViewPager_photo);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(1, pager.getChildCount());
	}

	@Test
	public void pickingAPictureForAMessageListsOnlyPhotosAndNotVideoPreviews() throws IOException {
		start();
		File preview = write(s.service.getMediaMuxerManager().getPreviewPicturePath(video.getPath()), 100);
		assertEquals(preview, files.getPreviewPicture(video));
		s.main.OnMessageMoreFunctionsPhoto(null);
		Phone.idleUntil(() -> files.loadFileThread == null && list(R.id.GridView_photo) != null);
		Phone.settle();
		assertEquals("[Picture]", tabs().toString());
		assertEquals(View.GONE, files.getView().findViewById(R.id.pagerIndicator).getVisibility());
		assertEquals(1, list(R.id.GridView_photo).getAdapter().getCount());
		assertEquals(photo, list(R.id.GridView_photo).getAdapter().getItem(0));
		View screen = s.main.getWindow().getDecorView(), cell = list(R.id.GridView_photo).findViewWithTag(photo.getPath());
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		int drawn = shot.getPixel(at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2);
		assertTrue("the picture drawn in its cell: " + Integer.toHexString(drawn), Color.blue(drawn) > 240 && Color.red(drawn) + Color.green(drawn) < 16);
	}
}
