// Stand-in for the Google Maps SDK's MapFragment (play-services-maps is not on Maven Central): a plain view that draws no tiles and shows its GoogleMap's content as text.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
	private final List<OnMapReadyCallback> pending = new ArrayList<>();
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		map = new GoogleMap(view);
		for (OnMapReadyCallback c : pending) {
			getMapAsync(c);
		}
		pending.clear();
		return view;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		if (map == null) {
			pending.add(callback);
			return;
		}
		final GoogleMap m = map;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(m);
			}
		});
	}
}
