/*
 * Builds a sticker picker from downloaded packs in the app's "/s/" files folder and from asset
 * packs, adding pager pages to pagerAdapter and thumbnail PipItems to stickerItems. initViews must
 * run first, because it lists the asset names, reads the arguments and creates both adapters that
 * loadStickers then fills. Selection is kept in step both ways: onItemClick moves the pager to a
 * tapped thumbnail, and the page listener moves the highlight to a swiped page. scrollToItem and
 * selectSticker move the pager, highlight and list together.
 */
package sticker.ui;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import callback.PhotoListView;

import com.velvoro.camera.filter.hight.beaut.BaseDecorAdapter;
import com.velvoro.camera.filter.hight.beaut.StickerPageFragment;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import app.pager.TitledPagerAdapter;

import model.PipItem;

import selfie.camera.filter.R;

import util.LayoutSizes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows sticker packs as a horizontal thumbnail strip above a pager. onItemClick and the page
 * listener use one index for both, so each pack adds its thumbnail and its page together.
 */
public class StickerFragment extends Fragment implements PhotoListView {
    /**
     * One page per sticker pack; its page index is the same index used by stickerItems and the
     * thumbnail adapter.
     */
    public ViewPager framePager;
    public List<PipItem> stickerItems;
    public BaseDecorAdapter stickerAdapter;
    public TitledPagerAdapter pagerAdapter;
    public RecyclerView stickerList;
    /**
     * Read from the "loadDefault" argument in initViews; when true, only the stickerDefault asset
     * packs are shown.
     */
    public boolean loadDefault;
    /**
     * Sorted folder names under the "stickers" asset directory; stays null if listing fails.
     */
    public String[] stickerNames;
    // Compares by the digits in both names, falling back to plain string order
    public static int compareNumeric(String str1, String str2) {
        try {
            // Example: "pack10" vs "pack2" strips to 10 and 2, so pack2 sorts first. No digits
            // gives an empty string, and a digit run beyond int range also makes Integer.valueOf
            // throw; either case falls to compareTo.
            String strPart1 = str1.replaceAll("\\D+", "");
            String strPart2 = str2.replaceAll("\\D+", "");
            Integer int1 = Integer.valueOf(strPart1);
            Integer int2 = Integer.valueOf(strPart2);
            return int1.compareTo(int2);
        } catch (Exception e) {
            return str1.compareTo(str2);
        }
    }
    public StickerFragment() {}


