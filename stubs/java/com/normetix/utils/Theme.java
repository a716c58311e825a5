// Stand-in for the SIP client library's themes: a theme is an installed package, chosen by its
// name in the "selected_theme" setting, whose resources of the given names restyle the dialer.
package com.normetix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Theme {
	private final Resources res;
	private final String pkg;

	private Theme(Resources res, String pkg) {
		this.res = res;
		this.pkg = pkg;
	}

	/** The chosen theme, or null when none is chosen or its package is not installed. */
	public static Theme getCurrentTheme(Context ctx) {
		String pkg = PreferenceManager.getDefaultSharedPreferences(ctx).getString("selected_theme", "");
		if (TextUtils.isEmpty(pkg)) {
			return null;
		}
		try {
			return new Theme(ctx.getPackageManager().getResourcesForApplication(pkg), pkg);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private int id(String name, String type) {
		return res.getIdentifier(name, type, pkg);
	}

	public void applyBackgroundDrawable(View v, String name) {
		int id = id(name, "drawable");
		if (id != 0) {
			v.setBackground(res.getDrawable(id, null));
		}
	}

	public void applyImageDrawable(ImageView v, String name) {
		int id = id(name, "drawable");
		if (id != 0) {
			v.setImageDrawable(res.getDrawable(id, null));
		}
	}

	public void applyTextColor(TextView v, String name) {
		int id = id(name, "color");
		if (id != 0) {
			v.setTextColor(res.getColorStateList(id, null));
		}
	}

	/** The dimension name sets all four margins. */
	public void applyLayoutMargin(View v, String name) {
		int id = id(name, "dimen");
		if (id != 0 && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			int m = res.getDimensionPixelSize(id);
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(m, m, m, m);
			v.requestLayout();
		}
	}

	/** The dimension name sets the width. */
	public void applyLayoutSize(View v, String name) {
		int id = id(name, "dimen");
		if (id != 0) {
			v.getLayoutParams().width = res.getDimensionPixelSize(id);
			v.requestLayout();
		}
	}

	/** Sets a tiled bitmap background's tile mode again: older releases lost it on inflation. */
	public static void fixRepeatableBackground(View v) {
		Drawable d = v.getBackground();
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getTileModeX() != null) {
			BitmapDrawable bd = (BitmapDrawable) d.mutate();
			bd.setTileModeXY(bd.getTileModeX(), bd.getTileModeY());
		}
	}
}
