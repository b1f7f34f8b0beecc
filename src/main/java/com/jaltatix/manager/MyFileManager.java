/*
 * Lets the user browse video, picture and voice files found in a fixed set of storage folders, and
 * pick, upload, send or delete some of them, all inside the MainView activity. The constructor
 * builds a bitmap cache and inflates every view once. showView then sets the mode, builds the tabs
 * from showFlag and calls startLoadFile. LoadFileThread scans the folders off the UI thread and
 * posts new lists that replace videos, photos and audios before every adapter is refreshed. The
 * adapters, checkbox listener and select-all handler share isSelected, selectFiles and
 * totalSelectedFileSize, so these must be rebuilt together with any list change.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.view.PhotoViewPager;
import com.jaltatix.view.TabPagerIndicator;
import com.jaltatix.view.photoview.PhotoView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all state for one file screen; the constructor inflates views through mainView, so it has
 * to be created where the activity's views may be built.
 */
public class MyFileManager {

	private static final String TAG = "MyFileManager";

	/**
	 * Adapters read these lists directly, and a row position is both an index here and a key in
	 * the matching isSelected map; LoadFileThread replaces videos, photos and audios with whole
	 * new lists rather than filling them.
	 */
	private List<File> videos = new ArrayList<File>();
	private List<File> photos = new ArrayList<File>();
	private List<File> audios = new ArrayList<File>();
	private List<File> documents = new ArrayList<File>();

	private TextView TextView_title;
	private ImageView ImageView_back;
	private TabPagerIndicator tabPagerIndicator;

	private ViewPager viewPager;
	private RelativeLayout RelativeLayout_bottom;
	private TextView TextView_selectedFileSize;
	public Button Button_action;
	private View View_File;
	/**
	 * Tab order equals list order; showView rebuilds it from showFlag and MyPagerAdapter serves
	 * pages straight from it.
	 */
	private ArrayList<TabObject> pageViewList = new ArrayList<TabObject>();

	private View View_File_Video;
	private View View_File_Photo;
	private View View_File_Audio;
	private View View_File_Document;

	private ListView ListView_video;
	private ListView ListView_audio;
	private ListView ListView_document;
	private GridView GridView_photo;

	private View View_Photo_FullScreen;
	private PhotoViewPager ViewPager_photo;
	private TextView TextView_photoPostition;

	private MyVideoListAdapter videoListAdapter;
	private MyGridViewAdapter photoGridViewAdapter;
	private MyPhotoPagerAdapter photoPagerAdapter;
	private MyAudioListAdapter audioListAdapter;
	private MyDocumentListAdapter documentListAdapter;
	private MyPhotoPageChangeListener photoPageChangeListener;
	private MyPagerAdapter pagerAdapter;

	/**
	 * Grid thumbnails keyed by file path; capacity and entry sizes are both counted in bytes.
	 */
	private LruCache<String, Bitmap> lruCache;
	/**
	 * True while the full-screen photo pager is shown; returnMainView and the photo tap handler
	 * use it to decide where back leads.
	 */
	private boolean isVieingPhoto = false;

	/**
	 * Checkbox state and the isSelected maps are only consulted while this is true; in that mode
	 * every adapter unboxes isSelected.get(page).get(position), so a map entry must exist for each
	 * position.
	 */
	private boolean isSelectMode = false;

	/**
	 * One of the TYPE_ constants; it picks the action button's label and what the button does.
	 */
	private int type = 0;

	public final static int TYPE_UPLOAD = 0;
	public final static int TYPE_SELECT = 1;
	public final static int TYPE_DELETE = 2;

	/**
	 * When false in select mode, checkboxes on the video, picture and voice pages are hidden and a
	 * tap sends that one file at once instead of toggling.
	 */
	private boolean enableMultipleSelect;

	/**
	 * One listener serves every row; it finds which file was toggled from the checkbox tag, not
	 * from the row.
	 */
	private MyCheckedChangeListener checkedChangeListener = new MyCheckedChangeListener();

	/**
	 * Filled by getAllFiles on the loader thread and then handed to the UI lists; each scan
	 * allocates fresh lists.
	 */
	public ArrayList<File> audioCaches;
	public ArrayList<File> videoCaches;
	public ArrayList<File> photoCaches;
	public ArrayList<File> documentCaches;

	/**
	 * Files currently checked, in the order they were checked; totalSelectedFileSize must be kept
	 * in step with it.
	 */
	private List<File> selectFiles = new ArrayList<File>();
	/**
	 * Keyed by the root view of each page, compared by identity, so the key tells which list a
	 * position refers to.
	 */
	private Map<View, Map<Integer, Boolean>> isSelected = new HashMap<View, Map<Integer, Boolean>>();

	/**
	 * Directories scanned by getAllFiles; rebuilt on every scan so storage changes are picked up.
	 */
	private ArrayList<String> paths = new ArrayList<String>();

	private MainView mainView;
	/**
	 * Non-null while a scan may be running; the thread clears it itself, and startLoadFile also
	 * checks isAlive before starting another.
	 */
	public LoadFileThread loadFileThread;

	private TextView TextView_selectAll;

	// 位标志：1 视频，2 图片，4 语音
	public int showFlag;

	/**
	 * Byte total of the selected files, shown through formatFileSize next to the action button.
	 */
	private long totalSelectedFileSize;

	/**
	 * Index into videos of the last video opened from the list, the base for playNextVideo and
	 * playPreviousVideo.
	 */
	private int nowSelectPosition = 0;

	/**
	 * initData runs first so the cache exists before the grid adapter binds its first cell.
	 */
	public MyFileManager(MainView mainView) {
		this.mainView = mainView;
		initData();
		initView();
	}

