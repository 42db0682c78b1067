/*
 * Builds a picture-in-picture editor where a foreground image sits inside a frame over a blurred,
 * filterable background, and hands the result to an EffectListener. On view creation it loads the
 * frame (container) and mask (mark) bitmaps from assets, wires the tabs, buttons and blur slider,
 * and builds the frame list and the filter lists. The preview is a PipView that refreshPip
 * rebuilds from the current foreground and background sources plus the frame and mask at the
 * selected adapter position. Image picks record a request code in pickTarget, and the result
 * handlers use it to decide which layer to replace. Filters run in a background task on a copy of
 * the unfiltered layer chosen by the selected tab.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import model.PipItem;
import adapter.FilterAdapter;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;
import d8.PipAdapter;
import db.FilterCatalog;
import filter.FilterItem;
import effect.FilterEffect;
import repository.FilterRepository;
import util.MatrixUtils;
import o8.PipView;
import selfie.camera.filter.R;
import t7.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PipFragment extends Fragment {

	public View moduleChooseView;
	public LinearLayout backgroundChooseLayout;
	public LinearLayout foregroundChooseLayout;
	public PipView pipView;
	public RecyclerView moduleRecycler;
	public RecyclerView foregroundRecycler;
	public RecyclerView backgroundRecycler;
	public ImageButton saveButton;
	public ImageButton backButton;
	public ImageButton cameraForegroundButton;
	public LinearLayout blurToggleLayout;
	public RelativeLayout contentLayout;
	public PipAdapter pipAdapter;
	public EffectFragment.EffectListener pipCallback;
	public ImagePicker imagePicker;
	public PipView.HideListener hideListener;

	/**
	 * Frame and mask bitmaps in asset-listing order; refreshPip reads both lists with the same
	 * position, so the nth container pairs with the nth mark.
	 */
	public List<Bitmap> containerBitmaps = new ArrayList<>();
	public List<Bitmap> markBitmaps = new ArrayList<>();

	public Bitmap backgroundSource;
	public Bitmap foregroundSource;
	public String[] containerNames;
	public SeekBar blurSeekBar;
	public ConstraintLayout blurLayout;
	public TabLayout tabLayout;

	public ConstraintLayout bottomModuleLayout;
	public ConstraintLayout bottomForegroundLayout;
	public ConstraintLayout bottomBackgroundLayout;

	/**
	 * Request code of the last pick: 800 replaces both layers, 801 only the foreground, 802 only
	 * the background; the result handlers switch on it.
	 */
	public int pickTarget = 0;
	public LoadingDialog loadingDialog;
	/**
	 * Width of one list cell: image size plus its margin, used to reserve room for the bottom list
	 * when sizing the preview.
	 */
	public float itemSize;
	public int previewHeight;
	public String imagePath;
	/**
	 * Mirrors whether blurLayout is shown, so toggleBlur knows which way to flip.
	 */
	public boolean blurVisible = false;
	/**
	 * currentTab is set first in onTabSelected, so while the outgoing panel is animated
	 * previousTab still names the tab being left.
	 */
	public int currentTab = 0;
	public int previousTab = 0;
	public int screenWidth;
	/**
	 * Milliseconds for each panel slide; the snap to the start position uses a duration of zero.
	 */
	public long animDuration = 200;
	public int imageOrientation;
	/**
	 * Unfiltered base layers taken from the PipView; each filter starts from a copy of these, so
	 * filters replace each other rather than stacking.
	 */
	public Bitmap backgroundBitmap;
	public Bitmap foregroundBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pip_fragment, container, false);
		// Must run before setupLists, since building the first PipView in refreshPip reads both
		// bitmap lists by position.
		loadBitmaps();
		loadingDialog = new LoadingDialog(getActivity());

		moduleRecycler = view.findViewById(R.id.rcyPip_module);
		foregroundRecycler = view.findViewById(R.id.rcyPip_foreground);
		backgroundRecycler = view.findViewById(R.id.rcyPip_background);
		contentLayout = view.findViewById(R.id.layoutContent);
		saveButton = view.findViewById(R.id.btnSave_pip);
		backButton = view.findViewById(R.id.btnBack_pip);
		cameraForegroundButton = view.findViewById(R.id.camera_foreground);
		blurToggleLayout = view.findViewById(R.id.blur_foreground);
		moduleChooseView = view.findViewById(R.id.imvChose_module);
		foregroundChooseLayout = view.findViewById(R.id.imvChose_foreground);
		backgroundChooseLayout = view.findViewById(R.id.imvChose_background);
		bottomModuleLayout = view.findViewById(R.id.bottom_module);
		bottomForegroundLayout = view.findViewById(R.id.bottom_foreground);
		bottomBackgroundLayout = view.findViewById(R.id.bottom_background);
		blurLayout = view.findViewById(R.id.layoutBlur);
		tabLayout = view.findViewById(R.id.tablayout_pip);
		blurSeekBar=view.findViewById(R.id.seekbarBlur_pip);
		// The starting slider value is also the blur the first PipView gets, since refreshPip
		// reads the slider's progress.
		blurSeekBar.setProgress(50);
		setupTabs();

		itemSize = getResources().getDimensionPixelSize(R.dimen.item_my_recycler_view_image_size)
				+ getResources().getDimensionPixelSize(R.dimen.pattern_recycler_view_item_image_margin);
		// Preview height is screen height minus two headers and one list cell; for example 2000 -
		// (150 * 2 + 200) = 1500 pixels.
		previewHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels
				- (getResources().getDimensionPixelSize(R.dimen.header_height) * 2 + itemSize));
		screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

		setListeners();

		// Runs last because it builds the first PipView, which needs the listeners, the hide
		// listener and the sizes computed above.
		setupLists();
		return view;
	}

	public final void loadBitmaps() {
		try {
			// Any failure here, such as an unreadable asset, is swallowed, which can leave the two
			// lists with different lengths.
			String[] containerFiles = getActivity().getAssets().list("pip/container");
			for (int i = 0; i < containerFiles.length; i++) {
				Bitmap bitmap = PhotoLoader.loadBitmapFromAssets(getContext(), "pip/container/" + containerFiles[i]);
				containerBitmaps.add(bitmap);
			}
			String[] markFiles = getActivity().getAssets().list("pip/mark");
			for (int i = 0; i < markFiles.length; i++) {
				Bitmap bitmap = PhotoLoader.loadBitmapFromAssets(getContext(), "pip/mark/" + markFiles[i]);
				markBitmaps.add(bitmap);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the preview's resources when the view goes away; this assumes setupLists has
		// already created a PipView.
		pipView.release();
	}

	public void dismiss() {
		pipCallback.onClose(false);
	}

	public final void setListeners() {
		// Each button only forwards to a private handler so the click logic can be read and
		// changed in one place.
		backButton.setOnClickListener(v -> onBackClick(v));

		saveButton.setOnClickListener(v -> onSaveClick(v));

		moduleChooseView.setOnClickListener(v -> onModuleClick(v));

		foregroundChooseLayout.setOnClickListener(v -> onForegroundClick(v));

		backgroundChooseLayout.setOnClickListener(v -> onBackgroundClick(v));

		blurToggleLayout.setOnClickListener(v -> onBlurClick(v));

		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every slider move goes straight to the current preview; a rebuilt preview gets
				// the same value again in refreshPip.
				pipView.setBlur(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		imagePicker = new ImagePicker(getContext());
		imagePicker.setListener(new ImagePicker.Listener() {
			@Override
			public void onImagePicked() {
				// Picker results take the same three paths as onActivityResult, but decode the
				// picked file as it is, with no orientation correction.
				switch (pickTarget) {
					case 800:
						Bitmap bitmap = BitmapFactory.decodeFile(imagePicker.path);
						setSourceBitmap(bitmap);
						// Code 800 keeps the current PipView and only swaps its source image, so
						// the frame and blur stay as they are.
						pipView.setSourceBitmap(bitmap);
						break;
					case 801:
						foregroundSource = BitmapFactory.decodeFile(imagePicker.path);
						contentLayout.removeView(pipView);
						// For 801 and 802 the old view is removed before refreshPip builds a new
						// one from the updated source with the same frame.
						pipView = null;
						refreshPip();
						break;
					case 802:
						backgroundSource = BitmapFactory.decodeFile(imagePicker.path);
						contentLayout.removeView(pipView);
						pipView = null;
						refreshPip();
						break;
					default:
						break;
				}
			}

			@Override
			public void onLoadingDone() {
				loadingDialog.dismiss();
			}

			@Override
			public void onLoadingStart() {
				loadingDialog.show();
			}
		});
		// Touching the preview hides the blur panel.
		hideListener = () -> hideBlur();
	}

	public final void pickImage(int requestCode) {
		// The authority string is the app package prefix plus the file_provider_name resource; the
		// request code comes back in onActivityResult.
		ImageUtils.startImagePicker(getActivity(), requestCode, "selfie.camera.filter" + getString(R.string.file_provider_name));
	}

	/**
	 * Slides out the panel of the tab being left: to the left when moving to a higher tab and to
	 * the right otherwise; for example, leaving 0 for 2 slides the frame panel to the left.
	 */
	public final void slideForTab(int tab) {
		if (tab < currentTab) {
			if (tab == 0) {
				slideOutToLeft(bottomModuleLayout);
			} else if (tab == 1) {
				slideOutToLeft(bottomForegroundLayout);
			} else if (tab == 2) {
				slideOutToLeft(bottomBackgroundLayout);
			}
		} else {
			if (tab == 0) {
				slideOutToRight(bottomModuleLayout);
			} else if (tab == 1) {
				slideOutToRight(bottomForegroundLayout);
			} else if (tab == 2) {
				slideOutToRight(bottomBackgroundLayout);
			}
		}

	}

	// Finds the bounding box of the white pixels in the mark bitmap and caches it in preferences.
	public final void computeCoordinates(int index) {
		// Holds the edges in order left, top, right, bottom, stored as a JSON array under key
		// "coor" plus the index.
		float coor[] = new float[4];
		Bitmap markBitmap = markBitmaps.get(index);
		float l = 0.0f;
		float r = 0.0f;
		float t = 100.0f;
		float b = 11.0f;
		boolean firstPixel = true;
		// Scans column by column; the first pure white pixel sets all four edges, and each later
		// one can only push them outward; if no pixel is pure white, the starting values are what
		// get stored.
		for (int i = 0; i < markBitmap.getWidth(); i++) {
			for (int j = 0; j < markBitmap.getHeight(); j++) {
				int pix = markBitmap.getPixel(i, j);
				int red = Color.red(pix);
				int green = Color.green(pix);
				int blue = Color.blue(pix);
				if (red == 255 && green == 255 && blue == 255) {
					if (firstPixel) {
						firstPixel = false;
						l = i;
						t = j;
						r = l;
						b = t;
					}
					if (i < l) {
						l = i;
					} else if (i > r) {
						r = i;
					}
					if (j < t) {
						t = j;
					} else if (j > b) {
						b = j;
					}
				}
			}
		}
		coor[0] = l;
		coor[1] = t;
		coor[2] = r;
		coor[3] = b;

		SharedPreferences.Editor editor = getActivity().getSharedPreferences("coordinate", Context.MODE_PRIVATE).edit();
		Gson gson = new Gson();
		String coorJson = gson.toJson(coor);
		editor.putString("coor" + index, coorJson);
		// commit writes synchronously, so when the background task in loadCoordinates reads the
		// key back right after this, it finds the value.
		editor.commit();
	}

	private void onBackClick(View view) {
		dismiss();
	}

	private void onSaveClick(View view) {
		// Hands the composed preview bitmap to the listener; closing the fragment is left to that
		// listener.
		pipCallback.onEffectApplied(pipView.getBitmap());
	}

	private void onModuleClick(View view) {
		// The code is stored before the picker opens because onActivityResult switches on
		// pickTarget, not on the request code it receives.
		pickTarget = 800;
		pickImage(800);
	}

	private void onForegroundClick(View view) {
		pickTarget = 801;
		pickImage(801);
	}

	private void onBackgroundClick(View view) {
		pickTarget = 802;
		pickImage(802);
	}

	private void onBlurClick(View view) {
		toggleBlur();
	}

	private void hideBlur() {
		blurLayout.setVisibility(View.GONE);
		blurVisible = false;
	}


	public void setSourceBitmap(Bitmap bitmap){
		// Both layers start from the same picture, so after a module pick the foreground and
		// background show one image.
		backgroundSource = Bitmap.createBitmap(bitmap);
		foregroundSource = Bitmap.createBitmap(bitmap);
		// The picture itself becomes both layers' unfiltered base, which the filters copy from.
		foregroundBitmap = backgroundBitmap = bitmap;
	}

	public final void selectFirstPip(){
		// Selects the first frame and builds its preview; setupLists relies on this having run
		// before it reads bitmaps from pipView.
		pipAdapter.setSelected(0);
		refreshPip();
	}

	public void setCallback(EffectFragment.EffectListener callback) {
		pipCallback = callback;
	}

	public final void setupTabs(){
		ImageUtils.applyTabFont(tabLayout,getActivity());
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Each branch shows the new panel, slides out the previous one and slides the new
				// one in from the side of the old tab; tab 0 always comes in from the left because
				// no tab lies before it.
				int pos = tab.getPosition();
				currentTab = pos;
				if (pos == 0) {
					bottomModuleLayout.setVisibility(View.VISIBLE);
					slideForTab(previousTab);
					slideInFromLeft(bottomModuleLayout);
					// The frame and foreground tabs close the blur panel; the background tab
					// leaves its state as it is.
					blurLayout.setVisibility(View.GONE);
					blurVisible = false;
				}
				else if (pos == 1) {
					bottomForegroundLayout.setVisibility(View.VISIBLE);
					slideForTab(previousTab);
					if (previousTab < currentTab) {
						slideInFromRight(bottomForegroundLayout);
					} else {
						slideInFromLeft(bottomForegroundLayout);
					}
					blurLayout.setVisibility(View.GONE);
					blurVisible = false;
				}
				else if (pos == 2) {
					bottomBackgroundLayout.setVisibility(View.VISIBLE);
					slideForTab(previousTab);
					if (previousTab < currentTab) {
						slideInFromRight(bottomBackgroundLayout);
					} else {
						slideInFromLeft(bottomBackgroundLayout);
					}
				}
				// Remembered so the next selection knows which panel to slide out and from which
				// side to bring the new one in.
				previousTab = currentTab;
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});
	}

	public final void slideOutToRight(View v) {
		// The zero-length animation snaps the view back to its resting position before the timed
		// slide starts, so a slide interrupted halfway still starts from the same place.
		v.animate().translationX(0).setDuration(0).start();
		v.animate().translationX(screenWidth).setDuration(animDuration).start();
	}

	public final void slideOutToLeft(View v) {
		v.animate().translationX(0).setDuration(0).start();
		v.animate().translationX(-screenWidth).setDuration(animDuration).start();
	}

	public final void slideInFromLeft(View v) {
		// Places the view one screen width to the left, off screen, then animates it back to its
		// resting position.
		v.animate().translationX(-screenWidth).setDuration(0).start();
		v.animate().translationX(0).setDuration(animDuration).start();
	}

	public final void slideInFromRight(View v) {
		v.animate().translationX(screenWidth).setDuration(0).start();
		v.animate().translationX(0).setDuration(animDuration).start();
	}

	public final void toggleBlur() {
		if (blurVisible) {
			blurLayout.setVisibility(View.GONE);
			blurVisible = false;
		} else {
			blurLayout.setVisibility(View.VISIBLE);
			blurVisible = true;
		}
	}

	public void onImageResult(android.content.Intent data, int type) {
		// Same dispatch as onActivityResult, but the target comes from the type argument rather
		// than from pickTarget.
		imagePath = ImageUtils.getPathFromIntent(data);
		imageOrientation = ImageUtils.getImageOrientation(getActivity(), data.getData());

		switch (type) {
			case 800: {
				Bitmap bitmap = decodeImage(imagePath, imageOrientation, false);
				setSourceBitmap(bitmap);
				pipView.setSourceBitmap(bitmap);
				break;
			}
			case 801: {
				foregroundSource = decodeImage(imagePath, imageOrientation, false);
				contentLayout.removeView(pipView);
				pipView = null;
				refreshPip();
				break;
			}
			case 802: {
				backgroundSource = decodeImage(imagePath, imageOrientation, false);
				contentLayout.removeView(pipView);
				pipView = null;
				refreshPip();
				break;
			}
			default:
				break;
		}
	}

	public final void refreshPip() {
		// Frame and mask are read at the adapter's selected position, which matches the asset
		// order used by loadBitmaps and loadPipItems.
		int position = pipAdapter.getSelected();
		pipView = new PipView(getContext(), foregroundSource, backgroundSource, containerBitmaps.get(position),
				markBitmaps.get(position));
		pipView.setBlur(blurSeekBar.getProgress());
		// Top margin is the preview height minus the square preview side; for example, 1500 - 1080
		// gives 420 pixels.
		int margin = previewHeight - screenWidth;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, margin, 0, 0);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		pipView.setLayoutParams(layoutParams);
		contentLayout.addView(pipView);
		// The frame is fitted to a square one screen width on each side.
		pipView.setMatrix(MatrixUtils.createMatrix(containerBitmaps.get(position), screenWidth, screenWidth));
		pipView.setOnTouchListener(hideListener);

		// Gives the preview the cover rectangle for this mask, from the preferences cache or
		// computed in the background.
		loadCoordinates(position);
		// Taken after the new view exists, so later filters start from this preview's unfiltered
		// layers.
		backgroundBitmap = pipView.getBackgroundBitmap();
		foregroundBitmap = pipView.getForegroundBitmap();
	}

	public final void setupLists() {
		// One item per file in the container asset folder, so adapter positions line up with the
		// container and mark lists.
		pipAdapter = new PipAdapter(loadPipItems(getContext()), getContext(), R.layout.item_pip);
		pipAdapter.setSelectable(false);
		pipAdapter.setOnItemClickListener(new PipAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(PipItem item, int position) {
				pipAdapter.setSelected(position);
				// The old preview is taken off the layout before a new one is built for the chosen
				// frame; the filters' base layers are reset along with it.
				contentLayout.removeView(pipView);
				refreshPip();
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		moduleRecycler.setLayoutManager(layoutManager);
		moduleRecycler.setAdapter(pipAdapter);

		// Must come before the filter loop below, which reads the layer bitmaps from the new
		// PipView.
		selectFirstPip();
		List<FilterItem> filterList = FilterCatalog.getFilters(getContext());
		FilterItem filterOriginItem;
		filterOriginItem = new FilterItem();
		filterOriginItem.setName("None");
		filterOriginItem.setEffect(new FilterEffect(0));
		// The "None" entry with effect 0 sits at index 0, ahead of the catalog filters.
		filterList.add(0, filterOriginItem);
		// The repository is shared state, so it is cleared first to keep entries from an earlier
		// view from piling up.
		FilterRepository.clear();
		if (filterList.size() > 0) {
			List<FilterItem> filters = new ArrayList<>(filterList);
			for (FilterItem filterItem : filters) {
				BitmapEntry data = new BitmapEntry();
				// Every entry's thumbnail uses the same layer: the background on tab 2 and the
				// foreground on any other tab.
				if(tabLayout.getSelectedTabPosition()==1) {
					data.bitmap = pipView.getForegroundBitmap();
				}else if(tabLayout.getSelectedTabPosition()==2){
					data.bitmap = pipView.getBackgroundBitmap();
				}else {
					data.bitmap = pipView.getForegroundBitmap();
				}
				data.editState = filterItem;
				FilterRepository.add(data);
			}
			List<BitmapEntry> items = FilterRepository.getEntries(getContext());
			LinearLayoutManager layoutManagerForeground = new LinearLayoutManager(getContext());
			layoutManagerForeground.setOrientation(LinearLayoutManager.HORIZONTAL);
			foregroundRecycler.setLayoutManager(layoutManagerForeground);
			ItemCallback itemCallback = new ItemCallback() {

				@Override
				public void onItemChosen(BitmapEntry entry, FilterItem filterItem, int position) {
					// Each pick starts a new task, which shows the loading dialog until the
					// filtered layer is set.
					new FilterApplyTask().execute(filterItem);
				}
			};
			LinearLayoutManager layoutManagerBackground = new LinearLayoutManager(getContext());
			layoutManagerBackground.setOrientation(LinearLayoutManager.HORIZONTAL);
			backgroundRecycler.setLayoutManager(layoutManagerBackground);

			RecyclerView.Adapter<RecyclerView.ViewHolder> filterAdapter = new FilterAdapter(items, getContext(), itemCallback);
			foregroundRecycler.setAdapter(filterAdapter);
			foregroundRecycler.setItemAnimator(new DefaultItemAnimator());
			filterAdapter.notifyDataSetChanged();

			// Both lists share one adapter and one set of entries, so both tabs show the same
			// thumbnails; the tab selected when a filter is picked decides which layer is
			// filtered.
			backgroundRecycler.setAdapter(filterAdapter);
			backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
		}

	}

	public final Bitmap decodeImage(String path, int orientation, boolean isPath) {
		// Both branches decode with the same sampling arguments and then apply the orientation;
		// they differ only in turning a file path or a URI string into a Uri.
		if (isPath) {
			return ImageUtils.applyExifRotation(ImageUtils.decodeSampledBitmap(getActivity(), Uri.fromFile(new File(path)), 0f, 1500), path, orientation);
		} else {
			Uri imageUri = Uri.parse(path);
			return ImageUtils.applyExifRotation(ImageUtils.decodeSampledBitmap(getActivity(), imageUri, 0f, 1500), path, orientation);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 999 returns a frame position and an image stored in the app's private files;
			// that image becomes both layers before the preview is rebuilt.
			if (requestCode == 999) {
				try {
					pipAdapter.setSelected(data.getIntExtra("position", 0));
					FileInputStream is = getActivity().openFileInput("tmp191119");
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// The stream is closed only when decoding succeeds; an IOException goes to the
					// catch and leaves the preview as it was.
					is.close();
					backgroundSource = Bitmap.createBitmap(bitmap);
					foregroundSource = Bitmap.createBitmap(bitmap);
					contentLayout.removeView(pipView);
					refreshPip();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				imagePath = ImageUtils.getPathFromIntent(data);
				imageOrientation = ImageUtils.getImageOrientation(getActivity(), data.getData());
				// Other request codes are matched by the stored pickTarget, so the layer replaced
				// is the one picked last.
				switch (pickTarget) {
					case 800: {
						Bitmap bitmap = decodeImage(imagePath, imageOrientation, false);
						setSourceBitmap(bitmap);
						pipView.setSourceBitmap(bitmap);
						break;
					}
					case 801: {
						foregroundSource = decodeImage(imagePath, imageOrientation, false);
						contentLayout.removeView(pipView);
						pipView = null;
						refreshPip();
						break;
					}
					case 802: {
						backgroundSource = decodeImage(imagePath, imageOrientation, false);
						contentLayout.removeView(pipView);
						pipView = null;
						refreshPip();
						break;
					}
					default:
						break;
				}
			}
		}
	}

	// Uses the cached cover rectangle if present, otherwise computes it in the background.
	public void loadCoordinates(final int index) {
		AsyncTask<Integer, Void, float[]> task = new AsyncTask<Integer, Void, float[]>() {

			@Override
			public float[] doInBackground(Integer... args) {
				computeCoordinates(args[0]);
				Gson gson = new Gson();
				// Reads back the value computeCoordinates just stored, so the result passed to
				// onPostExecute comes from the saved JSON.
				String coorJson = getActivity().getSharedPreferences("coordinate",Context.MODE_PRIVATE).getString("coor" + index, "");
				return gson.fromJson(coorJson, float[].class);
			}

			@Override
			public void onPostExecute(float[] coor) {
				super.onPostExecute(coor);
				// Runs on the UI thread; if the frame changed while the task ran, the rectangle
				// goes to whichever PipView is current.
				pipView.setCoorOfRecthCover(coor);
				loadingDialog.dismiss();
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				loadingDialog.show();
			}
		};
		Gson gson = new Gson();
		String coorJson = getActivity().getSharedPreferences("coordinate",Context.MODE_PRIVATE).getString("coor" + index, "");
		// A missing key comes back as the default, which sends the work to the background task; a
		// cached value is applied at once with no dialog.
		if (coorJson.equals("")) {
			task.execute(index);
		} else {
			float coor[] = gson.fromJson(coorJson, float[].class);
			pipView.setCoorOfRecthCover(coor);
		}

	}

	public final List<PipItem> loadPipItems(Context context) {
		List<PipItem> items = new ArrayList<>();
		try {
			containerNames = context.getAssets().list("pip/container");
			// Stays empty if the folder is empty or cannot be listed; an item that fails to build
			// is skipped, which shifts the positions of later items.
			if (containerNames != null && containerNames.length > 0) {
				for (int i = 0; i < containerNames.length; ++i) {
					PipItem item = null;
					try {
						item = new PipItem(-1, "pip/container/" + containerNames[i]);
						// Every frame item is given type 3.
						item.setType(3);
						items.add(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ignored) {
		}
		return items;
	}

	/**
	 * Filters the layer chosen by the selected tab, working on a mutable ARGB_8888 copy of the
	 * unfiltered base.
	 */
	public class FilterApplyTask extends AsyncTask<FilterItem, Void, Bitmap> {

		@Override
		public Bitmap doInBackground(FilterItem... args) {
			Bitmap originalBitmap = null;
			// Only tabs 1 and 2 pick a base; on tab 0 the bitmap stays null when passed to the
			// filter.
			if(tabLayout.getSelectedTabPosition()==1) {
				originalBitmap = foregroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}else if(tabLayout.getSelectedTabPosition()==2){
				originalBitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			return args[0].apply(originalBitmap);
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// The tab is read again here, so if the user switches tabs while the filter runs, the
			// new tab decides which layer gets the result.
			if(tabLayout.getSelectedTabPosition()==1) {
				pipView.setForeground(bitmap);
			}else if(tabLayout.getSelectedTabPosition()==2){
				pipView.setBackground(bitmap);
			}
			pipView.invalidate();
			loadingDialog.dismiss();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
	}
}
