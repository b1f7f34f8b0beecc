package com.jaltatix.manager;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jaltatix.MainView;

public class ShowImageManager {
	private MainView mainView;
	private Dialog dialog;
	private ImageView imageView;

	public ShowImageManager(MainView mainView) {
		this.mainView = mainView;
		imageView = new ImageView(mainView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void setImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void show() {
		if (dialog == null) {
			dialog = new Dialog(mainView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(imageView);
		}
		dialog.show();
	}
}