	public void initData() {
		// The cache gets one eighth of the heap limit, e.g. a 256 MB limit gives 33,554,432 bytes.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheMemory = maxMemory / 8;
		lruCache = new LruCache<String, Bitmap>(cacheMemory) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size in bytes so eviction matches the byte capacity, e.g. a 360 by 360 ARGB_8888
				// bitmap has 1,440 row bytes and weighs 518,400.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Collects the same twelve subfolders under the app's chosen storage root. If that root lies
	 * on the removable card (substring match) and the card is not the primary storage, the folders
	 * are also added under primary storage. If it lies on primary storage and a different card
	 * exists, they are added under the card. Finally the DVR folder is added. So with root
	 * /storage/sdcard1, card /storage/sdcard1 and primary /storage/emulated/0, the first branch
	 * adds the set under /storage/emulated/0. A null card path or a card equal to primary storage
	 * adds just one set.
	 */
	private void updateLoadFilePath() {
		paths.clear();
		String externalStorageDirectory = AndroidUtil.getExternalStorageDirectory(mainView).getAbsolutePath();
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
		paths.add(externalStorageDirectory + "/Android/data/" + mainView.getPackageName());
		paths.add(externalStorageDirectory + "/Audio");
		paths.add(externalStorageDirectory + "/Picture");
		paths.add(externalStorageDirectory + "/Video");
		paths.add(externalStorageDirectory + "/JaltatixAudio");
		paths.add(externalStorageDirectory + "/JaltatixPicture");
		paths.add(externalStorageDirectory + "/JaltatixVideo");
		paths.add(externalStorageDirectory + "/DCIM");
		paths.add(externalStorageDirectory + "/MCU");
		paths.add(externalStorageDirectory + "/cn.flymodem/PIC");
		paths.add(externalStorageDirectory + "/cn.flymodem/VID");
		paths.add(externalStorageDirectory + "/cn.flymodem/REC");

		String removableSdCardPath = AndroidUtil.getRemovableSdCardPath(mainView);
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
		Log.i(TAG, "removableSdCardPath:" + removableSdCardPath);

		String deviceExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.i(TAG, "deviceExternalStorageDirectory:" + deviceExternalStorageDirectory);

		if (removableSdCardPath != null && externalStorageDirectory.contains(removableSdCardPath)
				&& !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
			paths.add(deviceExternalStorageDirectory + "/Android/data/" + mainView.getPackageName());
			paths.add(deviceExternalStorageDirectory + "/Audio");
			paths.add(deviceExternalStorageDirectory + "/Picture");
			paths.add(deviceExternalStorageDirectory + "/Video");
			paths.add(deviceExternalStorageDirectory + "/JaltatixAudio");
			paths.add(deviceExternalStorageDirectory + "/JaltatixPicture");
			paths.add(deviceExternalStorageDirectory + "/JaltatixVideo");
			paths.add(deviceExternalStorageDirectory + "/DCIM");
			paths.add(deviceExternalStorageDirectory + "/MCU");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/PIC");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/VID");
			paths.add(deviceExternalStorageDirectory + "/cn.flymodem/REC");
		} else if (removableSdCardPath != null && externalStorageDirectory.contains(deviceExternalStorageDirectory)
				&& !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
			paths.add(removableSdCardPath + "/Android/data/" + mainView.getPackageName());
			paths.add(removableSdCardPath + "/Audio");
			paths.add(removableSdCardPath + "/Picture");
			paths.add(removableSdCardPath + "/Video");
			paths.add(removableSdCardPath + "/JaltatixAudio");
			paths.add(removableSdCardPath + "/JaltatixPicture");
			paths.add(removableSdCardPath + "/JaltatixVideo");
			paths.add(removableSdCardPath + "/DCIM");
			paths.add(removableSdCardPath + "/MCU");
			paths.add(removableSdCardPath + "/cn.flymodem/PIC");
			paths.add(removableSdCardPath + "/cn.flymodem/VID");
			paths.add(removableSdCardPath + "/cn.flymodem/REC");
		}

		paths.add(AndroidUtil.getExternalStorageDirectory(mainView).getAbsolutePath() + "/DVR");
	}

	/**
	 * A second call while a scan is alive returns at once, leaving the running scan to deliver its
	 * results.
	 */
	public void startLoadFile() {
		Log.i(TAG, "startLoadFileThread");
		if (loadFileThread != null && loadFileThread.isAlive()) {
			Log.i(TAG, "loadFileThread is already running");
			return;
		}
		// Lists are emptied and adapters notified before the scan, so no view keeps positions that
		// point past the new data.
		videos.clear();
		photos.clear();
		audios.clear();
		documents.clear();
		// Empty maps must replace the old ones before notify, since adapters look up isSelected
		// for every bound position.
		if (isSelectMode) {
			initSelectStatus();
		}
		videoListAdapter.notifyDataSetChanged();
		photoGridViewAdapter.notifyDataSetChanged();
		photoPagerAdapter.notifyDataSetChanged();
		audioListAdapter.notifyDataSetChanged();
		documentListAdapter.notifyDataSetChanged();
		AndroidUtil.showToast(mainView, mainView.getString(R.string.Loading));
		loadFileThread = new LoadFileThread();
		loadFileThread.start();
	}

	/**
	 * Title and root view of one tab page in pageViewList.
	 */
	class TabObject {
		private String title;
		private View view;
	}