    /**
     * The caller's bundle is reused, so a "selectedSticker" string put in it reaches initViews
     * along with the flag.
     */
    public static StickerFragment newInstance(Bundle bundle,boolean loadDefaultStickers) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("loadDefault", loadDefaultStickers);
        StickerFragment fragment = new StickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView (LayoutInflater layoutInflater, ViewGroup
            viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_sticker_frame, viewGroup, false);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        this.stickerAdapter.setSelectedPosition(position);
        this.framePager.setCurrentItem(position);
    }

    /**
     * Null or empty names add nothing. Each name adds one thumbnail and one page, in the same
     * order. With useThumbFolder the thumbnail is "stickerThumb/<name>.png"; otherwise it is the first
     * asset listed inside folder plus name.
     */
    public final void loadStickerThumbs(String[] names, String folder, boolean useThumbFolder) {
        if (names != null && names.length > 0) {
            PipItem item;
            int i = 0;
            if (useThumbFolder) {
                while (i < names.length) {
                    item = new PipItem(-1, "stickerThumb/" + names[i] + ".png");
                    stickerItems.add(item);
                    pagerAdapter.addFragment(StickerPageFragment.newAssetInstance(folder + names[i]));
                    i++;
                }
            } else {
                int index = 0;
                while (index < names.length) {
                    try {
                        AssetManager assets = getActivity().getAssets();
                        StringBuilder folderPath = new StringBuilder();
                        folderPath.append(folder);
                        folderPath.append(names[index]);
                        String[] list = assets.list(folderPath.toString());
                        StringBuilder itemPath = new StringBuilder();
                        itemPath.append(folder);
                        itemPath.append(names[index]);
                        itemPath.append("/");
                        // Because i stays 0, this is always the first entry the AssetManager lists
                        // for the pack.
                        itemPath.append(list[i]);
                        item = new PipItem(-1, itemPath.toString());
                        stickerItems.add(item);
                        pagerAdapter.addFragment(StickerPageFragment.newAssetInstance(folder + names[index]));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    index++;
                    i = 0;
                }
            }
        }
    }

    public final void initViews(View view) {
        try {
            this.stickerNames = getActivity().getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.stickerNames != null && stickerNames.length > 0) {
            sortNames(stickerNames);
        }
        // Arguments are read before loadStickers: loadDefault picks the asset packs, and the
        // selected name sets the returned start position.
        Bundle bundle = getArguments();
        String sticker = null;
        if (bundle != null) {
            sticker = bundle.getString("selectedSticker", null);
            loadDefault = getArguments().getBoolean("loadDefault", false);
        }
        this.framePager = view.findViewById(R.id.vpg_fragment_sticker_frame);
        this.framePager.getLayoutParams().height = LayoutSizes.pagerHeight();
        view.findViewById(R.id.ll_sticker_header).getLayoutParams().height = LayoutSizes.headerHeight();
        // Both adapters must exist before loadStickers, which clears the pager adapter and calls
        // setItems on this one with the rebuilt list.
        stickerAdapter = new BaseDecorAdapter(stickerItems, getActivity(), this);
        pagerAdapter = new TitledPagerAdapter(getFragmentManager());

        int pos = loadStickers(sticker);

        framePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                getStickerAdapter(StickerFragment.this).setSelectedPosition(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        stickerList = view.findViewById(R.id.rcv_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(linearLayoutManager);
        stickerList.setHasFixedSize(true);
        stickerList.setAdapter(stickerAdapter);
        scrollToItem(pos);
    }

        public static BaseDecorAdapter getStickerAdapter(StickerFragment fragment) {
        return fragment.stickerAdapter;
    }


    /**
     * Folder names may hold "%20" for spaces, so "My%20Pack" matches "My Pack"; a null selection
     * never matches.
     */
    public final boolean matchesSelected(String selectedSticker, String stickerName) {
        String cleanFileName = stickerName.replaceAll("%20", " ");
        return  selectedSticker != null && selectedSticker.equals(cleanFileName);
    }

    public int loadStickers(String selectedStickerName) {
        // A new list on each call keeps repeated loads from piling up thumbnails.
        stickerItems = new ArrayList<>();
        pagerAdapter.clear();
        // The pager is detached while pages are rebuilt and reattached at the end, so it reloads
        // the new set.
        framePager.setAdapter(null);
        int position = 0;
        File file = ImageUtils.getAppFilesDir(getActivity(), "/s/", "");

        File[] list = file.listFiles();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                if (ImageUtils.isValidImage(list[i].getName())) {
                    // Only folders holding more than one entry are considered; others are left on
                    // disk.
                    if (list[i].listFiles().length > 1) {
                        if (ImageUtils.hasNoImages(list[i])) {
                            // The title is the folder name, which selectSticker searches later.
                            pagerAdapter.addFragmentWithTitle(StickerPageFragment.newFileInstance(list[i].getAbsolutePath()), list[i].getName());
                            if (matchesSelected(selectedStickerName, list[i].getName())) {
                                // Read right after adding, so it is this pack's page index; a
                                // later match overwrites an earlier one. The method returns 0 when
                                // nothing matches.
                                position = pagerAdapter.getCount() - 1;
                            }
                            if (list[i].getAbsolutePath() != null && !list[i].getAbsolutePath().equals("")) {
                                // Use the first image inside the folder as its thumbnail

                                if (list[i].isDirectory()) {

                                    File[] subFiles = list[i].listFiles();
                                    if (subFiles != null && subFiles.length > 0) {
                                        // The break keeps it to one thumbnail per folder: the
                                        // first file with an image extension.
                                        for (int j = 0; j < subFiles.length; j++) {
                                            if (ImageUtils.hasImageExtension(subFiles[j].getName())) {
                                                PipItem item = new PipItem(subFiles[j].getAbsolutePath(), "", "", "");
                                                stickerItems.add(item);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // When hasNoImages is false, the folder is deleted along with a
                            // sibling file at the same path plus ".dat".
                            ImageUtils.deleteRecursive(list[i].getAbsolutePath());
                            File datFile = new File(list[i].getAbsolutePath() + ".dat");
                            if (datFile.exists()) {
                                datFile.delete();
                            }
                        }
                    }
                }
            }
        }
        String[] assetStickerNames = null;
        try {
            AssetManager assets = getActivity().getAssets();
            assetStickerNames = assets.list("stickerDefault");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetStickerNames != null && assetStickerNames.length > 0) {
            sortNames(assetStickerNames);
        }
        boolean hasThumbs = false;
        try {
            // True when the assets root holds a "stickerThumb" folder of ready-made thumbnails for
            // the "stickers" packs.
            hasThumbs = Arrays.asList(getResources().getAssets().list("")).contains("stickerThumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Order after downloaded packs: only stickerDefault when loadDefault is set, otherwise
        // stickers packs first, then stickerDefault.
        if (loadDefault) {
            loadStickerThumbs(assetStickerNames, "stickerDefault/", false);
        } else {
            if (hasThumbs) {
                loadStickerThumbs(stickerNames, "stickers/", true);
            } else {
                loadStickerThumbs(stickerNames, "stickers/", false);
            }
            loadStickerThumbs(assetStickerNames, "stickerDefault/", false);
        }
        stickerAdapter.setItems(stickerItems);
        framePager.setAdapter(pagerAdapter);

return position;
    }

    public void refreshAdapters() {
        // The null checks allow calls before onCreateView has built the adapters.
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }

        if (stickerAdapter != null) {
            this.stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Widgets not yet created are skipped, so this is callable at any point in the lifecycle.
     */
    public void scrollToItem(int index) {
        if (framePager != null) {
            framePager.setCurrentItem(index);
        }

        if (stickerAdapter != null) {
            stickerAdapter.setSelectedPosition(index);
        }

        if (stickerList != null) {
            stickerList.scrollToPosition(index);
        }
    }

    public void selectSticker(String stickerName) {
        if (pagerAdapter != null) {
            // Titles are set only for downloaded packs in loadStickers; a negative index moves
            // nothing.
            int position = pagerAdapter.indexOfTitle(stickerName);
            if (position >= 0) {
                scrollToItem(position);
            }
        }
    }

    public final void sortNames(String[] arr) {
        // Sorts in place, so {"s10", "s2", "s1"} becomes {"s1", "s2", "s10"}.
        Arrays.sort(arr, (s1, s2) -> compareNumeric(s1, s2));
    }

    public void release() {

    }
}
