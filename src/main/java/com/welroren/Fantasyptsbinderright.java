/*
 * Reuses the left adapter's binding with the mirrored row layout and the key prefix "away". Both
 * are assigned after super returns, which works because getView runs later and reads them then.
 */
package com.welroren;

import android.app.Activity;
import android.content.res.AssetManager;

import com.pelvadex.R;

import java.util.HashMap;
import java.util.List;

/**
 * Binds one away player per map: the keys awayplayername, awayplayerabv and playerpt, in the
 * mirrored row.
 */
public class Fantasyptsbinderright extends Fantasyptsbinderleft {
	public Fantasyptsbinderright(Activity act,
			List<HashMap<String, String>> json_array, AssetManager assets) {
		super(act, json_array, assets);
		row = R.layout.fantasyptsright;
		side = "away";
	}
}