	/**
	 * Pages are the prebuilt views in pageViewList, and each view is also its page key, which is
	 * why isViewFromObject tests identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private View currentView;

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			int count = pageViewList.size();
			Log.i(TAG, "MyPagerAdapter：count:" + count);
			return count;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageViewList.get(position).title;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View instance is reused every time a page is created, so destroyItem must
			// detach it before it can be added again.
			container.addView(pageViewList.get(position).view);
			return pageViewList.get(position).view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The ViewPager calls this for the page in front; SelectAllClickListener acts on the
			// view stored here.
			currentView = (View) object;
		}

		public View getCurrentView() {
			return currentView;
		}

		/**
		 * notifyDataSetChanged之后会调用此方法
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be destroyed and rebuilt on each notify, so a new tab
			// set from showView replaces the old pages.
			return POSITION_NONE;
		}

	}

	/**
	 * One row per video, reusing the recycled row view and resetting every part of it so no state
	 * from the previous file stays.
	 */
	public class MyVideoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = mainView.getLayoutInflater().inflate(R.layout.file_list_item, null);
			}

			CheckBox CheckBox_file = (CheckBox) view.findViewById(R.id.CheckBox_file);
			ImageView ImageView_file_view = (ImageView) view.findViewById(R.id.ImageView_file_view);
			TextView TextView_file_name = (TextView) view.findViewById(R.id.TextView_file_name);
			TextView TextView_file_size = (TextView) view.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view.findViewById(R.id.ImageView_Important);
			TextView TextView_upload_status = (TextView) view.findViewById(R.id.TextView_upload_status);

			File file = videos.get(position);
			long fileSize = file.length();
			String fileName = file.getName();

			// The tag holds page, position and the size at bind time; MyCheckedChangeListener uses
			// it to find the file and to add or subtract the same size.
			CheckBox_file.setTag(new Object[] { View_File_Video, position, fileSize });
			// Detaching the listener first keeps the programmatic setChecked below from counting
			// as a user toggle, which would add the file to selectFiles and the total again.
			CheckBox_file.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				// Unboxing throws if the map has no entry for this position, so initSelectStatus
				// must have run for the current videos list.
				if (isSelected.get(View_File_Video).get(position)) {
					CheckBox_file.setChecked(true);
				} else {
					CheckBox_file.setChecked(false);
				}

				if (enableMultipleSelect) {
					CheckBox_file.setVisibility(View.VISIBLE);
				} else {
					CheckBox_file.setVisibility(View.GONE);
				}
			} else {
				CheckBox_file.setVisibility(View.GONE);
			}
			CheckBox_file.setOnCheckedChangeListener(checkedChangeListener);

			// A name that splits into exactly two parts on '-' shows the dash as a line break
			// before the extension is cut, e.g. "20200101-120000.mp4" shows as "20200101" over
			// "120000"; "a-b-c.mp4" splits into three parts and stays on one line.
			TextView_file_name.setText(CommonUtil.getFileNameNoEx(fileName.split("-").length == 2 ? fileName.replace("-", "\n") : fileName));
			TextView_file_size.setText(formatFileSize(fileSize));

			// Uses the preview image from getPreviewPicture when it exists, otherwise the generic
			// video drawable.
			File previewPictureFile = getPreviewPicture(file);
			if (previewPictureFile != null && previewPictureFile.exists()) {
				ImageView_file_view.setImageURI(Uri.fromFile(previewPictureFile));
			} else {
				ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("video"));
			}

			// A name containing the important marker gets a star; setImageResource(0) clears the
			// star from a recycled row.
			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.INVISIBLE);
				ImageView_Important.setImageResource(0);
			}

			if (Config.needAutoUploadFile()) {
				TextView_upload_status.setVisibility(View.VISIBLE);
				// Uploaded status is a plain path-string match against the service's list of
				// uploaded files.
				if (mainView.getService().getUploadedFiles().contains(file.getPath())) {
					TextView_upload_status.setText(mainView.getString(R.string.Uploaded));
				} else {
					TextView_upload_status.setText(mainView.getString(R.string.NotUploaded));
				}
			} else {
				TextView_upload_status.setVisibility(View.GONE);
			}

			// The row tag tells MyListItemClikListener which list the tapped position belongs to.
			view.setTag(View_File_Video);
			return view;
		}

	}

	/**
	 * One cell per photo with a square thumbnail served from the LruCache or loaded in the
	 * background.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i(TAG, "MyGridViewAdapter:getCount:" + photos.size());
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = mainView.getLayoutInflater().inflate(R.layout.file_photo_item, null);
			}

			CheckBox CheckBox_photo = (CheckBox) view.findViewById(R.id.CheckBox_photo);
			ImageView ImageView_photo_item = (ImageView) view.findViewById(R.id.ImageView_photo_item);
			TextView TextView_photo_name = (TextView) view.findViewById(R.id.TextView_photo_name);

			File file = photos.get(position);
			long fileSize = file.length();

			CheckBox_photo.setTag(new Object[] { View_File_Photo, position, fileSize });
			CheckBox_photo.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				if (isSelected.get(View_File_Photo).get(position)) {
					CheckBox_photo.setChecked(true);
				} else {
					CheckBox_photo.setChecked(false);
				}

				if (enableMultipleSelect) {
					CheckBox_photo.setVisibility(View.VISIBLE);
				} else {
					CheckBox_photo.setVisibility(View.GONE);
				}
			} else {
				CheckBox_photo.setVisibility(View.GONE);
			}
			CheckBox_photo.setOnCheckedChangeListener(checkedChangeListener);
			// The cell is tagged with its path so LoadImageThread can find it later; once a
			// recycled cell is rebound its tag changes, and a late load for the old path no longer
			// matches it.
			ImageView_photo_item.setTag(file.getPath());
			setImageForImageView(file.getPath(), ImageView_photo_item);
			// Uses this class's own getFileNameNoEx, which keeps the dash as is, unlike the list
			// adapters.
			TextView_photo_name.setText(getFileNameNoEx(file.getName()));
			view.setTag(View_File_Photo);
			return view;
		}
	}

	/**
	 * Full-screen pages: each page creates a new PhotoView and decodes the photo at a requested
	 * 720 by 1280, without going through the thumbnail cache.
	 */
	public class MyPhotoPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(mainView);
			File file = photos.get(position);
			if (file != null && file.exists()) {
				photoView.setImageBitmap(AndroidUtil.getBitmap(file.getAbsolutePath(), 720, 1280));
			}
			// Tapping a photo closes the viewer, clears the viewing flag and gives focus back to
			// the file screen.
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isVieingPhoto = false;
					mainView.removeTopContentView();
					AndroidUtil.requestFocusAfterLayout(View_File);
				}
			});
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Rebuilding every page on notify keeps a deleted or rescanned photo from staying on
			// screen.
			return POSITION_NONE;
		}

	}

	public class MyPhotoPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The counter is one-based, e.g. page index 0 of 5 photos shows "1/5".
			TextView_photoPostition.setText((position + 1) + "/" + photos.size());
		}

	}

	/**
	 * Same row binding as the video adapter, but with a fixed voice icon, no preview lookup, and
	 * the dash replacement done before the extension is stripped.
	 */
	public class MyAudioListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return audios.size();
		}

		@Override
		public Object getItem(int position) {
			return audios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = mainView.getLayoutInflater().inflate(R.layout.file_list_item, null);
			}

			CheckBox CheckBox_file = (CheckBox) view.findViewById(R.id.CheckBox_file);
			ImageView ImageView_file_view = (ImageView) view.findViewById(R.id.ImageView_file_view);
			TextView TextView_file_name = (TextView) view.findViewById(R.id.TextView_file_name);
			TextView TextView_file_size = (TextView) view.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view.findViewById(R.id.ImageView_Important);
			TextView TextView_upload_status = (TextView) view.findViewById(R.id.TextView_upload_status);

			File file = audios.get(position);
			long fileSize = file.length();
			String fileName = file.getName();
			if (fileName.split("-").length == 2) {
				fileName = fileName.replace("-", "\n");
			}

			CheckBox_file.setTag(new Object[] { View_File_Audio, position, fileSize });
			CheckBox_file.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				if (isSelected.get(View_File_Audio).get(position)) {
					CheckBox_file.setChecked(true);
				} else {
					CheckBox_file.setChecked(false);
				}

				if (enableMultipleSelect) {
					CheckBox_file.setVisibility(View.VISIBLE);
				} else {
					CheckBox_file.setVisibility(View.GONE);
				}
			} else {
				CheckBox_file.setVisibility(View.GONE);
			}
			CheckBox_file.setOnCheckedChangeListener(checkedChangeListener);

			TextView_file_name.setText(CommonUtil.getFileNameNoEx(fileName));
			TextView_file_size.setText(formatFileSize(fileSize));

			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.INVISIBLE);
				ImageView_Important.setImageResource(0);
			}

			if (Config.needAutoUploadFile()) {
				TextView_upload_status.setVisibility(View.VISIBLE);
				if (mainView.getService().getUploadedFiles().contains(file.getPath())) {
					TextView_upload_status.setText(mainView.getString(R.string.Uploaded));
				} else {
					TextView_upload_status.setText(mainView.getString(R.string.NotUploaded));
				}
			} else {
				TextView_upload_status.setVisibility(View.GONE);
			}

			ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("audio"));
			view.setTag(View_File_Audio);
			return view;
		}

	}

	/**
	 * Unlike the other adapters, the checkbox shows in any select mode whatever
	 * enableMultipleSelect says, the name keeps its extension, and the star is removed from layout
	 * rather than made invisible.
	 */
	public class MyDocumentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return documents.size();
		}

		@Override
		public Object getItem(int position) {
			return documents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = mainView.getLayoutInflater().inflate(R.layout.file_list_item, null);
			}

			CheckBox CheckBox_file = (CheckBox) view.findViewById(R.id.CheckBox_file);
			ImageView ImageView_file_view = (ImageView) view.findViewById(R.id.ImageView_file_view);
			TextView TextView_file_name = (TextView) view.findViewById(R.id.TextView_file_name);
			TextView TextView_file_size = (TextView) view.findViewById(R.id.TextView_file_size);
			ImageView ImageView_Important = (ImageView) view.findViewById(R.id.ImageView_Important);

			File file = documents.get(position);
			long fileSize = file.length();
			String fileName = file.getName();

			CheckBox_file.setTag(new Object[] { View_File_Document, position, fileSize });
			CheckBox_file.setOnCheckedChangeListener(null);
			if (isSelectMode) {
				if (isSelected.get(View_File_Document).get(position)) {
					CheckBox_file.setChecked(true);
				} else {
					CheckBox_file.setChecked(false);
				}
				CheckBox_file.setVisibility(View.VISIBLE);
			} else {
				CheckBox_file.setVisibility(View.GONE);
			}
			CheckBox_file.setOnCheckedChangeListener(checkedChangeListener);

			TextView_file_name.setText(fileName);
			TextView_file_size.setText(formatFileSize(fileSize));

			if (file.getName().contains(Constant.Suffix_Important)) {
				ImageView_Important.setVisibility(View.VISIBLE);
				ImageView_Important.setImageResource(AndroidUtil.getDrawableResourceId("star"));
			} else {
				ImageView_Important.setVisibility(View.GONE);
				ImageView_Important.setImageResource(0);
			}

			ImageView_file_view.setImageResource(AndroidUtil.getDrawableResourceId("file"));
			view.setTag(View_File_Document);
			return view;
		}

	}

	/**
	 * The thread only posts a Runnable; the decode at one third of the screen width, the cache
	 * insert and the cell update all run inside that Runnable on the UI thread, e.g. a 1080 px
	 * wide screen asks for 360 by 360.
	 */
	class LoadImageThread extends Thread {
		String imagePath;

		public LoadImageThread(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			Log.d("LoadImageThread", "run");
			mainView.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int screenWidth = AndroidUtil.getScreenWidthPixels(mainView);
					int w = screenWidth / 3;
					int h = w;
					Bitmap bitmap = AndroidUtil.getBitmap(imagePath, w, h);
					// Caching before the lookup means a later bind of the same path hits the cache
					// even if the cell has scrolled away.
					addBitmapToLruCache(imagePath, bitmap);
					// The lookup is by path tag, so a cell already rebound to another photo is not
					// found and keeps its own image.
					ImageView imageView = (ImageView) GridView_photo.findViewWithTag(imagePath);
					if (imageView != null && bitmap != null) {
						// Going back through setImageForImageView now hits the cache; when the
						// decode returns null, nothing is cached and the next bind tries again.
						setImageForImageView(imagePath, imageView);
					}
				}
			});
		}

	}

	/**
	 * A cache hit is shown at once. A miss blanks the cell so a recycled cell never shows the
	 * previous photo, and starts one LoadImageThread, so each bind that misses starts its own
	 * thread.
	 */
	private void setImageForImageView(String path, ImageView imageView) {
		Bitmap bitmap = getBitmapFromLruCache(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
			LoadImageThread loadImageThread = new LoadImageThread(path);
			loadImageThread.setPriority(Thread.NORM_PRIORITY);
			loadImageThread.start();
		}
	}

	public File getPreviewPicture(File file) {
		File previewPictureFile = null;
		// Previews live in a sibling folder of the file's directory. For example, /x/Video/a.mp4
		// gives /x/PreviewPicture/a.mp4.png and then /x/JaltatixPreviewPicture/a.mp4.png. The file
		// must be at least two directories deep. The second candidate is returned even if it does
		// not exist, so callers check exists().
		String previewPicturePath = file.getParentFile().getParentFile() + "/PreviewPicture/" + file.getName() + ".png";
		previewPictureFile = new File(previewPicturePath);
		if (!previewPictureFile.exists()) {
			previewPicturePath = file.getParentFile().getParentFile() + "/JaltatixPreviewPicture/" + file.getName() + ".png";
			previewPictureFile = new File(previewPicturePath);
		}
		return previewPictureFile;
	}

	/**
	 * Null bitmaps are never stored, and an existing entry is kept, so the first finished decode
	 * for a path wins.
	 */
	public void addBitmapToLruCache(String key, Bitmap value) {
		if (value != null) {
			if (getBitmapFromLruCache(key) == null) {
				lruCache.put(key, value);
			}
		}
	}

	public Bitmap getBitmapFromLruCache(String key) {
		return lruCache.get(key);
	}

	/**
	 * Shared by the video, voice and document lists; the row's tag says which list the position
	 * indexes.
	 */
	public class MyListItemClikListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!isSelectMode) {

				// Remembered so playNextVideo and playPreviousVideo can step from the last opened
				// video.
				if ((View) view.getTag() == View_File_Video) {
					// Only taps on the video page update the remembered position; a voice tap
					// plays without touching it.
					nowSelectPosition = position;
					AndroidUtil.playVideo(mainView, videos.get(position));
				} else if ((View) view.getTag() == View_File_Audio) {
					AndroidUtil.playAudio(mainView, audios.get(position));
				}
			} else {
				// Toggling the row's checkbox fires MyCheckedChangeListener, so a row tap and a
				// checkbox tap update the selection the same way.
				if (enableMultipleSelect) {
					CheckBox CheckBox_file = (CheckBox) view.findViewById(R.id.CheckBox_file);
					if (CheckBox_file.isChecked()) {
						CheckBox_file.setChecked(false);
					} else {
						CheckBox_file.setChecked(true);
					}
				} else {
					// Single select closes this screen and then sends the one tapped file; the
					// size check covers a list that changed after the tap was delivered.
					mainView.removeTopContentView();
					if ((View) view.getTag() == View_File_Video) {
						if (position < videos.size()) {
							File file = videos.get(position);
							mainView.sendFile(file);
						}
					} else if ((View) view.getTag() == View_File_Audio) {
						if (position < audios.size()) {
							File file = audios.get(position);
							mainView.sendFile(file);
						}
					}
				}
			}
		}
	}

	/**
	 * On the listed device model, or when Config reports that device type, a long press turns
	 * browsing into delete mode: the action button is rewired, type becomes TYPE_DELETE, and fresh
	 * maps are built before the adapters redraw with checkboxes. enableMultipleSelect keeps the
	 * value from the last showView. Returning true only when delete mode was entered stops the
	 * same press from also being taken as a click.
	 */
	public class MyListItemLongClikListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (Build.MODEL.equals("DSJ-VTK89A1") || Config.isZfyH6A1Device()) {
				if (!isSelectMode) {
					Button_action.setClickable(true);
					// The listener reads type when clicked, so a later onBack that sets
					// TYPE_UPLOAD changes what this button does.
					Button_action.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG, "selectFiles:" + selectFiles.size());
							if (selectFiles.size() == 0) {
								return;
							}
							if (type == TYPE_UPLOAD) {
								showFileUploadDialog();
							} else if (type == TYPE_SELECT) {
								mainView.removeTopContentView();
								mainView.sendFiles(selectFiles);
							} else if (type == TYPE_DELETE) {
								showFileDeleteDialog();
							}
						}
					});
					isSelectMode = true;
					TextView_selectAll.setVisibility(View.VISIBLE);
					RelativeLayout_bottom.setVisibility(View.VISIBLE);
					type = TYPE_DELETE;
					initSelectStatus();
					videoListAdapter.notifyDataSetChanged();
					audioListAdapter.notifyDataSetChanged();
					documentListAdapter.notifyDataSetChanged();
					photoGridViewAdapter.notifyDataSetChanged();
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Inflates the root and all four pages once; later showView calls only choose which of the
	 * video, picture and voice pages appear as tabs.
	 */
	public void initView() {

		View_File = mainView.getLayoutInflater().inflate(R.layout.file, null);

		TextView_selectAll = (TextView) View_File.findViewById(R.id.TextView_selectAll);
		TextView_title = (TextView) View_File.findViewById(R.id.TextView_title);
		ImageView_back = (ImageView) View_File.findViewById(R.id.ImageView_fileBack);
		tabPagerIndicator = (TabPagerIndicator) View_File.findViewById(R.id.pagerIndicator);
		viewPager = (ViewPager) View_File.findViewById(R.id.viewPager);
		RelativeLayout_bottom = (RelativeLayout) View_File.findViewById(R.id.RelativeLayout_action);
		TextView_selectedFileSize = (TextView) View_File.findViewById(R.id.TextView_selected_size);
		Button_action = (Button) View_File.findViewById(R.id.Button_action);

		TextView_selectAll.setOnClickListener(new SelectAllClickListener());

		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// A limit of 3 keeps up to three neighbouring pages attached, so switching among the
		// video, picture and voice tabs keeps each list's scroll state.
		viewPager.setOffscreenPageLimit(3);
		tabPagerIndicator.setViewPager(viewPager);
		tabPagerIndicator.setIndicatorMode(TabPagerIndicator.IndicatorMode.MODE_WRAP_EXPAND_NOSAME, true);
		tabPagerIndicator.setIndicatorHeight(4);

		View_File_Video = mainView.getLayoutInflater().inflate(R.layout.file_video, null);

		ListView_video = (ListView) View_File_Video.findViewById(R.id.ListView_video);

		videoListAdapter = new MyVideoListAdapter();
		ListView_video.setAdapter(videoListAdapter);

		ListView_video.setOnItemClickListener(new MyListItemClikListener());
		ListView_video.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_File_Photo = mainView.getLayoutInflater().inflate(R.layout.file_photo, null);

		GridView_photo = (GridView) View_File_Photo.findViewById(R.id.GridView_photo);

		photoGridViewAdapter = new MyGridViewAdapter();
		GridView_photo.setAdapter(photoGridViewAdapter);
		GridView_photo.setOnItemClickListener(new MyGridViewClickListener());
		// The grid has its own click listener, which opens the viewer, but shares the long-press
		// handler with the lists.
		GridView_photo.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_Photo_FullScreen = mainView.getLayoutInflater().inflate(R.layout.file_photo_fullscreen, null);
		ViewPager_photo = (PhotoViewPager) View_Photo_FullScreen.findViewById(R.id.ViewPager_photo);
		TextView_photoPostition = (TextView) View_Photo_FullScreen.findViewById(R.id.TextView_photoPostition);

		photoPagerAdapter = new MyPhotoPagerAdapter();
		ViewPager_photo.setAdapter(photoPagerAdapter);

		photoPageChangeListener = new MyPhotoPageChangeListener();
		ViewPager_photo.addOnPageChangeListener(photoPageChangeListener);
		// Shows "1/0" until photos load; onPageSelected keeps it current afterwards.
		TextView_photoPostition.setText("1/" + photos.size());

		View_File_Audio = mainView.getLayoutInflater().inflate(R.layout.file_audio, null);

		ListView_audio = (ListView) View_File_Audio.findViewById(R.id.ListView_audio);

		audioListAdapter = new MyAudioListAdapter();
		ListView_audio.setAdapter(audioListAdapter);

		ListView_audio.setOnItemClickListener(new MyListItemClikListener());
		ListView_audio.setOnItemLongClickListener(new MyListItemLongClikListener());

		View_File_Document = mainView.getLayoutInflater().inflate(R.layout.file_document, null);

		ListView_document = (ListView) View_File_Document.findViewById(R.id.ListView_document);

		documentListAdapter = new MyDocumentListAdapter();
		ListView_document.setAdapter(documentListAdapter);

		// The document list has no long-press handler, so delete mode cannot be entered from it.
		ListView_document.setOnItemClickListener(new MyListItemClikListener());
	}

	/**
	 * The select-all link needs both isEnableMultipleSelect and enableMultipleSelect; only the
	 * second is stored and also controls the bottom bar and checkboxes. The screen is set as
	 * content, selection is cleared, tabs are rebuilt from showFlag, a scan starts and focus goes
	 * to the first tab's list.
	 */
	public void showView(boolean isSelectMode, int type, int showFlag, boolean isEnableMultipleSelect, boolean enableMultipleSelect) {

		Log.i(TAG, "showFlag:" + showFlag);

		this.showFlag = showFlag;
		this.isSelectMode = isSelectMode;
		this.type = type;
		this.enableMultipleSelect = enableMultipleSelect;

		Log.i(TAG, "View_File:" + View_File);
		mainView.setContentView(View_File);

		selectFiles.clear();

		if (isSelectMode) {
			if (isEnableMultipleSelect && enableMultipleSelect) {
				TextView_selectAll.setVisibility(View.VISIBLE);
			} else {
				TextView_selectAll.setVisibility(View.GONE);
			}
			if (enableMultipleSelect) {
				RelativeLayout_bottom.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout_bottom.setVisibility(View.GONE);
			}
			if (type == TYPE_SELECT) {
				TextView_title.setText(mainView.getString(R.string.FileSelect));
			} else if (type == TYPE_UPLOAD) {
				TextView_title.setText(mainView.getString(R.string.FileUpload));
			}
			// Runs after type is assigned, so the button label starts at "(0)" with the wording
			// for the new type.
			resetUpload();
			Button_action.setClickable(true);
			// Replaces any listener left by a long press; it reads MyFileManager.this.type because
			// the parameter named type hides the field.
			Button_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "selectFiles:" + selectFiles.size());
					if (selectFiles.size() == 0) {
						return;
					}
					if (MyFileManager.this.type == TYPE_UPLOAD) {
						showFileUploadDialog();
					} else if (MyFileManager.this.type == TYPE_SELECT) {
						mainView.removeTopContentView();
						mainView.sendFiles(selectFiles);
					} else if (MyFileManager.this.type == TYPE_DELETE) {
						showFileDeleteDialog();
					}
				}
			});
		} else {
			TextView_selectAll.setVisibility(View.GONE);
			TextView_title.setText(mainView.getString(R.string.FileManager));
			RelativeLayout_bottom.setVisibility(View.GONE);
		}

		pageViewList.clear();
		// Bits map to tabs in a fixed order, e.g. showFlag 3 gives video then picture tabs, and
		// showFlag 4 gives only the voice tab.
		if ((showFlag & 1) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.Video);
			tabObject.view = View_File_Video;
			pageViewList.add(tabObject);
		}
		if ((showFlag & 2) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.Picture);
			tabObject.view = View_File_Photo;
			pageViewList.add(tabObject);
		}
		if ((showFlag & 4) > 0) {
			TabObject tabObject = new TabObject();
			tabObject.title = mainView.getString(R.string.voice);
			tabObject.view = View_File_Audio;
			pageViewList.add(tabObject);
		}

		Log.i(TAG, "pageViewList:" + pageViewList.size());
		// With fewer than two tabs the indicator is hidden, since there is nothing to switch to.
		if (pageViewList.size() < 2) {
			tabPagerIndicator.setVisibility(View.GONE);
		} else {
			tabPagerIndicator.setVisibility(View.VISIBLE);
		}

		Log.i(TAG, "notifyDataSetChanged");
		pagerAdapter.notifyDataSetChanged();
		tabPagerIndicator.notifyDataSetChanged();
		Log.i(TAG, "setIndicatorColorResource");
		tabPagerIndicator.setIndicatorColorResource(R.color.info);

		// Runs after showFlag is stored, because the scan and the result handoff both read it to
		// decide which kinds to collect and replace.
		startLoadFile();

		if (pageViewList.size() > 0) {
			// Focus is requested after layout on the first list or grid of the first tab, so key
			// focus starts inside the file list.
			ArrayList absListViews = AndroidUtil.findAbsListView((ViewGroup) pageViewList.get(0).view);
			Log.i(TAG, "absListViews:" + absListViews.size());
			if (absListViews.size() > 0) {
				AndroidUtil.requestFocusAfterLayout((View) absListViews.get(0));
			}
		}
	}

	/**
	 * Confirming hands selectFiles to mainView for upload, then clears the selection and rebuilds
	 * the maps so every checkbox redraws unchecked; cancel changes nothing.
	 */
	protected void showFileUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Upload));
		builder.setMessage(mainView.getString(R.string.SureUpload));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.uploadFile(selectFiles, false);
				resetUpload();
				initSelectStatus();
				videoListAdapter.notifyDataSetChanged();
				audioListAdapter.notifyDataSetChanged();
				documentListAdapter.notifyDataSetChanged();
				photoGridViewAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		AndroidUtil.setAlertDialogWindow(dialog);
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog);
		AndroidUtil.setAlertDialogTextSize(dialog);
	}

	/**
	 * Confirming deletes through mainView, then drops the same files from the video, photo and
	 * voice lists in memory so no rescan is needed; the maps are rebuilt afterwards so they match
	 * the shorter lists.
	 */
	protected void showFileDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(mainView.getString(R.string.Delete));
		builder.setMessage(mainView.getString(R.string.SureDelete));
		builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainView.deleteFiles(selectFiles);
				videos.removeAll(selectFiles);
				photos.removeAll(selectFiles);
				audios.removeAll(selectFiles);
				photoPagerAdapter.notifyDataSetChanged();
				resetUpload();
				initSelectStatus();
				videoListAdapter.notifyDataSetChanged();
				audioListAdapter.notifyDataSetChanged();
				documentListAdapter.notifyDataSetChanged();
				photoGridViewAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		AndroidUtil.setAlertDialogWindow(dialog);
		dialog.show();
		AndroidUtil.setAlertDialogButton(dialog);
		AndroidUtil.setAlertDialogTextSize(dialog);
	}

	/**
	 * Zeroes the running total, empties selectFiles and resets both labels; for a type outside the
	 * three constants the button text stays as it was.
	 */
	private void resetUpload() {
		totalSelectedFileSize = 0;
		selectFiles.clear();
		if (type == MyFileManager.TYPE_SELECT) {
			Button_action.setText(mainView.getString(R.string.send) + "(0)");
		} else if (type == MyFileManager.TYPE_UPLOAD) {
			Button_action.setText(mainView.getString(R.string.Upload) + "(0)");
		} else if (type == MyFileManager.TYPE_DELETE) {
			Button_action.setText(mainView.getString(R.string.Delete) + "(0)");
		}
		TextView_selectedFileSize.setText(mainView.getString(R.string.Select) + " 0B");
	}

	/**
	 * Maps the checkbox tag back to a file, then adds or removes it in selectFiles, isSelected and
	 * the total. E.g. checking a 2 MB file and a 512 KB file gives 2,621,440 bytes, shown as "2.50
	 * MB", and a delete button reading "Delete(2)".
	 */
	public class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			Object[] object = (Object[]) compoundButton.getTag();
			Log.e("checkbox", "type:" + object[0] + ",position:" + object[1] + ",filesize:" + object[2]);
			File file = null;
			View view = (View) object[0];
			int position = (Integer) object[1];
			// Uses the size captured when the row was bound, so checking and then unchecking a
			// file cancel out exactly.
			long fileSize = (Long) object[2];
			if (view == View_File_Video) {
				file = videos.get(position);
			} else if (view == View_File_Photo) {
				file = photos.get(position);
			} else if (view == View_File_Audio) {
				file = audios.get(position);
			} else if (view == View_File_Document) {
				file = documents.get(position);
			}
			if (checked) {
				selectFiles.add(file);
				isSelected.get(view).put(position, true);
				totalSelectedFileSize += fileSize;
			} else {
				selectFiles.remove(file);
				isSelected.get(view).put(position, false);
				totalSelectedFileSize -= fileSize;
			}
			TextView_selectedFileSize.setText(mainView.getString(R.string.Select) + " " + formatFileSize(totalSelectedFileSize));
			if (type == MyFileManager.TYPE_SELECT) {
				Button_action.setText(mainView.getString(R.string.send) + "(" + selectFiles.size() + ")");
			} else if (type == MyFileManager.TYPE_UPLOAD) {
				Button_action.setText(mainView.getString(R.string.Upload) + "(" + selectFiles.size() + ")");
			} else if (type == MyFileManager.TYPE_DELETE) {
				Button_action.setText(mainView.getString(R.string.Delete) + "(" + selectFiles.size() + ")");
			}
		}
	}

	/**
	 * Builds a new all-false map for each page with one entry per current list index; selectFiles
	 * is left alone, which is why callers pair this with resetUpload. Empty lists give empty maps.
	 */
	public void initSelectStatus() {
		Map<Integer, Boolean> isSelectedVideoMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < videos.size(); i++) {
			isSelectedVideoMap.put(i, false);
		}
		isSelected.put(View_File_Video, isSelectedVideoMap);

		Map<Integer, Boolean> isSelectedPhotoMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < photos.size(); i++) {
			isSelectedPhotoMap.put(i, false);
		}
		isSelected.put(View_File_Photo, isSelectedPhotoMap);

		Map<Integer, Boolean> isSelectedAudioMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < audios.size(); i++) {
			isSelectedAudioMap.put(i, false);
		}
		isSelected.put(View_File_Audio, isSelectedAudioMap);

		Map<Integer, Boolean> isSelectedDocumentMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < documents.size(); i++) {
			isSelectedDocumentMap.put(i, false);
		}
		isSelected.put(View_File_Document, isSelectedDocumentMap);
	}

	/**
	 * Appends the video files from one listing of path, as returned by CommonUtil.getFileSort with
	 * mode 0, to the caller's list.
	 */
	public void getAllVideoFiles(List<File> videoFiles, String path) {

		List<File> files = CommonUtil.getFileSort(path, 0);
		for (File file : files) {
			if (file != null && file.exists()) {
				if (MediaFile.isVideoFileType(file.getPath())) {
					videoFiles.add(file);
				}
			}
		}
	}

	/**
	 * Same as getAllVideoFiles but keeps files MediaFile classes as images.
	 */
	public void getAllImageFiles(List<File> imageFiles, String path) {

		List<File> files = CommonUtil.getFileSort(path, 0);
		for (File file : files) {
			if (file != null && file.exists()) {
				if (MediaFile.isImageFileType(file.getPath())) {
					imageFiles.add(file);
				}
			}
		}
	}

	/**
	 * Same as getAllVideoFiles but keeps files MediaFile classes as audio.
	 */
	public void getAllAudioFiles(List<File> audioFiles, String path) {

		List<File> files = CommonUtil.getFileSort(path, 0);
		for (File file : files) {
			if (file != null && file.exists()) {
				if (MediaFile.isAudioFileType(file.getPath())) {
					audioFiles.add(file);
				}
			}
		}
	}

	/**
	 * Runs on the loader thread. Each path is listed once, and each file is tested against every
	 * kind enabled in showFlag. Results go into new cache lists, so lists already handed to the
	 * adapters are not changed during the scan. Each list is then sorted with CommonUtil.SortFiles
	 * mode 1.
	 */
	public void getAllFiles() {

		updateLoadFilePath();

		audioCaches = new ArrayList<File>();
		videoCaches = new ArrayList<File>();
		photoCaches = new ArrayList<File>();

		for (String path : paths) {
			List<File> files = CommonUtil.getFileSort(path, 0);
			for (File file : files) {
				if (file != null && file.exists()) {
					if ((showFlag & 1) > 0) {
						if (MediaFile.isVideoFileType(file.getPath())) {
							// On the listed model or version type, zero-length videos are skipped.
							if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
								if (file.length() > 0) {
									videoCaches.add(file);
								}
							} else {
								videoCaches.add(file);
							}
						}
					}
					if ((showFlag & 2) > 0) {
						if (MediaFile.isImageFileType(file.getPath())) {
							// Names ending in ".mp4.png" are the preview images that
							// getPreviewPicture looks for (video name plus ".png"), so they are
							// kept out of the photo list.
							if (!file.getPath().endsWith(".mp4.png")) {
								photoCaches.add(file);
							}
						}
					}
					if ((showFlag & 4) > 0) {
						if (MediaFile.isAudioFileType(file.getPath())) {
							// Same zero-length filter as for videos on those models.
							if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
								if (file.length() > 0) {
									audioCaches.add(file);
								}
							} else {
								audioCaches.add(file);
							}
						}
					}
				}
			}
		}

		Log.e(TAG, "videos:" + videoCaches.size());
		CommonUtil.SortFiles(videoCaches, 1);
		Log.e(TAG, "photos:" + photoCaches.size());
		CommonUtil.SortFiles(photoCaches, 1);
		Log.e(TAG, "audios:" + audioCaches.size());
		CommonUtil.SortFiles(audioCaches, 1);
	}

	/**
	 * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; with no dot, or a dot at
	 * the end as in "a.", the whole name comes back, and null stays null.
	 */
	public static String getExtensionName(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			if (dot > -1 && dot < (filename.length() - 1)) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * Returns the text before the last dot, e.g. "clip.mp4" gives "clip", "a." gives "a" and
	 * ".hidden" gives an empty string; a name with no dot comes back unchanged.
	 */
	public static String getFileNameNoEx(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			if (dot > -1 && dot < (filename.length())) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * Uses powers of 1024 and the pattern "#.00", which always prints two decimals, e.g. 512 gives
	 * "512.00 B", 1536 gives "1.50 KB" and 1,572,864 gives "1.50 MB"; only exactly 0 prints "0 B".
	 * Negative values fall into the byte branch.
	 */
	public String formatFileSize(long fileSize) {
		String fileSizeString = "";

		DecimalFormat df = new DecimalFormat("#.00");

		if (fileSize < 1024) {
			if (fileSize == 0) {
				fileSizeString = "0 B";
			} else {
				fileSizeString = df.format((double) fileSize) + " B";
			}
		} else if (fileSize < 1048576) {
			fileSizeString = df.format(fileSize / 1024.0) + " KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format(fileSize / 1048576.0) + " MB";
		} else {
			fileSizeString = df.format(fileSize / 1073741824.0) + " GB";
		}

		return fileSizeString;
	}

	/**
	 * playNextVideo and playPreviousVideo compare the activity's content view with this root to
	 * tell whether the list is on screen.
	 */
	public View getView() {
		return View_File;
	}

	/**
	 * Outside select mode a tap opens the full-screen pager at the same index, since grid and
	 * pager both read photos; in select mode it toggles or sends just like MyListItemClikListener.
	 */
	class MyGridViewClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!isSelectMode) {
				if (position < photos.size()) {
					isVieingPhoto = true;
					mainView.setContentView(View_Photo_FullScreen);
					ViewPager_photo.setCurrentItem(position);
				}
			} else {
				if (enableMultipleSelect) {
					CheckBox CheckBox_photo = (CheckBox) view.findViewById(R.id.CheckBox_photo);
					if (CheckBox_photo.isChecked()) {
						CheckBox_photo.setChecked(false);
					} else {
						CheckBox_photo.setChecked(true);
					}
				} else {
					mainView.removeTopContentView();
					if (position < photos.size()) {
						File file = photos.get(position);
						mainView.sendFile(file);
					}
				}
			}
		}
	}

	/**
	 * Acts only on the tab in front. If any entry in its map is false, every file not yet selected
	 * is added; otherwise every file on the tab is deselected. E.g. three videos with one checked:
	 * the other two are added and their current lengths join the total. The map is changed in
	 * place and then put back, and the adapter redraws the checkboxes.
	 */
	public class SelectAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			View child = pagerAdapter.getCurrentView();
			Map<Integer, Boolean> map;
			Log.i(TAG, "SelectAllClickListener:child:" + child);
			map = isSelected.get(child);
			if (child == View_File_Video) {
				Log.i(TAG, "SelectAllClickListener:View_File_Video");
				// An empty map holds no false value, so an empty tab takes the deselect branch,
				// whose loop runs zero times.
				if (map.containsValue(false)) {
					for (int i = 0; i < videos.size(); i++) {
						if (!selectFiles.contains(videos.get(i))) {
							selectFiles.add(videos.get(i));
							map.put(i, true);
							totalSelectedFileSize += videos.get(i).length();
						}
					}
				} else {
					for (int i = 0; i < videos.size(); i++) {
						selectFiles.remove(videos.get(i));
						map.put(i, false);
						totalSelectedFileSize -= videos.get(i).length();
					}
				}
				isSelected.put(View_File_Video, map);
				videoListAdapter.notifyDataSetChanged();
			} else if (child == View_File_Photo) {
				Log.i(TAG, "SelectAllClickListener:View_File_Photo");
				if (map.containsValue(false)) {
					for (int i = 0; i < photos.size(); i++) {
						if (!selectFiles.contains(photos.get(i))) {
							selectFiles.add(photos.get(i));
							map.put(i, true);
							totalSelectedFileSize += photos.get(i).length();
						}
					}
				} else {
					for (int i = 0; i < photos.size(); i++) {
						selectFiles.remove(photos.get(i));
						map.put(i, false);
						totalSelectedFileSize -= photos.get(i).length();
					}
				}
				isSelected.put(View_File_Photo, map);
				photoGridViewAdapter.notifyDataSetChanged();
			} else if (child == View_File_Audio) {
				Log.i(TAG, "SelectAllClickListener:View_File_Audio");
				if (map.containsValue(false)) {
					for (int i = 0; i < audios.size(); i++) {
						if (!selectFiles.contains(audios.get(i))) {
							selectFiles.add(audios.get(i));
							map.put(i, true);
							totalSelectedFileSize += audios.get(i).length();
						}
					}
				} else {
					for (int i = 0; i < audios.size(); i++) {
						selectFiles.remove(audios.get(i));
						map.put(i, false);
						totalSelectedFileSize -= audios.get(i).length();
					}
				}
				isSelected.put(View_File_Audio, map);
				audioListAdapter.notifyDataSetChanged();
			} else if (child == View_File_Document) {
				Log.i(TAG, "SelectAllClickListener:View_File_Document");
				if (map.containsValue(false)) {
					for (int i = 0; i < documents.size(); i++) {
						if (!selectFiles.contains(documents.get(i))) {
							selectFiles.add(documents.get(i));
							map.put(i, true);
							totalSelectedFileSize += documents.get(i).length();
						}
					}
				} else {
					for (int i = 0; i < documents.size(); i++) {
						selectFiles.remove(documents.get(i));
						map.put(i, false);
						totalSelectedFileSize -= documents.get(i).length();
					}
				}
				isSelected.put(View_File_Document, map);
				documentListAdapter.notifyDataSetChanged();
			}
			// Labels are refreshed once after the bulk change instead of once per file.
			TextView_selectedFileSize.setText(mainView.getString(R.string.Select) + " " + formatFileSize(totalSelectedFileSize));
			if (type == MyFileManager.TYPE_SELECT) {
				Button_action.setText(mainView.getString(R.string.send) + "(" + selectFiles.size() + ")");
			} else if (type == MyFileManager.TYPE_UPLOAD) {
				Button_action.setText(mainView.getString(R.string.Upload) + "(" + selectFiles.size() + ")");
			} else if (type == MyFileManager.TYPE_DELETE) {
				Button_action.setText(mainView.getString(R.string.Delete) + "(" + selectFiles.size() + ")");
			}
		}

	}

	/**
	 * In delete mode back leaves select mode and sets type to TYPE_UPLOAD instead of closing the
	 * screen; any other type closes it through mainView.
	 */
	public void onBack() {
		if (type == MyFileManager.TYPE_DELETE) {
			isSelectMode = false;
			TextView_selectAll.setVisibility(View.GONE);
			RelativeLayout_bottom.setVisibility(View.GONE);
			resetUpload();
			type = MyFileManager.TYPE_UPLOAD;
			videoListAdapter.notifyDataSetChanged();
			audioListAdapter.notifyDataSetChanged();
			documentListAdapter.notifyDataSetChanged();
			photoGridViewAdapter.notifyDataSetChanged();
			selectFiles.clear();
		} else {
			mainView.removeTopContentView();
		}
	}

	/**
	 * Scans off the UI thread and hands the results to the UI through mainView's handler; any
	 * exception is logged, and the thread reference is cleared in every case.
	 */
	class LoadFileThread extends Thread {

		@Override
		public void run() {
			Log.d("LoadFileThread", "run");
			Log.i(TAG, "LoadFileThread start");
			try {
				getAllFiles();
				// The lists are captured in finals because the Runnable runs later, when a new
				// scan may already have replaced the cache fields.
				final ArrayList<File> videoList = videoCaches;
				final ArrayList<File> photoList = photoCaches;
				final ArrayList<File> audioList = audioCaches;
				mainView.getHandler().post(new Runnable() {

					@Override
					public void run() {
						// Only kinds enabled in showFlag are replaced; the others keep the empty
						// lists left by startLoadFile.
						if ((showFlag & 1) > 0) {
							videos = videoList;
						}
						if ((showFlag & 2) > 0) {
							photos = photoList;
						}
						if ((showFlag & 4) > 0) {
							audios = audioList;
						}
						int showFlag = MyFileManager.this.showFlag;
						// Maps are rebuilt for the new list sizes before any adapter redraws,
						// because the adapters index them by position.
						if (isSelectMode) {
							initSelectStatus();
						}
						videoListAdapter.notifyDataSetChanged();
						photoGridViewAdapter.notifyDataSetChanged();
						photoPagerAdapter.notifyDataSetChanged();
						audioListAdapter.notifyDataSetChanged();
						documentListAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				Log.i(TAG, "LoadFileThread:" + CommonUtil.getStackTrace(e));
			}
			// May run before the posted Runnable, so a new scan can start while the previous
			// result is still waiting to be applied.
			loadFileThread = null;
			Log.i(TAG, "LoadFileThread end");
		}

	}

	public void returnMainView() {
		Log.i(TAG, "isVieingPhoto:" + isVieingPhoto);
		// 正在查看照片时返回文件列表，否则返回主界面
		if (isVieingPhoto) {
			isVieingPhoto = false;
			mainView.setContentView(View_File);
			AndroidUtil.requestFocusAfterLayout(View_File);
		} else {
			Log.i(TAG, "hasWindowFocus:" + mainView.hasWindowFocus());
			// Window focus is false while a dialog or other window holds focus, so back does
			// nothing then.
			if (mainView.hasWindowFocus()) {
				mainView.returnMainView();
			}
		}
	}

	/**
	 * Steps forward from nowSelectPosition only while this screen is the content view, and moves
	 * the index only after starting playback. E.g. with 5 videos at index 4 there is no next one,
	 * and a toast is shown.
	 */
	public void playNextVideo() {
		if (mainView.getContentView() != getView()) {
			AndroidUtil.showToast(mainView, "无视频");
			return;
		}
		if (nowSelectPosition + 1 < videos.size()) {
			AndroidUtil.playVideo(mainView, videos.get(nowSelectPosition + 1));
			nowSelectPosition++;
		} else {
			AndroidUtil.showToast(mainView, "无视频");
		}
	}

	/**
	 * Mirror of playNextVideo, e.g. at index 0 there is no previous video and a toast is shown.
	 */
	public void playPreviousVideo() {
		if (mainView.getContentView() != getView()) {
			AndroidUtil.showToast(mainView, "无视频");
			return;
		}
		if (nowSelectPosition - 1 >= 0) {
			AndroidUtil.playVideo(mainView, videos.get(nowSelectPosition - 1));
			nowSelectPosition--;
		} else {
			AndroidUtil.showToast(mainView, "无视频");
		}
	}

}
