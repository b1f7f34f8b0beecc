package com.jaltatix.manager;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFileUploadManager {
	private final int Uploading = 0;
	private final int Upload_Success = 1;
	private final int Upload_Failed = 2;
	private static MyFileUploadManager fileUploadManager = null;
	private Map<Integer, Integer> uploadStatus;
	private List<File> uploadFiles;
	private long userId;
	private View View_File_Upload;
	private ListView ListView_upload;
	private MyListAdapter mListAdapter;
	private MainView mainView;

	private MyFileUploadManager(MainView mainView) {
		this.mainView = mainView;
		uploadFiles = new ArrayList<File>();
		uploadStatus = new HashMap<Integer, Integer>();
		initView();
	}

	/**
	 * The first MainView is kept; later arguments are ignored.
	 */
	public static MyFileUploadManager getInstance(MainView mainView) {
		if (fileUploadManager == null) {
			fileUploadManager = new MyFileUploadManager(mainView);
		}
		return fileUploadManager;
	}

	public void initView() {
		View_File_Upload = mainView.getLayoutInflater().inflate(R.layout.file_upload, null);
		ListView_upload = (ListView) View_File_Upload.findViewById(R.id.ListView_upload);
		mListAdapter = new MyListAdapter();
		ListView_upload.setAdapter(mListAdapter);
	}

	public void showView() {
		mainView.setContentView(View_File_Upload);
	}

	public void returnMainView() {
		mainView.returnMainView();
	}

	public void onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			returnMainView();
		}
	}

	/**
	 * Positions continue from the current list size, so a new batch appends and each status key
	 * matches its file's list index. Every file gets an Uploading entry before its thread starts.
	 */
	public void uploadFile(long userId, List<File> fileList) {
		this.userId = userId;
		int position = uploadFiles.size();
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
			uploadFiles.add(file);
			uploadStatus.put(position, Uploading);
			new UploadThread(position, file).start();
			position++;
		}
		mainView.setContentView(View_File_Upload);
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Units step by 1024. Example: 1536 gives "1.50 KB". Zero is special-cased because "#.00"
	 * would print ".00".
	 */
	public String formatFileSize(long fSize) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fSize < 1024) {
			if (fSize == 0) {
				fileSizeString = "0 B";
			} else {
				fileSizeString = df.format((double) fSize) + " B";
			}
		} else if (fSize < 1048576) {
			fileSizeString = df.format((double) fSize / 1024) + " KB";
		} else if (fSize < 1073741824) {
			fileSizeString = df.format((double) fSize / 1048576) + " MB";
		} else {
			fileSizeString = df.format((double) fSize / 1073741824) + " GB";
		}
		return fileSizeString;
	}

	public class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return uploadFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return uploadFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.file_upload_list_item, null);
			}
			long fileSize = uploadFiles.get(position).length();
			TextView TextView_file_name = (TextView) convertView.findViewById(R.id.TextView_file_name);
			TextView_file_name.setText(uploadFiles.get(position).getName());
			TextView TextView_file_size = (TextView) convertView.findViewById(R.id.TextView_file_size);
			TextView_file_size.setText(formatFileSize(fileSize));
			TextView TextView_upload_status = (TextView) convertView.findViewById(R.id.TextView_upload_status);
			// The map entry is unboxed, so every position must have a status; uploadFile adds one
			// for each file.
			if (uploadStatus.get(position) == Uploading) {
				TextView_upload_status.setText(mainView.getString(R.string.uploading));
			} else if (uploadStatus.get(position) == Upload_Success) {
				TextView_upload_status.setText(mainView.getString(R.string.UploadSuccess));
			} else if (uploadStatus.get(position) == Upload_Failed) {
				TextView_upload_status.setText(mainView.getString(R.string.UploadFailed));
			}
			return convertView;
		}
	}

	public class UploadThread extends Thread {
		private File file;
		private int position;

		public UploadThread(int position, File file) {
			this.position = position;
			this.file = file;
		}

		@Override
		public void run() {
			FileInputStream fileInputStream_Photo = null;
			try {
				long fileSize = file.length();
				// The whole file goes into one byte array whose length is an int, so larger files
				// are refused.
				if (fileSize > 2147483647L) {
					Log.e("SendPhotoUser", "fileSize too long");
					return;
				}

				fileInputStream_Photo = new FileInputStream(file);
				byte[] buffer = new byte[(int) fileSize];
				int offset;
				int BytesRead;
				// read may return fewer bytes than asked; the loop continues until the buffer is
				// full or read returns -1 at end of file.
				for (offset = 0; offset < buffer.length
						&& (BytesRead = fileInputStream_Photo.read(buffer, offset, buffer.length - offset)) >= 0;
						offset += BytesRead)
					;
				// A file that shrank while being read ends short of fileSize and is reported as an
				// error.
				if (offset != buffer.length)
					throw new IOException("Could not completely read file " + file.getName());
			} catch (Exception e) {
				Log.e("SendPhotoUser", e.toString());
			} finally {
				if (fileInputStream_Photo != null) {
					try {
						fileInputStream_Photo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
