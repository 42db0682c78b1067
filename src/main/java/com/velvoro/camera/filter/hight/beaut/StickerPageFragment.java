/*
 * The static factories store the folder and an asset flag in the fragment's arguments.
 * onCreateView reads them back, collects one path per sticker image and shows the paths through an
 * inline ArrayAdapter that loads each bitmap. A tap wraps the tapped path in a BaseData and hands
 * it on.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.photo.frame.collageFunction.textsticker.BaseData;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selfie.camera.filter.R;
import sticker.callback.StickerCallback;

/**
 * One sticker pack as a grid: an asset folder, or a downloaded folder whose images end in
 * Constants.IMAGES_EXT. A tap hands the sticker to the activity, if it is a StickerCallback.
 */
public class StickerPageFragment extends Fragment {

    public static StickerPageFragment newAssetInstance(String assetFolder) {
        return newInstance(assetFolder, true);
    }

    public static StickerPageFragment newFileInstance(String absoluteDir) {
        return newInstance(absoluteDir, false);
    }

    /**
     * Kept in arguments rather than fields, so a fragment the system recreates still knows its
     * folder.
     */
    private static StickerPageFragment newInstance(String folder, boolean asset) {
        Bundle bundle = new Bundle();
        bundle.putString("folder", folder);
        bundle.putBoolean("asset", asset);
        StickerPageFragment fragment = new StickerPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_sticker_page, container, false);
        String folder = getArguments().getString("folder");
        List<String> paths = new ArrayList<>();
        // Asset names are used in the order AssetManager lists them and are not filtered.
        if (getArguments().getBoolean("asset")) {
            try {
                // An IOException is only printed, which leaves whatever paths were collected
                // before it, possibly none.
                for (String name : getActivity().getAssets().list(folder)) {
                    paths.add(folder + "/" + name);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String[] names = new File(folder).list();
            // Sorted so the grid order is stable; only names that pass
            // ImageUtils.hasImageExtension are kept.
            Arrays.sort(names);
            for (String name : names) {
                if (ImageUtils.hasImageExtension(name)) {
                    paths.add(folder + "/" + name);
                }
            }
        }
        // Resource 0 is never used, because getView inflates item_sticker itself; a recycled view
        // is reused and only its bitmap changes.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) (convertView != null ? convertView
                        : inflater.inflate(R.layout.item_sticker, parent, false));
                // Each path is loaded again every time its cell is bound.
                view.setImageBitmap(BaseData.loadBitmap(getContext(), getItem(position)));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Nothing happens when the host activity does not implement StickerCallback.
            if (getActivity() instanceof StickerCallback) {
                ((StickerCallback<?>) getActivity()).onStickerSelected(new BaseData(paths.get(position)));
            }
        });
        return grid;
    }
}
